// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The client: one per process. The host sets its level and player when the player joins, and
 * calls {@link #tick()} once per game tick.
 */
public class Minecraft {
    private static Minecraft instance;

    /** level (null while not in a world) */
    public ClientLevel f_91073_;
    /** player (null while not in a world) */
    public LocalPlayer f_91074_;
    /** options */
    public final Options f_91066_ = new Options();
    /** particleEngine */
    public final ParticleEngine f_91061_ = new ParticleEngine();
    /** Plain: whether the game is paused (the host's pause). */
    public boolean paused;
    /** Plain: the fog colour of the last frame the host rendered (null before the first). */
    public float[] fog;

    private Minecraft() {
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** isPaused */
    public boolean m_91104_() {
        return paused;
    }

    /** Plain helper: enter a level (or leave with null); the particles of the old level go. */
    public void setLevel(ClientLevel level, LocalPlayer player) {
        f_91073_ = level;
        f_91074_ = player;
        f_91061_.setLevel(level);
    }

    /**
     * Plain helper: the fog colour the game computed (each channel 0..1), as changed by the
     * ViewportEvent.ComputeFogColor listeners on the FORGE bus.
     */
    public float[] fogColor(float red, float green, float blue) {
        ViewportEvent.ComputeFogColor event = new ViewportEvent.ComputeFogColor(red, green, blue);
        MinecraftForge.EVENT_BUS.post(event);
        return new float[] {event.getRed(), event.getGreen(), event.getBlue()};
    }

    /**
     * Plain helper: one client tick. Posts ClientTickEvent START, ticks the client level's
     * entities and the particles (unless paused), posts ClientTickEvent END, and closes the tick's
     * particle count (ParticleEngine.createdLastTick).
     */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (!paused) {
            if (f_91073_ != null) f_91073_.tick();
            f_91061_.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        f_91061_.endTick();
    }
}
