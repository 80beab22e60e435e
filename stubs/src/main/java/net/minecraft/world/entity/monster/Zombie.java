// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.monster;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A zombie: undead, burns in sunlight without a helmet, may be a (faster, half-size) baby,
 * hunts players and villagers, and turns the villagers it kills into zombie villagers on normal
 * (half the time) and hard difficulty.
 */
public class Zombie extends Monster {
    private static final AttributeModifier SPEED_MODIFIER_BABY = new AttributeModifier(
        UUID.nameUUIDFromBytes("stand-in baby zombie speed".getBytes()), "stand-in baby zombie speed", 0.5, AttributeModifier.Operation.MULTIPLY_BASE);
    private static final EntityDataAccessor<Boolean> DATA_BABY_ID = SynchedEntityData.m_135353_(Zombie.class, EntityDataSerializers.f_135035_);
    private boolean canBreakDoors;

    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_34328_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22279_, 0.23)
            .m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0).m_22266_(Attributes.f_22287_);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(DATA_BABY_ID, false);
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        m_7572_();
    }

    /** addBehaviourGoals: strolling, revenge, and hunting players and villagers. */
    protected void m_7572_() {
        f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Villager.class, false));
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21641_;
    }

    //  Baby

    @Override
    public boolean m_6162_() {
        return f_19804_.m_135370_(DATA_BABY_ID);
    }

    /** setBaby: half size and half again as fast. */
    @Override
    public void m_6863_(boolean baby) {
        f_19804_.m_135381_(DATA_BABY_ID, baby);
        if (m_9236_() != null && !m_9236_().f_46443_) {
            AttributeInstance speed = m_21051_(Attributes.f_22279_);
            if (speed != null) {
                speed.m_22130_(SPEED_MODIFIER_BABY);
                if (baby) speed.m_22118_(SPEED_MODIFIER_BABY);
            }
        }
        m_6210_();
    }

    /** A synced change of the baby flag resizes the box. */
    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        if (DATA_BABY_ID.equals(key)) m_6210_();
        super.m_7350_(key);
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return m_6162_() ? 0.93F : 1.74F;
    }

    /** getSpawnAsBabyOdds: one in twenty. */
    public static boolean m_219162_(RandomSource random) {
        return random.m_188501_() < 0.05F;
    }

    //  Doors, water and sun

    /** supportsBreakDoorGoal */
    protected boolean m_7586_() {
        return true;
    }

    /** canBreakDoors */
    public boolean m_34330_() {
        return canBreakDoors;
    }

    /** setCanBreakDoors: only where the door goal is supported. */
    public void m_34336_(boolean canBreakDoors) {
        this.canBreakDoors = m_7586_() && canBreakDoors;
    }

    /** convertsInWater */
    protected boolean m_7593_() {
        return true;
    }

    /** isSunSensitive */
    protected boolean m_5884_() {
        return true;
    }

    /** aiStep: a sun-sensitive zombie without a helmet catches fire in sunlight. */
    @Override
    public void m_8107_() {
        if (m_6084_() && m_5884_() && m_21527_() && m_6844_(EquipmentSlot.HEAD).m_41619_()) m_20254_(8);
        super.m_8107_();
    }

    //  Conversion

    /**
     * wasKilled: a villager killed on normal (half the time) or hard difficulty becomes a zombie
     * villager. Returns false when the villager was converted.
     */
    @Override
    public boolean m_214076_(ServerLevel level, LivingEntity victim) {
        boolean result = super.m_214076_(level, victim);
        Difficulty difficulty = level.m_46791_();
        if ((difficulty == Difficulty.NORMAL || difficulty == Difficulty.HARD) && victim instanceof Villager villager) {
            if (difficulty != Difficulty.HARD && f_19796_.m_188499_()) return result;
            ZombieVillager zombie = villager.m_21406_(EntityType.f_20530_, false);
            if (zombie != null) {
                zombie.m_6518_(level, level.m_6436_(zombie.m_20183_()), MobSpawnType.CONVERSION, new ZombieGroupData(false, true), null);
                result = false;
            }
        }
        return result;
    }

    //  Spawning

    /**
     * finalizeSpawn: may pick up loot by the difficulty's special multiplier; fresh group data
     * makes a baby one time in twenty; a group's baby flag is applied; equipment is filled; then
     * the random attribute bonuses.
     */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
        SpawnGroupData spawnData, CompoundTag tag) {
        RandomSource random = f_19796_;
        SpawnGroupData data = spawnData;
        float special = specialMultiplier(difficulty);
        m_21553_(random.m_188501_() < 0.55F * special);
        if (data == null) data = new ZombieGroupData(m_219162_(random), true);
        if (data instanceof ZombieGroupData group) {
            if (group.f_34357_) m_6863_(true);
            m_34336_(m_7586_() && random.m_188501_() < special * 0.1F);
            m_213945_(random, difficulty);
        }
        m_34339_(special);
        return data;
    }

    /**
     * The difficulty's special multiplier: the effective difficulty (difficulty id times 0.75,
     * plus up to 0.25 as the world ages over 1440000 ticks after the third day, halved on easy)
     * mapped from 2..4 onto 0..1.
     */
    private static float specialMultiplier(DifficultyInstance difficulty) {
        Difficulty d = difficulty.difficulty();
        if (d == Difficulty.PEACEFUL) return 0.0F;
        float age = Math.max(0.0F, Math.min(1.0F, (difficulty.dayTime() - 72000.0F) / 1440000.0F)) * 0.25F;
        if (d == Difficulty.EASY) age *= 0.5F;
        float effective = d.ordinal() * (0.75F + age);
        return effective < 2.0F ? 0.0F : effective > 4.0F ? 1.0F : (effective - 2.0F) / 2.0F;
    }

    /** handleAttributes: random knockback resistance and follow range bonuses. */
    protected void m_34339_(float special) {
        AttributeInstance knockback = m_21051_(Attributes.f_22278_);
        if (knockback != null)
            knockback.m_22125_(new AttributeModifier("stand-in spawn knockback resistance", f_19796_.m_188500_() * 0.05, AttributeModifier.Operation.ADDITION));
        AttributeInstance follow = m_21051_(Attributes.f_22277_);
        double bonus = f_19796_.m_188500_() * 1.5 * special;
        if (follow != null && bonus > 1.0)
            follow.m_22125_(new AttributeModifier("stand-in spawn follow range", bonus, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    //  Sounds

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12598_;
    }

    /** getStepSound */
    protected SoundEvent m_7660_() {
        return null;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        m_5496_(m_7660_(), 0.15F, 1.0F);
    }

    //  Saving

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("IsBaby", m_6162_());
        tag.m_128379_("CanBreakDoors", m_34330_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_6863_(tag.m_128471_("IsBaby"));
        m_34336_(tag.m_128471_("CanBreakDoors"));
    }

    /** The group data of a zombie spawn: whether it is a baby and may ride a jockey. */
    public static class ZombieGroupData implements SpawnGroupData {
        /** isBaby */
        public final boolean f_34357_;
        /** canSpawnJockey */
        public final boolean f_34358_;

        public ZombieGroupData(boolean isBaby, boolean canSpawnJockey) {
            this.f_34357_ = isBaby;
            this.f_34358_ = canSpawnJockey;
        }
    }
}
