/*
 * Implements a rideable entity that computes its own flight each tick on the side where the
 * level's f_46443_ flag is false, while the other side only eases toward positions handed to
 * m_6453_ and emits a trail. Vertical control arrives through acceptInput from the network
 * handler, is latched in rise and descend, and lapses after twenty ticks with no fresh message.
 * syncPilot runs before input is stored and at each tick, so a change of rider always clears the
 * latch. After FlightMotion.step picks the velocity, the tick moves the entity and zeroes any axis
 * a collision cut short.
 */
package dev.lorvavio;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * A rideable broomstick. The server owns movement and collision; the client
 * interpolates toward the positions the server sends.
 */
public class Broom extends Entity {
    /**
     * Latched vertical controls, set only by acceptInput and cleared by syncPilot or once inputAge
     * passes 20.
     */
    private boolean rise;
    private boolean descend;
    /**
     * Ticks since the last accepted input; syncPilot sets it to 21 so the flags count as stale
     * straight away.
     */
    private int inputAge;
    /**
     * UUID of the Player rider last seen by syncPilot, or null when no Player rides.
     */
    private UUID pilot;
    /**
     * Remaining easing ticks toward the target fields; 0 means the entity sits where m_6453_ last
     * placed it.
     */
    private int interpolationSteps;
    private double targetX;
    private double targetY;
    private double targetZ;
    private float targetYaw;
    private float targetPitch;

    public Broom(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19850_ = true;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    /**
     * Compares the current rider's UUID with pilot, so mounting, dismounting or a swap (for
     * example null to a UUID) drops the old rider's latched input.
     */
    private void syncPilot() {
        UUID current = m_146895_() instanceof Player player ? player.m_20148_() : null;
        if (!Objects.equals(current, pilot)) {
            pilot = current;
            descend = false;
            rise = false;
            inputAge = 21;
        }
    }

    /**
     * syncPilot runs before the new flags are stored; otherwise a rider change found on the next
     * tick would erase input that had just arrived.
     */
    boolean acceptInput(Player sender, int vehicleId, boolean up, boolean down) {
        // Rejects the message with no state change if the level flag is set, either entity fails
        // m_6084_, the id is not this entity's, or the sender is not the exact object m_146895_
        // returns.
        if (m_9236_().f_46443_ || !m_6084_() || vehicleId != m_19879_() || sender != m_146895_() || !sender.m_6084_()) {
            return false;
        }
        syncPilot();
        rise = up;
        descend = down;
        inputAge = 0;
        return true;
    }

    @Override
    protected boolean m_7310_(Entity passenger) {
        // Admits a passenger only if it is a Player and nobody rides yet, so the broom holds one
        // rider.
        return m_20197_().isEmpty() && passenger instanceof Player;
    }

    @Override
    public void m_6453_(double x, double y, double z, float yaw, float pitch, int steps, boolean teleport) {
        targetX = x;
        targetY = y;
        targetZ = z;
        targetYaw = yaw;
        targetPitch = pitch;
        // Past a m_20275_ value of 64, or on teleport, the entity jumps to the target and easing
        // stops; otherwise steps is clamped to 2..5, so 1 becomes 2 and 10 becomes 5.
        if (teleport || m_20275_(x, y, z) > 64.0) {
            m_6034_(x, y, z);
            m_19915_(yaw, pitch);
            interpolationSteps = 0;
        } else {
            interpolationSteps = Math.max(2, Math.min(5, steps));
        }
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    @Override
    public double m_6048_() {
        return 0.25;
    }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // With either player check true and no rider, the broom is picked up: the item goes to the
        // inventory or drops at the broom if m_36356_ returns false, then sound and removal
        // follow, only when the level flag is false.
        if ((player.m_6144_() || player.m_36341_()) && m_20197_().isEmpty()) {
            if (!m_9236_().f_46443_) {
                ItemStack broomStack = new ItemStack(LorvaVio.item("broom"));
                if (!player.m_36356_(broomStack)) {
                    m_19983_(broomStack);
                }
                m_5496_(SoundEvents.f_12019_, 0.8F, 1.0F);
                m_146870_();
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        if (!m_9236_().f_46443_) {
            player.m_20329_(this);
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            // Each tick covers 1/steps of the remaining gap, so x from 0 toward 3 over 3 steps
            // goes 1, then 2, then exactly 3.
            if (interpolationSteps > 0) {
                m_6034_(m_20185_() + (targetX - m_20185_()) / interpolationSteps, m_20186_() + (targetY - m_20186_()) / interpolationSteps,
                        m_20189_() + (targetZ - m_20189_()) / interpolationSteps);
                m_146922_(m_146908_() + Mth.m_14177_(targetYaw - m_146908_()) / interpolationSteps);
                m_146926_(m_146909_() + (targetPitch - m_146909_()) / interpolationSteps);
                interpolationSteps--;
            }
            // While ridden and moving past the 0.005 threshold, one particle appears 0.6 behind
            // along the yaw and 0.2 above the feet.
            if (m_20160_() && m_20184_().m_165925_() > 0.005) {
                Vec3 back = Vec3.m_82498_(0.0F, m_146908_()).m_82490_(-0.6);
                m_9236_().m_7106_(ParticleTypes.f_123771_, m_20185_() + back.f_82479_, m_20186_() + 0.2, m_20189_() + back.f_82481_, 0.0, 0.0, 0.0);
            }
            return;
        }
        syncPilot();
        // With input last accepted at age 0, the flags survive ticks 1 to 20 and clear on tick 21
        // without a new message.
        if (++inputAge > 20) {
            rise = false;
            descend = false;
        }
        // A Player rider gives the broom its yaw, its f_20902_ and f_20900_ and the latched flags;
        // with no Player, step gets zero input and false throughout.
        if (m_146895_() instanceof Player player) {
            m_146922_(player.m_146908_());
            m_20256_(FlightMotion.step(m_20184_(), player.m_146908_(), player.f_20902_, player.f_20900_, rise, descend, true));
            player.f_19789_ = f_19789_ = 0.0F;
        } else {
            m_20256_(FlightMotion.step(m_20184_(), m_146908_(), 0.0F, 0.0F, false, false, false));
        }
        // Within 3 of m_151558_ the vertical speed is forced to -0.1, pushing the broom back down.
        if (m_20186_() > m_9236_().m_151558_() - 3) {
            m_20334_(m_20184_().f_82479_, -0.1, m_20184_().f_82481_);
        }
        // Pitch follows vertical speed: rising at 0.5 gives -15, sinking at -0.2 gives 6.
        m_146926_((float) (-m_20184_().f_82480_ * 30.0));
        Vec3 before = m_20182_();
        Vec3 motion = m_20184_();
        m_6478_(MoverType.SELF, motion);
        // Per axis, a move that fell short of the requested motion by over 1e-4 zeroes that axis,
        // so motion (0.3, 0, 0.2) stopped at x 0.1 keeps z 0.2 and sets x to 0.
        if (f_19862_ || f_19863_) {
            Vec3 actual = m_20182_().m_82546_(before);
            m_20334_(Math.abs(actual.f_82479_ - motion.f_82479_) > 1.0E-4 ? 0.0 : motion.f_82479_,
                    Math.abs(actual.f_82480_ - motion.f_82480_) > 1.0E-4 ? 0.0 : motion.f_82480_,
                    Math.abs(actual.f_82481_ - motion.f_82481_) > 1.0E-4 ? 0.0 : motion.f_82481_);
        }
        if (m_20069_()) {
            m_20153_();
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) {
            return false;
        }
        if (!m_9236_().f_46443_ && m_20197_().isEmpty()) {
            if (!(source.m_7639_() instanceof Player player && player.m_150110_().f_35937_)) {
                m_19998_(LorvaVio.item("broom"));
            }
            m_146870_();
        }
        return true;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
