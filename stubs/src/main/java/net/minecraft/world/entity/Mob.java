// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/**
 * A living entity run by AI: a goal selector and a target selector, navigation, and move, look
 * and jump controls. The constructor registers the goals (registerGoals) on the server side. The
 * server AI step ticks the target selector, the goal selector, the navigation,
 * customServerAiStep, then the move, look and jump controls.
 */
public abstract class Mob extends LivingEntity {
    private static final EntityDataAccessor<Byte> DATA_MOB_FLAGS_ID = SynchedEntityData.m_135353_(Mob.class, EntityDataSerializers.f_135027_);
    /** xpReward */
    protected int f_21364_;
    /** lookControl, moveControl, jumpControl */
    protected LookControl f_21365_;
    protected MoveControl f_21342_;
    protected JumpControl f_21343_;
    /** navigation */
    protected PathNavigation f_21344_;
    /** goalSelector, targetSelector */
    protected final GoalSelector f_21345_;
    protected final GoalSelector f_21346_;
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean canPickUpLoot;
    /** ambientSoundTime */
    public int f_21363_;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = m_6037_(level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0).m_22266_(Attributes.f_22282_);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_MOB_FLAGS_ID, (byte) 0);
    }

    /** registerGoals: none by default. */
    protected void m_8099_() {
    }

    /** createNavigation: walking navigation. */
    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    //  Controls

    /** getLookControl */
    public LookControl m_21563_() {
        return f_21365_;
    }

    /** getMoveControl */
    public MoveControl m_21566_() {
        return f_21342_;
    }

    /** Stand-in name of getJumpControl. */
    public JumpControl getJumpControl() {
        return f_21343_;
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return f_21344_;
    }

    /** setZza: forward input. */
    public void m_21564_(float zza) {
        this.f_20902_ = zza;
    }

    /** setYya: vertical input. */
    public void m_21567_(float yya) {
        this.f_20901_ = yya;
    }

    /** setSpeed: a mob's forward input is its speed. */
    @Override
    public void m_7910_(float speed) {
        super.m_7910_(speed);
        m_21564_(speed);
    }

    //  Target

    /** getTarget */
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget: posts LivingChangeTargetEvent; a cancelled event keeps the old target. */
    public void m_6710_(LivingEntity target) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    /** isNoAi */
    public boolean m_21525_() {
        return (f_19804_.m_135370_(DATA_MOB_FLAGS_ID) & 1) != 0;
    }

    /** setNoAi */
    public void m_21557_(boolean noAi) {
        byte b = f_19804_.m_135370_(DATA_MOB_FLAGS_ID);
        f_19804_.m_135381_(DATA_MOB_FLAGS_ID, noAi ? (byte) (b | 1) : (byte) (b & ~1));
    }

    /** setPersistenceRequired */
    public void m_21530_() {
        this.persistenceRequired = true;
    }

    /** canPickUpLoot */
    public boolean m_21531_() {
        return canPickUpLoot;
    }

    /** setCanPickUpLoot */
    public void m_21553_(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    /** Forge: whether a spawn event cancelled this mob's spawn; no listener of the mod cancels one. */
    public boolean isSpawnCancelled() {
        return false;
    }

    //  Spawning

    /** finalizeSpawn: the equipment chances; the group data is handed on. */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
        SpawnGroupData spawnData, CompoundTag tag) {
        m_213945_(f_19796_, difficulty);
        return spawnData;
    }

    /** populateDefaultEquipmentSlots: nothing by default. */
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
    }

    //  Behaviour

    /**
     * doHurtTarget: hits for the attack damage attribute; a hit knocks a living target back by
     * half the attack knockback attribute along this mob's facing and is remembered.
     */
    public boolean m_7327_(Entity target) {
        float damage = (float) m_21133_(Attributes.f_22281_);
        float knockback = m_21204_().m_22171_(Attributes.f_22282_) ? (float) m_21133_(Attributes.f_22282_) : 0.0F;
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt) {
            if (knockback > 0.0F && target instanceof LivingEntity living) {
                float rad = m_146908_() * ((float) Math.PI / 180F);
                living.m_147240_(knockback * 0.5F, Math.sin(rad), -Math.cos(rad));
                m_20256_(m_20184_().m_82542_(0.6, 1.0, 0.6));
            }
            m_21335_(target);
        }
        return hurt;
    }

    /** customServerAiStep: nothing by default. */
    protected void m_8024_() {
    }

    @Override
    protected void m_6140_() {
        ++f_20891_;
        if (m_21525_()) return;
        f_21346_.tick();
        f_21345_.tick();
        f_21344_.tick();
        m_8024_();
        f_21342_.tick();
        f_21365_.tick();
        f_21343_.tick();
    }

    /** Monsters vanish on peaceful; the ambient sound plays now and then. */
    @Override
    public void m_6075_() {
        super.m_6075_();
        if (!m_9236_().f_46443_ && m_6084_()) {
            if (shouldDespawnInPeaceful() && m_9236_().m_46791_() == Difficulty.PEACEFUL) {
                m_146870_();
                return;
            }
            if (f_19796_.m_188503_(1000) < f_21363_++) {
                f_21363_ = -m_8100_();
                m_8032_();
            }
        }
    }

    /** Stand-in: whether this mob is removed on peaceful difficulty (monsters). */
    protected boolean shouldDespawnInPeaceful() {
        return false;
    }

    /** playAmbientSound */
    public void m_8032_() {
        m_5496_(m_7515_(), m_6121_(), m_6100_());
    }

    /** getAmbientSound */
    protected SoundEvent m_7515_() {
        return null;
    }

    /** getAmbientSoundInterval */
    public int m_8100_() {
        return 80;
    }

    /** isSunBurnTick: daytime (sky darkening below 4), under open sky (at or above the heightmap), bright and not in water: a random chance by brightness. */
    protected boolean m_21527_() {
        Level level = m_9236_();
        if (level.f_46443_ || level.skyDarken() >= 4) return false;
        float brightness = level.m_46803_(m_20183_()) / 15.0F;
        var eyes = new net.minecraft.core.BlockPos(m_146903_(), (int) Math.floor(m_20188_()), m_146907_());
        boolean openSky = level.m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING, eyes).m_123342_() <= eyes.m_123342_();
        return brightness > 0.5F && f_19796_.m_188501_() * 30.0F < (brightness - 0.4F) * 2.0F && !m_20069_() && openSky;
    }

    /** convertTo: replaces this mob with a new one of the type at the same place, keeping name, AI flag, persistence and (if asked) equipment. */
    public <T extends Mob> T m_21406_(EntityType<T> type, boolean keepEquipment) {
        if (m_213877_()) return null;
        T mob = type.m_20615_(m_9236_());
        if (mob == null) return null;
        mob.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
        mob.m_6863_(m_6162_());
        mob.m_21557_(m_21525_());
        if (m_8077_()) mob.m_6593_(m_7770_());
        if (persistenceRequired) mob.m_21530_();
        mob.m_20331_(m_20147_());
        if (keepEquipment) {
            mob.m_21553_(m_21531_());
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack stack = m_6844_(slot);
                if (!stack.m_41619_()) {
                    mob.m_8061_(slot, stack.m_41777_());
                    m_8061_(slot, ItemStack.f_41583_);
                }
            }
        }
        m_9236_().m_7967_(mob);
        m_146870_();
        return mob;
    }

    /** setBaby: nothing for mobs that cannot be babies. */
    public void m_6863_(boolean baby) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (m_21525_()) tag.m_128379_("NoAI", true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("CanPickUpLoot")) m_21553_(tag.m_128471_("CanPickUpLoot"));
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        m_21557_(tag.m_128471_("NoAI"));
    }
}
