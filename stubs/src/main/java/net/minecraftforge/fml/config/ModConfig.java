// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraftforge.fml.config;

import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

/** A registered config: its type, spec and file name (modid-type.toml). */
public class ModConfig {
    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() { return type; }

    public ForgeConfigSpec getSpec() { return spec; }

    public String getFileName() { return modId + "-" + type.extension() + ".toml"; }

    public enum Type {
        COMMON,
        CLIENT,
        /** Per world: loaded from the world's serverconfig folder when a server starts. */
        SERVER;

        public String extension() { return name().toLowerCase(Locale.ROOT); }
    }
}
