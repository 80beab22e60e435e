/*
 * These tests cover the broom entity from start to finish. They place it from the item and ride
 * it, steer it with key and walk inputs sent through the console, and check how it collides, falls
 * when riderless and is picked up. They also check how its client copy interpolates and leaves a
 * trail, and that the VisualEffect channel bounds, caps and replaces the effects sent to nearby
 * clients. broom, zombie and items query the overworld's entities after commands, and riding sets
 * up the common start of a player seated on a new broom. Tick counts in the asserts are server
 * ticks advanced by Play.run("tick n") or Play.tick.
 */
package dev.lorvavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 8: the broom flies, and the channel carries its inputs and the visual effects. */
class BroomTest {
    @TempDir Path run;

    /**
     * Returns the first broom still in the world, or null when none is left, which the tests use
     * to confirm a broom was removed.
     */
    private static Broom broom() {
        return Play.overworld().entities().stream().filter(e -> e instanceof Broom && !e.m_213877_())
            .map(e -> (Broom) e).findFirst().orElse(null);
    }

    private static Entity zombie() {
        // get throws when no zombie is present, so this is only called after one is summoned.
        return Play.overworld().entities().stream().filter(e -> e instanceof Zombie).findFirst().get();
    }

    private static long items() {
        // Counts every item entity still in the world, whatever its item.
        return Play.overworld().entities().stream().filter(e -> e instanceof ItemEntity i && !i.m_213877_()).count();
    }

    /** A broom placed on the grass at 0 -61 0 and ridden by the player, who stood on the ground. */
    private ServerPlayer riding() {
        ServerPlayer p = Play.start(run);
        // The broom is placed on top of the grass block at 0 -61 0; the interact and the tick
        // after it seat the player, which the assertSame then checks through the player's vehicle.
        Play.run("tick 2", "/give halloween:broom", "select 1", "useon 0 -61 0 up");
        Play.run("interact " + broom().m_19879_(), "tick");
        assertSame(broom(), p.m_20202_());
        return p;
    }

    @Test
    void broomItemUsedOnABlockSpawnsABroomOnTheFaceAndIsUsedUp() {
        ServerPlayer p = Play.start(run);
        Play.run("/give halloween:broom 2", "/setblock 3 -60 0 stone", "select 1", "useon 3 -60 0 up");
        // The broom appears at the x and z centre of the face it was placed on, and at y -58.75
        // above the top of the stone.
        assertEquals(new Vec3(3.5, -58.75, 0.5), broom().m_20182_());
        // In survival the broom used is taken from the hand, leaving it empty; select 2 then picks
        // up the second broom.
        assertTrue(p.m_21205_().m_41619_());
        p.m_143403_(GameType.CREATIVE);
        Play.run("select 2", "useon 0 -61 5 up");
        assertEquals(2, Play.overworld().entities().stream().filter(e -> e instanceof Broom).count());
        // In creative the second placement leaves the stack in hand.
        assertFalse(p.m_21205_().m_41619_());
    }

    @Test
    void riddenBroomRisesSinksAndFliesAlongTheYawByTheInputPackets() {
        ServerPlayer p = riding();
        Broom b = broom();
        double y = b.m_20186_();
        // The jump key state is sent with the input packet of the following tick, so this first
        // tick leaves the height unchanged.
        Play.run("key jump down", "tick");
        assertEquals(y, b.m_20186_(), 1e-9, "the key reaches the server with the next tick's packet");
        Play.run("tick 29");
        assertEquals(6.05, b.m_20186_() - y, 1e-6, "held past 20 ticks: the latch's heartbeat keeps it");
        Play.run("key jump up", "key sprint down", "tick 12");
        // Twelve ticks after switching to sprint, the broom is already falling faster than 0.2 a
        // tick and is below its peak.
        assertTrue(b.m_20184_().f_82480_ < -0.2 && b.m_20186_() < y + 6.05);
        Play.run("tick 30", "key sprint up");
        // -60 is the top of the ground the broom was first placed on.
        assertEquals(-60, b.m_20186_(), 1e-9, "sunk back to the ground");
        assertEquals(20, p.m_21223_(), "a ridden descent does not hurt the rider");
        // Setting the rider's yaw steers the broom. walk 1 1 presses forward and strafe together,
        // yet the horizontal speed is capped at FlightMotion.MAX_SPEED rather than reaching their
        // combined sum.
        p.m_146922_(90);
        Play.run("walk 1 1", "tick 20");
        Vec3 v = b.m_20184_();
        assertEquals(FlightMotion.MAX_SPEED, Math.hypot(v.f_82479_, v.f_82481_), 1e-6);
        assertTrue(v.f_82479_ < -0.2 && v.f_82481_ > 0, "forward along yaw 90 is -x, strafe +z");
    }

    @Test
    void blocksStopTheBroomAndWaterThrowsTheRiderOff() {
        ServerPlayer p = riding();
        // At the starting yaw, walk 1 0 moves along +z toward the two-high wall at z 4; the broom
        // stops at z 3.3 with its z velocity cleared.
        Play.run("/setblock 0 -60 4 stone", "/setblock 0 -59 4 stone", "walk 1 0", "tick 20");
        Broom b = broom();
        assertEquals(3.3, b.m_20189_(), 1e-6);
        assertEquals(0, b.m_20184_().f_82481_);
        // Moving back over the water block at 0 -60 2 throws the rider off within 10 ticks.
        Play.run("/setblock 0 -60 2 water", "walk -1 0", "tick 10");
        assertNull(p.m_20202_());
    }

    @Test
    void inputIsTakenOnlyFromTheRiderForItsBroomAndLapsesAfterTwentyTicks() {
        ServerPlayer p = Play.start(run);
        ServerPlayer other = Main.login("Other");
        // A summoned broom has no rider until other is seated on it by the call below.
        Play.run("/summon halloween:broom 5 -60 5");
        Broom b = broom();
        other.m_20329_(b);
        // p is not the rider, so its input is refused even though the entity id is right.
        assertFalse(b.acceptInput(p, b.m_19879_(), true, false));
        // The rider's input is refused when it names another entity id.
        assertFalse(b.acceptInput(other, b.m_19879_() + 1, true, false));
        assertTrue(b.acceptInput(other, b.m_19879_(), true, false));
        // One accepted jump input holds for 20 ticks; 5 ticks later it has lapsed and the vertical
        // speed is back to 0.
        Play.tick(20);
        assertEquals(FlightMotion.MAX_VERTICAL, b.m_20184_().f_82480_, 1e-9);
        Play.tick(5);
        assertEquals(0, b.m_20184_().f_82480_, 1e-9);
    }

    @Test
    void riderlessBroomSlowsAndFallsIsPickedUpBySneakUseAndDropsWhenHit() {
        ServerPlayer p = riding();
        Broom b = broom();
        // Rising and moving forward for 10 ticks gives the broom speed, and then one tick of sneak
        // dismounts the rider.
        Play.run("key jump down", "walk 1 0", "tick 10", "key jump up", "walk 0 0", "key sneak down", "tick", "key sneak up");
        assertNull(p.m_20202_(), "sneaking gets the rider off");
        Vec3 v = b.m_20184_();
        Play.tick(1);
        // Each riderless tick multiplies horizontal speed by 0.8 and lowers vertical speed by
        // 0.05, so a z speed of 0.4 becomes 0.32.
        assertEquals(v.f_82481_ * 0.8, b.m_20184_().f_82481_, 1e-9);
        assertEquals(v.f_82480_ - 0.05, b.m_20184_().f_82480_, 1e-9);
        Play.tick(40);
        assertEquals(-60, b.m_20186_(), 1e-9);
        assertEquals(20, p.m_21223_(), "the rider did not jump while riding, so it drops off unhurt");
        Play.run("key sneak down", "interact " + b.m_19879_(), "key sneak up");
        assertTrue(b.m_213877_());
        // A sneak-use puts the broom back in slot 1, which is still selected from riding, so the
        // next useon places it again.
        assertEquals(LorvaVio.item("broom"), p.m_150109_().m_8020_(1).m_41720_());
        Play.run("useon 0 -61 0 up");
        Play.run("attack " + broom().m_19879_());
        assertNull(broom());
        // In survival an attack removes the broom and leaves one dropped item.
        assertEquals(1, items());
        p.m_143403_(GameType.CREATIVE);
        Play.run("/give halloween:broom", "useon 0 -61 0 up");
        Play.run("attack " + broom().m_19879_(), "tick");
        // In creative an attack removes the broom with no drop, so the count stays at the single
        // item from the survival hit.
        assertNull(broom());
        assertEquals(1, items());
    }

    @Test
    void clientCopyFollowsByInterpolationAndLeavesATrailOnlyWhileRidden() {
        riding();
        Broom b = broom();
        Minecraft mc = Minecraft.m_91087_();
        // createdByKind counts the particles the client made, by type; the count taken before
        // walking is the baseline, 0 when the type is absent.
        int before = mc.f_91061_.createdByKind.getOrDefault(ParticleTypes.f_123771_, 0);
        Play.run("walk 1 0", "tick 10");
        // The client level's entity with the broom's id is its client copy.
        Entity copy = mc.f_91073_.m_6815_(b.m_19879_());
        double lag = b.m_20189_() - copy.m_20189_();
        assertTrue(copy instanceof Broom && lag > 0.6 && lag < 0.75, "a third of the gap each tick: " + lag);
        int trail = mc.f_91061_.createdByKind.get(ParticleTypes.f_123771_);
        assertTrue(trail - before >= 9, "one trail particle a tick once moving: " + (trail - before));
        Play.run("key sneak down", "tick 3");
        assertEquals(trail, mc.f_91061_.createdByKind.get(ParticleTypes.f_123771_), "no trail once riderless");
        Play.run("tick 20");
        // Once the riderless broom slows, the client copy closes the gap to within 0.02.
        assertEquals(0, b.m_20182_().m_82554_(copy.m_20182_()), 0.02, "caught up once the broom slows");
    }

    @Test
    void lanternPulseIsDrawnOnTheClient() {
        ServerPlayer p = Play.start(run);
        // Play.drawn gives a combined count for the two particle types, taken as a baseline before
        // the charm is used.
        int pulse = Play.drawn(ParticleTypes.f_123809_, ParticleTypes.f_123810_);
        // The charm is used with one spectral essence in the inventory.
        Play.run("/give halloween:wisp_lantern_charm", "/give halloween:spectral_essence", "select 1", "use", "tick 4");
        assertEquals(32, Play.drawn(ParticleTypes.f_123809_, ParticleTypes.f_123810_) - pulse, "one full PULSE ring");
        // By tick 20 the 16-tick effect has ended, so the 8 ticks after the new baseline add no
        // particles.
        Play.run("tick 16");
        pulse = Play.drawn(ParticleTypes.f_123809_, ParticleTypes.f_123810_);
        Play.run("tick 8");
        assertEquals(pulse, Play.drawn(ParticleTypes.f_123809_, ParticleTypes.f_123810_), "expired after 16 ticks");

    }

    @Test
    void effectsAreBoundedOnDecodeCappedAtSixteenAnd128ParticlesAndReplacedByTheSameActor() {
        ServerPlayer p = Play.start(run);
        ServerLevel level = Play.overworld();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // Encoding is done with radius 16; the float is then rewritten in the raw buffer, so
        // decode must check the bound itself rather than rely on the sender.
        new VisualEffect(EffectPattern.Kind.IMPACT, level.m_46472_().m_135782_(), Vec3.f_82478_, 16f, 80, -1, 0).encode(buf);
        buf.source().setFloat(buf.source().writerIndex() - 21, 16.5f); // the radius, before duration, actor, start and yaw
        assertThrows(IllegalArgumentException.class, () -> VisualEffect.decode(buf));

        ParticleEngine particles = Minecraft.m_91087_().f_91061_;
        // The pulse at x 60 is sent while the player is near the origin.
        VisualEffect.send(level, EffectPattern.Kind.PULSE, new Vec3(60, -60, 0), 4f, 40, -1);
        Play.run("tick 4");
        assertEquals(0, particles.createdLastTick, "NEAR reaches only players within 48");
        // Twenty pulses are sent at the player, but only 16 are drawn, at 8 particles each, 128 in
        // all.
        for (int i = 0; i < 20; i++) VisualEffect.send(level, EffectPattern.Kind.PULSE, p.m_20182_(), 4f, 40, -1);
        Play.run("tick 4");
        assertEquals(16 * 8, particles.createdLastTick, "16 effects kept, 8 samples each within 128");

        Play.start(run);
        Play.run("/summon minecraft:zombie 3 -60 3");
        Entity zombie = zombie();
        // An IMPACT tied to the zombie's id leaves 32 live particles after 4 ticks.
        VisualEffect.send(Play.overworld(), EffectPattern.Kind.IMPACT, zombie.m_20182_(), 4f, 40, zombie.m_19879_());
        Play.run("tick 4");
        assertEquals(32, particles.live().size());
        VisualEffect.send(Play.overworld(), EffectPattern.Kind.IMPACT, zombie.m_20182_(), 4f, 40, zombie.m_19879_());
        // One tick after the second IMPACT for the same actor, the older one's particles are gone
        // and the newer one has drawn none yet.
        Play.run("tick");
        assertEquals(0, particles.live().size(), "the newer effect of the same actor and kind disposes the older one's particles");
    }
}
