// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * An entity with health, attributes, effects, equipment and movement input.
 *
 * Each tick: the base tick (fire, hurt and invulnerability timers, effects counting down, death
 * ticking once health is 0), then aiStep: jumping, the server AI step (Mob), travel with the
 * input xxa/yya/zza, and the limb swing. travel accelerates by speed on the ground (0.02 in the
 * air), moves with collision, then applies gravity 0.08 (0.01 with slow falling while falling)
 * and drag: 0.91 in the air, 0.546 on ground (block friction 0.6), 0.8 in water.
 */
public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.m_135353_(LivingEntity.class, EntityDataSerializers.f_135029_);
    private static final UUID SPEED_MODIFIER_SPRINTING_UUID = UUID.nameUUIDFromBytes("stand-in sprinting speed".getBytes());
    private static final AttributeModifier SPEED_MODIFIER_SPRINTING = new AttributeModifier(SPEED_MODIFIER_SPRINTING_UUID, "stand-in sprinting speed", 0.3, AttributeModifier.Operation.MULTIPLY_TOTAL);

    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    /** hurtTime, hurtDuration: the red flash after a hit counts down from hurtDuration (10). */
    public int f_20916_;
    public int f_20917_;
    /** deathTime: ticks since health reached 0. */
    public int f_20919_;
    /** xxa, yya, zza: movement input (strafe, vertical, forward). */
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    /** jumping */
    protected boolean f_20899_;
    private int noJumpDelay;
    /** yBodyRot, yBodyRotO, yHeadRot, yHeadRotO */
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    /** walkAnimation: the limb swing. */
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    /** lastHurt: the damage of the hit that started the current invulnerability. */
    protected float f_20898_;
    /** noActionTime */
    protected int f_20891_;
    /** dead */
    protected boolean f_20890_;
    private float speed;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    /** lastHurtByPlayer, lastHurtByPlayerTime */
    protected Player f_20888_;
    protected int f_20889_;
    private DamageSource lastDamageSource;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int arrowCount;
    private boolean effectsDirty = true;
    private int lerpSteps;
    private double lerpX;
    private double lerpY;
    private double lerpZ;
    private float lerpYRot;
    private float lerpXRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.get(type);
        if (supplier == null) supplier = m_21183_().m_22265_();
        this.attributes = new AttributeMap(supplier);
        m_21153_(m_21233_());
        m_274367_(0.6F);
        this.f_19850_ = true;
        this.f_20883_ = this.f_20885_ = this.m_146908_();
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
            .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_HEALTH_ID, 1.0F);
    }

    //  Attributes

    /** getAttributes */
    public AttributeMap m_21204_() {
        return attributes;
    }

    /** getAttribute: null when this entity lacks it. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        return attributes.m_22181_(attribute);
    }

    //  Health

    /** getHealth */
    public float m_21223_() {
        return f_19804_.m_135370_(DATA_HEALTH_ID);
    }

    /** setHealth: kept within 0 and the maximum. */
    public void m_21153_(float health) {
        f_19804_.m_135381_(DATA_HEALTH_ID, Mth.m_14036_(health, 0.0F, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** heal: only while alive. */
    public void m_5634_(float amount) {
        float health = m_21223_();
        if (health > 0.0F) m_21153_(health + amount);
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return m_21223_() <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && m_21223_() > 0.0F;
    }

    /** isPickable: living entities can be targeted and hit while not removed. */
    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    public net.minecraft.world.damagesource.DamageSource m_21225_() { throw new UnsupportedOperationException("stand-in"); }
    public boolean m_21219_() { throw new UnsupportedOperationException("stand-in"); }

    /** getMobType */
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    /** isBaby */
    public boolean m_6162_() {
        return false;
    }

    /** getScale: babies are half size. */
    public float m_6134_() {
        return m_6162_() ? 0.5F : 1.0F;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return super.m_6972_(pose).m_20388_(m_6134_());
    }

    /** canBreatheUnderwater */
    public boolean m_6040_() {
        return false;
    }

    /** getArrowCount */
    public final int m_21234_() {
        return arrowCount;
    }

    /** setArrowCount */
    public final void m_21317_(int count) {
        this.arrowCount = count;
    }

    //  Rotation

    @Override
    public float m_6080_() {
        return f_20885_;
    }

    @Override
    public void m_5616_(float rot) {
        this.f_20885_ = rot;
    }

    //  Effects

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        return m_147207_(effect, null);
    }

    /** addEffect(effect, source): refused when the entity cannot be affected; merged into an active one of the same kind. */
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        if (!m_7301_(effect)) return false;
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), new MobEffectInstance(effect));
            onEffectChanged(effect.m_19544_(), null, activeEffects.get(effect.m_19544_()));
            return true;
        }
        int oldAmplifier = old.m_19564_();
        if (old.m_19558_(effect)) {
            if (oldAmplifier != old.m_19564_()) onEffectChanged(old.m_19544_(), oldAmplifier, old);
            return true;
        }
        return false;
    }

    /** forceAddEffect */
    public void m_147215_(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = activeEffects.put(effect.m_19544_(), new MobEffectInstance(effect));
        onEffectChanged(effect.m_19544_(), old == null ? null : old.m_19564_(), activeEffects.get(effect.m_19544_()));
    }

    /** canBeAffected: the undead are immune to regeneration and poison. */
    public boolean m_7301_(MobEffectInstance effect) {
        if (m_6336_() == MobType.f_21641_) {
            MobEffect e = effect.m_19544_();
            return e != MobEffects.f_19605_ && e != MobEffects.f_19614_;
        }
        return true;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return List.copyOf(activeEffects.values());
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        effect.m_6386_(this, attributes, removed.m_19564_());
        effectsDirty = true;
        return true;
    }

    private void onEffectChanged(MobEffect effect, Integer oldAmplifier, MobEffectInstance now) {
        if (!m_9236_().f_46443_) {
            if (oldAmplifier != null) effect.m_6386_(this, attributes, oldAmplifier);
            effect.m_6385_(this, attributes, now.m_19564_());
            if (m_21223_() > m_21233_()) m_21153_(m_21233_());
        }
        effectsDirty = true;
    }

    /** tickEffects: each effect acts when due and counts down; ended ones are removed. Invisibility and glowing follow the effects. */
    protected void m_21217_() {
        Iterator<MobEffect> it = activeEffects.keySet().iterator();
        List<MobEffect> ended = new ArrayList<>();
        while (it.hasNext()) {
            MobEffect effect = it.next();
            MobEffectInstance instance = activeEffects.get(effect);
            if (!m_9236_().f_46443_ && !instance.m_19552_(this, () -> {})) ended.add(effect);
        }
        for (MobEffect e : ended) m_21195_(e);
        if (effectsDirty && !m_9236_().f_46443_) {
            effectsDirty = false;
            m_6842_(m_21023_(MobEffects.f_19609_));
            m_146915_(m_21023_(MobEffects.f_19619_));
        }
    }

    //  Equipment and items

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** broadcastBreakEvent: the level is told a held item broke (events 47 and 48). */
    public void m_21190_(InteractionHand hand) {
        m_9236_().m_7605_(this, hand == InteractionHand.MAIN_HAND ? (byte) 47 : (byte) 48);
    }

    /**
     * Puts the attribute modifiers of the items now worn or held in their slots on the entity,
     * and takes off those of items no longer there.
     */
    protected void collectEquipmentChanges() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot);
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            if (now.m_41619_() && before.m_41619_()) continue;
            if (ItemStack.sameItemSameTags(now, before) && now.m_41613_() == before.m_41613_()) continue;
            if (!before.m_41619_()) {
                for (Map.Entry<Attribute, AttributeModifier> e : before.m_41720_().modifiers(slot).entrySet()) {
                    AttributeInstance a = m_21051_(e.getKey());
                    if (a != null) a.m_22130_(e.getValue());
                }
            }
            if (!now.m_41619_()) {
                for (Map.Entry<Attribute, AttributeModifier> e : now.m_41720_().modifiers(slot).entrySet()) {
                    AttributeInstance a = m_21051_(e.getKey());
                    if (a != null && !a.m_22109_(e.getValue())) a.m_22118_(e.getValue());
                }
            }
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    /** startUsingItem: holding use on the item in that hand; it finishes after the item's use duration. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            useItem = stack;
            useItemRemaining = stack.useDuration();
            usedHand = hand;
        }
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return !useItem.m_41619_() && useItemRemaining > 0;
    }

    /** getUseItem */
    public ItemStack m_21211_() {
        return useItem;
    }

    /** stopUsingItem */
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    /** Counts the held use down; at zero the item finishes (Item.finishUsingItem) and its result goes into the hand. */
    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) {
            m_5810_();
            return;
        }
        if (--useItemRemaining == 0 && !m_9236_().f_46443_) {
            ItemStack used = useItem;
            InteractionHand hand = usedHand;
            ItemStack result = used.m_41720_().m_5922_(used, m_9236_(), this);
            m_5810_();
            if (result != used || m_21120_(hand) == used) m_21008_(hand, result);
        }
    }

    /** isBlocking: raising a shield for at least 5 ticks. */
    public boolean m_21254_() {
        return m_6117_() && useItem.m_41720_().name() != null && "shield".equals(useItem.m_41720_().name().m_135815_()) && useItem.useDuration() - useItemRemaining >= 5;
    }

    /** isDamageSourceBlocked: a raised shield blocks damage coming from in front. */
    public boolean m_21275_(DamageSource source) {
        if (!m_21254_() || source.bypassesArmor()) return false;
        Vec3 from = source.m_7270_();
        if (from == null) return false;
        Vec3 view = m_20171_(0.0F, m_6080_());
        Vec3 to = m_20182_().m_82546_(from);
        to = new Vec3(to.f_82479_, 0.0, to.f_82481_).m_82541_();
        return to.m_82526_(view) < 0.0;
    }

    //  Combat

    /** getLastHurtByMob */
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** getLastHurtByMobTimestamp */
    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    /** setLastHurtByMob */
    public void m_6703_(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = f_19797_;
    }

    /** setLastHurtByPlayer */
    public void m_6598_(Player player) {
        f_20888_ = player;
        f_20889_ = f_19797_;
    }

    /** getLastHurtMob: what this entity last hit. */
    public LivingEntity m_21214_() {
        return lastHurtMob;
    }

    /** setLastHurtMob */
    public void m_21335_(Entity entity) {
        lastHurtMob = entity instanceof LivingEntity l ? l : null;
        lastHurtMobTimestamp = f_19797_;
    }

    /** getKillCredit */
    public LivingEntity m_21232_() {
        if (f_20888_ != null) return f_20888_;
        return lastHurtByMob;
    }

    /**
     * hurt: on the server only, and not while dead. Fire resistance ignores fire. A raised shield
     * blocks damage from in front. During invulnerability frames (invulnerableTime above 10) only
     * damage beyond the last hit is dealt; otherwise the full damage starts 20 ticks of
     * invulnerability and a 10-tick hurt flash. Armour and resistance reduce damage. The attacker
     * is remembered and the victim is knocked back 0.4 away from the source; at 0 health it dies.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (source.isFire() && m_21023_(MobEffects.f_19607_)) return false;
        f_20891_ = 0;
        boolean blocked = false;
        if (amount > 0.0F && m_21275_(source)) {
            amount = 0.0F;
            blocked = true;
        }
        f_267362_.m_267771_(1.5F);
        boolean fresh = true;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            actuallyHurt(source, amount - f_20898_);
            f_20898_ = amount;
            fresh = false;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            actuallyHurt(source, amount);
            f_20917_ = 10;
            f_20916_ = f_20917_;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) m_6703_(living);
        if (attacker instanceof Player player) m_6598_(player);
        if (fresh) {
            m_9236_().m_7605_(this, blocked ? (byte) 29 : (byte) 2);
            if (!blocked && !source.noKnockback()) {
                Vec3 from = source.m_7270_();
                if (from != null) {
                    double dx = from.f_82479_ - m_20185_();
                    double dz = from.f_82481_ - m_20189_();
                    while (dx * dx + dz * dz < 1.0E-4) {
                        dx = (Math.random() - Math.random()) * 0.01;
                        dz = (Math.random() - Math.random()) * 0.01;
                    }
                    m_147240_(0.4, dx, dz);
                }
            }
        }
        if (m_21224_()) {
            m_5496_(m_5592_(), m_6121_(), m_6100_());
            m_6667_(source);
        } else if (fresh) {
            m_6677_(source);
        }
        boolean dealt = !blocked || amount > 0.0F;
        if (dealt) lastDamageSource = source;
        return dealt;
    }

    /** actuallyHurt: armour, then resistance, reduce the damage before health drops. */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        amount = damageAfterArmor(source, amount);
        amount = damageAfterResistance(source, amount);
        if (amount != 0.0F) m_21153_(m_21223_() - amount);
    }

    private float damageAfterArmor(DamageSource source, float amount) {
        if (source.bypassesArmor()) return amount;
        float armor = (float) m_21133_(Attributes.f_22284_);
        float toughness = (float) m_21133_(Attributes.f_22285_);
        float f = 2.0F + toughness / 4.0F;
        float reduction = Mth.m_14036_(armor - amount / f, armor * 0.2F, 20.0F);
        return amount * (1.0F - reduction / 25.0F);
    }

    private float damageAfterResistance(DamageSource source, float amount) {
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance == null || source.bypassesInvulnerability()) return amount;
        int level = (resistance.m_19564_() + 1) * 5;
        return Math.max(amount * (25 - level) / 25.0F, 0.0F);
    }

    /** knockback: pushed away from (x, z) by strength, less knockback resistance; upward only on the ground. */
    public void m_147240_(double strength, double x, double z) {
        strength *= 1.0 - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0) return;
        Vec3 v = m_20184_();
        Vec3 push = new Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, v.f_82480_ / 2.0 + strength) : v.f_82480_,
            v.f_82481_ / 2.0 - push.f_82481_);
    }

    /** playHurtSound */
    protected void m_6677_(DamageSource source) {
        m_5496_(m_7975_(source), m_6121_(), m_6100_());
    }

    /** getHurtSound */
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    /** getDeathSound */
    protected SoundEvent m_5592_() {
        return null;
    }

    /** getSoundVolume */
    protected float m_6121_() {
        return 1.0F;
    }

    /** getVoicePitch: babies squeak higher. */
    public float m_6100_() {
        float r = (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F;
        return m_6162_() ? r + 1.5F : r + 1.0F;
    }

    /** causeFallDamage: falls beyond 3 blocks hurt 1 per block. */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((distance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    /**
     * die: once. The killer is told (wasKilled) and the loot is dropped: the custom death loot of
     * the subclass. The pose turns to DYING; tickDeath then removes the body.
     */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        LivingEntity killer = m_21232_();
        if (source.m_7639_() instanceof LivingEntity l) killer = l;
        if (m_9236_() instanceof ServerLevel server) {
            if (killer != null) killer.m_214076_(server, this);
            m_6668_(source);
        }
        m_9236_().m_7605_(this, (byte) 3);
        m_20124_(Pose.DYING);
    }

    /** dropAllDeathLoot */
    protected void m_6668_(DamageSource source) {
        boolean recentlyHit = f_20889_ > 0;
        m_7472_(source, 0, recentlyHit);
    }

    /** dropCustomDeathLoot: nothing by default. */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    /** wasKilled: this entity killed the victim; true when that was handled. */
    public boolean m_214076_(ServerLevel level, LivingEntity victim) {
        return true;
    }

    /** tickDeath: after 20 ticks dead the body is removed. */
    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().f_46443_ && !m_213877_()) {
            m_9236_().m_7605_(this, (byte) 60);
            m_142687_(RemovalReason.KILLED);
        }
    }

    @Override
    protected void m_6088_() {
        m_6469_(m_269291_().fellOutOfWorld(), 4.0F);
    }

    /** hasLineOfSight: nothing blocks the line between the eyes of both (at most 128 blocks). */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        if (to.m_82554_(from) > 128.0) return false;
        return m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    //  Ticking and movement

    /** tick: the base tick, then aiStep, then the body turning and the limb swing. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) collectEquipmentChanges();
        updateUsingItem();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        m_8107_();
        double dx = m_20185_() - f_19854_;
        double dz = m_20189_() - f_19856_;
        float moved = (float) (dx * dx + dz * dz);
        if (moved > 0.0025000002F) f_20883_ = m_146908_();
        else f_20883_ = f_20885_ + Mth.m_14036_(Mth.m_14177_(f_20883_ - f_20885_), -75.0F, 75.0F);
        if (m_20159_()) f_267362_.m_267566_(0.0F, 0.4F);
        else f_267362_.m_267566_(Math.min((float) Math.sqrt(moved) * 4.0F, 1.0F), 0.4F);
    }

    /** baseTick: the entity's, plus suffocation-free timers, effects and death. */
    @Override
    public void m_6075_() {
        super.m_6075_();
        if (f_20916_ > 0) --f_20916_;
        if (f_19802_ > 0) --f_19802_;
        if (m_21224_()) m_6153_();
        if (f_20889_ > 0) --f_20889_;
        else f_20888_ = null;
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) m_6703_(null);
        m_21217_();
    }

    /**
     * lerpTo: on the client a living entity glides to the position the server sent over the given
     * steps (ticks), so its motion and limb swing show between updates.
     */
    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        if (teleport || steps <= 0) {
            super.m_6453_(x, y, z, yRot, xRot, steps, teleport);
            lerpSteps = 0;
            return;
        }
        lerpX = x;
        lerpY = y;
        lerpZ = z;
        lerpYRot = yRot;
        lerpXRot = xRot;
        lerpSteps = steps;
    }

    /**
     * aiStep: on the server, jumping, the AI step (while alive), then travel with the input (while
     * riding, no motion instead); on the client, the glide toward the last position sent.
     */
    public void m_8107_() {
        if (m_9236_().f_46443_) {
            if (lerpSteps > 0) {
                double x = m_20185_() + (lerpX - m_20185_()) / lerpSteps;
                double y = m_20186_() + (lerpY - m_20186_()) / lerpSteps;
                double z = m_20189_() + (lerpZ - m_20189_()) / lerpSteps;
                m_146922_(m_146908_() + Mth.m_14177_(lerpYRot - m_146908_()) / lerpSteps);
                m_146926_(m_146909_() + (lerpXRot - m_146909_()) / lerpSteps);
                --lerpSteps;
                m_6034_(x, y, z);
            }
            return;
        }
        if (noJumpDelay > 0) --noJumpDelay;
        Vec3 v = m_20184_();
        m_20334_(Math.abs(v.f_82479_) < 0.003 ? 0.0 : v.f_82479_, Math.abs(v.f_82480_) < 0.003 ? 0.0 : v.f_82480_,
            Math.abs(v.f_82481_) < 0.003 ? 0.0 : v.f_82481_);
        if (m_21224_()) {
            f_20899_ = false;
            f_20900_ = 0.0F;
            f_20902_ = 0.0F;
        } else if (!m_9236_().f_46443_) {
            m_6140_();
        }
        if (f_20899_) {
            if (m_20069_() || m_20077_()) {
                m_20256_(m_20184_().m_82520_(0.0, 0.04, 0.0));
            } else if (m_20096_() && noJumpDelay == 0) {
                m_6135_();
                noJumpDelay = 10;
            }
        } else {
            noJumpDelay = 0;
        }
        f_20900_ *= 0.98F;
        f_20902_ *= 0.98F;
        // A passenger does not jump or move by itself: its vehicle carries it.
        if (m_20159_()) m_20256_(Vec3.f_82478_);
        else m_7023_(new Vec3(f_20900_, f_20901_, f_20902_));
    }

    /** serverAiStep: nothing for plain living entities. */
    protected void m_6140_() {
    }

    /** setJumping */
    public void m_6862_(boolean jumping) {
        this.f_20899_ = jumping;
    }

    /** getJumpPower */
    protected float m_6118_() {
        return 0.42F;
    }

    /** jumpFromGround: up by the jump power, and a forward boost when sprinting. */
    protected void m_6135_() {
        Vec3 v = m_20184_();
        m_20334_(v.f_82479_, m_6118_(), v.f_82481_);
        if (m_20142_()) {
            float rad = m_146908_() * ((float) Math.PI / 180F);
            m_20256_(m_20184_().m_82520_(-Math.sin(rad) * 0.2, 0.0, Math.cos(rad) * 0.2));
        }
    }

    /** getSpeed */
    public float m_6113_() {
        return speed;
    }

    /** setSpeed */
    public void m_7910_(float speed) {
        this.speed = speed;
    }

    @Override
    public void m_6858_(boolean sprinting) {
        super.m_6858_(sprinting);
        AttributeInstance a = m_21051_(Attributes.f_22279_);
        if (a == null) return;
        a.m_22120_(SPEED_MODIFIER_SPRINTING_UUID);
        if (sprinting) a.m_22118_(SPEED_MODIFIER_SPRINTING);
    }

    /** getFlyingSpeed: the acceleration in the air. */
    protected float m_6079_() {
        return 0.02F;
    }

    /**
     * travel: the input moves the entity relative to its yaw. On ground the acceleration is speed
     * (block friction 0.6), in the air 0.02, in water 0.02; then move with collision, gravity and
     * drag.
     */
    public void m_7023_(Vec3 input) {
        boolean falling = m_20184_().f_82480_ <= 0.0;
        double gravity = falling && m_21023_(MobEffects.f_19591_) ? 0.01 : 0.08;
        if (falling && m_21023_(MobEffects.f_19591_)) f_19789_ = 0.0F;
        if (m_20069_() || m_20077_()) {
            boolean lava = m_20077_();
            m_19920_(0.02F, input);
            m_6478_(MoverType.SELF, m_20184_());
            Vec3 v = m_20184_().m_82490_(lava ? 0.5 : 0.8);
            if (!m_20068_()) v = v.m_82520_(0.0, -gravity / 4.0, 0.0);
            m_20256_(v);
            return;
        }
        float friction = 0.6F;
        float drag = m_20096_() ? friction * 0.91F : 0.91F;
        float accel = m_20096_() ? m_6113_() * (0.21600002F / (friction * friction * friction)) : m_6079_();
        m_19920_(accel, input);
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        double vy = v.f_82480_;
        if (!m_20068_()) vy -= gravity;
        m_20334_(v.f_82479_ * drag, vy * 0.98, v.f_82481_ * drag);
    }

    //  Saving

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128376_("HurtTime", (short) f_20916_);
        tag.m_128376_("DeathTime", (short) f_20919_);
        if (!activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance e : activeEffects.values()) list.add(e.m_19555_(new CompoundTag()));
            tag.m_128365_("active_effects", list);
        }
        ListTag hands = new ListTag();
        ListTag armor = new ListTag();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            CompoundTag item = new CompoundTag();
            ItemStack stack = m_6844_(slot);
            if (!stack.m_41619_()) stack.m_41739_(item);
            (slot.m_20743_() == EquipmentSlot.Type.HAND ? hands : armor).add(item);
        }
        tag.m_128365_("HandItems", hands);
        tag.m_128365_("ArmorItems", armor);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("active_effects")) {
            ListTag list = tag.m_128437_("active_effects", 10);
            for (int i = 0; i < list.size(); i++) {
                MobEffectInstance e = MobEffectInstance.m_19560_(list.m_128728_(i));
                if (e != null) m_147215_(e, null);
            }
        }
        if (tag.m_128441_("HandItems") && tag.m_128441_("ArmorItems")) {
            ListTag hands = tag.m_128437_("HandItems", 10);
            ListTag armor = tag.m_128437_("ArmorItems", 10);
            int h = 0;
            int a = 0;
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ListTag list = slot.m_20743_() == EquipmentSlot.Type.HAND ? hands : armor;
                int i = slot.m_20743_() == EquipmentSlot.Type.HAND ? h++ : a++;
                if (i < list.size()) {
                    CompoundTag item = list.m_128728_(i);
                    m_8061_(slot, item.m_128431_().isEmpty() ? ItemStack.f_41583_ : ItemStack.m_41712_(item));
                }
            }
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128451_("HurtTime");
        f_20919_ = tag.m_128451_("DeathTime");
    }
}
