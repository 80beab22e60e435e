// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The points of interest of a level: every stored block whose state belongs to a registered POI type.
 * Nothing holds tickets in the stand-in, so every point is free.
 */
public class PoiManager {
    private final ServerLevel level;

    public PoiManager(ServerLevel level) { this.level = level; }

    /**
     * getCountInRange: the points within radius blocks of pos (a sphere around the block centre) whose
     * type passes the predicate and whose occupancy matches.
     */
    public long m_27121_(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occupancy) {
        long count = 0;
        long r2 = (long) radius * radius;
        for (Map.Entry<BlockPos, BlockState> e : level.storedBlocksNear(pos, radius).entrySet()) {
            BlockPos p = e.getKey();
            long dx = p.m_123341_() - pos.m_123341_(), dy = p.m_123342_() - pos.m_123342_(), dz = p.m_123343_() - pos.m_123343_();
            if (dx * dx + dy * dy + dz * dz > r2) continue;
            for (Map.Entry<ResourceLocation, PoiType> t : BuiltInRegistries.POINT_OF_INTEREST_TYPE.entries()) {
                PoiType poi = t.getValue();
                if (!poi.is(e.getValue())) continue;
                ResourceKey<PoiType> key = ResourceKey.m_135785_(Registries.f_256805_, t.getKey());
                if (type.test(Holder.of(key, poi)) && occupancy.test(poi, 0)) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    public java.util.stream.Stream<PoiRecord> m_27181_(Predicate<Holder<PoiType>> type, BlockPos pos, int radius, Occupancy occupancy) { throw new UnsupportedOperationException("stand-in"); }

    /** Which points count: those with a free ticket, those with a taken one, or all. */
    public enum Occupancy {
        HAS_SPACE, IS_OCCUPIED, ANY;

        /** Stand-in: whether a point of the type with that many tickets taken counts. */
        public boolean test(PoiType type, int taken) {
            return switch (this) {
                case HAS_SPACE -> taken < type.maxTickets();
                case IS_OCCUPIED -> taken > 0;
                case ANY -> true;
            };
        }
    }
}
