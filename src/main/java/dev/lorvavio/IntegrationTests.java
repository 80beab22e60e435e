/*
 * GameTest checks for a Halloween-themed mod. Each static method runs against a named structure
 * template with a tick limit. It builds its own state by placing blocks, creating fake players and
 * spawning mobs, then calls block use handlers, entity ticks, mob methods and `Events` handlers
 * directly instead of waiting for real input. After each step it checks block properties,
 * inventory counts, NBT tags and effects, and a failed check carries its message. The tests share
 * only the world, and most remove the entities they spawn before reporting success.
 */
package dev.lorvavio;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Integration tests run inside Minecraft's GameTest harness.
 */
@GameTestHolder("halloween")
@PrefixGameTestTemplate(false)
public class IntegrationTests {
    /**
     * Runs on the hollow_mansion_0 template with a 240-tick limit. The template must hold three
     * chests at the listed offsets and a ritual altar at (31, 3, 25), all relative to the template
     * origin.
     */
    @GameTest(m_177046_ = "hollow_mansion_0", m_177042_ = 240)
    public static void mansion_progression(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        // `required[i]` pairs with `chests[i]`. For example, index 0 expects harvest_seal
        // somewhere in the chest at (8, 11, 13).
        Item[] required = {
                LorvaVio.item("harvest_seal"),
                LorvaVio.item("thorn_seal"),
                Items.f_42000_
        };
        BlockPos[] chests = {
                new BlockPos(8, 11, 13), new BlockPos(8, 18, 13), new BlockPos(7, 3, 19)
        };
        for (int i = 0; i < 3; i++) {
            // Offsets are turned into absolute positions before lookup. If no chest is there, the
            // message includes the block state actually found, which shows where the template has
            // shifted.
            var blockEntity = level.m_7702_(helper.m_177449_(chests[i]));
            helper.m_246336_(blockEntity instanceof ChestBlockEntity,
                    "Missing progression chest " + i + " at " + helper.m_177449_(chests[i])
                            + "; actual=" + level.m_8055_(helper.m_177449_(chests[i])));
            ChestBlockEntity chest = (ChestBlockEntity) blockEntity;
            chest.m_59640_(null);
            boolean found = false;
            // Every slot is scanned. `found` only ever flips to true, so a duplicate stack or the
            // slot position makes no difference.
            for (int slot = 0; slot < chest.m_6643_(); slot++) {
                if (chest.m_8020_(slot).m_150930_(required[i])) found = true;
            }
            helper.m_246336_(found, "Missing guaranteed item " + required[i]);
        }

        // The fake player holds one royal_seed and stands three blocks along +x and one block
        // above the altar.
        FakePlayer player = FakePlayerFactory.getMinecraft(level);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(LorvaVio.item("royal_seed")));
        BlockPos altarPos = helper.m_177449_(new BlockPos(31, 3, 25));
        player.m_6034_(altarPos.m_123341_() + 3, altarPos.m_123342_() + 1, altarPos.m_123343_());
        BlockState altar = level.m_8055_(altarPos);
        helper.m_246336_(altar.m_60713_(LorvaVio.block("ritual_altar")), "Missing ritual altar");
        // Calls the altar block state's use handler directly, with a hit on the top face at the
        // block centre.
        altar.m_60664_(level, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(altarPos), Direction.UP, altarPos, false));
        // Searches an 8-block inflated box around the altar. The count must be exactly one, so a
        // double summon fails, and so does a spawn beyond that box.
        var bosses = level.m_45976_(PumpkinKing.class, new AABB(altarPos).m_82400_(8));
        helper.m_246336_(bosses.size() == 1, "Ritual must summon exactly one King");
        PumpkinKing king = bosses.get(0);
        // The checks below expect phase 2 at 190 health and phase 3 at 90 health. Against the
        // expected maximum of 300, those are about 63% and 30%.
        helper.m_246336_(king.m_21233_() == 300.0F, "Boss health attribute");
        king.m_21153_(190.0F);
        helper.m_246336_(king.phase() == 2, "Boss phase two");
        king.m_21153_(90.0F);
        helper.m_246336_(king.phase() == 3, "Boss phase three");
        // Gives a fresh seed and repeats the ritual while the King is still alive. The boss count
        // must stay 1 and the seed stack must stay at 1, so a refused ritual must also leave the
        // seed in hand.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(LorvaVio.item("royal_seed")));
        altar.m_60664_(level, player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(altarPos), Direction.UP, altarPos, false));
        helper.m_246336_(level.m_45976_(PumpkinKing.class,
                new AABB(altarPos).m_82400_(8)).size() == 1, "Ritual duplicated a living boss");
        helper.m_246336_(player.m_21205_().m_41613_() == 1,
                "Duplicate ritual consumed its seed");
        // Removes the King before the dimension checks, so it does not outlive this part of the
        // test.
        king.m_146870_();

        // Fetches the veil level from the server by its dimension key. Null means the dimension is
        // absent, and every later step uses `veil`.
        ServerLevel veil = level.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, LorvaVio.id("veil")));
        helper.m_246336_(veil != null, "Veil dimension did not load");
        // Both recipes are looked up by id, and an empty result fails.
        helper.m_246336_(level.m_7465_().m_44043_(LorvaVio.id("royal_seed")).isPresent(),
                "Royal seed recipe missing");
        helper.m_246336_(level.m_7465_().m_44043_(LorvaVio.id("reaper_scythe")).isPresent(),
                "Reward recipe missing");

        // Loads chunk (8, 8) of the veil, whose centre column is x = z = 8 * 16 + 8 = 136.
        LevelChunk loaded = veil.m_6325_(8, 8);
        helper.m_246336_(loaded != null, "Veil terrain generation failed");
        // Samples the biome at (136, 80, 136). Its namespace must be "halloween", so a biome from
        // any other namespace counts as the wrong biome source.
        var veilBiome = veil.m_204166_(new BlockPos(8 * 16 + 8, 80, 8 * 16 + 8)).m_203543_();
        helper.m_246336_(veilBiome.isPresent()
                        && veilBiome.get().m_135782_().m_135827_().equals("halloween"),
                "Veil used a wrong biome source");

        // Builds a structure start for hollow_mansion by hand at chunk (8, 8). The biome predicate
        // accepts every biome, so biome rules cannot block it.
        ChunkGenerator generator = veil.m_7726_().m_8481_();
        Structure mansion = veil.m_9598_().m_175515_(Registries.f_256944_)
                .m_7745_(LorvaVio.id("hollow_mansion"));
        StructureStart start = mansion.m_226596_(veil.m_9598_(), generator,
                generator.m_62218_(), veil.m_7726_().m_214994_(),
                veil.m_215082_(), veil.m_7328_(), new ChunkPos(8, 8), 0, veil,
                biome -> true);
        // An invalid start fails here, before any chunk is forced.
        helper.m_246336_(start.m_73603_(), "Jigsaw returned an invalid structure start");
        BoundingBox bounds = start.m_73601_();
        // Shifts the minimum and maximum block coordinates of the bounds right by 4 to get chunk
        // coordinates. For example, an x range of 100..180 covers chunks 6..11, and every chunk in
        // that rectangle is collected.
        List<ChunkPos> chunks = ChunkPos.m_45599_(
                new ChunkPos(bounds.m_162395_() >> 4, bounds.m_162398_() >> 4),
                new ChunkPos(bounds.m_162399_() >> 4, bounds.m_162401_() >> 4)).toList();
        for (ChunkPos chunk : chunks) {
            // Forces each chunk before loading it. The `finally` block below releases every forced
            // chunk.
            veil.m_8602_(chunk.f_45578_, chunk.f_45579_, true);
            veil.m_6325_(chunk.f_45578_, chunk.f_45579_);
        }
        // The placement runs 20 ticks later from a command source in the veil at (136, 90, 136),
        // the same centre used above. The command must report a result above 0.
        helper.m_177306_(20L, () -> {
            try {
                int placed = level.m_7654_().m_129892_().m_230957_(
                        level.m_7654_().m_129893_().m_81327_(veil)
                                .m_81348_(new Vec3(8 * 16 + 8, 90, 8 * 16 + 8)),
                        "place structure halloween:hollow_mansion 136 90 136");
                helper.m_246336_(placed > 0,
                        "Registered jigsaw structure failed to place; bounds=" + bounds);
                // Success is reported only inside the delayed task, so the test cannot pass before
                // the placement has run and been checked.
                helper.m_177412_();
            } finally {
                // Releases the forced chunks even when the placement check fails.
                for (ChunkPos chunk : chunks) veil.m_8602_(chunk.f_45578_, chunk.f_45579_, false);
            }
        });
    }

    /**
     * Runs on the hollow_mansion_1 template with a 240-tick limit.
     */
    @GameTest(m_177046_ = "hollow_mansion_1", m_177042_ = 240)
    public static void relics_and_entities(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        FakePlayer player = FakePlayerFactory.getMinecraft(level);
        BlockPos pos = helper.m_177449_(new BlockPos(24, 10, 19));
        // Flag 3 places the bowl with both a neighbour update and a client update.
        level.m_7731_(pos, LorvaVio.block("candy_bowl").m_49966_(), 3);
        // Starts with two candy_corn. One use should raise CANDY to 1 and leave exactly one in
        // hand.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(LorvaVio.item("candy_corn"), 2));
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit);
        helper.m_246336_(level.m_8055_(pos).m_61143_(RelicBlock.CANDY) == 1,
                "Candy bowl did not fill");
        helper.m_246336_(player.m_21205_().m_41613_() == 1,
                "Candy bowl did not consume one sweet");
        // With an empty main hand, the same use on the bowl must bring CANDY back to 0.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit);
        helper.m_246336_(level.m_8055_(pos).m_61143_(RelicBlock.CANDY) == 0,
                "Candy bowl did not empty");

        // Handles every registered mob type the same way: create, check positive max health,
        // position at the bowl, add, tick once, remove. An exception in a single tick fails the
        // test. The null check comes first in the `&&`, so health is never read from a null mob.
        for (var entry : LorvaVio.MOBS.values()) {
            Haunt mob = entry.get().m_20615_(level);
            helper.m_246336_(mob != null && mob.m_21233_() > 0,
                    "Invalid mob attributes");
            mob.m_7678_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 0, 0);
            level.m_7967_(mob);
            mob.m_8119_();
            mob.m_146870_();
        }
        // The broom starts one block above the bowl and must still be alive after its first tick.
        Broom mount = LorvaVio.BROOM.get().m_20615_(level);
        mount.m_7678_(pos.m_123341_(), pos.m_123342_() + 1, pos.m_123343_(), 0, 0);
        level.m_7967_(mount);
        mount.m_8119_();
        helper.m_246336_(mount.m_6084_(), "Broom did not survive first tick");
        mount.m_146870_();
        helper.m_177412_();
    }

    /**
     * Uses the shared test_room template with a 60-tick limit.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 60)
    public static void trickster_steals_toffee_apple_without_crash(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos pos = helper.m_177449_(new BlockPos(8, 2, 8));
        // Derives the UUID from a fixed name, so every run gets the same profile and this test's
        // player is kept apart from the other tests' players.
        java.util.UUID uuid = java.util.UUID.nameUUIDFromBytes("trickster_steal_test".getBytes(StandardCharsets.UTF_8));
        FakePlayer player = FakePlayerFactory.get(level, new GameProfile(uuid, "trickster_steal_test"));
        // The factory can hand back a cached player for the same profile, so the inventory is
        // cleared first.
        player.m_150109_().m_6211_();
        player.m_143403_(GameType.SURVIVAL);
        player.m_21153_(20.0F);
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        // Slot 0 holds an item that must not count as a sweet, and slot 1 holds two toffee_apple.
        // Both sides of `isStealableSweet` are checked before the theft.
        player.m_150109_().m_6836_(0, new ItemStack(Items.f_42383_));
        player.m_150109_().m_6836_(1, new ItemStack(LorvaVio.item("toffee_apple"), 2));

        helper.m_246336_(!Haunt.isStealableSweet(player.m_150109_().m_8020_(0)),
                "Iron sword treated as stealable sweet");
        helper.m_246336_(Haunt.isStealableSweet(player.m_150109_().m_8020_(1)),
                "Toffee apple not recognized as stealable sweet");

        // The trickster stands one block along +x from the player.
        Haunt trickster = LorvaVio.MOBS.get("trickster").get().m_20615_(level);
        trickster.m_7678_(pos.m_123341_() + 1.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
        trickster.m_21557_(true);
        level.m_7967_(trickster);

        // Calls the theft directly. It should take one toffee_apple, leaving 1 of 2, and keep a
        // copy as `stolenSweet`.
        trickster.stealOneSweet(player);

        helper.m_246336_(player.m_150109_().m_8020_(1).m_41613_() == 1,
                "Trickster did not steal one toffee_apple");
        helper.m_246336_(trickster.stolenSweet().m_150930_(LorvaVio.item("toffee_apple")),
                "Trickster did not store stolen toffee_apple");

        // A 2-damage attack from the player while taunting must stun the trickster and empty
        // `stolenSweet`.
        trickster.taunt();
        trickster.m_6469_(level.m_269111_().m_269075_(player), 2.0F);
        helper.m_246336_(trickster.action() == HauntAction.STUNNED,
                "Taunting trickster was not stunned on hit");
        helper.m_246336_(trickster.stolenSweet().m_41619_(),
                "Taunting trickster did not drop stolen sweet");

        trickster.m_146870_();
        // Removes item entities within 6 blocks, which collects any sweet the trickster dropped.
        level.m_45976_(net.minecraft.world.entity.item.ItemEntity.class,
                new AABB(pos).m_82400_(6)).forEach(Entity::m_146870_);
        helper.m_177412_();
    }

    /**
     * Uses the test_room template with a 40-tick limit.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 40)
    public static void candy_basket_packs_and_eats_candy(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos pos = helper.m_177449_(new BlockPos(8, 2, 8));
        java.util.UUID uuid = java.util.UUID.nameUUIDFromBytes("candy_basket_test".getBytes(StandardCharsets.UTF_8));
        FakePlayer player = FakePlayerFactory.get(level, new GameProfile(uuid, "candy_basket_test"));
        player.m_150109_().m_6211_();
        player.m_143403_(GameType.SURVIVAL);
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        ItemStack basket = new ItemStack(LorvaVio.item("candy_basket"));
        player.m_21008_(InteractionHand.MAIN_HAND, basket);
        player.m_150109_().m_6836_(1, new ItemStack(LorvaVio.item("candy_corn"), 12));
        // Sets the flag to true before the first use and false before the second. The checks show
        // that this switches the basket from packing candy to eating it.
        player.m_20260_(true);
        basket.m_41682_(level, player, InteractionHand.MAIN_HAND);
        // Packing moves all 12 candy_corn into the basket's "CandyCount" tag. None may remain
        // anywhere in the inventory.
        helper.m_246336_(basket.m_41784_().m_128451_("CandyCount") == 12,
                "Candy basket did not pack 12 candy_corn");
        helper.m_246336_(player.m_150109_().m_18947_(LorvaVio.item("candy_corn")) == 0,
                "Candy corn remained in inventory after packing");

        player.m_20260_(false);
        // Sets the value to 10 so the eat step can be measured. One eat must lower CandyCount from
        // 12 to 11, raise the value from 10 to 14 and add sugar_rush.
        player.m_36324_().m_38705_(10);
        basket.m_41682_(level, player, InteractionHand.MAIN_HAND);
        helper.m_246336_(basket.m_41784_().m_128451_("CandyCount") == 11,
                "Candy basket did not consume 1 candy_corn on eat");
        helper.m_246336_(player.m_36324_().m_38702_() == 14,
                "Eating from candy basket did not restore 4 hunger");
        helper.m_246336_(player.m_21023_(LorvaVio.SUGAR.get()),
                "Eating from candy basket did not grant sugar_rush");
        helper.m_177412_();
    }

    /**
     * Uses the test_room template with a 40-tick limit.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 40)
    public static void costume_sets_and_crown_grant_bonuses(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos pos = helper.m_177449_(new BlockPos(8, 2, 8));
        FakePlayer player = FakePlayerFactory.get(level,
                new GameProfile(java.util.UUID.nameUUIDFromBytes(
                        "costume_set_test".getBytes(StandardCharsets.UTF_8)), "costume_set_test"));
        player.m_150109_().m_6211_();
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        // With no armour, `outfit` must return an empty string and `fullSet` must be false.
        helper.m_246336_(CostumeItem.outfit(player).isEmpty() && !CostumeItem.fullSet(player),
                "Empty armor reported full costume set");

        // For each variant, fills all four slots with that variant's boots, leggings, chestplate
        // and helmet. The pieces overwrite the previous variant's, so results cannot carry over.
        for (String variant : List.of("witch", "ghost", "pumpkin")) {
            player.m_21219_();
            player.m_8061_(EquipmentSlot.FEET, new ItemStack(LorvaVio.item(variant + "_boots")));
            player.m_8061_(EquipmentSlot.LEGS, new ItemStack(LorvaVio.item(variant + "_leggings")));
            player.m_8061_(EquipmentSlot.CHEST, new ItemStack(LorvaVio.item(variant + "_chestplate")));
            player.m_8061_(EquipmentSlot.HEAD, new ItemStack(LorvaVio.item(variant + "_helmet")));
            helper.m_246336_(variant.equals(CostumeItem.outfit(player)) && CostumeItem.fullSet(player),
                    "Full costume set not detected for " + variant);

            // Replaces the helmet with pumpkin_crown. `outfit` must still name the variant and
            // `fullSet` must stay true, so the crown counts as a headpiece for every set.
            player.m_8061_(EquipmentSlot.HEAD, new ItemStack(LorvaVio.item("pumpkin_crown")));
            helper.m_246336_(variant.equals(CostumeItem.outfit(player)) && CostumeItem.fullSet(player),
                    "Pumpkin crown did not count as universal headpiece for " + variant);
            // Applies the effects directly rather than waiting for a tick. Both crown effects must
            // be present for every variant.
            Events.applyCostumeEffects(player, level);
            helper.m_246336_(player.m_21023_(MobEffects.f_19600_)
                            && player.m_21023_(MobEffects.f_19607_),
                    "Pumpkin crown did not grant royal aura");

            // Each variant adds one more effect, checked only for that variant. The message names
            // the expected effect.
            if (variant.equals("ghost")) {
                helper.m_246336_(player.m_21023_(MobEffects.f_19591_),
                        "Ghost set did not grant slow falling");
            }
            if (variant.equals("witch")) {
                helper.m_246336_(player.m_21023_(MobEffects.f_19611_),
                        "Witch set did not grant night vision");
            }
            if (variant.equals("pumpkin")) {
                helper.m_246336_(player.m_21023_(MobEffects.f_19606_),
                        "Pumpkin set did not grant resistance");
            }
        }
        helper.m_177412_();
    }

    /**
     * Uses the test_room template with a 60-tick limit. The player stands 1.5 blocks along +z from
     * the bowl, away from the trickster.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 60)
    public static void candy_bowl_manual_fill_and_trickster_lure(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos pos = helper.m_177449_(new BlockPos(8, 2, 8));
        java.util.UUID uuid = java.util.UUID.nameUUIDFromBytes(
                "bowl_lure_test".getBytes(StandardCharsets.UTF_8));
        FakePlayer player = FakePlayerFactory.get(level, new GameProfile(uuid, "bowl_lure_test"));
        player.m_150109_().m_6211_();
        player.m_143403_(GameType.SURVIVAL);
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 1.5);

        // The bowl must start with CANDY at 0, and one use with two candy_corn must bring it to 1.
        level.m_7731_(pos, LorvaVio.block("candy_bowl").m_49966_(), 3);
        helper.m_246336_(level.m_8055_(pos).m_61143_(RelicBlock.CANDY) == 0,
                "Initial candy bowl was not empty");

        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(LorvaVio.item("candy_corn"), 2));
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit);
        helper.m_246336_(level.m_8055_(pos).m_61143_(RelicBlock.CANDY) == 1,
                "Candy bowl did not fill to 1");
        helper.m_246336_(player.m_21205_().m_41613_() == 1,
                "Filling candy bowl did not consume 1 candy_corn");

        // The trickster spawns 1.2 blocks along +x from the bowl and gets two ticks. Within those
        // it must become DISTRACTED and empty the bowl.
        Haunt trickster = LorvaVio.MOBS.get("trickster").get().m_20615_(level);
        trickster.m_7678_(pos.m_123341_() + 1.2, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
        level.m_7967_(trickster);
        trickster.m_8119_();
        trickster.m_8119_();
        helper.m_246336_(trickster.action() == HauntAction.DISTRACTED,
                "Trickster was not distracted by filled candy bowl");
        helper.m_246336_(level.m_8055_(pos).m_61143_(RelicBlock.CANDY) == 0,
                "Trickster did not eat candy from bowl");
        trickster.m_146870_();

        level.m_7731_(pos, LorvaVio.block("scarecrow").m_49966_(), 3);
        // Replaces the bowl with a scarecrow. Using it must return a result that counts as
        // success.
        helper.m_246336_(level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND, hit).m_19077_(),
                "Scarecrow ward inspection did not succeed");

        level.m_7731_(pos, Blocks.f_50133_.m_49966_(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(LorvaVio.item("carving_knife")));
        // Builds a right-click event with the carving knife on a vanilla block and passes it
        // straight to `Events.carve`. The block must become ember_lantern.
        Events.carve(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, hit));
        helper.m_246336_(level.m_8055_(pos).m_60713_(LorvaVio.block("ember_lantern")),
                "Carving knife did not carve ember_lantern");

        // Overwrites the position once more before reporting success.
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        helper.m_177412_();
    }

    /**
     * Uses the test_room template with a 60-tick limit.
     */
    @GameTest(m_177046_ = "test_room", m_177042_ = 60)
    public static void costume_villager_treat_gives_festive_bonus(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos pos = helper.m_177449_(new BlockPos(8, 2, 8));
        java.util.UUID uuid = java.util.UUID.nameUUIDFromBytes(
                "festive_treat_test".getBytes(StandardCharsets.UTF_8));
        FakePlayer player = FakePlayerFactory.get(level, new GameProfile(uuid, "festive_treat_test"));
        player.m_150109_().m_6211_();
        player.m_143403_(GameType.SURVIVAL);
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(LorvaVio.item("candy_basket")));

        Villager villager = EntityType.f_20492_.m_20615_(level);
        villager.m_7678_(pos.m_123341_() + 1.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
        villager.m_21557_(true);
        level.m_7967_(villager);
        // The villager remembers a treat under this per-player key in its persistent data.
        // Removing the key lets the same villager treat again.
        String key = "hollowTreat_" + player.m_20148_();
        long oldTime = level.m_46468_();
        try {
            long interval = LorvaVio.NIGHT_INTERVAL.get();
            // Moves to tick 18000 within day `interval - 1`. For example, an interval of 3 gives 2
            // * 24000 + 18000 = 66000. `hallowed` must then report true, and the `finally` block
            // restores the previous time.
            level.m_8615_((interval - 1L) * 24000L + 18000L);
            helper.m_246336_(Events.hallowed(level), "Hallowed night was not active for festive treat test");

            Events.treat(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, villager));
            // Without a costume, a single treat gives 2 candy_corn.
            helper.m_246336_(player.m_150109_().m_18947_(LorvaVio.item("candy_corn")) == 2,
                    "Plain villager treat did not give 2 candy_corn");

            // Clears both the treat key and the inventory, so the counts below belong to this
            // treat alone.
            villager.getPersistentData().m_128473_(key);
            player.m_150109_().m_6211_();
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(LorvaVio.item("candy_basket")));
            player.m_8061_(EquipmentSlot.FEET, new ItemStack(LorvaVio.item("witch_boots")));
            player.m_8061_(EquipmentSlot.LEGS, new ItemStack(LorvaVio.item("witch_leggings")));
            player.m_8061_(EquipmentSlot.CHEST, new ItemStack(LorvaVio.item("witch_chestplate")));
            player.m_8061_(EquipmentSlot.HEAD, new ItemStack(LorvaVio.item("pumpkin_crown")));
            Events.treat(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, villager));
            // Witch pieces with pumpkin_crown must give 4 candy_corn plus 2 toffee_apple, one from
            // the festive bonus and one from the royal bonus.
            helper.m_246336_(player.m_150109_().m_18947_(LorvaVio.item("candy_corn")) == 4,
                    "Full costume did not receive 4 candy_corn");
            helper.m_246336_(player.m_150109_().m_18947_(LorvaVio.item("toffee_apple")) == 2,
                    "Witch costume + pumpkin crown did not receive festive + royal toffee_apple bonuses");

            // A second treat without clearing the key must give nothing, so candy_corn stays at 4.
            Events.treat(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, villager));
            helper.m_246336_(player.m_150109_().m_18947_(LorvaVio.item("candy_corn")) == 4,
                    "Villager gave duplicate treat on same day");

            // The inventory is not cleared here, so candy keeps accumulating. Only the
            // set-specific item is counted: 1 spectral_essence for ghost, and 1 of the vanilla
            // item named in the message for pumpkin.
            villager.getPersistentData().m_128473_(key);
            player.m_8061_(EquipmentSlot.FEET, new ItemStack(LorvaVio.item("ghost_boots")));
            player.m_8061_(EquipmentSlot.LEGS, new ItemStack(LorvaVio.item("ghost_leggings")));
            player.m_8061_(EquipmentSlot.CHEST, new ItemStack(LorvaVio.item("ghost_chestplate")));
            player.m_8061_(EquipmentSlot.HEAD, new ItemStack(LorvaVio.item("ghost_helmet")));
            Events.treat(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, villager));
            helper.m_246336_(player.m_150109_().m_18947_(LorvaVio.item("spectral_essence")) == 1,
                    "Ghost costume did not receive spectral_essence bonus");

            villager.getPersistentData().m_128473_(key);
            player.m_8061_(EquipmentSlot.FEET, new ItemStack(LorvaVio.item("pumpkin_boots")));
            player.m_8061_(EquipmentSlot.LEGS, new ItemStack(LorvaVio.item("pumpkin_leggings")));
            player.m_8061_(EquipmentSlot.CHEST, new ItemStack(LorvaVio.item("pumpkin_chestplate")));
            player.m_8061_(EquipmentSlot.HEAD, new ItemStack(LorvaVio.item("pumpkin_helmet")));
            Events.treat(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, villager));
            helper.m_246336_(player.m_150109_().m_18947_(Items.f_42687_) == 1,
                    "Pumpkin costume did not receive pumpkin_pie bonus");
        } finally {
            // Restores the original time and removes the villager even if a check failed.
            level.m_8615_(oldTime);
            villager.m_146870_();
        }
        helper.m_177412_();
    }
}
