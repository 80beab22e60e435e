/*
 * Keeps a small client-side list of visual effects received from the server, each paired with the
 * tick it was accepted and the particles spawned for it. accept filters an effect by dimension and
 * expiry, replaces an older effect of the same kind from the same actor, and makes room when the
 * list is full. tick removes entries that are expired or cancelled, then every fourth tick of an
 * effect's age spawns particles through EffectPattern.emit and records each one. Both entry points
 * call resetWorld first, so a change of client level disposes every entry before the static list
 * is read.
 */
package dev.lorvavio;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;

/// Purely cosmetic, client-side effect playback with bounded lifetime and ownership.
public final class ClientEffects {
  /**
   * Ties an effect to the level time at which it was accepted and to the particles it spawned, so
   * that dispose can release them when the entry is removed.
   */
  private record Active(VisualEffect effect, long start, ArrayList<Particle> particles) {}

  /**
   * Only accept adds entries, and it evicts one or returns when 16 are already held, so the list
   * never grows past 16.
   */
  private static final ArrayList<Active> active = new ArrayList<>();
  /**
   * This level is compared by identity in resetWorld to find out when every entry has to be
   * dropped.
   */
  private static ClientLevel world;

  private ClientEffects() {}

  /// Accepts a server effect, replacing an older one of the same kind from the same actor.
  public static void accept(VisualEffect effect) {
    var level = Minecraft.m_91087_().f_91073_;
    // resetWorld runs before the null check, so leaving a world (level null) still disposes every
    // entry.
    resetWorld(level);
    if (level == null
        || !effect.dimension().equals(level.m_46472_().m_135782_())
        || effect.expiredAt(level.m_46467_())) return;
    // A negative actor id never replaces anything. Otherwise a second WARNING from actor 7 removes
    // the older WARNING from actor 7, but it leaves alone that actor's other kinds and other
    // actors' effects.
    if (effect.actorId() >= 0)
      active.removeIf(
          entry -> {
            if (entry.effect.actorId() != effect.actorId() || entry.effect.kind() != effect.kind())
              return false;
            dispose(entry);
            return true;
          });
    // When the list is full, the oldest non-WARNING entry is evicted, since entries are appended
    // in arrival order. If all 16 are WARNING, a non-WARNING newcomer is dropped, and a WARNING
    // newcomer evicts index 0.
    if (active.size() >= 16) {
      int expendable = -1;
      for (int i = 0; i < active.size(); i++)
        if (active.get(i).effect.kind() != EffectPattern.Kind.WARNING) {
          expendable = i;
          break;
        }
      if (expendable < 0 && effect.kind() != EffectPattern.Kind.WARNING) return;
      dispose(active.remove(expendable < 0 ? 0 : expendable));
    }
    active.add(new Active(effect, level.m_46467_(), new ArrayList<>()));
  }

  /// Releases every particle owned by an expired or superseded effect.
  private static void dispose(Active entry) {
    entry.particles.forEach(Particle::m_107274_);
    // Clearing the list means that disposing the same entry again releases nothing twice.
    entry.particles.clear();
  }

  private static void resetWorld(ClientLevel level) {
    // A new level, or null, disposes and clears every entry so that particles from the old world
    // are not kept.
    if (world != level) {
      active.forEach(ClientEffects::dispose);
      active.clear();
      world = level;
    }
  }

  /// Drops stale or cancelled effects and spawns sparse, source-relative particles on the client tick.
  public static void tick() {
    var mc = Minecraft.m_91087_();
    var level = mc.f_91073_;
    resetWorld(level);
    if (level == null || mc.m_91104_()) return;
    var now = level.m_46467_();
    active.removeIf(
        entry -> {
          // Particles for which m_107276_ is false are pruned, so the owned list does not fill up
          // with spent ones.
          entry.particles.removeIf(p -> !p.m_107276_());
          // An entry ends when its effect reports that it has expired, when it has lived more than
          // 20 ticks past its duration, or when the level time has moved more than 5 ticks back.
          // For example, a 40-tick effect accepted at 100 is dropped at tick 161.
          if (entry.effect.expiredAt(now)
              || now - entry.start > entry.effect.duration() + 20
              || now < entry.start - 5) {
            dispose(entry);
            return true;
          }
          // From the third tick after acceptance on, an actor-bound CHARGE needs a Haunt in
          // WISP_CHARGE, a WARNING needs a PumpkinKing in SLAM, and a SUMMON needs a PumpkinKing
          // in SUMMON. The actor must also pass m_6084_, or else the entry is disposed.
          if (now - entry.start > 2
              && entry.effect.actorId() >= 0
              && (entry.effect.kind() == EffectPattern.Kind.WARNING
                  || entry.effect.kind() == EffectPattern.Kind.SUMMON
                  || entry.effect.kind() == EffectPattern.Kind.CHARGE)) {
            var actor = level.m_6815_(entry.effect.actorId());
            boolean cancelled =
                switch (entry.effect.kind()) {
                  case CHARGE ->
                      !(actor instanceof Haunt haunt)
                          || !haunt.m_6084_()
                          || haunt.action() != HauntAction.WISP_CHARGE;
                  default ->
                      !(actor instanceof PumpkinKing king)
                          || !king.m_6084_()
                          || king.action()
                              != (entry.effect.kind() == EffectPattern.Kind.WARNING
                                  ? KingAction.SLAM
                                  : KingAction.SUMMON);
                };
            if (cancelled) dispose(entry);
            return cancelled;
          }
          return false;
        });
    // This count uses the same age test as the spawn loop, so the budget is split only among
    // effects that emit this tick.
    int due = 0;
    for (var entry : active) if (now >= entry.effect.startedAt() && (now - entry.effect.startedAt()) % 4 == 0) due++;
    if (due == 0) return;
    int preference = mc.f_91066_.m_231929_().m_231551_() == ParticleStatus.MINIMAL ? 8 : mc.f_91066_.m_231929_().m_231551_() == ParticleStatus.DECREASED ? 16 : 32;
    // Each effect gets 8, 16 or 32 samples depending on the particle setting, capped so that all
    // due effects together stay within 128. For example, 6 due effects at the full setting get
    // min(32, 128/6 = 21) = 21 each.
    int samples = Math.min(preference, 128 / due);
    for (var entry : active) {
      var e = entry.effect;
      int age = (int) (now - e.startedAt());
      if (age < 0 || age % 4 != 0) continue;
      var actor = e.kind() == EffectPattern.Kind.CHARGE ? level.m_6815_(e.actorId()) : null;
      // CHARGE follows its actor and skips this tick when the actor fails the cancellation check.
      // The other kinds use their fixed center.
      if (e.kind() == EffectPattern.Kind.CHARGE && (!(actor instanceof Haunt haunt) || !haunt.m_6084_() || haunt.action() != HauntAction.WISP_CHARGE)) continue;
      var center =
          actor == null
              ? e.center()
              : actor.m_20182_().m_82520_(0, actor.m_20206_() * 0.6, 0);
      EffectPattern.emit(
          e.kind(),
          e.radius(),
          age,
          e.duration(),
          samples,
          e.yawDegrees(),
          (x, y, z, accent) -> {
            SimpleParticleType particle =
                switch (e.kind()) {
                  case WARNING -> accent ? ParticleTypes.f_123744_ : ParticleTypes.f_175834_;
                  case SUMMON -> accent ? ParticleTypes.f_123746_ : ParticleTypes.f_123745_;
                  case IMPACT -> accent ? ParticleTypes.f_123744_ : ParticleTypes.f_123745_;
                  case PULSE -> accent ? ParticleTypes.f_123810_ : ParticleTypes.f_123809_;
                  case MELEE_SWEEP -> accent ? ParticleTypes.f_123745_ : ParticleTypes.f_123797_;
                  case CHARGE -> accent ? ParticleTypes.f_123810_ : ParticleTypes.f_123745_;
                };
            double vy =
                switch (e.kind()) {
                  case WARNING -> accent ? 0.018 : 0.009;
                  case SUMMON -> accent ? 0.038 : 0.026;
                  case IMPACT -> accent ? 0.032 : 0.020;
                  case PULSE -> 0.014;
                  case MELEE_SWEEP -> 0.012;
                  case CHARGE -> accent ? 0.016 : 0.008;
                };
            // Flooring the radius at 1 keeps a zero or tiny radius from dividing by zero or
            // producing huge velocities.
            double range = Math.max(1.0, e.radius());
            // SUMMON and CHARGE mix a tangential (-z, x) term with an inward pull, IMPACT and
            // PULSE push outward, and the others have no horizontal speed. For example, SUMMON at
            // x = range, z = 0 gives vx = -0.008 and vz = 0.018.
            double vx = e.kind() == EffectPattern.Kind.SUMMON ? -z / range * 0.018 - x / range * 0.008 : e.kind() == EffectPattern.Kind.IMPACT ? x / range * 0.036 : e.kind() == EffectPattern.Kind.PULSE ? x / range * 0.022 : e.kind() == EffectPattern.Kind.CHARGE ? -z / range * 0.014 - x / range * 0.012 : 0;
            double vz = e.kind() == EffectPattern.Kind.SUMMON ? x / range * 0.018 - z / range * 0.008 : e.kind() == EffectPattern.Kind.IMPACT ? z / range * 0.036 : e.kind() == EffectPattern.Kind.PULSE ? z / range * 0.022 : e.kind() == EffectPattern.Kind.CHARGE ? x / range * 0.014 - z / range * 0.012 : 0;
            var created =
                mc.f_91061_.m_107370_(
                    particle, center.f_82479_ + x, center.f_82480_ + y, center.f_82481_ + z, vx, vy, vz);
            // Only particles that were actually created are tracked, so that dispose can release
            // them. CHARGE and MELEE_SWEEP also get a fixed m_107257_ value.
            if (created != null) {
              if (e.kind() == EffectPattern.Kind.CHARGE) created.m_107257_(5);
              else if (e.kind() == EffectPattern.Kind.MELEE_SWEEP) created.m_107257_(6);
              entry.particles.add(created);
            }
          });
    }
  }
}
