/*
 * Handles one lantern pulse: first a gate on the charm, then fuel, then the reveal. Fuel is taken
 * and COOLDOWN set on the charm only after both gates pass, so a refused pulse costs nothing. Each
 * haunt that survives the filters gets revealAndInterrupt for REVEAL_TICKS, and the count goes
 * into the closing message.
 */
package dev.lorvavio;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Spends spectral essence to reveal and interrupt nearby visible haunts. */
public class LanternPulse {
    public static final int COOLDOWN = 240;
    public static final int REVEAL_TICKS = 160;

    public static boolean activate(ServerLevel level, Player player) {
        Item charm = LorvaVio.item("wisp_lantern_charm");
        if (player.m_36335_().m_41519_(charm)) return false;
        if (!player.m_7500_()) {
            ItemStack fuel = ItemStack.f_41583_;
            // Takes one item from the first spectral essence stack in slot order; the whole search
            // is skipped when m_7500_ is true.
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack s = player.m_150109_().m_8020_(i);
                if (s.m_150930_(LorvaVio.item("spectral_essence"))) { fuel = s; break; }
            }
            if (fuel.m_41619_()) {
                player.m_5661_(Component.m_237115_("message.halloween.pulse_fuel"), true);
                return false;
            }
            fuel.m_41774_(1);
        }
        player.m_36335_().m_41524_(charm, COOLDOWN);
        int revealed = 0;
        for (Haunt haunt : level.m_45976_(Haunt.class, player.m_20191_().m_82400_(12D))) {
            // The box grown by 12 is coarse, so haunts failing m_6084_ or m_142582_, or beyond 144
            // by m_20280_, are skipped.
            if (!haunt.m_6084_() || player.m_20280_(haunt) > 144D || !player.m_142582_(haunt)) continue;
            haunt.revealAndInterrupt(REVEAL_TICKS);
            revealed++;
        }
        VisualEffect.send(level, EffectPattern.Kind.PULSE, player.m_20182_(), 12F, 16, 0xFFFFFFFF);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_276532_, SoundSource.PLAYERS, 0.8F, 1.2F);
        player.m_5661_(Component.m_237110_("message.halloween.pulse", revealed), true);
        return true;
    }
}
