/*
 * Checks that the mod loads into a fresh server, registers what it declares, reads its server
 * config, gives the field journal once and answers its commands. Each test begins with Play.start
 * on its own temporary folder, which starts a server there and logs a player in. A second
 * Play.start in the same test restarts on the same folder, so the config file and the saved player
 * data carry over.
 */
package dev.lorvavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Issue 2: the mod loads, reads its server config, greets a first login and answers its commands. */
class LoadingTest {
    /**
     * JUnit injects a new empty folder for each test, and a restart within the test reads back the
     * config and player data written there.
     */
    @TempDir Path run;

    @Test
    void loadingRegistersEverythingTheModDeclares() {
        Play.start(run);
        String summary = Main.summary("halloween");
        // Each line is matched as a substring of the summary for the halloween namespace, so the
        // counts in parentheses must match exactly.
        for (String line : new String[] {"block (20)", "mob_effect (1): sugar_rush", "entity_type (8)", "creative_mode_tab (1): hollow_eve",
            "worldgen/structure_type (1): hollow_estate", "worldgen/structure_piece (2): estate_room, estate_footprint",
            "point_of_interest_type (1): ward", "attributes (6)", "spawn placements (5)", "channel halloween:main (2 messages)"})
            assertTrue(summary.contains(line), line + " in\n" + summary);
        // Every block entry must have an item of the same name whose block is that very block; an
        // item that is not a BlockItem fails with a ClassCastException.
        LorvaVio.B.forEach((name, block) -> assertEquals(block.get(), ((BlockItem) LorvaVio.item(name)).block(), name));
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.m_7745_(LorvaVio.id("hollow_eve"));
        // Only the count is compared: the tab shows as many stacks as the item map has entries.
        assertEquals(LorvaVio.I.size(), tab.displayItems().size());
        // The POI's states must equal the union of both blocks' states, so every state of the rune
        // and the scarecrow is a ward and nothing else is.
        Set<BlockState> wards = new HashSet<>(LorvaVio.block("warding_rune").m_49965_().m_61056_());
        wards.addAll(LorvaVio.block("scarecrow").m_49965_().m_61056_());
        assertEquals(wards, LorvaVio.WARD_POI.get().states());
    }

    @Test
    void serverConfigIsReadFromTheFileAndOutOfRangeFallsBack() throws Exception {
        Play.start(run);
        Path file = run.resolve("serverconfig/halloween-server.toml");
        assertEquals(7, LorvaVio.NIGHT_INTERVAL.get());
        // The replacements need the exact default lines in the written file; if one is missing the
        // text stays unchanged and the checks below fail. A ward radius of 99 is out of range, so
        // it reads back as the default 16.
        Files.writeString(file, Files.readString(file).replace("nightIntervalDays = 7", "nightIntervalDays = 3")
            .replace("nightMonsterCap = 6", "nightMonsterCap = 2").replace("wardRadius = 16", "wardRadius = 99")
            .replace("hallowedNight = true", "hallowedNight = false"));
        Play.start(run);
        assertEquals(3, LorvaVio.NIGHT_INTERVAL.get());
        assertEquals(2, LorvaVio.NIGHT_MONSTER_CAP.get());
        assertEquals(16, LorvaVio.WARD_RADIUS.get());
        assertFalse(LorvaVio.NIGHT_ENABLED.get());
    }

    @Test
    void firstLoginGivesOneJournalOnce() {
        ServerPlayer player = Play.start(run);
        assertEquals(1, player.m_150109_().m_18947_(LorvaVio.item("field_journal")));
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_); // the journal given away
        Play.run("stop");
        player = Play.start(run);
        // No journal is given although the hand was emptied, so the gift depends on the saved flag
        // checked below, not on the inventory.
        assertEquals(0, player.m_150109_().m_18947_(LorvaVio.item("field_journal")), "the kept player data says it was given");
        assertTrue(player.getPersistentData().m_128469_("PlayerPersisted").m_128471_("hollowJournal"));
    }

    @Test
    void nightCommandMovesToTheNextHallowedDuskAndGuideGivesAJournal() {
        ServerPlayer player = Play.start(run);
        Play.run("/time set 30000", "/lorvavio night");
        // Day index 1 of an interval of 7: the next hallowed day is index 6.
        assertEquals(6 * 24000L + 13000L, Play.overworld().m_46468_());
        assertTrue(Events.hallowed(Play.overworld()));
        Play.run("/lorvavio guide");
        assertEquals(2, player.m_150109_().m_18947_(LorvaVio.item("field_journal")));
        MinecraftServer server = MinecraftServer.current();
        ServerPlayer guest = server.login("Guest", 0);
        Play.run("/time set 0");
        // Run from the guest's source, the night command returns 0 and the clock stays at 0, so it
        // does nothing for that source.
        assertEquals(0, server.m_129892_().m_230957_(server.commandSource(guest), "/lorvavio night"));
        assertEquals(0L, Play.overworld().m_46468_());
    }
}
