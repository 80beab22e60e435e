// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

/**
 * Anything in a level that moves: position (and the position of the last tick), motion, rotation,
 * a bounding box from its type's dimensions, collision against the blocks' collision shapes,
 * fire, falling, riding, synced data, Forge's persistent data, removal and saving.
 *
 * A level calls {@link #m_8119_()} (tick) once per game tick for every entity; tick first records
 * the old position and rotation and counts tickCount up. Riders are placed on their vehicle
 * whenever the vehicle's position is set, and do not travel themselves.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135035_);
    protected static final EntityDataAccessor<Pose> DATA_POSE = SynchedEntityData.m_135353_(Entity.class, EntityDataSerializers.f_135043_);
    private static final int FLAG_ONFIRE = 0;
    private static final int FLAG_SHIFT_KEY_DOWN = 1;
    private static final int FLAG_SPRINTING = 3;
    private static final int FLAG_INVISIBLE = 5;
    private static final int FLAG_GLOWING = 6;

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid;
    /** blocksBuilding */
    public boolean f_19850_;
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    /** xo, yo, zo: the position at the start of this tick. */
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    /** xOld, yOld, zOld: the same, as the renderer reads it. */
    public double f_19790_;
    public double f_19791_;
    public double f_19792_;
    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = BlockPos.f_121853_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    /** yRotO, xRotO: the rotation at the start of this tick. */
    public float f_19859_;
    public float f_19860_;
    private AABB bb;
    private boolean onGround;
    /** horizontalCollision: the last move was stopped along x or z. */
    public boolean f_19862_;
    /** verticalCollision: the last move was stopped along y. */
    public boolean f_19863_;
    /** fallDistance */
    public float f_19789_;
    /** walkDist, moveDist: distances walked, for step sounds. */
    public float f_19787_;
    public float f_19788_;
    private float nextStep = 1.0F;
    /** noPhysics: moves without collision. */
    public boolean f_19794_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** tickCount */
    public int f_19797_;
    private int remainingFireTicks = -1;
    protected boolean wasTouchingWater;
    protected boolean firstTick = true;
    /** entityData */
    protected final SynchedEntityData f_19804_;
    /** invulnerableTime: ticks during which a living entity only takes damage beyond the last hit. */
    public int f_19802_;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private float maxUpStep;
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private boolean invulnerable;
    private boolean silent;
    private Component customName;
    private final Set<ServerPlayer> seenBy = new HashSet<>();
    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = new UUID(f_19796_.m_188505_(), f_19796_.m_188505_());
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.f_19804_.m_135372_(DATA_SHARED_FLAGS_ID, (byte) 0);
        this.f_19804_.m_135372_(DATA_NO_GRAVITY, false);
        this.f_19804_.m_135372_(DATA_POSE, Pose.STANDING);
        this.m_8097_();
        this.m_6034_(0.0, 0.0, 0.0);
        this.eyeHeight = this.m_6380_(Pose.STANDING, this.dimensions);
    }

    //  Identity

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** setId */
    public void m_20234_(int id) {
        this.id = id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** setUUID */
    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** setLevel: the host and dimension changes move an entity to another level. */
    public void setLevel(Level level) {
        this.level = level;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return DamageSources.INSTANCE;
    }

    /** Forge: data kept with the entity and saved with it, free for mods to use. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    //  Synced data

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** getEntityData */
    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    /** onSyncedDataUpdated: a pose change resizes the box. */
    public void m_7350_(EntityDataAccessor<?> key) {
        if (DATA_POSE.equals(key)) m_6210_();
    }

    /** getSharedFlag */
    protected boolean m_20291_(int flag) {
        return (f_19804_.m_135370_(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0;
    }

    /** setSharedFlag */
    protected void m_20115_(int flag, boolean value) {
        byte b = f_19804_.m_135370_(DATA_SHARED_FLAGS_ID);
        f_19804_.m_135381_(DATA_SHARED_FLAGS_ID, (byte) (value ? b | 1 << flag : b & ~(1 << flag)));
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return m_20291_(FLAG_SHIFT_KEY_DOWN);
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean value) {
        m_20115_(FLAG_SHIFT_KEY_DOWN, value);
    }

    /** isSprinting */
    public boolean m_20142_() {
        return m_20291_(FLAG_SPRINTING);
    }

    /** setSprinting */
    public void m_6858_(boolean value) {
        m_20115_(FLAG_SPRINTING, value);
    }

    /** isInvisible */
    public boolean m_20145_() {
        return m_20291_(FLAG_INVISIBLE);
    }

    /** setInvisible */
    public void m_6842_(boolean value) {
        m_20115_(FLAG_INVISIBLE, value);
    }

    /** isCurrentlyGlowing */
    public boolean m_142038_() {
        return m_20291_(FLAG_GLOWING);
    }

    /** setGlowingTag */
    public void m_146915_(boolean value) {
        m_20115_(FLAG_GLOWING, value);
    }

    /** isNoGravity */
    public boolean m_20068_() {
        return f_19804_.m_135370_(DATA_NO_GRAVITY);
    }

    /** setNoGravity */
    public void m_20242_(boolean value) {
        f_19804_.m_135381_(DATA_NO_GRAVITY, value);
    }

    /** getPose */
    public Pose m_20089_() {
        return f_19804_.m_135370_(DATA_POSE);
    }

    /** setPose */
    public void m_20124_(Pose pose) {
        f_19804_.m_135381_(DATA_POSE, pose);
    }

    /** hasPose */
    public boolean m_217003_(Pose pose) {
        return m_20089_() == pose;
    }

    /** isSilent */
    public boolean m_20067_() {
        return silent;
    }

    /** isInvulnerable */
    public boolean m_20147_() {
        return invulnerable;
    }

    /** setInvulnerable */
    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    //  Names

    /** getName: the custom name, else the type's name. */
    public Component m_7755_() {
        return customName != null ? customName : m_5677_();
    }

    /** getTypeName */
    protected Component m_5677_() {
        return type.m_20676_();
    }

    /** getDisplayName */
    public Component m_5446_() {
        return m_7755_();
    }

    /** getCustomName */
    public Component m_7770_() {
        return customName;
    }

    /** setCustomName */
    public void m_6593_(Component name) {
        this.customName = name;
    }

    /** hasCustomName */
    public boolean m_8077_() {
        return customName != null;
    }

    /** sendSystemMessage: nothing for entities that are not players. */
    public void m_213846_(Component message) {
    }

    //  Position and rotation

    /** position */
    public Vec3 m_20182_() {
        return position;
    }

    /** getX */
    public double m_20185_() {
        return position.f_82479_;
    }

    /** getY */
    public double m_20186_() {
        return position.f_82480_;
    }

    /** getZ */
    public double m_20189_() {
        return position.f_82481_;
    }

    /** getX(scale): x plus scale times the width. */
    public double m_20165_(double scale) {
        return position.f_82479_ + m_20205_() * scale;
    }

    /** getZ(scale) */
    public double m_20246_(double scale) {
        return position.f_82481_ + m_20205_() * scale;
    }

    /** getY(scale): y plus scale times the height. */
    public double m_20227_(double scale) {
        return position.f_82480_ + m_20206_() * scale;
    }

    /** getRandomX: within the box's width around x, scaled. */
    public double m_20208_(double scale) {
        return m_20165_((2.0 * f_19796_.m_188500_() - 1.0) * scale);
    }

    /** getRandomZ */
    public double m_20262_(double scale) {
        return m_20246_((2.0 * f_19796_.m_188500_() - 1.0) * scale);
    }

    /** getEyeY */
    public double m_20188_() {
        return position.f_82480_ + eyeHeight;
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return blockPosition;
    }

    /** getBlockX */
    public int m_146903_() {
        return blockPosition.m_123341_();
    }

    /** getBlockY */
    public int m_146904_() {
        return blockPosition.m_123342_();
    }

    /** getBlockZ */
    public int m_146907_() {
        return blockPosition.m_123343_();
    }

    /** getOnPos: the block under the feet. */
    public BlockPos m_20097_() {
        return new BlockPos(Mth.m_14107_(m_20185_()), Mth.m_14107_(m_20186_() - 0.2), Mth.m_14107_(m_20189_()));
    }

    /** setPosRaw */
    public void m_20343_(double x, double y, double z) {
        if (position.f_82479_ != x || position.f_82480_ != y || position.f_82481_ != z) {
            position = new Vec3(x, y, z);
            blockPosition = new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
        }
    }

    /** setPos: also moves the box, and the riders with it. */
    public void m_6034_(double x, double y, double z) {
        m_20343_(x, y, z);
        m_20011_(m_142242_());
        for (Entity passenger : passengers) m_7332_(passenger);
    }

    /** moveTo: places the entity with a rotation; the old position becomes the same, so nothing is interpolated. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_20343_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        m_146867_();
        m_20011_(m_142242_());
        for (Entity passenger : passengers) m_7332_(passenger);
    }

    /** teleportTo: moves within the same level, keeping the rotation. */
    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    /** setOldPosAndRot */
    public void m_146867_() {
        f_19854_ = f_19790_ = m_20185_();
        f_19855_ = f_19791_ = m_20186_();
        f_19856_ = f_19792_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        if (Float.isFinite(yRot)) this.yRot = yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        if (Float.isFinite(xRot)) this.xRot = xRot;
    }

    /** setRot */
    public void m_19915_(float yRot, float xRot) {
        m_146922_(yRot % 360.0F);
        m_146926_(xRot % 360.0F);
    }

    /** getYHeadRot: entities without a head look where they face. */
    public float m_6080_() {
        return 0.0F;
    }

    /** setYHeadRot */
    public void m_5616_(float rot) {
    }

    /** getDirection: the horizontal direction faced. */
    public Direction m_6350_() {
        return Direction.fromYaw(yRot);
    }

    /** calculateViewVector */
    protected final Vec3 m_20171_(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180F);
        float f1 = -yRot * ((float) Math.PI / 180F);
        float f2 = (float) Math.cos(f1);
        float f3 = (float) Math.sin(f1);
        float f4 = (float) Math.cos(f);
        float f5 = (float) Math.sin(f);
        return new Vec3(f3 * f4, -f5, f2 * f4);
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return m_20171_(m_146909_(), m_146908_());
    }

    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    public RemovalReason m_146911_() { return removalReason; }
    public void m_6853_(boolean b) { onGround = b; }
    public void m_146884_(Vec3 v) { m_6034_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public void m_20219_(Vec3 v) { m_146884_(v); }
    public void m_6074_() { m_146870_(); }
    public boolean m_6094_() { return false; }

    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) {
        return m_20238_(other.m_20182_());
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x;
        double dy = m_20186_() - y;
        double dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 pos) {
        return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    //  Motion

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** maxUpStep: how high a move may step up onto a block (0.6 for living entities). */
    public float m_274421_() {
        return maxUpStep;
    }

    /** setMaxUpStep */
    public void m_274367_(float step) {
        this.maxUpStep = step;
    }

    /** moveRelative: adds the input, turned by the yaw and scaled by speed, to the motion. */
    public void m_19920_(float speed, Vec3 input) {
        double len = input.m_82556_();
        if (len < 1.0E-7) return;
        Vec3 v = (len > 1.0 ? input.m_82541_() : input).m_82490_(speed);
        float sin = (float) Math.sin(m_146908_() * ((float) Math.PI / 180F));
        float cos = (float) Math.cos(m_146908_() * ((float) Math.PI / 180F));
        m_20256_(m_20184_().m_82549_(new Vec3(v.f_82479_ * cos - v.f_82481_ * sin, v.f_82480_, v.f_82481_ * cos + v.f_82479_ * sin)));
    }

    /**
     * move: moves by the vector as far as the blocks' collision shapes (and the boxes of entities
     * that can be collided with) allow, stepping up onto ledges no higher than maxUpStep. It sets
     * horizontalCollision, verticalCollision and onGround, zeroes the motion along blocked axes,
     * counts fall distance and deals fall damage on landing, and plays step sounds while walking.
     */
    public void m_6478_(MoverType mover, Vec3 movement) {
        if (f_19794_) {
            m_6034_(m_20185_() + movement.f_82479_, m_20186_() + movement.f_82480_, m_20189_() + movement.f_82481_);
            return;
        }
        Vec3 actual = collide(movement);
        if (actual.m_82556_() > 1.0E-7) {
            m_6034_(m_20185_() + actual.f_82479_, m_20186_() + actual.f_82480_, m_20189_() + actual.f_82481_);
        }
        boolean blockedX = Math.abs(movement.f_82479_ - actual.f_82479_) >= 1.0E-5;
        boolean blockedZ = Math.abs(movement.f_82481_ - actual.f_82481_) >= 1.0E-5;
        f_19862_ = blockedX || blockedZ;
        f_19863_ = movement.f_82480_ != actual.f_82480_;
        boolean below = f_19863_ && movement.f_82480_ < 0.0;
        onGround = below;
        checkFallDamage(actual.f_82480_, onGround);
        if (f_19862_) {
            Vec3 v = m_20184_();
            m_20334_(blockedX ? 0.0 : v.f_82479_, v.f_82480_, blockedZ ? 0.0 : v.f_82481_);
        }
        if (f_19863_) {
            Vec3 v = m_20184_();
            m_20334_(v.f_82479_, 0.0, v.f_82481_);
        }
        if (onGround && mover == MoverType.SELF && !m_20159_()) {
            double walked = Math.sqrt(actual.f_82479_ * actual.f_82479_ + actual.f_82481_ * actual.f_82481_);
            f_19787_ += (float) walked * 0.6F;
            f_19788_ += (float) walked * 0.6F;
            if (f_19788_ > nextStep) {
                nextStep = f_19788_ + 1.0F;
                BlockPos below2 = m_20097_();
                BlockState state = level.m_8055_(below2);
                if (!state.m_60795_()) m_7355_(below2, state);
            }
        }
    }

    /** checkFallDamage: counts the fall while going down and deals it on landing. */
    protected void checkFallDamage(double dy, boolean onGround) {
        if (onGround) {
            if (f_19789_ > 0.0F) m_142535_(f_19789_, 1.0F, m_269291_().fall());
            f_19789_ = 0.0F;
        } else if (dy < 0.0) {
            f_19789_ -= (float) dy;
        }
    }

    /** playStepSound: quiet by default. */
    protected void m_7355_(BlockPos pos, BlockState state) {
    }

    /** The movement the blocks allow, with step-up. */
    private Vec3 collide(Vec3 movement) {
        AABB box = m_20191_();
        List<AABB> obstacles = obstacles(expandTowards(box, movement));
        Vec3 result = movement.m_82556_() == 0.0 ? movement : collideBoxes(movement, box, obstacles);
        boolean blockedX = movement.f_82479_ != result.f_82479_;
        boolean blockedZ = movement.f_82481_ != result.f_82481_;
        boolean landing = onGround || movement.f_82480_ != result.f_82480_ && movement.f_82480_ < 0.0;
        float step = m_274421_();
        if (step > 0.0F && landing && (blockedX || blockedZ)) {
            Vec3 up = new Vec3(movement.f_82479_, step, movement.f_82481_);
            List<AABB> stepObstacles = obstacles(expandTowards(box, up).m_82377_(0.0, 0.0, 0.0));
            Vec3 stepped = collideBoxes(up, box, stepObstacles);
            Vec3 upOnly = collideBoxes(new Vec3(0.0, step, 0.0), expandTowards(box, new Vec3(movement.f_82479_, 0.0, movement.f_82481_)), stepObstacles);
            if (upOnly.f_82480_ < step) {
                Vec3 across = collideBoxes(new Vec3(movement.f_82479_, 0.0, movement.f_82481_), box.m_82386_(0.0, upOnly.f_82480_, 0.0), stepObstacles).m_82549_(upOnly);
                if (across.m_165925_() > stepped.m_165925_()) stepped = across;
            }
            if (stepped.m_165925_() > result.m_165925_()) {
                Vec3 down = collideBoxes(new Vec3(0.0, -stepped.f_82480_ + movement.f_82480_, 0.0), box.m_82386_(stepped.f_82479_, stepped.f_82480_, stepped.f_82481_), stepObstacles);
                return stepped.m_82549_(down);
            }
        }
        return result;
    }

    private static AABB expandTowards(AABB box, Vec3 v) {
        double x0 = box.f_82288_, y0 = box.f_82289_, z0 = box.f_82290_, x1 = box.f_82291_, y1 = box.f_82292_, z1 = box.f_82293_;
        if (v.f_82479_ < 0) x0 += v.f_82479_; else x1 += v.f_82479_;
        if (v.f_82480_ < 0) y0 += v.f_82480_; else y1 += v.f_82480_;
        if (v.f_82481_ < 0) z0 += v.f_82481_; else z1 += v.f_82481_;
        return new AABB(x0, y0, z0, x1, y1, z1);
    }

    /** The collision boxes of the blocks (and collidable entities) within the area. */
    private List<AABB> obstacles(AABB area) {
        List<AABB> out = new ArrayList<>();
        int x0 = Mth.m_14107_(area.f_82288_ - 1.0E-7) - 1, x1 = Mth.m_14107_(area.f_82291_ + 1.0E-7) + 1;
        int y0 = Mth.m_14107_(area.f_82289_ - 1.0E-7) - 1, y1 = Mth.m_14107_(area.f_82292_ + 1.0E-7) + 1;
        int z0 = Mth.m_14107_(area.f_82290_ - 1.0E-7) - 1, z1 = Mth.m_14107_(area.f_82293_ + 1.0E-7) + 1;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                for (int y = y0; y <= y1; y++) {
                    cursor.m_122178_(x, y, z);
                    BlockState state = level.m_8055_(cursor);
                    if (state.m_60795_()) continue;
                    VoxelShape shape = state.m_60812_(level, cursor);
                    if (shape.m_83281_()) continue;
                    for (AABB b : shape.boxesAt(cursor.m_7949_())) {
                        if (b.intersects(area)) out.add(b);
                    }
                }
            }
        }
        for (Entity e : level.m_6443_(Entity.class, area.m_82400_(1.0E-7), e -> e != this && e.m_5829_() && !m_20365_(e))) {
            out.add(e.m_20191_());
        }
        return out;
    }

    /** Moves the box along y, then along the larger horizontal axis first, each as far as the obstacles allow. */
    private static Vec3 collideBoxes(Vec3 movement, AABB box, List<AABB> obstacles) {
        double dx = movement.f_82479_, dy = movement.f_82480_, dz = movement.f_82481_;
        if (dy != 0.0) {
            dy = clipAxis(1, box, obstacles, dy);
            if (dy != 0.0) box = box.m_82386_(0.0, dy, 0.0);
        }
        boolean zFirst = Math.abs(dx) < Math.abs(dz);
        if (zFirst && dz != 0.0) {
            dz = clipAxis(2, box, obstacles, dz);
            if (dz != 0.0) box = box.m_82386_(0.0, 0.0, dz);
        }
        if (dx != 0.0) {
            dx = clipAxis(0, box, obstacles, dx);
            if (!zFirst && dx != 0.0) box = box.m_82386_(dx, 0.0, 0.0);
        }
        if (!zFirst && dz != 0.0) {
            dz = clipAxis(2, box, obstacles, dz);
        }
        return new Vec3(dx, dy, dz);
    }

    private static double min(AABB b, int axis) {
        return axis == 0 ? b.f_82288_ : axis == 1 ? b.f_82289_ : b.f_82290_;
    }

    private static double max(AABB b, int axis) {
        return axis == 0 ? b.f_82291_ : axis == 1 ? b.f_82292_ : b.f_82293_;
    }

    /** How far the box may move along one axis before touching an obstacle that overlaps it on the other two. */
    private static double clipAxis(int axis, AABB box, List<AABB> obstacles, double d) {
        int a1 = (axis + 1) % 3, a2 = (axis + 2) % 3;
        for (AABB o : obstacles) {
            if (max(o, a1) <= min(box, a1) + 1.0E-7 || min(o, a1) >= max(box, a1) - 1.0E-7) continue;
            if (max(o, a2) <= min(box, a2) + 1.0E-7 || min(o, a2) >= max(box, a2) - 1.0E-7) continue;
            if (d > 0.0 && min(o, axis) >= max(box, axis) - 1.0E-7) {
                d = Math.min(d, min(o, axis) - max(box, axis));
            } else if (d < 0.0 && max(o, axis) <= min(box, axis) + 1.0E-7) {
                d = Math.max(d, max(o, axis) - min(box, axis));
            }
        }
        return Math.abs(d) < 1.0E-7 ? 0.0 : d;
    }

    //  Box and dimensions

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    /** setBoundingBox */
    public void m_20011_(AABB box) {
        this.bb = box;
    }

    /** makeBoundingBox: the dimensions placed at the position. */
    protected AABB m_142242_() {
        return dimensions.m_20393_(position);
    }

    /** getDimensions: the type's, for every pose. */
    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    /** refreshDimensions: recomputes size and eye height for the current pose. */
    public void m_6210_() {
        EntityDimensions now = m_6972_(m_20089_());
        this.dimensions = now;
        this.eyeHeight = m_6380_(m_20089_(), now);
        m_20011_(m_142242_());
    }

    /** getEyeHeight(pose, dimensions): 85% of the height. */
    protected float m_6380_(Pose pose, EntityDimensions dimensions) {
        return dimensions.f_20378_ * 0.85F;
    }

    /** getEyeHeight */
    public final float m_20192_() {
        return eyeHeight;
    }

    /** getBbWidth */
    public float m_20205_() {
        return dimensions.f_20377_;
    }

    /** getBbHeight */
    public float m_20206_() {
        return dimensions.f_20378_;
    }

    //  Ticking

    /**
     * tick: records the old position and rotation, counts tickCount up and runs baseTick. Entities
     * override it and call super first.
     */
    public void m_8119_() {
        m_146867_();
        ++f_19797_;
        m_6075_();
    }

    /**
     * baseTick: leaves a removed vehicle; on the server updates who sees the entity (players within
     * the type's tracking range, told through startSeenByPlayer and stopSeenByPlayer); water puts
     * fire out and stops falls; fire burns 1 every 20 ticks; lava sets on fire and hurts; below the
     * world the entity is lost.
     */
    public void m_6075_() {
        if (vehicle != null && vehicle.m_213877_()) m_8127_();
        wasTouchingWater = m_20069_();
        if (wasTouchingWater) {
            f_19789_ = 0.0F;
            m_20095_();
        }
        if (level.f_46443_) {
            m_20095_();
        } else {
            updateSeenBy();
            if (remainingFireTicks > 0) {
                if (m_5825_()) {
                    m_7311_(Math.max(0, remainingFireTicks - 4));
                } else {
                    if (remainingFireTicks % 20 == 0 && !m_20077_()) m_6469_(m_269291_().onFire(), 1.0F);
                    m_7311_(remainingFireTicks - 1);
                }
            }
            if (m_20077_()) {
                if (!m_5825_()) {
                    m_20254_(15);
                    m_6469_(m_269291_().lava(), 4.0F);
                }
                f_19789_ *= 0.5F;
            }
            m_20115_(FLAG_ONFIRE, remainingFireTicks > 0);
        }
        if (m_20186_() < level.m_141937_() - 64) m_6088_();
        firstTick = false;
    }

    /** onBelowWorld: lost. */
    protected void m_6088_() {
        m_146870_();
    }

    private void updateSeenBy() {
        double range = type.m_20681_() * 16.0;
        Set<ServerPlayer> now = new HashSet<>();
        if (!m_213877_()) {
            for (Player p : level.m_6907_()) {
                if (p != this && p instanceof ServerPlayer sp && !sp.m_213877_() && Math.abs(sp.m_20185_() - m_20185_()) <= range
                    && Math.abs(sp.m_20189_() - m_20189_()) <= range) now.add(sp);
            }
        }
        for (ServerPlayer p : new ArrayList<>(seenBy)) {
            if (!now.contains(p)) {
                seenBy.remove(p);
                m_6452_(p);
            }
        }
        for (ServerPlayer p : now) {
            if (seenBy.add(p)) m_6457_(p);
        }
    }


    /** startSeenByPlayer: the player came within tracking range. */
    public void m_6457_(ServerPlayer player) {
    }

    /** stopSeenByPlayer: the player left tracking range, or the entity was removed. */
    public void m_6452_(ServerPlayer player) {
    }

    /** lerpTo: the client's move toward a position the server sent; the stand-in goes there at once. */
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        m_6034_(x, y, z);
        m_19915_(yRot, xRot);
    }

    //  Fluids

    /** isInWater: the box touches a water block. */
    public boolean m_20069_() {
        return touchingFluid(false);
    }

    /** isInWaterOrBubble */
    public boolean m_20072_() {
        return m_20069_();
    }

    /** isInLava: the box touches a lava block. */
    public boolean m_20077_() {
        return touchingFluid(true);
    }

    /** isPushedByFluid */
    public boolean m_6063_() {
        return true;
    }

    private boolean touchingFluid(boolean lava) {
        AABB box = m_20191_().m_82377_(-0.001, -0.001, -0.001);
        int x0 = Mth.m_14107_(box.f_82288_), x1 = Mth.m_14107_(box.f_82291_);
        int y0 = Mth.m_14107_(box.f_82289_), y1 = Mth.m_14107_(box.f_82292_);
        int z0 = Mth.m_14107_(box.f_82290_), z1 = Mth.m_14107_(box.f_82293_);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    if (isFluid(new BlockPos(x, y, z), lava)) return true;
                }
            }
        }
        return false;
    }

    /** The stand-in world's only fluid is water: lava is never found. */
    private boolean isFluid(BlockPos pos, boolean lava) {
        var fluid = level.m_6425_(pos);
        return !lava && !fluid.m_76178_();
    }

    //  Fire

    /** isOnFire */
    public boolean m_6060_() {
        return !m_5825_() && (remainingFireTicks > 0 || level != null && level.f_46443_ && m_20291_(FLAG_ONFIRE));
    }

    /** fireImmune: from the type. */
    public boolean m_5825_() {
        return type.m_20672_();
    }

    /** setSecondsOnFire: never shortens a longer fire. */
    public void m_20254_(int seconds) {
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) m_7311_(ticks);
    }

    /** setRemainingFireTicks */
    public void m_7311_(int ticks) {
        this.remainingFireTicks = ticks;
    }

    /** clearFire */
    public void m_20095_() {
        m_7311_(0);
    }

    //  Damage

    /** hurt: plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** isInvulnerableTo */
    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.bypassesInvulnerability() && !source.m_19378_()
            || source.isFire() && m_5825_();
    }

    /** causeFallDamage: plain entities pass it to their riders. */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        for (Entity passenger : m_20197_()) passenger.m_142535_(distance, multiplier, source);
        return false;
    }

    /** isAttackable */
    public boolean m_6097_() {
        return true;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** isPickable: whether a player's crosshair can target it. */
    public boolean m_6087_() {
        return false;
    }

    /** canBeCollidedWith: whether other entities collide with its box as with a block. */
    public boolean m_5829_() {
        return false;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** interact: a player's use on this entity. */
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    //  Removal

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        m_142467_(reason);
    }

    /** setRemoved: once; it leaves its vehicle, riders are let off, and every player seeing it stops seeing it. */
    public void m_142467_(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        m_8127_();
        m_20153_();
        for (ServerPlayer p : new ArrayList<>(seenBy)) {
            seenBy.remove(p);
            m_6452_(p);
        }
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    //  Riding

    /** getPassengers */
    public List<Entity> m_20197_() {
        return List.copyOf(passengers);
    }

    /** getFirstPassenger */
    public Entity m_146895_() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    /** isVehicle */
    public boolean m_20160_() {
        return !passengers.isEmpty();
    }

    /** isPassenger */
    public boolean m_20159_() {
        return vehicle != null;
    }

    /** getVehicle */
    public Entity m_20202_() {
        return vehicle;
    }

    /** getRootVehicle */
    public Entity m_20201_() {
        Entity e = this;
        while (e.m_20159_()) e = e.m_20202_();
        return e;
    }

    /** hasPassenger */
    public boolean m_20363_(Entity entity) {
        return passengers.contains(entity);
    }

    /** isPassengerOfSameVehicle */
    public boolean m_20365_(Entity other) {
        return m_20201_() == other.m_20201_();
    }

    /** startRiding */
    public boolean m_20329_(Entity vehicle) {
        return m_7998_(vehicle, false);
    }

    /** startRiding(vehicle, force): unless forced, this must be able to ride and the vehicle must take it. */
    public boolean m_7998_(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this) return false;
        for (Entity e = vehicle; e != null; e = e.vehicle) if (e == this) return false;
        if (!force && (!m_7341_(vehicle) || !vehicle.m_7310_(this))) return false;
        if (m_20159_()) m_8127_();
        m_20124_(Pose.STANDING);
        this.vehicle = vehicle;
        vehicle.m_20348_(this);
        vehicle.m_7332_(this);
        return true;
    }

    /** canRide: not while sneaking. */
    protected boolean m_7341_(Entity vehicle) {
        return !m_6144_();
    }

    /** canAddPassenger: one passenger by default. */
    protected boolean m_7310_(Entity passenger) {
        return passengers.isEmpty();
    }

    /** addPassenger */
    protected void m_20348_(Entity passenger) {
        passengers.add(passenger);
    }

    /** removePassenger */
    protected void m_20351_(Entity passenger) {
        passengers.remove(passenger);
    }

    /** stopRiding: the rider is set down on top of its vehicle. */
    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.m_20351_(this);
            m_6021_(old.m_20185_(), old.m_20191_().f_82292_, old.m_20189_());
        }
    }

    /** ejectPassengers */
    public void m_20153_() {
        for (Entity p : m_20197_()) p.m_8127_();
    }

    /** getPassengersRidingOffset: where riders sit, above the feet. */
    public double m_6048_() {
        return m_20206_() * 0.75;
    }

    /** getMyRidingOffset: how far below the seat this rider's feet are. */
    public double m_6049_() {
        return 0.0;
    }

    /** positionRider */
    public void m_7332_(Entity passenger) {
        if (m_20363_(passenger)) {
            passenger.m_6034_(m_20185_(), m_20186_() + m_6048_() + passenger.m_6049_(), m_20189_());
        }
    }

    //  Items and sounds

    /** spawnAtLocation(ItemLike) */
    public ItemEntity m_19998_(ItemLike item) {
        return m_20000_(new ItemStack(item), 0.0F);
    }

    /** spawnAtLocation(ItemStack) */
    public ItemEntity m_19983_(ItemStack stack) {
        return m_20000_(stack, 0.0F);
    }

    /** spawnAtLocation(ItemStack, yOffset): drops the stack here on the server; null for nothing or on the client. */
    public ItemEntity m_20000_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
        item.m_32010_(10);
        level.m_7967_(item);
        return item;
    }

    /** playSound: at the entity, unless silent or the sound is null. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (sound != null && !m_20067_()) level.m_5594_(null, m_20183_(), sound, m_5720_(), volume, pitch);
    }

    /** getSoundSource */
    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    /** getAddEntityPacket */
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    //  Saving

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** saveWithoutId: position, motion, rotation, fall distance, fire, flags, UUID and Forge data, then the subclass data. */
    public CompoundTag m_20240_(CompoundTag tag) {
        tag.m_128347_("PosX", m_20185_());
        tag.m_128347_("PosY", m_20186_());
        tag.m_128347_("PosZ", m_20189_());
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128376_("Fire", (short) remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("Silent", silent);
        tag.m_128379_("NoGravity", m_20068_());
        tag.m_128379_("Glowing", m_142038_());
        tag.m_128359_("UUID", uuid.toString());
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** load: the counterpart of saveWithoutId. */
    public void m_20258_(CompoundTag tag) {
        m_20343_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"));
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        m_146922_(tag.m_128457_("Yaw"));
        m_146926_(tag.m_128457_("Pitch"));
        m_146867_();
        m_20011_(m_142242_());
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        silent = tag.m_128471_("Silent");
        m_20242_(tag.m_128471_("NoGravity"));
        m_146915_(tag.m_128471_("Glowing"));
        if (tag.m_128441_("UUID")) uuid = UUID.fromString(tag.m_128461_("UUID"));
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        m_7378_(tag);
    }

    @Override
    public String toString() {
        ResourceLocation key = EntityType.m_20613_(type);
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", " + (key == null ? "?" : key)
            + ", x=" + String.format("%.2f", m_20185_()) + ", y=" + String.format("%.2f", m_20186_()) + ", z=" + String.format("%.2f", m_20189_()) + "]";
    }

    /** Why an entity left its level. */
    public enum RemovalReason {
        KILLED,
        DISCARDED
    }
}
