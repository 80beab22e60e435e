// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Moves a mob along a path. There is no path search: a path is a straight walk from the mob's
 * block toward the target block, one block at a time, that ends where the next block cannot be
 * entered (see the subclasses) or after the mob's follow range in blocks. It reaches the target
 * when its last node is within the asked accuracy of it (blocks, summed over the three axes).
 * Each tick the mob is sent toward the next node not yet reached through its move control.
 * A mob that moves less than one block in 100 ticks of following the same path stops.
 */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;
    private int tick;
    private int lastStuckCheck;
    private Vec3 lastStuckCheckPos = Vec3.f_82478_;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /**
     * The block the mob's feet enter from "from" when the straight line puts it in column (x, z)
     * at height y, or null where the walk ends.
     */
    protected abstract BlockPos enter(BlockPos from, int x, int y, int z);

    /** Whether the straight line also climbs and sinks (flying), or keeps to columns (walking). */
    protected abstract boolean followsHeight();

    /** Whether the mob stands close enough to a node to go on to the next one. */
    protected abstract boolean reached(Node node);

    /** createPath to a block, or null without a target. */
    public Path m_7864_(BlockPos target, int accuracy) {
        if (target == null) return null;
        BlockPos start = mob.m_20183_();
        List<Node> nodes = new ArrayList<>();
        nodes.add(new Node(start.m_123341_(), start.m_123342_(), start.m_123343_()));
        int dx = target.m_123341_() - start.m_123341_();
        int dy = target.m_123342_() - start.m_123342_();
        int dz = target.m_123343_() - start.m_123343_();
        int steps = Math.max(Math.abs(dx), Math.abs(dz));
        if (followsHeight()) steps = Math.max(steps, Math.abs(dy));
        steps = Math.min(steps, (int) Math.ceil(mob.m_21133_(Attributes.f_22277_)) + accuracy);
        int total = Math.max(Math.max(Math.abs(dx), Math.abs(dz)), followsHeight() ? Math.abs(dy) : 0);
        BlockPos current = start;
        for (int i = 1; i <= steps; i++) {
            double f = (double) i / total;
            BlockPos next = enter(current, start.m_123341_() + (int) Math.round(dx * f),
                start.m_123342_() + (int) Math.round(dy * f), start.m_123343_() + (int) Math.round(dz * f));
            if (next == null) break;
            if (next.equals(current)) continue;
            nodes.add(new Node(next.m_123341_(), next.m_123342_(), next.m_123343_()));
            current = next;
        }
        Node end = nodes.get(nodes.size() - 1);
        boolean reached = Math.abs(end.f_77271_ - target.m_123341_()) + Math.abs(end.f_77272_ - target.m_123342_())
            + Math.abs(end.f_77273_ - target.m_123343_()) <= accuracy;
        return new Path(nodes, target, reached);
    }

    /** createPath to the block an entity stands in. */
    public Path m_6570_(Entity entity, int accuracy) {
        return m_7864_(entity.m_20183_(), accuracy);
    }

    /** moveTo a point: a path to its block, accuracy 1. */
    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(m_7864_(BlockPos.m_274561_(x, y, z), 1), speed);
    }

    /** moveTo an entity: a path to its block, accuracy 1. */
    public boolean m_5624_(Entity entity, double speed) {
        return m_26536_(m_6570_(entity, 1), speed);
    }

    /** moveTo along a path; false (and no path) for a missing or empty path. */
    public boolean m_26536_(Path path, double speed) {
        if (path == null || path.getNodeCount() == 0) {
            this.path = null;
            return false;
        }
        this.path = path;
        speedModifier = speed;
        // The mob already stands in the block the path starts from.
        BlockPos standing = mob.m_20183_();
        while (path.getNextNodeIndex() < path.getNodeCount() - 1 && path.getNextNode().asBlockPos().equals(standing)) path.advance();
        lastStuckCheck = tick;
        lastStuckCheckPos = mob.m_20182_();
        return true;
    }

    /** isDone: no path, or its last node reached. */
    public boolean m_26571_() {
        return path == null || path.isDone();
    }

    /** stop. */
    public void m_26573_() {
        path = null;
    }

    /** setSpeedModifier. */
    public void m_26517_(double speed) {
        speedModifier = speed;
    }

    /** getPath. */
    public Path m_26570_() {
        return path;
    }

    public void tick() {
        tick++;
        if (m_26571_()) return;
        while (!path.isDone() && reached(path.getNextNode())) path.advance();
        if (path.isDone()) return;
        if (tick - lastStuckCheck >= 100) {
            if (mob.m_20182_().m_82557_(lastStuckCheckPos) < 1.0) {
                m_26573_();
                return;
            }
            lastStuckCheck = tick;
            lastStuckCheckPos = mob.m_20182_();
        }
        Node next = path.getNextNode();
        mob.m_21566_().setWantedPosition(next.f_77271_ + 0.5, next.f_77272_, next.f_77273_ + 0.5, speedModifier);
    }

    /** Whether the mob's body fits with its feet in this block: no block collision up to its height. */
    protected boolean fits(BlockPos feet) {
        int cells = Math.max(1, (int) Math.ceil(mob.m_20206_()));
        for (int dy = 0; dy < cells; dy++) {
            BlockPos cell = feet.m_7918_(0, dy, 0);
            if (!level.m_8055_(cell).m_60812_(level, cell).m_83281_()) return false;
        }
        return true;
    }
}
