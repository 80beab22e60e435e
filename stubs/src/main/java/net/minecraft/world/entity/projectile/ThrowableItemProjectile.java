// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.projectile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A thrown item: each tick it looks along its motion for the first block (through the blocks'
 * collision shapes) or hittable entity (box grown by 0.3) in the way and hits it, then moves by
 * its motion without collision, loses 1% speed (20% in water) and falls by its gravity (0.03).
 */
public abstract class ThrowableItemProjectile extends Projectile {
    private static final EntityDataAccessor<ItemStack> DATA_ITEM_STACK = SynchedEntityData.m_135353_(ThrowableItemProjectile.class, EntityDataSerializers.f_135033_);

    public ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        f_19804_.m_135372_(DATA_ITEM_STACK, ItemStack.f_41583_);
    }

    /** setItem: the stack shown in flight. */
    public void m_37446_(ItemStack stack) {
        f_19804_.m_135381_(DATA_ITEM_STACK, stack.m_41777_());
    }

    /** getDefaultItem */
    protected abstract Item m_7881_();

    /** getItem: the set stack, else one of the default item. */
    public ItemStack m_7846_() {
        ItemStack stack = f_19804_.m_135370_(DATA_ITEM_STACK);
        return stack.m_41619_() ? new ItemStack(m_7881_()) : stack;
    }

    /** getGravity */
    protected float m_7139_() {
        return 0.03F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = hitOnMove();
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        Vec3 v = m_20184_();
        double x = m_20185_() + v.f_82479_;
        double y = m_20186_() + v.f_82480_;
        double z = m_20189_() + v.f_82481_;
        m_37283_();
        float drag = m_20069_() ? 0.8F : 0.99F;
        m_20256_(v.m_82490_(drag));
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0, -m_7139_(), 0.0));
        m_6034_(x, y, z);
    }

    /** The first block or hittable entity along this tick's motion. */
    private HitResult hitOnMove() {
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(m_20184_());
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        Vec3 motion = m_20184_();
        AABB sweep = m_20191_().m_82367_(m_20191_().m_82386_(motion.f_82479_, motion.f_82480_, motion.f_82481_)).m_82400_(1.0);
        Entity best = null;
        Vec3 bestPos = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity e : m_9236_().m_6443_(Entity.class, sweep, e -> e != this && m_5603_(e))) {
            Vec3 at = clip(e.m_20191_().m_82400_(0.3), from, to);
            if (at == null) continue;
            double d = from.m_82557_(at);
            if (d < bestDistance) {
                bestDistance = d;
                best = e;
                bestPos = at;
            }
        }
        return best != null ? new EntityHitResult(best, bestPos) : hit;
    }

    /** Where the segment from..to first enters the box (from itself when inside), or null. */
    private static Vec3 clip(AABB box, Vec3 from, Vec3 to) {
        double[] lo = { box.f_82288_, box.f_82289_, box.f_82290_ };
        double[] hi = { box.f_82291_, box.f_82292_, box.f_82293_ };
        double[] a = { from.f_82479_, from.f_82480_, from.f_82481_ };
        double[] d = { to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_ };
        double tMin = 0.0, tMax = 1.0;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (a[i] < lo[i] || a[i] > hi[i]) return null;
                continue;
            }
            double t1 = (lo[i] - a[i]) / d[i];
            double t2 = (hi[i] - a[i]) / d[i];
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) return null;
        }
        return new Vec3(a[0] + d[0] * tMin, a[1] + d[1] * tMin, a[2] + d[2] * tMin);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ItemStack stack = f_19804_.m_135370_(DATA_ITEM_STACK);
        if (!stack.m_41619_()) tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Item")) m_37446_(ItemStack.m_41712_(tag.m_128469_("Item")));
    }
}
