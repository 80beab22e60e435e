// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A dropped stack: falls (gravity 0.04, drag 0.98, ground friction 0.6), can be picked up by a
 * player touching it once its pickup delay is over, burns in fire, and vanishes after 6000 ticks.
 */
public class ItemEntity extends Entity {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.m_135353_(ItemEntity.class, EntityDataSerializers.f_135033_);
    private static final int LIFETIME = 6000;
    private int age;
    private int pickupDelay;
    private int health = 5;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** A stack at a point, with a small random toss. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        m_20334_(dx, dy, dz);
        m_32045_(stack);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_ITEM, ItemStack.f_41583_);
    }

    /** getItem */
    public ItemStack m_32055_() {
        return f_19804_.m_135370_(DATA_ITEM);
    }

    /** setItem */
    public void m_32045_(ItemStack stack) {
        f_19804_.m_276349_(DATA_ITEM, stack, true);
    }

    /** setPickUpDelay */
    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    @Override
    public void m_8119_() {
        if (m_32055_().m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) --pickupDelay;
        if (!m_20068_()) {
            if (m_20069_()) m_20256_(m_20184_().m_82542_(0.99, 0.99, 0.99).m_82520_(0.0, 5.0E-4, 0.0));
            else m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        }
        if (!m_20096_() || m_20184_().m_165925_() > 1.0E-5 || (f_19797_ + m_19879_()) % 4 == 0) {
            m_6478_(MoverType.SELF, m_20184_());
            float friction = m_20096_() ? 0.6F * 0.98F : 0.98F;
            m_20256_(m_20184_().m_82542_(friction, 0.98, friction));
            if (m_20096_()) {
                Vec3 v = m_20184_();
                if (v.f_82480_ < 0.0) m_20256_(v.m_82542_(1.0, -0.5, 1.0));
            }
        }
        // Unlike the game's ItemEntity, this stub never merges with nearby stacks of the same
        // item.
        if (age != -32768) ++age;
        if (!m_9236_().f_46443_ && age >= LIFETIME) m_146870_();
    }

    /** playerTouch: once the pickup delay is over the player takes what fits. */
    public void m_6123_(Player player) {
        if (m_9236_().f_46443_ || pickupDelay > 0) return;
        ItemStack stack = m_32055_();
        int before = stack.m_41613_();
        // This stub only puts the stack into the inventory; the game's ItemEntity also plays the
        // pickup animation and counts the pickup statistic.
        if (player.m_150109_().m_36054_(stack)) {
            m_146870_();
        } else if (stack.m_41613_() != before) {
            m_32045_(stack);
        }
    }

    /** hurt: fire and other damage wear it out (5 health). */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The game's ItemEntity also refuses damage its item cannot take, such as fire for
        // fire-resistant items; this stub does not.
        if (m_6673_(source) || m_9236_().f_46443_) return false;
        health = (int) (health - amount);
        if (health <= 0) m_146870_();
        return true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128376_("Health", (short) health);
        tag.m_128376_("Age", (short) age);
        tag.m_128376_("PickupDelay", (short) pickupDelay);
        if (!m_32055_().m_41619_()) tag.m_128365_("Item", m_32055_().m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        health = tag.m_128451_("Health");
        age = tag.m_128451_("Age");
        if (tag.m_128441_("PickupDelay")) pickupDelay = tag.m_128451_("PickupDelay");
        m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (m_32055_().m_41619_()) m_146870_();
    }
}
