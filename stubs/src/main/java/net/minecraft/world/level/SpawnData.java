// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.util.InclusiveRange;

public class SpawnData {
    public static final Codec<SpawnData> f_186559_ = null; // tests only
    public Optional<CustomSpawnRules> m_186574_() { throw new UnsupportedOperationException("stand-in"); }
    public record CustomSpawnRules(InclusiveRange<Integer> f_186584_) {}
}
