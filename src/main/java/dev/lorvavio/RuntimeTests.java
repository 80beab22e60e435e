/*
 * Game tests in the halloween namespace that exercise broom flight and scarecrow pursuit inside
 * the test_room structure. Brooms and fake pilot players come from shared helpers, and each test
 * schedules checks at fixed ticks. A failing assertion throws and ends the test, so cleanup that a
 * later tick would do is run explicitly where needed. Each test discards its entities and, for the
 * pursuit test, restores the blocks it changed before reporting success.
 */
package dev.lorvavio;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("halloween")
@PrefixGameTestTemplate(false)
public class RuntimeTests {
    private static FakePlayer pilot(GameTestHelper h, String name) {
        // The UUID is derived from the name, so the same name always yields the same fake player
        // across calls.
        FakePlayer player = FakePlayerFactory.get(h.m_177100_(), new GameProfile(
            UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        // Each pilot is creative with 20 health and no gravity. Sideways and forward input are
        // zeroed so leftover input from an earlier test does not carry over.
        player.m_143403_(GameType.CREATIVE); player.m_21153_(20); player.m_20242_(true);
        player.f_20900_ = 0; player.f_20902_ = 0; return player;
    }

    private static Broom broom(GameTestHelper h, int y) {
        // Spawns the broom at test-relative column (8, 8) at height y, centred horizontally, with
        // no placement check.
        Broom broom = LorvaVio.BROOM.get().m_20615_(h.m_177100_());
        BlockPos pos = h.m_177449_(new BlockPos(8, y, 8));
        broom.m_7678_(pos.m_123341_() + .5, pos.m_123342_(), pos.m_123343_() + .5, 0, 0);
        h.m_177100_().m_7967_(broom); return broom;
    }

    /** Flight controls: pilot-only access, input expiry, and handing the broom to a new pilot. */
    @GameTest(m_177046_ = "test_room", m_177042_ = 80)
    public static void broom_owner_timeout_and_transfer(GameTestHelper h) {
        Broom b = broom(h, 3);
        FakePlayer owner = pilot(h, "flight_owner");
        FakePlayer other = pilot(h, "flight_other");
        owner.m_146884_(b.m_20182_()); other.m_146884_(b.m_20182_());
        h.m_246336_(owner.m_20329_(b), "Owner could not mount");
        h.m_246336_(!other.m_20329_(b), "Two pilots mounted");
        h.m_246336_(!b.acceptInput(other, b.m_19879_(), true, false), "Non-pilot input accepted");
        // The second argument must equal the broom's own entity id; id + 1 represents input
        // addressed to a different vehicle.
        h.m_246336_(!b.acceptInput(owner, b.m_19879_() + 1, true, false), "Old vehicle input accepted");
        h.m_246336_(b.acceptInput(owner, b.m_19879_(), true, false), "Pilot input rejected");
        double start = b.m_20186_();
        // With the third flag set, the broom must climb more than half a block by tick 8, with
        // upward speed above 0.15.
        h.m_177306_(8, () -> h.m_246336_(b.m_20186_() > start + .5 && b.m_20184_().f_82480_ > .15,
            "Flight did not accelerate upward"));
        h.m_177306_(28, () -> {
            // By tick 28 the early input must have expired, so vertical speed is near zero. After
            // the owner dismounts, the second player can mount and the former pilot is refused.
            h.m_246336_(Math.abs(b.m_20184_().f_82480_) < .001, "Expired input keeps ascending");
            owner.m_8127_();
            h.m_246336_(other.m_20329_(b), "Cannot transfer pilot");
            h.m_246336_(!b.acceptInput(owner, b.m_19879_(), true, false), "Former pilot controls broom");
        });
        h.m_177306_(31, () -> {
            h.m_246336_(Math.abs(b.m_20184_().f_82480_) < .001, "New pilot inherited ascent");
            // Setting the fourth flag instead of the third must produce a descent: tick 37 expects
            // vertical speed below -0.15.
            h.m_246336_(b.acceptInput(other, b.m_19879_(), false, true), "New pilot rejected");
        });
        h.m_177306_(37, () -> {
            h.m_246336_(b.m_20184_().f_82480_ < -.15, "New pilot cannot descend");
            other.m_8127_(); b.m_146870_(); h.m_177412_();
        });
    }

    /** Forward flight stops at a wall and resumes once the wall is removed. */
    @GameTest(m_177046_ = "test_room", m_177042_ = 75)
    public static void broom_collision_and_restart(GameTestHelper h) {
        Broom b = broom(h, 2); FakePlayer player = pilot(h, "flight_collision");
        // Yaw 0 faces +Z, toward a wall two blocks ahead at relative Z 10.
        player.m_146884_(b.m_20182_()); player.m_146922_(0); player.m_20329_(b);
        BlockPos wall = h.m_177449_(new BlockPos(8, 1, 10));
        // The wall is 5 wide and 4 tall, starting at relative height 1.
        for (int x = -2; x <= 2; x++) for (int y = 0; y < 4; y++)
            h.m_177100_().m_7731_(wall.m_7918_(x, y, 0), Blocks.f_50069_.m_49966_(), 3);
        // Forward input and yaw are reapplied on every tick up to 48, so the broom keeps being
        // pushed throughout.
        for (int tick = 1; tick <= 48; tick++) h.m_177306_(tick, () -> {
            player.f_20902_ = 1;
            player.m_146922_(0);
        });
        h.m_177306_(25, () -> {
            // At tick 25 the broom's far Z edge must not pass the wall's face (0.001 tolerance),
            // and Z speed must be near zero so no speed builds up against the wall. The wall is
            // then replaced with air.
            h.m_246336_(b.m_20191_().f_82293_ <= wall.m_123343_() + .001,
                "Broom passed through wall");
            h.m_246336_(Math.abs(b.m_20184_().f_82481_) < .001,
                "Velocity accumulated into wall");
            for (int x = -2; x <= 2; x++) for (int y = 0; y < 4; y++)
                h.m_177100_().m_7731_(wall.m_7918_(x, y, 0), Blocks.f_50016_.m_49966_(), 3);
        });
        h.m_177306_(45, () -> {
            // By tick 45 the broom must be more than 2 blocks beyond the wall's Z.
            h.m_246336_(b.m_20189_() > wall.m_123343_() + 2,
                "Broom did not resume after obstacle removed");
            player.f_20902_ = 0;
            player.m_8127_(); b.m_146870_(); h.m_177412_();
        });
    }

    /** Pursuit must be blocked by a wall and recover once a doorway is opened in it. */
    @GameTest(m_177046_ = "test_room", m_177042_ = 260, m_177043_ = "runtime_pursuit")
    public static void pursuit_recovers_after_opening(GameTestHelper h) {
        ServerLevel level = h.m_177100_();
        BlockPos base = h.m_177449_(new BlockPos(4, 2, 8));
        Haunt mob = LorvaVio.MOBS.get("scarecrow").get().m_20615_(level);
        // The scarecrow is made persistent, and one attribute's base value is set to 1.
        mob.m_21530_(); mob.m_21051_(Attributes.f_22278_).m_22100_(1);
        mob.m_7678_(base.m_123341_()+.5, base.m_123342_(), base.m_123343_()+.5, 0, 0);
        level.m_7967_(mob);
        // The golem takes damage only from the scarecrow, ignores knockback, cannot be pushed, and
        // has no AI. Its health therefore falls only when the mob actually reaches and hits it.
        IronGolem target = new IronGolem(EntityType.f_20460_, level) {
            @Override public boolean m_6469_(DamageSource source, float amount) {
                return (source.m_7639_() == mob || source.m_7640_() == mob) && super.m_6469_(source, amount);
            }
            @Override public void m_147240_(double strength, double x, double z) {}
            @Override public boolean m_6094_() { return false; }
        };
        // Base is at relative X 4 and the golem at X 11, with the wall at relative X 7 between
        // them.
        target.m_7678_(base.m_123341_()+7.5, base.m_123342_(), base.m_123343_()+.5, 0, 0);
        target.m_21557_(true); target.m_21530_();
        level.m_7967_(target);
        BlockPos wall = h.m_177449_(new BlockPos(7, 1, 0));
        Map<BlockPos, BlockState> originalWall = new LinkedHashMap<>();
        // The wall spans Z -4 to 20 and 5 blocks high. Each replaced state is saved in insertion
        // order so restore can put it back.
        for (int z = -4; z <= 20; z++) for (int y = 0; y < 5; y++) {
            BlockPos pos = wall.m_7918_(0, y, z);
            originalWall.put(pos, level.m_8055_(pos));
            level.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
        }
        Runnable restore = () -> {
            originalWall.forEach((savedPos, savedState) -> level.m_7731_(savedPos, savedState, 3));
            mob.m_146870_(); target.m_146870_();
        };
        // At tick 2 the scarecrow is hurt for 1 by a mob-attack source naming the golem as
        // attacker.
        h.m_177306_(2, () -> mob.m_6469_(level.m_269111_().m_269333_(target), 1));
        h.m_177306_(40, () -> {
            try {
                // 100 is the golem's full health. At tick 40 the golem must be untouched and the
                // mob still on the near side of the wall.
                h.m_246336_(target.m_21223_() == 100 && mob.m_20185_() < wall.m_123341_(),
                    "Wall did not isolate target: health=" + target.m_21223_()
                    + " mob=" + mob.m_20182_() + " wallX=" + wall.m_123341_());
            } catch (RuntimeException failure) {
                // A failed check ends the test here, so the tick-220 restore would never run.
                restore.run();
                throw failure;
            }
            // Then opens a doorway 3 wide (relative Z 7 to 9) and 4 tall, leaving the bottom row
            // at y 0 in place.
            for (int z = 7; z <= 9; z++) for (int y = 1; y < 5; y++)
                level.m_7731_(wall.m_7918_(0, y, z), Blocks.f_50016_.m_49966_(), 3);
        });
        h.m_177306_(220, () -> {
            try {
                // By tick 220 the mob must have routed through the doorway and hurt the golem.
                // restore runs in finally, so the wall and entities are reset whether or not the
                // check passes.
                h.m_246336_(target.m_21223_() < 100,
                    "Adaptive pursuit did not recover through doorway: "
                        + mob.m_20182_() + " action=" + mob.action() + " target=" + mob.m_5448_());
            } finally {
                restore.run();
            }
            h.m_177412_();
        });
    }
}
