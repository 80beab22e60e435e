/*
 * Drives a test server through the player-facing features of the halloween items: foods, the field
 * journal, the candy basket, costumes and their disguise, villager treats, the carving knife, the
 * reaper scythe, the Hallowed Night messages, tooltips and spawn eggs. Each test calls Play.start
 * on its own temporary run directory, then feeds Play.run the same command strings a player would
 * type and checks inventories, effects, blocks, entities and the chat lines Play.said has
 * collected. The helpers below build on one another, so wear is a loop of hold and use.
 */
package dev.lorvavio;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;

class ItemsTest {
    @TempDir Path run;

    private static int count(ServerPlayer p, String item) {
        // Counts the held copies of the named item across the whole inventory, not only the
        // selected slot.
        return p.m_150109_().m_18947_(LorvaVio.item(item));
    }

    /** The newest entity in the overworld (the one just summoned or spawned). */
    private static Entity last() {
        // Relies on the overworld listing its entities in spawn order, so the last element is the
        // newest one.
        List<Entity> all = new ArrayList<>(Play.overworld().entities());
        return all.get(all.size() - 1);
    }

    /** /give the item and select the slot it landed in. */
    private static void hold(ServerPlayer p, String item) {
        Play.run("/give halloween:" + item);
        // Selecting by the slot the item was found in lets callers ignore where /give put it.
        Play.run("select " + p.m_150109_().find(LorvaVio.item(item)));
    }

    private static void wear(ServerPlayer p, String outfit) {
        // Each piece is held and used in turn, which puts it into its armour slot and leaves the
        // hand free for the next piece.
        for (String piece : List.of("helmet", "chestplate", "leggings", "boots")) {
            hold(p, outfit + "_" + piece);
            Play.run("use");
        }
    }

    @Test
    void foodsFeedAndGiveTheirEffects() {
        ServerPlayer p = Play.start(run);
        var food = p.m_36324_();
        // The three rounds of this call and twelve ticks set up the food state before eating, so
        // the foods can be eaten and their gain shows.
        for (int i = 0; i < 3; i++) { food.m_38703_(40); Play.tick(12); }
        Play.run("/give halloween:candy_corn", "/give halloween:toffee_apple", "select 1", "use");
        // Level and saturation are read straight after the first use, before the 40 eating ticks,
        // so the asserts below measure only the candy corn's gain.
        int level = food.m_38702_();
        float saturation = food.m_38722_();
        Play.tick(40);
        assertEquals(level + 3, food.m_38702_());
        assertEquals(saturation + 1.8F, food.m_38722_(), 1e-4);
        // The sugar effect starts when eating ends, so after the 40 ticks it has about 192 of its
        // 200 ticks left, within 2.
        assertEquals(200 - 8, p.m_21124_(LorvaVio.SUGAR.get()).m_19557_(), 2);
        // Expects the attribute at 0.118, the 0.1 base raised by 18 percent.
        assertEquals(0.1 * 1.18, p.m_21133_(Attributes.f_22279_), 1e-6);
        Play.run("select 2", "use");
        Play.tick(40);
        // The total gain is 10 measured from the level before the candy corn, so the toffee apple
        // adds 7 on top of its 3.
        assertEquals(level + 10, food.m_38702_());
        assertTrue(p.m_21023_(MobEffects.f_19605_));
    }

    @Test
    void fieldJournalBecomesTheWrittenBookAndOpens() {
        ServerPlayer p = Play.start(run);
        // The output printed while the journal is used is captured, so the book text can be
        // checked as it is shown to the player.
        String book = Play.printed("select 0", "use");
        assertTrue(p.m_21205_().m_150930_(Items.f_42615_));
        var tag = p.m_21205_().m_41783_();
        assertEquals("Veil of Ashford/The Lantern Keeper", tag.m_128461_("title") + "/" + tag.m_128461_("author"));
        var pages = tag.m_128437_("pages", 8);
        // Fourteen pages are expected, and the printout below checks the first and the last.
        assertEquals(14, pages.size());
        assertTrue(book.contains("[book] Veil of Ashford by The Lantern Keeper\n  page 1: Veil of Ashford. These are my notes"), book);
        assertTrue(book.contains("\n  page 14: The King grows fiercer as he weakens. Keep a charged rune close and a reaper scythe in hand. "
            + "Good luck. - The Lantern Keeper\nuse"), book);
    }

    @Test
    void candyBasketPacksAndEats() {
        ServerPlayer p = Play.start(run);
        // Using the basket while sneaking with no candy corn held gives the first expected chat
        // line and packs nothing.
        Play.run("/give halloween:candy_basket", "select 1", "key sneak down", "tick", "use");
        // 70 candy corn are packed while still sneaking; the basket takes 64 and leaves 6 in the
        // inventory.
        Play.run("/give halloween:candy_corn 70", "use", "key sneak up", "tick");
        ItemStack basket = p.m_21205_();
        assertEquals(64, basket.m_41783_().m_128451_("CandyCount"));
        assertEquals(6, count(p, "candy_corn"));
        p.m_36324_().m_38703_(40);
        Play.tick(12);
        int food = p.m_36324_().m_38702_();
        // A plain use without sneaking eats one candy from the basket, 64 to 63, giving 4 food and
        // a fresh 200-tick sugar effect, since no tick has passed.
        Play.run("use");
        assertEquals(63, basket.m_41783_().m_128451_("CandyCount"));
        assertEquals(food + 4, p.m_36324_().m_38702_());
        assertEquals(200, p.m_21124_(LorvaVio.SUGAR.get()).m_19557_());
        assertEquals(List.of("The basket is empty and you have no candy corn.", "The basket holds 64 candy."), Play.said(p));
    }

    @Test
    void pumpkinCrownGoesOnTheHead() {
        ServerPlayer p = Play.start(run);
        // The witch helmet is put on first so that using the crown has to swap with it.
        hold(p, "witch_helmet");
        Play.run("use");
        hold(p, "pumpkin_crown");
        Play.run("use");
        // The crown takes the head slot and the helmet it replaced comes back into the hand.
        assertTrue(p.m_6844_(EquipmentSlot.HEAD).m_150930_(LorvaVio.item("pumpkin_crown")));
        assertTrue(p.m_21205_().m_150930_(LorvaVio.item("witch_helmet")));
    }

    @Test
    void costumesGiveTheirEffectsEveryTwentyTicks() {
        ServerPlayer p = Play.start(run);
        // Twelve costume items are expected, the three outfits used in these tests times the four
        // pieces that wear puts on.
        assertEquals(12, LorvaVio.I.values().stream().filter(i -> i.get() instanceof CostumeItem).count());
        wear(p, "pumpkin");
        Play.tick(20);
        assertTrue(p.m_21023_(MobEffects.f_19606_) && p.m_21023_(MobEffects.f_19607_));
        // Swapping in one ghost piece over the full pumpkin outfit must not give the ghost
        // outfit's effect.
        hold(p, "ghost_helmet");
        Play.run("use", "tick 20");
        assertFalse(p.m_21023_(MobEffects.f_19591_), "mixed outfit");
        wear(p, "ghost");
        hold(p, "pumpkin_crown");
        // With the full ghost outfit, the crown and the charm in the inventory, all three effects
        // are expected after the next 20 ticks.
        Play.run("use", "/give halloween:wisp_lantern_charm", "tick 20");
        assertTrue(p.m_21023_(MobEffects.f_19591_) && p.m_21023_(MobEffects.f_19600_) && p.m_21023_(MobEffects.f_19611_));
        ItemStack legs = p.m_6844_(EquipmentSlot.LEGS);
        assertEquals("halloween:textures/models/armor/ghost_layer_2.png",
            ((CostumeItem) legs.m_41720_()).getArmorTexture(legs, p, EquipmentSlot.LEGS, null));
    }

    @Test
    void costumeDisguisesFromDistantHaunts() {
        ServerPlayer p = Play.start(run);
        wear(p, "witch");
        // The reaper is summoned 8 blocks away, which counts as distant for the disguise.
        Play.run("/summon halloween:reaper 8 -60 0");
        Haunt haunt = (Haunt) last();
        Play.tick(60);
        // Sixty ticks with no target show the witch outfit hides the player from the haunt.
        assertNull(haunt.m_5448_());
        // Attacking breaks the disguise, so after 20 ticks the haunt targets the attacker.
        Play.run("attack " + haunt.m_19879_(), "tick 20");
        assertSame(p, haunt.m_5448_());
    }

    @Test
    void villagersTreatOncePerDay() {
        ServerPlayer p = Play.start(run);
        Play.run("/summon minecraft:villager 2 -60 0");
        int id = last().m_19879_();
        // Interacting twice in a row with the basket selected gives 2 candy corn once, then the
        // refusal line.
        Play.run("/give halloween:candy_basket", "select 1", "interact " + id, "interact " + id);
        assertEquals(2, count(p, "candy_corn"));
        wear(p, "witch");
        hold(p, "pumpkin_crown");
        // In the witch outfit and crown during a Hallowed Night, the same villager gives again: 4
        // more candy corn to make 6, plus the toffee apples.
        Play.run("use", "/lorvavio night", "select 1", "interact " + id);
        assertEquals(6, count(p, "candy_corn"));
        assertEquals(2, count(p, "toffee_apple"));
        assertEquals(List.of("Trick or treat! The villager hands you some candy.", "This villager already gave you a treat today.",
            "A witch! The villager hands you extra candy.", "The villager bows to the crown and adds a toffee apple."), Play.said(p));
        // Filling slots 2 to 35 with full stacks leaves no room for the next treat.
        for (int i = 2; i < 36; i++) p.m_150109_().m_6836_(i, new ItemStack(Items.f_42577_, 64));
        // Time 200000 falls on a later day, so the villager treats again; with the inventory full,
        // the 4 candy corn are expected on the ground as one dropped item entity.
        Play.run("/time set 200000", "interact " + id);
        assertTrue(Play.overworld().entities().stream().anyMatch(e -> e instanceof ItemEntity item
            && item.m_32055_().m_150930_(LorvaVio.item("candy_corn")) && item.m_32055_().m_41613_() == 4));
    }

    @Test
    void carvingKnifeCarvesPumpkinsOnly() {
        ServerPlayer p = Play.start(run);
        Play.run("/setblock 0 -60 3 minecraft:pumpkin", "/setblock 1 -60 3 minecraft:hay_block", "/give halloween:carving_knife", "select 1",
            "useon 0 -60 3", "useon 1 -60 3");
        var state = Play.overworld().m_8055_(new BlockPos(0, -60, 3));
        assertTrue(state.m_60713_(LorvaVio.block("ember_lantern")));
        // The carved lantern faces opposite to the direction the player is facing.
        assertEquals(p.m_6350_().m_122424_(), state.m_61143_(CarvedPumpkinBlock.f_51367_));
        // Carving yields two of this item and costs the knife one point of damage.
        assertEquals(2, p.m_150109_().m_18947_(Items.f_42577_));
        assertEquals(1, p.m_21205_().damage());
        assertTrue(Play.overworld().m_8055_(new BlockPos(1, -60, 3)).m_60713_(Blocks.f_50335_));
        assertEquals(List.of("You carve an ember lantern."), Play.said(p));
    }

    @Test
    void knifeAndScytheInCombat() {
        ServerPlayer p = Play.start(run);
        Play.run("/summon halloween:scarecrow 2 -60 0");
        Haunt haunt = (Haunt) last();
        Play.run("/summon minecraft:zombie -2 -60 0");
        var zombie = (LivingEntity) last();
        hold(p, "carving_knife");
        // The zombie is the baseline: the carving knife's extra damage is measured against the
        // loss it takes from the same attack.
        Play.run("attack " + zombie.m_19879_());
        float zombieLoss = 20 - zombie.m_21223_();
        // Health is reset to 20 so both losses are measured from the same value.
        haunt.m_21153_(20);
        Play.run("attack " + haunt.m_19879_());
        // Against a haunt the knife deals 4 more than against the zombie, within half a point.
        assertEquals(zombieLoss + 4, 20 - haunt.m_21223_(), 0.5);
        hold(p, "reaper_scythe");
        Play.tick(20);
        // An effect is added first so the scythe hit can be checked for removing it.
        haunt.m_7292_(new MobEffectInstance(MobEffects.f_19609_, 100));
        // The particle count is recorded before the swing, so only the particles from this attack
        // are compared after the 4 ticks.
        int sweep = Play.drawn(ParticleTypes.f_123797_, ParticleTypes.f_123745_);
        Play.run("attack " + haunt.m_19879_());
        // One scythe hit on a haunt adds a 60-tick effect and a second effect at amplifier 1, and
        // removes the effect given above.
        assertEquals(60, haunt.m_21124_(MobEffects.f_19615_).m_19557_());
        assertEquals(1, haunt.m_21124_(MobEffects.f_19597_).m_19564_());
        assertFalse(haunt.m_21023_(MobEffects.f_19609_));
        Play.run("tick 4");
        assertEquals(12, Play.drawn(ParticleTypes.f_123797_, ParticleTypes.f_123745_) - sweep, "the wielder's own client draws the MELEE_SWEEP arc of 12");
        Play.run("attack " + zombie.m_19879_());
        // On a non-haunt only the first of those two effects is applied.
        assertTrue(zombie.m_21023_(MobEffects.f_19615_) && !zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void hallowedNightMessages() {
        ServerPlayer p = Play.start(run);
        // Moving through dusk, midnight and dawn without a Hallowed Night sends no messages.
        Play.run("/time set 13000", "tick 40", "/time set 17900", "tick 40", "/time set 24000", "tick 40");
        assertEquals(List.of(), Play.said(p));
        Play.run("/lorvavio night", "tick 40");
        assertTrue(Play.overworld().sounds.stream().anyMatch(s -> s.source() == SoundSource.AMBIENT));
        // The times go to the same evening, midnight and next dawn six days later, so the night
        // started by /lorvavio night runs its full course; the 700-tick wait carries the clock
        // past midnight.
        Play.run("/time set " + (6 * 24000 + 17800), "tick 700", "/time set " + (6 * 24000 + 22960), "tick 80", "/time set " + 7 * 24000, "tick 40");
        assertEquals(List.of("A Hallowed Night falls. The haunts are rising.", "Midnight. The veil is at its thinnest.",
            "Dawn breaks. The Hallowed Night is over."), Play.said(p));
    }

    @Test
    void everyItemAndRelicBlockHasItsTooltip() {
        ServerPlayer p = Play.start(run);
        for (var entry : LorvaVio.I.values()) {
            Item item = entry.get();
            List<Component> lines = new ArrayList<>();
            item.m_7373_(new ItemStack(item), p.m_9236_(), lines, TooltipFlag.f_256752_);
            String name = BuiltInRegistries.f_257033_.m_7981_(item).m_135815_();
            // A relic is a block entry whose block is a RelicBlock, and only such names count for
            // the relic branch.
            boolean relic = LorvaVio.B.containsKey(name) && LorvaVio.block(name) instanceof RelicBlock;
            // Chooses the expected line count by name or type in the order written, so a
            // carving_knife gets 1 line and a costume gets 2.
            int expected = name.matches("wisp_lantern_charm|warding_rune") ? 3 : name.equals("candy_basket") || item instanceof CostumeItem ? 2
                : relic || item instanceof RitualItem || item instanceof ScytheItem || name.equals("carving_knife") ? 1 : 0;
            assertEquals(expected, lines.size(), name);
            // A line starting with the translation prefix would mean a key with no translation.
            lines.forEach(l -> assertFalse(l.getString().startsWith("tooltip."), name + ": " + l.getString()));
        }
        ItemStack basket = new ItemStack(LorvaVio.item("candy_basket"));
        // With 12 candy packed, the second tooltip line shows the count against the basket's 64
        // capacity.
        basket.m_41784_().m_128405_("CandyCount", 12);
        List<Component> lines = new ArrayList<>();
        basket.m_41720_().m_7373_(basket, p.m_9236_(), lines, TooltipFlag.f_256752_);
        assertEquals("Candy: 12 / 64", lines.get(1).getString());
    }

    @Test
    void spawnEggsSpawnTheirMobs() {
        Play.start(run);
        int x = 0;
        // Mobs are spawned 3 blocks apart on x so each egg is used on a fresh spot.
        for (String mob : List.of("scarecrow", "will_o_wisp", "hollow_shadow", "trickster", "reaper", "pumpkin_king")) {
            x += 3;
            // The egg is used on the block at y -61, so the mob is expected to stand on top of it
            // at y -60.
            Play.run("/give halloween:" + mob + "_spawn_egg", "select 1", "useon " + x + " -61 5");
            Entity e = last();
            assertEquals(LorvaVio.id(mob), BuiltInRegistries.ENTITY_TYPE.m_7981_(e.m_6095_()));
            assertEquals(new BlockPos(x, -60, 5), e.m_20183_());
        }
    }
}
