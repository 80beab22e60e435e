// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A named sound. */
public class SoundEvent {
    private final ResourceLocation location;

    /** Stand-in: a sound of that name. */
    public SoundEvent(ResourceLocation location) { this.location = location; }

    /** Stand-in: the sound's name. */
    public ResourceLocation location() { return location; }

    @Override public String toString() { return location.toString(); }
}
