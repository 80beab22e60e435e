// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A feature with its settings, read from data/&lt;ns&gt;/worldgen/configured_feature/&lt;name&gt;.json. The
 * stand-in knows one type, "minecraft:tree": its trunk block (trunk_provider's state), its foliage block
 * (foliage_provider's state; both by "Name", in their default state) and its trunk height
 * (trunk_placer's base_height + random(height_rand_a + 1) + random(height_rand_b + 1)).
 */
public class ConfiguredFeature<FC, F> {
    private final BlockState trunk, foliage;
    private final int baseHeight, randA, randB;

    private ConfiguredFeature(BlockState trunk, BlockState foliage, int baseHeight, int randA, int randB) {
        this.trunk = trunk;
        this.foliage = foliage;
        this.baseHeight = baseHeight;
        this.randA = randA;
        this.randB = randB;
    }

    /** Stand-in: the feature a json describes; null for a type other than a tree. */
    public static ConfiguredFeature<?, ?> fromJson(JsonObject json) {
        if (!new ResourceLocation(json.get("type").getAsString()).equals(new ResourceLocation("tree"))) return null;
        JsonObject config = json.getAsJsonObject("config");
        JsonObject placer = config.getAsJsonObject("trunk_placer");
        return new ConfiguredFeature<>(state(config, "trunk_provider"), state(config, "foliage_provider"),
            placer.get("base_height").getAsInt(), placer.get("height_rand_a").getAsInt(), placer.get("height_rand_b").getAsInt());
    }

    private static BlockState state(JsonObject config, String provider) {
        String name = config.getAsJsonObject(provider).getAsJsonObject("state").get("Name").getAsString();
        Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(name));
        if (block == null) throw new IllegalStateException("Unknown block " + name + " in " + provider);
        return block.m_49966_();
    }

    /**
     * Stand-in: place: a straight trunk up from pos, then leaves in the air around its top two blocks and
     * one on top. Nothing is placed (false) when a trunk cell is not air or the tree passes the build top.
     */
    public boolean place(ServerLevel level, BlockPos pos, RandomSource random) {
        int height = baseHeight + random.m_188503_(randA + 1) + random.m_188503_(randB + 1);
        if (pos.m_123342_() + height >= level.m_151558_()) return false;
        for (int i = 0; i < height; i++) if (!level.m_8055_(pos.m_6630_(i)).m_60795_()) return false;
        for (int i = 0; i < height; i++) level.m_7731_(pos.m_6630_(i), trunk, 3);
        for (int y = height - 2; y <= height; y++)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos leaf = pos.m_7918_(dx, y, dz);
                    if ((y < height || dx == 0 && dz == 0) && level.m_8055_(leaf).m_60795_()) level.m_7731_(leaf, foliage, 3);
                }
        return true;
    }
}
