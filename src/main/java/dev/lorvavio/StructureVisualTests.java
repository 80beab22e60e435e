/*
 * Two game tests registered under halloween. The first places a spawner with a second block beside
 * it, sets the spawner up for the reaper kind, and overrides its state so it spawns one mob at
 * once. It puts a creative fake player nearby, and 45 ticks later asserts that block light remains
 * above the spawner and that a reaper Haunt appeared. The second reads each halloween .nbt
 * structure file from the server's resources. It checks that every palette entry names a
 * registered block with existing properties and parseable values, then requires at least 72
 * templates.
 */
package dev.lorvavio;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("halloween")
@PrefixGameTestTemplate(false)
public class StructureVisualTests {
    @GameTest(m_177046_ = "test_room", m_177042_ = 80, m_177043_ = "lit_spawner")
    public static void lit_spawner_produces_haunt(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // The helper turns the structure-relative (8, 2, 8) into the world position used by every
        // later call.
        BlockPos spawnerPos = helper.m_177449_(new BlockPos(8, 2, 8));
        // Flag 3 both notifies neighbours and sends the change to clients.
        level.m_7731_(spawnerPos, Blocks.f_50085_.m_49966_(), 3);
        level.m_7731_(spawnerPos.m_122029_(), Blocks.f_50141_.m_49966_(), 3);
        SpawnerBlockEntity spawner = (SpawnerBlockEntity) level.m_7702_(spawnerPos);
        // The kind passed here is the same string the Haunt filter below matches on.
        EstateStructure.configureSpawner(spawner, spawnerPos, "reaper");
        // The spawner state is saved to a tag, three fields are overridden, and the tag is loaded
        // back. Delay 0 fires on the next spawn attempt, SpawnRange 1 keeps the spawn next to the
        // block, and SpawnCount 1 spawns a single mob.
        CompoundTag state = spawner.m_59801_().m_186381_(new CompoundTag());
        state.m_128376_("Delay", (short) 0);
        state.m_128376_("SpawnRange", (short) 1);
        state.m_128376_("SpawnCount", (short) 1);
        spawner.m_59801_().m_151328_(level, spawnerPos, state);
        // A name-based UUID gives the fake player the same identity on every run.
        FakePlayer observer = FakePlayerFactory.get(level, new GameProfile(
                UUID.nameUUIDFromBytes("lit_spawner_player".getBytes(StandardCharsets.UTF_8)), "lit_spawner"));
        observer.m_143403_(GameType.CREATIVE);
        observer.m_20242_(true);
        // The observer stands 4 blocks along x from the spawner at its height, close enough for
        // the spawner to count a nearby player.
        observer.m_6034_(spawnerPos.m_123341_() + 4, spawnerPos.m_123342_(), spawnerPos.m_123343_() + 0.5);
        level.m_7967_(observer);
        // Both checks run 45 ticks after setup.
        helper.m_177306_(45, () -> {
            List<Haunt> spirits = level.m_6443_(Haunt.class,
                    new AABB(spawnerPos).m_82400_(5), haunt -> haunt.kind.equals("reaper"));
            try {
                // Light is checked first, so a lost light source is reported apart from a failed
                // spawn.
                helper.m_246336_(level.m_45517_(LightLayer.BLOCK, spawnerPos.m_7494_()) > 0, "Spawner test lost its light source");
                helper.m_246336_(!spirits.isEmpty(), "Lit spawner failed to produce a real haunt");
            } finally {
                // The observer and any haunts go even when a check fails.
                spirits.forEach(Entity::m_146870_);
                observer.m_146870_();
            }
            // A failed assertion throws before this point, so success is reached only when both
            // checks passed.
            helper.m_177412_();
        });
    }

    @GameTest(m_177046_ = "test_room", m_177042_ = 60)
    public static void structure_palette_properties(GameTestHelper helper) {
        int templates = 0;
        // Collects every resource under structures whose namespace is halloween and whose path
        // ends in .nbt.
        Map<ResourceLocation, Resource> resources =
                helper.m_177100_().m_7654_().m_177941_().m_214159_("structures",
                id -> id.m_135827_().equals("halloween") && id.m_135815_().endsWith(".nbt"));
        for (Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()) {
            try (InputStream stream = entry.getValue().m_215507_()) {
                CompoundTag root = NbtIo.m_128939_(stream);
                // Tag type 10 is compound. A template without a palette yields an empty list, so
                // it passes and still counts.
                ListTag palette = root.m_128437_("palette", 10);
                for (int i = 0; i < palette.size(); i++) {
                    CompoundTag blockTag = palette.m_128728_(i);
                    ResourceLocation blockId = new ResourceLocation(blockTag.m_128461_("Name"));
                    // The registry check comes first because a lookup of an unknown id would
                    // silently give the default block.
                    helper.m_246336_(BuiltInRegistries.f_256975_.m_7804_(blockId), "Unknown block " + blockId + " in " + entry.getKey());
                    Block block = BuiltInRegistries.f_256975_.m_7745_(blockId);
                    CompoundTag properties = blockTag.m_128469_("Properties");
                    for (String name : properties.m_128431_()) {
                        // A null result means the block's state definition has no property by that
                        // name.
                        Property<?> property = block.m_49965_().m_61081_(name);
                        helper.m_246336_(property != null, "Unknown property " + name + " on " + blockId + " in " + entry.getKey());
                        // The stored string must parse to a legal value of that property. For
                        // example, a misspelled facing value fails here.
                        helper.m_246336_(property.m_6215_(properties.m_128461_(name)).isPresent(), "Invalid value " + name + " on " + blockId);
                    }
                }
                // A template is counted only after all of its palette entries passed.
                templates++;
            } catch (IOException exception) {
                // Read errors are rethrown unchecked, so the test fails with the real cause.
                throw new UncheckedIOException(exception);
            }
        }
        // A missing or misnamed template file lowers the count below 72 and fails the test.
        helper.m_246336_(templates >= 72, "Missing structure templates: " + templates);
        LorvaVio.LOG.info("Structure palette audit: {} templates, all properties valid", templates);
        helper.m_177412_();
    }

}
