/*
 * A game test that spawns every mob in LorvaVio.MOBS, plus the pumpkin king, 64 times each. Each
 * spawn runs m_6518_ with a hard DifficultyInstance and ZombieGroupData(true, true), and the test
 * counts any inherited trait into a named leak bucket. It then has the reaper act on 16 villagers
 * under HARD difficulty and counts conversions. The test fails if any bucket is non-zero.
 */
package dev.lorvavio;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

@PrefixGameTestTemplate(false)
@GameTestHolder("halloween")
public class FoundationTests {
    static final int SPAWNS_PER_TYPE = 64;
    static final int VILLAGERS = 16;

    @GameTest(m_177046_ = "test_room", m_177042_ = 40)
    public static void spawn_rules_are_owned(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos origin = helper.m_177449_(new BlockPos(8, 2, 8));
        DifficultyInstance hardDifficulty = new DifficultyInstance(Difficulty.HARD, 3_600_000L, 3_600_000L, 1F);
        // LinkedHashMap keeps the spawn order stable. The TreeMap sorts the leak names so the
        // failure message is deterministic.
        Map<String, Supplier<? extends EntityType<? extends Zombie>>> zombieTypes = new LinkedHashMap<>();
        LorvaVio.MOBS.forEach((name, type) -> zombieTypes.put(name, type));
        zombieTypes.put("pumpkin_king", LorvaVio.KING);
        Map<String, Integer> leaks = new TreeMap<>();

        for (var entry : zombieTypes.entrySet()) {
            for (int i = 0; i < SPAWNS_PER_TYPE; i++) {
                Zombie mob = entry.getValue().get().m_20615_(level);
                mob.m_7678_(origin.m_123341_() + 0.5, origin.m_123342_(), origin.m_123343_() + 0.5, 0, 0);
                mob.m_6518_(level, hardDifficulty, MobSpawnType.SPAWN_EGG,
                        new Zombie.ZombieGroupData(true, true), null);
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    if (!mob.m_6844_(slot).m_41619_()) {
                        leaks.merge("equipment", 1, Integer::sum);
                    }
                }
                if (mob.m_20159_()) {
                    leaks.merge("chicken jockey", 1, Integer::sum);
                }
                if (mob.m_21531_()) {
                    leaks.merge("loot pickup", 1, Integer::sum);
                }
                if (!mob.m_21051_(Attributes.f_22276_).m_22122_().isEmpty()) {
                    leaks.merge("leader health", 1, Integer::sum);
                }
                if (mob.m_21133_(Attributes.f_22287_) > 0) {
                    leaks.merge("zombie reinforcements", 1, Integer::sum);
                }
                if (!mob.m_21051_(Attributes.f_22278_).m_22122_().isEmpty()) {
                    leaks.merge("knockback bonus", 1, Integer::sum);
                }
                if (mob.m_21051_(Attributes.f_22277_).m_22122_().stream()
                        .anyMatch(modifier -> modifier.m_22214_().toLowerCase(Locale.ROOT).contains("zombie"))) {
                    leaks.merge("zombie follow range", 1, Integer::sum);
                }
                // Only "trickster" is expected to be a baby, and a mismatch in either direction
                // counts.
                if (mob.m_6162_() != entry.getKey().equals("trickster")) {
                    leaks.merge("baby", 1, Integer::sum);
                }
                // The mount is captured before m_8127_ so it can be discarded too. This keeps
                // leftover entities from piling up across the 64 iterations.
                Entity mount = mob.m_20202_();
                mob.m_8127_();
                if (mount != null) {
                    mount.m_146870_();
                }
                mob.m_146870_();
            }
        }

        // The reaper must never turn the villagers it kills into zombie villagers
        Haunt reaper = LorvaVio.MOBS.get("reaper").get().m_20615_(level);
        reaper.m_7678_(origin.m_123341_() + 0.5, origin.m_123342_(), origin.m_123343_() + 0.5, 0, 0);
        int converted = 0;
        Difficulty previousDifficulty = level.m_46791_();
        // The finally block restores the previous difficulty even if a villager iteration throws.
        level.m_7654_().m_129827_(Difficulty.HARD, true);
        try {
            for (int i = 0; i < VILLAGERS; i++) {
                Villager villager = EntityType.f_20492_.m_20615_(level);
                villager.m_7678_(origin.m_123341_() + 2.5, origin.m_123342_(), origin.m_123343_() + 0.5, 0, 0);
                villager.m_21530_();
                level.m_7967_(villager);
                reaper.m_214076_(level, villager);
                if (villager.m_213877_()) {
                    converted++;
                }
                villager.m_146870_();
            }
        } finally {
            level.m_7654_().m_129827_(previousDifficulty, true);
        }
        AABB testedArea = new AABB(origin).m_82400_(8);
        int zombieVillagers = level.m_45976_(ZombieVillager.class, testedArea).size();
        // Entities of these three types in the area are discarded after the count, so only
        // leftovers inside the box are removed.
        for (Entity entity : level.m_6249_((Entity) null, testedArea, candidate ->
                candidate.m_6095_() == EntityType.f_20555_
                        || candidate.m_6095_() == EntityType.f_20530_
                        || candidate.m_6095_() == EntityType.f_20501_)) {
            entity.m_146870_();
        }
        if (converted > 0 || zombieVillagers > 0) {
            // Taking the maximum counts a conversion once even when both checks detect it.
            leaks.put("villager conversion", Math.max(converted, zombieVillagers));
        }

        // For example, if MOBS held four types, total would be (4 + 1) × 64 = 320 spawns.
        int total = zombieTypes.size() * SPAWNS_PER_TYPE;
        LorvaVio.LOG.info("Spawn ownership audit ({}): {} finalized spawns, {} villager kills, leaks={}",
                level.m_46791_(), total, VILLAGERS, leaks);
        // On failure, the message lists each leak bucket with its count. Otherwise the test
        // succeeds.
        helper.m_246336_(leaks.isEmpty(), "Zombie inheritance leaks over " + total + " spawns: " + leaks);
        helper.m_177412_();
    }
}
