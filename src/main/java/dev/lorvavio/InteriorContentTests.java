/*
 * Game tests that scan a furnished mansion template in three variants. The first pass checks every
 * themed barrel and every lectern holding a note book, including their names or pages, their
 * English and Russian translations, and the survival of their contents through save and rebuild.
 * The positions found become goals for a breadth-first walk from the gate, which stays inside the
 * scanned positions. A second pass uses each raised coffin with a fake player and checks that the
 * position it binds lies on that walk.
 */
package dev.lorvavio;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/** Verifies the finite items, multilingual notes, and usefulness of every mansion interior. */
@GameTestHolder("halloween")
@PrefixGameTestTemplate(false)
public class InteriorContentTests {
    /**
     * Six loot-table suffixes, each with the only item ids its barrel may hold; interiors needs
     * exactly seven barrels covering all six keys, so at least one theme appears twice.
     */
    private static final Map<String, Set<String>> THEMES = Map.of(
            "pantry", Set.of("minecraft:bread", "minecraft:apple", "halloween:candy_corn", "minecraft:bowl"),
            "workshop_supplies", Set.of("minecraft:iron_nugget", "minecraft:string", "minecraft:stick", "minecraft:leather"),
            "alchemy_supplies", Set.of("minecraft:glass_bottle", "minecraft:redstone", "minecraft:glowstone_dust", "halloween:spectral_essence"),
            "harvest_supplies", Set.of("minecraft:pumpkin_seeds", "minecraft:wheat", "minecraft:sugar", "halloween:candy_corn"),
            "traveler_supplies", Set.of("minecraft:torch", "minecraft:paper", "minecraft:string", "minecraft:bread"),
            "ritual_supplies", Set.of("minecraft:bone", "minecraft:candle", "minecraft:string", "halloween:spectral_essence"));

    /**
     * Reads the lang file from the classpath as UTF-8; a missing resource throws
     * IllegalStateException, and read errors are rethrown as UncheckedIOException.
     */
    private static JsonObject language(String language) {
        String path = "/assets/halloween/lang/" + language + ".json";
        try (InputStream stream = InteriorContentTests.class.getResourceAsStream(path)) {
            if (stream == null) {
                throw new IllegalStateException("Missing language resource " + path);
            }
            try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * For each language, the conditions given to m_246336_ are that the key exists as a primitive
     * and its text is not blank, not the key itself, and free of the U+FFFD replacement character.
     */
    private static void translation(GameTestHelper helper, String key, JsonObject english, JsonObject russian) {
        for (JsonObject lang : List.of(english, russian)) {
            helper.m_246336_(lang.has(key) && lang.get(key).isJsonPrimitive(), "Missing interior translation: " + key);
            String current = lang.get(key).getAsString();
            helper.m_246336_(!current.isBlank() && !current.equals(key) && !current.contains("\uFFFD"), "Unreadable interior translation: " + key);
        }
    }

    /**
     * Expects table to be a THEMES key, which interiors checks first; otherwise THEMES.get returns
     * null and contains throws.
     */
    private static void supplies(GameTestHelper helper, BarrelBlockEntity barrel, String table) {
        barrel.m_59640_(null);
        int amount = 0;
        for (int slot = 0; slot < barrel.m_6643_(); slot++) {
            ItemStack stack = barrel.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            String id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
            helper.m_246336_(THEMES.get(table).contains(id), "Out-of-theme or progression loot in " + table + ": " + id);
            // amount sums item counts, not stacks: two stacks of 8 give 16, the most allowed,
            // while a barrel with nothing in it gives 0, which is outside the range.
            amount += stack.m_41613_();
        }
        helper.m_246336_(amount > 0 && amount <= 16, "Supplies must be useful but finite: " + table + " contains " + amount);

        // The saved tag must have no LootTable, and a block entity rebuilt from it in the same
        // level must save the same Items list.
        CompoundTag generated = barrel.m_187480_();
        helper.m_246336_(!generated.m_128441_("LootTable"), "Opening supplies left a repeatable loot table: " + table);
        BlockEntity loaded = BlockEntity.m_155241_(barrel.m_58899_(), barrel.m_58900_(), generated.m_6426_());
        helper.m_246336_(loaded instanceof BarrelBlockEntity, "Barrel did not survive NBT reload");
        BarrelBlockEntity restored = (BarrelBlockEntity) loaded;
        restored.m_142339_(helper.m_177100_());
        restored.m_59640_(null);
        helper.m_246336_(restored.m_187480_().m_128437_("Items", 10).equals(generated.m_128437_("Items", 10)),
                "Reload changed the generated inventory of " + table);

        // Every slot is emptied through m_8016_, and the emptied state is saved, rebuilt and
        // passed through m_59640_ again; the final m_7983_ condition covers supplies reappearing.
        for (int slot = 0; slot < restored.m_6643_(); slot++) {
            restored.m_8016_(slot);
        }
        CompoundTag exhausted = restored.m_187480_();
        helper.m_246336_(!exhausted.m_128441_("LootTable"), "Empty barrel regained its loot table");
        BlockEntity emptyLoaded = BlockEntity.m_155241_(barrel.m_58899_(), barrel.m_58900_(), exhausted);
        helper.m_246336_(emptyLoaded instanceof BarrelBlockEntity, "Empty barrel did not survive NBT reload");
        BarrelBlockEntity empty = (BarrelBlockEntity) emptyLoaded;
        empty.m_142339_(helper.m_177100_());
        empty.m_59640_(null);
        helper.m_246336_(empty.m_7983_(), "Loot regenerated after removing supplies and reloading: " + table);
    }

    /**
     * Runs every check for one variant; the counters are one-element arrays because lambdas cannot
     * assign captured locals.
     */
    private static void interiors(GameTestHelper helper, int variant) {
        ServerLevel level = helper.m_177100_();
        JsonObject english = language("en_us");
        JsonObject russian = language("ru_ru");
        List<BlockPos> goals = new ArrayList<>();
        Set<BlockPos> bounds = new HashSet<>();
        Set<String> tables = new HashSet<>();
        Set<String> books = new HashSet<>();
        int[] supplyCount = {0};
        int[] noteCount = {0};

        // Records each position in bounds, which later confines the walk, then inspects barrels
        // and any lectern whose book stack is not empty.
        helper.m_177292_(relative -> {
            BlockPos pos = helper.m_177449_(relative).m_7949_();
            bounds.add(pos);
            BlockEntity entity = level.m_7702_(pos);
            if (entity instanceof BarrelBlockEntity barrel) {
                CompoundTag before = barrel.m_187480_();
                String loot = before.m_128461_("LootTable");
                String prefix = "halloween:chests/";
                boolean namedSupply = before.m_128461_("CustomName").contains("interior.halloween.");
                // A barrel without a known halloween:chests/ table is skipped only if its name
                // carries no interior key, so a named room barrel cannot lose its table unnoticed.
                if (!loot.startsWith(prefix) || !THEMES.containsKey(loot.substring(prefix.length()))) {
                    helper.m_246336_(!namedSupply, "Named interior barrel has missing/unknown loot: " + relative + " " + loot);
                    return;
                }
                String table = loot.substring(prefix.length());
                helper.m_246336_(namedSupply, "Supplies have no readable room name at " + relative);
                // CustomName is parsed as a JSON text component, and its translate key must
                // resolve in both languages.
                JsonObject name = JsonParser.parseString(before.m_128461_("CustomName")).getAsJsonObject();
                helper.m_246336_(name.has("translate"), "Supply name is not translated at " + relative);
                translation(helper, name.get("translate").getAsString(), english, russian);
                supplies(helper, barrel, table);
                goals.add(pos);
                tables.add(table);
                supplyCount[0]++;
            } else if (entity instanceof LecternBlockEntity lectern && !lectern.m_59566_().m_41619_()) {
                ItemStack stack = lectern.m_59566_();
                CompoundTag tag = stack.m_41783_();
                // Only books whose pages mention a note key count; other lectern books are
                // ignored.
                if (tag == null || !tag.m_128437_("pages", 8).toString().contains("interior.halloween.note.")) {
                    return;
                }
                helper.m_246336_(entity.m_58900_().m_61143_(LecternBlock.f_54467_),
                        "Lectern has a book but cannot expose its reading interaction at " + relative);
                helper.m_246336_(stack.m_150930_(Items.f_42615_) && !tag.m_128461_("title").isBlank()
                        && !tag.m_128461_("author").isBlank(), "Invalid readable book at " + relative);
                ListTag pages = tag.m_128437_("pages", 8);
                helper.m_246336_(pages.size() >= 2 && pages.size() <= 4, "Unexpected note length at " + relative);
                for (int page = 0; page < pages.size(); page++) {
                    JsonObject content = JsonParser.parseString(pages.m_128778_(page)).getAsJsonObject();
                    helper.m_246336_(content.has("translate"), "Book page has no translation at " + relative);
                    String key = content.get("translate").getAsString();
                    // Page order is carried in the key suffix: page 0 must end in .0 and page 1 in
                    // .1. Cutting at the last dot turns interior.halloween.note.library.0 into the
                    // note id interior.halloween.note.library.
                    helper.m_246336_(key.startsWith("interior.halloween.note.") && key.endsWith("." + page),
                            "Wrong page order: " + key);
                    translation(helper, key, english, russian);
                    books.add(key.substring(0, key.lastIndexOf('.')));
                }
                CompoundTag saved = lectern.m_187480_();
                // The saved Page must index into the book, for example 0 to 2 for a three-page
                // book.
                helper.m_246336_(saved.m_128451_("Page") >= 0 && saved.m_128451_("Page") < pages.size(),
                        "Lectern opens outside the book's pages at " + relative);
                BlockEntity reloaded = BlockEntity.m_155241_(pos, entity.m_58900_(), saved.m_6426_());
                // The rebuilt lectern's book, saved into a fresh tag, must equal the original book
                // saved the same way.
                helper.m_246336_(reloaded instanceof LecternBlockEntity lecternReloaded
                        && lecternReloaded.m_59566_().m_41739_(new CompoundTag()).equals(stack.m_41739_(new CompoundTag())),
                        "Lectern book lost pages during NBT reload at " + relative);
                goals.add(pos);
                noteCount[0]++;
            }
        });

        // Seven barrels and seven note lecterns are required, and because books holds note ids,
        // all seven listed ids must appear.
        helper.m_246336_(supplyCount[0] == 7 && tables.containsAll(THEMES.keySet()),
                "Missing room supplies: " + supplyCount[0] + " " + tables);
        helper.m_246336_(noteCount[0] == 7 && books.containsAll(Set.of(
                "interior.halloween.note.library", "interior.halloween.note.alchemy", "interior.halloween.note.chapel",
                "interior.halloween.note.crypt", "interior.halloween.note.sitting", "interior.halloween.note.study",
                "interior.halloween.note.guest")), "Missing readable clues: " + books);

        // Breadth-first walk from the gate over standable positions inside bounds; each step moves
        // one cell in a horizontal direction and at most one level up or down.
        BlockPos gate = helper.m_177449_(new BlockPos(24, 11, 41));
        helper.m_246336_(EstateTests.stand(level, gate), "Cannot stand at the mansion gate");
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.add(gate);
        queue.add(gate);
        while (!queue.isEmpty()) {
            BlockPos current = queue.removeFirst();
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos next = current.m_121945_(direction).m_6630_(dy);
                    if (!bounds.contains(next) || seen.contains(next) || !EstateTests.stand(level, next)) {
                        continue;
                    }
                    // A step up needs EstateTests.open at offset 2 from the current position, and
                    // a step down needs it at offset 2 from the landing, in each case the lower of
                    // the pair; level steps need only stand.
                    if (dy > 0 && !EstateTests.open(level, current.m_6630_(2))
                            || dy < 0 && !EstateTests.open(level, next.m_6630_(2))) {
                        continue;
                    }
                    seen.add(next);
                    queue.add(next);
                }
            }
        }
        // A goal is reachable when some walked position is within 9 by m_123331_, and a ray from
        // 1.62 above that position toward the goal, ignoring fluids, hits that very goal block
        // first.
        List<BlockPos> unreachable = goals.stream().filter(target -> seen.stream().noneMatch(walk -> {
            if (walk.m_123331_(target) > 9D) {
                return false;
            }
            Vec3 from = Vec3.m_82539_(walk).m_82520_(0D, 1.62D, 0D);
            BlockHitResult hit = level.m_45547_(new ClipContext(from, Vec3.m_82512_(target),
                    ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, null));
            return hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82425_().equals(target);
        })).map(helper::m_177452_).toList();
        helper.m_246336_(unreachable.isEmpty(), "Filled furniture unreachable from the gate in variant " + variant + ": " + unreachable);

        // nameUUIDFromBytes always derives the same UUID from the same name, so each variant's
        // fake player keeps a stable id.
        var profile = new GameProfile(UUID.nameUUIDFromBytes(("interior_bed_" + variant).getBytes(StandardCharsets.UTF_8)),
                "interior_bed_" + variant);
        FakePlayer player = FakePlayerFactory.get(level, profile);
        player.m_143403_(GameType.SURVIVAL);
        int[] beds = {0};
        helper.m_177292_(relative -> {
            BlockPos pos = helper.m_177449_(relative);
            // Only coffins at relative height 17 or more are tested. The player is reset with
            // m_9158_ and uses the coffin through a hit on its UP face; the position from m_8961_
            // must then be within 1 of the coffin, standable, and one the gate walk reached.
            if (relative.m_123342_() >= 17 && level.m_8055_(pos).m_60713_(LorvaVio.block("coffin"))) {
                player.m_9158_(level.m_46472_(), null, 0F, false, false);
                level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND,
                        new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
                BlockPos safe = player.m_8961_();
                helper.m_246336_(safe != null && safe.m_123331_(pos) <= 1D && EstateTests.stand(level, safe),
                        "Furnished coffin cannot bind safe respawn at " + relative);
                helper.m_246336_(seen.contains(safe), "Coffin landing is isolated at " + relative);
                beds[0]++;
            }
        });
        // Exactly ten such coffins are expected per variant, and the summary is logged only after
        // every check has run.
        helper.m_246336_(beds[0] == 10, "Expected ten usable raised coffins, got " + beds[0]);
        LorvaVio.LOG.info("Interior content variant {}: {} finite supply barrels, {} translated books, {} walkable positions, all {} interaction sites reachable; NBT reload verified",
                variant, supplyCount[0], noteCount[0], seen.size(), goals.size());
        helper.m_177412_();
    }

    /**
     * Three tests share one body, each using its own mansion template and variant number.
     */
    @GameTest(m_177046_ = "hollow_mansion_0", m_177042_ = 80, m_177043_ = "interior_content")
    public static void furnished_rooms_variant_0(GameTestHelper helper) {
        interiors(helper, 0);
    }

    @GameTest(m_177046_ = "hollow_mansion_1", m_177042_ = 80, m_177043_ = "interior_content")
    public static void furnished_rooms_variant_1(GameTestHelper helper) {
        interiors(helper, 1);
    }

    @GameTest(m_177046_ = "hollow_mansion_2", m_177042_ = 80, m_177043_ = "interior_content")
    public static void furnished_rooms_variant_2(GameTestHelper helper) {
        interiors(helper, 2);
    }
}
