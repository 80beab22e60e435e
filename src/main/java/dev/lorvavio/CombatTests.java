/*
 * Game tests check the warding rune, the lantern pulse, the timing of the Pumpkin King's actions
 * and the hit rules of his wave on a real server level. Each test builds its scene in the
 * test_room template at positions made absolute by the helper, and uses players from player(),
 * which starts from a known state. Each check passes a failure message to m_246336_, and the test
 * finishes with m_177412_. The two boss tests instead queue their checks at fixed tick offsets
 * through m_177306_ and finish inside the last one.
 */
package dev.lorvavio;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/// High-level combat and encounter tests across multiple mod systems.
@GameTestHolder("halloween")
@PrefixGameTestTemplate(false)
public class CombatTests {
  private static FakePlayer player(ServerLevel l, String name) {
    // The UUID is derived from the name, which gives one stable profile per name. The factory may
    // hand back a player already made for that profile, so the following lines reset the
    // inventory, the game mode, the m_21153_ value and the charm entry, and leftovers from earlier
    // tests do not carry over.
    var p =
        FakePlayerFactory.get(
            l, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
    p.m_150109_().m_6211_();
    p.m_143403_(GameType.SURVIVAL);
    p.m_21153_(20);
    p.m_36335_().m_41527_(LorvaVio.item("wisp_lantern_charm"));
    return p;
  }

  private static BlockHitResult hit(BlockPos p) {
    // This aims at the centre of the block from the top face, the way a click on the rune would.
    return new BlockHitResult(Vec3.m_82512_(p), Direction.UP, p, false);
  }

  @GameTest(m_177046_ = "test_room")
  public static void rune_charges_and_group(GameTestHelper h) {
    var l = h.m_177100_();
    var pos = h.m_177449_(new BlockPos(8, 2, 8));
    var a = player(l, "ward_test_a");
    var b = player(l, "ward_test_b");
    l.m_7731_(pos, LorvaVio.block("warding_rune").m_49966_(), 3);
    a.m_6034_(pos.m_123341_() + 1.5, pos.m_123342_(), pos.m_123343_() + 0.5);
    b.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 1.5);
    a.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(LorvaVio.item("spectral_essence"), 5));
    // Four uses with five essence must stop at 3 charges and spend only three essence, which
    // leaves 2 in hand.
    for (int i = 0; i < 4; i++)
      l.m_8055_(pos).m_60664_(l, a, InteractionHand.MAIN_HAND, hit(pos));
    h.m_246336_(l.m_8055_(pos).m_61143_(WardingRuneBlock.CHARGES) == 3, "Charge cap");
    h.m_246336_(a.m_21205_().m_41613_() == 2, "Overfilling spent essence");
    // The state is round-tripped through NBT, and the restored copy must keep 3 charges and report
    // comparator 15, light 13 and BLOCK push reaction.
    var saved = NbtUtils.m_129202_(l.m_8055_(pos));
    var restored = NbtUtils.m_247651_(l.m_246945_(Registries.f_256747_), saved);
    h.m_246336_(restored.m_61143_(WardingRuneBlock.CHARGES) == 3, "Charges lost after blockstate serialization");
    h.m_246336_(restored.m_60674_(l, pos) == 15, "Comparator charge signal");
    h.m_246336_(restored.getLightEmission(l, pos) == 13, "Charged rune light level");
    h.m_246336_(restored.m_60811_() == PushReaction.BLOCK, "Charged rune can be moved by piston");
    // When the players share one wave set, shielding both costs one charge (3 to 2). A fresh set
    // counts as a new wave and spends another (2 to 1).
    Set<BlockPos> wave = new HashSet<>();
    h.m_246336_(WardingRuneBlock.protect(l, a, wave), "First player not shielded");
    h.m_246336_(WardingRuneBlock.protect(l, b, wave), "Second player not shielded");
    h.m_246336_(l.m_8055_(pos).m_61143_(WardingRuneBlock.CHARGES) == 2, "Group spent more than one charge");
    h.m_246336_(WardingRuneBlock.protect(l, a, new HashSet<>()), "Next wave not shielded");
    h.m_246336_(l.m_8055_(pos).m_61143_(WardingRuneBlock.CHARGES) == 1, "Next wave did not consume a charge");
    h.m_177412_();
  }

  @GameTest(m_177046_ = "test_room")
  public static void lantern_reveal_and_cost(GameTestHelper h) {
    var l = h.m_177100_();
    var base = h.m_177449_(new BlockPos(5, 2, 8));
    var p = player(l, "pulse_test");
    p.m_6034_(base.m_123341_() + 0.5, base.m_123342_(), base.m_123343_() + 0.5);
    // The first pulse fails with no essence. After 2 are added, one pulse costs 1 and leaves 1.
    h.m_246336_(!LanternPulse.activate(l, p), "Pulse without fuel");
    p.m_150109_().m_36054_(new ItemStack(LorvaVio.item("spectral_essence"), 2));
    // One shadow stands 2 blocks away in the open. The other is 6 away, behind a stone wall at x +
    // 4 that is 4 high and 5 wide, so only the first may be revealed.
    var visible = LorvaVio.MOBS.get("hollow_shadow").get().m_20615_(l);
    var hidden = LorvaVio.MOBS.get("hollow_shadow").get().m_20615_(l);
    visible.m_7678_(p.m_20185_() + 2, p.m_20186_(), p.m_20189_(), 0, 0);
    hidden.m_7678_(p.m_20185_() + 6, p.m_20186_(), p.m_20189_(), 0, 0);
    visible.m_21557_(true);
    hidden.m_21557_(true);
    l.m_7967_(visible);
    l.m_7967_(hidden);
    visible.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 200));
    hidden.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 200));
    for (int y = 0; y < 4; y++)
      for (int z = -2; z <= 2; z++) l.m_7731_(base.m_7918_(4, y, z), Blocks.f_50069_.m_49966_(), 3);
    h.m_246336_(LanternPulse.activate(l, p), "Valid pulse failed");
    h.m_246336_(visible.m_21023_(MobEffects.f_19619_) && !visible.m_21023_(MobEffects.f_19609_), "Visible shadow not revealed");
    h.m_246336_(hidden.m_21023_(MobEffects.f_19609_) && !hidden.m_21023_(MobEffects.f_19619_), "Pulse passed through wall");
    // An immediate second pulse must be refused while the fuel count stays at 1.
    h.m_246336_(!LanternPulse.activate(l, p), "Cooldown bypassed");
    h.m_246336_(p.m_150109_().m_18947_(LorvaVio.item("spectral_essence")) == 1, "Pulse fuel count");
    // Setting f_19797_ to 99 and ticking once checks that the revealed shadow does not get
    // f_19609_ back straight away.
    visible.f_19797_ = 99;
    visible.m_8119_();
    h.m_246336_(!visible.m_21023_(MobEffects.f_19609_), "Revealed shadow hid immediately");
    visible.m_146870_();
    hidden.m_146870_();
    h.m_177412_();
  }

  @GameTest(m_177046_ = "test_room", m_177042_ = 120)
  public static void boss_windup_and_reload(GameTestHelper h) {
    var l = h.m_177100_();
    var base = h.m_177449_(new BlockPos(8, 2, 8));
    var p = player(l, "king_target");
    p.m_6034_(base.m_123341_() + 4, base.m_123342_(), base.m_123343_() + 0.5);
    var king = LorvaVio.KING.get().m_20615_(l);
    king.m_7678_(base.m_123341_() + 0.5, base.m_123342_(), base.m_123343_() + 0.5, 0, 0);
    king.m_21557_(true);
    l.m_7967_(king);
    king.m_6710_(p);
    // Once EMBER has started, neither a second action nor melee through m_7327_ may begin during
    // its windup.
    h.m_246336_(king.beginAction(KingAction.EMBER), "Cannot begin attack");
    h.m_246336_(!king.beginAction(KingAction.SLAM), "Overlapping boss actions");
    h.m_246336_(!king.m_7327_(p), "Melee during windup");
    // A one-slot array lets the later callbacks read the reloaded king.
    PumpkinKing[] reloaded = new PumpkinKing[1];
    // At tick 12 the king must not have fired an Ember yet. A copy loaded from its saved tag must
    // come back IDLE rather than in the middle of the attack.
    h.m_177306_(12, () -> {
      h.m_246336_(
          l.m_6443_(Ember.class, king.m_20191_().m_82400_(16), e -> e.m_19749_() == king).isEmpty(),
          "Projectile fired before warning finished");
      var tag = new CompoundTag();
      king.m_7380_(tag);
      var loaded = LorvaVio.KING.get().m_20615_(l);
      loaded.m_7378_(tag);
      loaded.m_7678_(base.m_123341_() + 0.5, base.m_123342_(), base.m_123343_() + 2.5, 0, 0);
      loaded.m_21557_(true);
      loaded.m_6710_(p);
      l.m_7967_(loaded);
      reloaded[0] = loaded;
      h.m_246336_(loaded.action() == KingAction.IDLE, "Reload resumed an unannounced attack");
    });
    // By tick 25 the original has moved on to THROW with exactly one Ember, while the copy is
    // still IDLE.
    h.m_177306_(25, () -> {
      h.m_246336_(king.action() == KingAction.THROW, "No follow-through after throw");
      h.m_246336_(l.m_6443_(Ember.class, king.m_20191_().m_82400_(16), e -> e.m_19749_() == king).size() == 1, "Attack did not launch exactly one projectile");
      h.m_246336_(reloaded[0] != null && reloaded[0].action() == KingAction.IDLE, "Reload recovery delay missing");
    });
    // By tick 75 the copy must have started a telegraphed EMBER of its own.
    h.m_177306_(75, () -> {
      h.m_246336_(reloaded[0].action() == KingAction.EMBER, "Reloaded boss did not resume a telegraphed attack");
      king.m_146870_();
      reloaded[0].m_146870_();
      h.m_177412_();
    });
  }

  @GameTest(m_177046_ = "test_room", m_177042_ = 100)
  public static void wave_and_ward_counterplay(GameTestHelper h) {
    var l = h.m_177100_();
    var base = h.m_177449_(new BlockPos(8, 2, 8));
    var p = player(l, "wave_target");
    p.m_6034_(base.m_123341_() + 4, base.m_123342_(), base.m_123343_() + 0.5);
    p.m_6853_(true);
    var king = LorvaVio.KING.get().m_20615_(l);
    king.m_7678_(base.m_123341_() + 0.5, base.m_123342_(), base.m_123343_() + 0.5, 0, 0);
    var center = king.m_20182_();
    // The player is at +4 on x, 3.5 blocks from the centre. Toggling m_6853_ shows that the wave
    // reaches this player only when it is true.
    h.m_246336_(king.waveCanHit(p, center), "Ground target outside attack geometry");
    p.m_6853_(false);
    h.m_246336_(!king.waveCanHit(p, center), "Jump did not evade wave");
    p.m_6853_(true);
    // The point (5, 5) is sqrt(50) ≈ 7.07 from the centre but only 5 along each axis, so a round
    // check must miss it.
    p.m_6034_(center.f_82479_ + 5, center.f_82480_, center.f_82481_ + 5);
    h.m_246336_(!king.waveCanHit(p, center), "Wave used square instead of radius");
    p.m_6034_(center.f_82479_ + 4, center.f_82480_, center.f_82481_);
    // A stone wall 2 blocks out, 3 high and 3 wide, stands between the centre and the player. The
    // next loop refills those blocks with f_50016_ before the ward step.
    for (int y = 0; y < 3; y++) for (int z = -1; z <= 1; z++) l.m_7731_(base.m_7918_(2, y, z), Blocks.f_50069_.m_49966_(), 3);
    h.m_246336_(!king.waveCanHit(p, center), "Wave passed through a wall");
    for (int y = 0; y < 3; y++) for (int z = -1; z <= 1; z++) l.m_7731_(base.m_7918_(2, y, z), Blocks.f_50016_.m_49966_(), 3);
    // A rune with 1 charge sits beside the path. The slam must leave health at 20, drain the rune
    // to 0 and put the king into STAGGER by tick 38.
    var ward = base.m_7918_(3, 0, 1);
    l.m_7731_(ward, LorvaVio.block("warding_rune").m_49966_().m_61124_(WardingRuneBlock.CHARGES, 1), 3);
    p.m_20242_(true);
    l.m_7967_(p);
    king.m_21557_(true);
    king.m_21153_(90);
    l.m_7967_(king);
    king.m_6710_(p);
    king.beginAction(KingAction.SLAM);
    // The player is set back to the state in which the wave can hit, so that only the ward
    // prevents the damage.
    h.m_177306_(34, () -> p.m_6853_(true));
    h.m_177306_(38, () -> {
      h.m_246336_(p.m_21223_() == 20, "Ward did not block damage");
      h.m_246336_(l.m_8055_(ward).m_61143_(WardingRuneBlock.CHARGES) == 0, "Wave did not spend rune charge");
      h.m_246336_(king.action() == KingAction.STAGGER, "Countered wave did not stagger King");
      king.m_146870_();
      p.m_146870_();
      h.m_177412_();
    });
  }
}
