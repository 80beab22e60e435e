// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A player: an inventory (its selected hotbar slot is the main hand), food, abilities from the
 * game mode, item cooldowns, and input (xxa/zza from the keys, jumping, sneaking, sprinting).
 * Each tick the cooldowns count down, items within reach are picked up and (on the server) food
 * ticks.
 */
public abstract class Player extends LivingEntity {
    /** Forge: the sub-tag of the persistent data that survives death. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    private final GameProfile gameProfile;
    /** foodData */
    protected FoodData f_36097_ = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    protected Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
        this.inventory = new Inventory(this);
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0.0F);
    }

    /** createAttributes */
    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
            .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    //  Identity and state

    /** getGameProfile */
    public GameProfile m_36316_() {
        return gameProfile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** getFoodData */
    public FoodData m_36324_() {
        return f_36097_;
    }

    /** getCooldowns */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** isCreative: a player without a game mode counts as creative when it builds instantly. */
    public boolean m_7500_() {
        return abilities.f_35937_;
    }

    @Override
    public boolean m_5833_() {
        return false;
    }

    /** isSecondaryUseActive: sneaking. */
    public boolean m_36341_() {
        return m_6144_();
    }

    /** canEat */
    public boolean m_36391_(boolean canAlwaysEat) {
        return abilities.f_35934_ || canAlwaysEat || f_36097_.m_38721_();
    }

    /** causeFoodExhaustion */
    public void m_36399_(float exhaustion) {
        if (!abilities.f_35934_ && !m_9236_().f_46443_) f_36097_.m_38703_(exhaustion);
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    //  Messages and sounds

    /** displayClientMessage: chat, or the action bar above the hotbar. Shown by the player's side (ServerPlayer, LocalPlayer). */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** playNotifySound: a sound only this player hears. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    //  Equipment: the inventory

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.selected();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.selected, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /** addItem: into the inventory; false when some did not fit. */
    public boolean m_36356_(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    /** drop: thrown ahead from the eyes. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        return m_7197_(stack, false, includeThrowerName);
    }

    /**
     * drop: an item entity 0.3 below the eyes, flung ahead along the look (or scattered around
     * when dropAround), that cannot be picked up for 40 ticks; added to the level on the server.
     */
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        if (dropAround) {
            float f = f_19796_.m_188501_() * 0.5F;
            float a = f_19796_.m_188501_() * ((float) Math.PI * 2F);
            item.m_20334_(-Math.sin(a) * f, 0.2, Math.cos(a) * f);
        } else {
            double sx = Math.sin(m_146909_() * Math.PI / 180.0), cx = Math.cos(m_146909_() * Math.PI / 180.0);
            double sy = Math.sin(m_146908_() * Math.PI / 180.0), cy = Math.cos(m_146908_() * Math.PI / 180.0);
            double a = f_19796_.m_188501_() * Math.PI * 2.0;
            double r = 0.02 * f_19796_.m_188501_();
            item.m_20334_(-sy * cx * 0.3 + Math.cos(a) * r, -sx * 0.3 + 0.1 + (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.1,
                cy * cx * 0.3 + Math.sin(a) * r);
        }
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    //  Combat

    /**
     * attack: hits for the attack damage attribute (1 plus the held weapon's bonus); a sprinting
     * hit knocks back further. The held item's hurtEnemy runs on a living target.
     */
    public void m_5706_(Entity target) {
        if (!target.m_6097_()) return;
        if (!m_9236_().f_46443_) collectEquipmentChanges();
        float damage = (float) m_21133_(Attributes.f_22281_);
        boolean sprintHit = m_20142_();
        boolean hurt = target.m_6469_(m_269291_().m_269075_(this), damage);
        if (!hurt) return;
        if (sprintHit && target instanceof LivingEntity living) {
            float rad = m_146908_() * ((float) Math.PI / 180F);
            living.m_147240_(0.5, Math.sin(rad), -Math.cos(rad));
            m_20256_(m_20184_().m_82542_(0.6, 1.0, 0.6));
            m_6858_(false);
        }
        m_21335_(target);
        ItemStack held = m_21205_();
        if (target instanceof LivingEntity living && !held.m_41619_()) {
            held.hurtEnemy(living, this);
            if (held.m_41619_()) m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        }
        m_36399_(0.1F);
    }

    /** disableShield: the raised shield goes on cooldown for 100 ticks and is lowered. */
    public void m_36384_(boolean byAxe) {
        if (m_6117_()) m_36335_().m_41524_(m_21211_().m_41720_(), 100);
        m_5810_();
        m_9236_().m_7605_(this, (byte) 30);
    }

    /**
     * hurt: creative (invulnerable) players are only hurt by what bypasses invulnerability; damage
     * from mobs scales with difficulty (none on peaceful, halved plus 1 on easy, half again on
     * hard).
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        if (abilities.f_35934_ && !source.bypassesInvulnerability()) return false;
        f_20891_ = 0;
        if (m_21224_()) return false;
        if (source.m_7986_()) {
            Difficulty difficulty = m_9236_().m_46791_();
            if (difficulty == Difficulty.PEACEFUL) amount = 0.0F;
            if (difficulty == Difficulty.EASY) amount = Math.min(amount / 2.0F + 1.0F, amount);
            if (difficulty == Difficulty.HARD) amount = amount * 3.0F / 2.0F;
        }
        return amount != 0.0F && super.m_6469_(source, amount);
    }

    /** die: the inventory falls out around the body. */
    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        if (!m_9236_().f_46443_) {
            for (int i = 0; i < inventory.m_6643_(); i++) {
                ItemStack stack = inventory.m_8020_(i);
                if (!stack.m_41619_()) m_7197_(stack, true, false);
            }
            inventory.m_6211_();
        }
    }

    /** tickDeath: a dead player stays until respawned. */
    @Override
    protected void m_6153_() {
        ++f_20919_;
    }

    //  Ticking and movement

    @Override
    public void m_8119_() {
        cooldowns.m_41518_();
        // A rider who sneaks gets off (the server's part of rideTick).
        if (!m_9236_().f_46443_ && m_20159_() && m_6144_()) {
            m_8127_();
            m_20260_(false);
        }
        super.m_8119_();
        if (!m_9236_().f_46443_) f_36097_.m_38710_(this);
        m_20124_(m_21224_() ? Pose.DYING : m_6144_() && !abilities.f_35935_ ? Pose.CROUCHING : Pose.STANDING);
    }

    /** aiStep: the speed comes from the movement speed attribute; items within reach are picked up. */
    @Override
    public void m_8107_() {
        if (!m_9236_().f_46443_) m_7910_((float) m_21133_(Attributes.f_22279_));
        super.m_8107_();
        if (m_6084_() && !m_5833_() && !m_9236_().f_46443_) {
            var reach = m_20159_() ? m_20191_().m_82367_(m_20202_().m_20191_()).m_82377_(1.0, 0.0, 1.0) : m_20191_().m_82377_(1.0, 0.5, 1.0);
            for (ItemEntity item : m_9236_().m_6443_(ItemEntity.class, reach, e -> !e.m_213877_())) item.m_6123_(this);
        }
    }

    @Override
    protected float m_6079_() {
        if (abilities.f_35935_) return m_20142_() ? abilities.m_35942_() * 2.0F : abilities.m_35942_();
        return m_20142_() ? 0.025999999F : 0.02F;
    }

    /** travel: while flying there is no gravity; jumping rises and sneaking sinks; landing ends it, but a spectator always flies. */
    @Override
    public void m_7023_(Vec3 input) {
        if (abilities.f_35935_ && !m_20159_()) {
            double vy = (f_20899_ ? abilities.m_35942_() * 3.0 : 0.0) - (m_6144_() ? abilities.m_35942_() * 3.0 : 0.0);
            boolean noGravity = m_20068_();
            m_20242_(true);
            m_20256_(new Vec3(m_20184_().f_82479_, vy, m_20184_().f_82481_));
            super.m_7023_(input);
            m_20242_(noGravity);
            f_19789_ = 0.0F;
            if (m_20096_() && !m_5833_()) abilities.f_35935_ = false;
            return;
        }
        super.m_7023_(input);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return switch (pose) {
            case CROUCHING -> EntityDimensions.m_20395_(0.6F, 1.5F);
            case SLEEPING, DYING -> EntityDimensions.m_20398_(0.2F, 0.2F);
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> EntityDimensions.m_20395_(0.6F, 0.6F);
            default -> EntityDimensions.m_20395_(0.6F, 1.8F);
        };
    }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return switch (pose) {
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4F;
            case CROUCHING -> 1.27F;
            default -> 1.62F;
        };
    }

    @Override
    public double m_6049_() {
        return -0.35;
    }

    //  Saving

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SelectedItemSlot", inventory.selected);
        f_36097_.m_38719_(tag);
        abilities.m_35945_(tag);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("SelectedItemSlot")) inventory.selected = tag.m_128451_("SelectedItemSlot");
        f_36097_.m_38715_(tag);
        abilities.m_35950_(tag);
    }
}
