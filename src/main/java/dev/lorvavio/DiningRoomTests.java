/*
 * Game tests that check the dining room of three mansion templates from a player's point of view.
 * Each variant runs one shared check. Camera spots must fit a standing body over supported floor.
 * A breadth-first flood over walkable cells from the doorway finds what is reachable, and the
 * chairs, chests and spawner must be reachable and in line of sight from that set. The check then
 * opens the quest chest's menu with a fake player and tests the tabletop, place settings, window
 * rays, partition caps, chandelier and spawner clearance.
 */
package dev.lorvavio;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("halloween")
@PrefixGameTestTemplate(false)
public class DiningRoomTests {
    /**
     * All layout coordinates are template-relative, with y shifted up one before m_177449_
     * resolves them; y = 10 is the feet level that every floor check below uses.
     */
    private static BlockPos at(GameTestHelper helper, int x, int y, int z) {
        return helper.m_177449_(new BlockPos(x, y + 1, z));
    }

    /**
     * A feet cell counts as walkable when the block under it passes m_60783_ facing up and
     * m_186434_ finds nothing in a 0.6 by 1.8 box centred in the cell, starting 0.001 above the
     * floor so the floor itself is not counted.
     */
    private static boolean floorFree(ServerLevel level, BlockPos feet) {
        AABB footprint = new AABB(
                feet.m_123341_() + 0.2,
                feet.m_123342_() + 0.001,
                feet.m_123343_() + 0.2,
                feet.m_123341_() + 0.8,
                feet.m_123342_() + 1.8,
                feet.m_123343_() + 0.8);
        return level.m_8055_(feet.m_7495_()).m_60783_(level, feet.m_7495_(), Direction.UP)
                && level.m_186434_(null, footprint).iterator().hasNext() == false;
    }

    /**
     * True only when a ray from the floor cell's m_82539_ point, raised 1.62, to the target's
     * centre first meets the target block; any other block in between makes it false.
     */
    private static boolean visible(ServerLevel level, BlockPos from, BlockPos to) {
        BlockHitResult hit = level.m_45547_(new ClipContext(
                Vec3.m_82539_(from).m_82520_(0.0, 1.62, 0.0),
                Vec3.m_82512_(to),
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                null));
        return hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82425_().equals(to);
    }

    private static void check(GameTestHelper helper, int variant) {
        ServerLevel level = helper.m_177100_();
        BlockPos entry = at(helper, 17, 10, 9);
        // Camera spots are fractional template x,z values. The integer part picks the column and
        // the fraction is added back, so {6.6, 13.4} tests a box centred 0.6 and 0.4 into column
        // (6, 13).
        for (double[] world : new double[][] {
                {17.0, 9.0}, {6.6, 13.4}, {8.5, 5.5}, {12.5, 6.0}, {15.8, 12.7}, {11.5, 12.5},
                {16.5, 8.0}
        }) {
            BlockPos column = at(helper, (int) Math.floor(world[0]), 10, (int) Math.floor(world[1]));
            double x = column.m_123341_() + world[0] - Math.floor(world[0]);
            double z = column.m_123343_() + world[1] - Math.floor(world[1]);
            AABB body = new AABB(
                    x - 0.3, column.m_123342_() + 0.001, z - 0.3,
                    x + 0.3, column.m_123342_() + 1.8, z + 0.3);
            helper.m_246336_(!level.m_186434_(null, body).iterator().hasNext(),
                    "Standing camera clips real blocks: " + Arrays.toString(world));
            helper.m_246336_(level.m_8055_(column.m_7495_())
                    .m_60783_(level, column.m_7495_(), Direction.UP),
                    "Standing camera over unsupported floor");
        }

        // Flood fill: each reachable cell pushes its four horizontal neighbours that stay within
        // template x 6..17 and z 4..14, are not yet seen and pass floorFree. reachable ends as the
        // walkable region connected to the doorway.
        Set<BlockPos> reachable = new HashSet<>();
        ArrayDeque<BlockPos> work = new ArrayDeque<>();
        helper.m_246336_(floorFree(level, entry), "Dining doorway obstructed");
        reachable.add(entry);
        work.add(entry);
        while (!work.isEmpty()) {
            BlockPos current = work.remove();
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos next = current.m_121945_(direction);
                if (next.m_123341_() < at(helper, 6, 10, 4).m_123341_()
                        || next.m_123341_() > at(helper, 17, 10, 14).m_123341_()
                        || next.m_123343_() < at(helper, 6, 10, 4).m_123343_()
                        || next.m_123343_() > at(helper, 17, 10, 14).m_123343_()
                        || reachable.contains(next) || !floorFree(level, next)) {
                    continue;
                }
                reachable.add(next);
                work.add(next);
            }
        }
        // Every chair must be a stair block with a reachable cell at m_123333_ distance 1 that can
        // also see it, so no chair needs climbing over furniture.
        for (int x : new int[] {9, 11, 13}) {
            for (int z : new int[] {6, 10}) {
                BlockPos chair = at(helper, x, 10, z);
                helper.m_246336_(level.m_8055_(chair).m_60734_() instanceof StairBlock,
                        "Dining chair missing");
                helper.m_246336_(reachable.stream().anyMatch(floor ->
                                floor.m_123333_(chair) == 1 && visible(level, floor, chair)),
                        "Chair requires climbing over furniture: " + x + "," + z);
            }
        }
        BlockPos candyChest = at(helper, 7, 10, 4);
        BlockPos questChest = at(helper, 8, 10, 13);
        BlockPos spawner = at(helper, 15, 10, 5);
        // The chests and the spawner each need only some reachable cell within m_123331_ 9.0 of
        // them that also has a clear ray to them.
        for (BlockPos target : List.of(candyChest, questChest, spawner)) {
            helper.m_246336_(reachable.stream().anyMatch(floor ->
                            floor.m_123331_(target) <= 9.0 && visible(level, floor, target)),
                    "Dining interaction obstructed: " + target);
        }
        helper.m_246336_(reachable.contains(at(helper, 7, 10, 5)), "Serving cupboard front blocked");
        MenuProvider provider = level.m_8055_(questChest).m_60750_(level, questChest);
        helper.m_246336_(provider != null, "Quest chest lid cannot open");
        // The profile UUID is derived from "dining_" plus the variant, so each template gets its
        // own fake player, and the same one on every run.
        FakePlayer player = FakePlayerFactory.get(level, new GameProfile(
                UUID.nameUUIDFromBytes(("dining_" + variant).getBytes(
                        StandardCharsets.UTF_8)),
                "dining_" + variant));
        // Opening the menu with container id 7 and then calling m_6877_ with the same player
        // checks that the chest yields a working menu, not just a provider.
        AbstractContainerMenu menu = provider.m_7208_(7, player.m_150109_(), player);
        helper.m_246336_(menu != null, "Quest chest has no usable menu");
        menu.m_6877_(player);
        // All 15 tabletop cells, x 9..13 by z 7..9, must be a top slab or a top-half stair, which
        // keeps the surface at one height.
        for (int x = 9; x <= 13; x++) {
            for (int z = 7; z <= 9; z++) {
                BlockState surface = level.m_8055_(at(helper, x, 10, z));
                helper.m_246336_((surface.m_60734_() instanceof SlabBlock
                        && surface.m_61143_(SlabBlock.f_56353_) == SlabType.TOP)
                        || (surface.m_60734_() instanceof StairBlock
                        && surface.m_61143_(StairBlock.f_56842_) == Half.TOP),
                        "Uneven or missing dining tabletop");
            }
        }
        // The bowls sit one block above the tabletop, in the six cells beside the chairs.
        for (int x : new int[] {9, 11, 13}) {
            for (int z : new int[] {7, 9}) {
                helper.m_246336_(level.m_8055_(at(helper, x, 11, z)).m_60713_(
                                LorvaVio.block("candy_bowl")),
                        "Missing place setting");
            }
        }
        // Six horizontal rays, x 9..10 by y 12..14, run from z 5 to the window at z 3; each must
        // first hit the window cell, so nothing on the sideboard rises into them.
        for (int x = 9; x <= 10; x++) {
            for (int y = 12; y <= 14; y++) {
                BlockPos glass = at(helper, x, y, 3);
                BlockHitResult hit = level.m_45547_(new ClipContext(Vec3.m_82512_(at(helper, x, y, 5)), Vec3.m_82512_(glass),
                        ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, null));
                helper.m_246336_(hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82425_().equals(glass),
                        "Sideboard blocks north window: " + x + "," + y);
            }
        }
        // The y 15 rows above the east partition (x 18) and the south partition (z 15) must all be
        // Blocks.f_50004_, with no other block in any cell.
        for (int z = 4; z <= 15; z++) {
            helper.m_246336_(level.m_8055_(at(helper, 18, 15, z)).m_60713_(Blocks.f_50004_), "Gap above east partition");
        }
        for (int x = 6; x <= 17; x++) {
            helper.m_246336_(level.m_8055_(at(helper, x, 15, 15)).m_60713_(Blocks.f_50004_), "Gap above south partition");
        }
        // Each of three lamps at y 14 must be f_50681_ with f_153459_ set, and the block above
        // must pass m_60783_ facing down to hold it.
        for (int x : new int[] {9, 11, 13}) {
            BlockState lamp = level.m_8055_(at(helper, x, 14, 8));
            helper.m_246336_(lamp.m_60713_(Blocks.f_50681_) && lamp.m_61143_(LanternBlock.f_153459_),
                    "Chandelier lamp missing");
            helper.m_246336_(level.m_8055_(at(helper, x, 15, 8)).m_60783_(
                            level, at(helper, x, 15, 8), Direction.DOWN),
                    "Chandelier without support");
        }
        // Counts the walkable cells among the eight around the spawner column (15, 5); at least
        // four must be free, so a corner with only three open cells fails.
        int clearance = 0;
        for (int x = 14; x <= 16; x++) {
            for (int z = 4; z <= 6; z++) {
                if ((x != 15 || z != 5) && floorFree(level, at(helper, x, 10, z))) {
                    clearance++;
                }
            }
        }
        helper.m_246336_(clearance >= 4, "Spawner corner fenced in: " + clearance);
        LorvaVio.LOG.info("Dining eye-level variant {}: six chairs reachable on floor, "
                        + "three interactions visible, chest menu opens, six window rays clear, "
                        + "tabletop and chandelier supported, {} clear spawn cells",
                variant, clearance);
        // Reached only after every m_246336_ condition above has held.
        helper.m_177412_();
    }

    /**
     * Runs the same check against each of three templates; the variant number only names the fake
     * player and appears in the log line.
     */
    @GameTest(m_177046_ = "hollow_mansion_0", m_177042_ = 80, m_177043_ = "dining_details")
    public static void dining_details_0(GameTestHelper helper) {
        check(helper, 0);
    }

    @GameTest(m_177046_ = "hollow_mansion_1", m_177042_ = 80, m_177043_ = "dining_details")
    public static void dining_details_1(GameTestHelper helper) {
        check(helper, 1);
    }

    @GameTest(m_177046_ = "hollow_mansion_2", m_177042_ = 80, m_177043_ = "dining_details")
    public static void dining_details_2(GameTestHelper helper) {
        check(helper, 2);
    }
}
