/*
 * Forge event handlers for the "halloween" mod id. A shared hallowed-night test, computed from the
 * level's day time, is used both by the per-second player tick and by the villager treat handler.
 * The tick also applies charm and costume effects, and it announces night, dawn and midnight using
 * flags kept in the player's persistent data. The other handlers give a journal once at login,
 * register the lorvavio command, stop a Haunt from targeting a distant costumed player, trade a
 * candy basket for daily villager treats, and carve pumpkin blocks into ember lanterns.
 */
package dev.lorvavio;

import net.minecraft.commands.Commands;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "halloween")
public class Events {
    /**
     * Returns true only when the feature is enabled, the one-based day number is a multiple of
     * NIGHT_INTERVAL, and the time within the day lies in [13000, 23000). For example, with an
     * interval of 3, dayTime 61000 is day index 2, so (2 + 1) % 3 == 0, and 61000 % 24000 = 13000
     * falls inside the window.
     */
    public static boolean hallowed(Level level) {
        long dayTime = level.m_46468_();
        return LorvaVio.NIGHT_ENABLED.get()
                && (dayTime / 24000L + 1) % LorvaVio.NIGHT_INTERVAL.get() == 0
                && dayTime % 24000L >= 13000 && dayTime % 24000L < 23000;
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Only server-side players are handled here. The recipe stream is filtered to entries
            // whose id part compared here equals the mod id "halloween", and the resulting list is
            // handed to the player in a single call.
            player.m_7281_(player.f_8924_.m_129894_().m_44051_().stream()
                    .filter(recipe -> recipe.m_6423_().m_135827_().equals("halloween")).toList());
        }
        // The flag lives in the sub-tag stored under Player.PERSISTED_NBT_TAG, not at the top
        // level of the persistent data. A set flag means the field_journal is never given again to
        // that player.
        CompoundTag tag = event.getEntity().getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        if (!tag.m_128471_("hollowJournal")) {
            event.getEntity().m_36356_(new ItemStack(LorvaVio.item("field_journal")));
            tag.m_128379_("hollowJournal", true);
            // Putting the sub-tag back makes sure the flag is stored even when the lookup returned
            // a tag that the persistent data didn't yet hold.
            event.getEntity().getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, tag);
        }
    }

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("lorvavio")
                .then(Commands.m_82127_("night").requires(source -> source.m_6761_(2)).executes(context -> {
                    var level = context.getSource().m_81372_();
                    long day = level.m_46468_() / 24000L;
                    int interval = LorvaVio.NIGHT_INTERVAL.get();
                    // Dusk of the current or next hallowed night
                    long night = day + Math.floorMod(interval - 1 - day, interval);
                    // The offset floorMod(interval - 1 - day, interval) picks the first day from
                    // today on where (night + 1) % interval == 0, which matches hallowed. For
                    // example, with interval 3 and day 4, floorMod(-2, 3) = 1, so night = 5 and
                    // time jumps to 5 * 24000 + 13000, the start of hallowed's window. On an
                    // already hallowed day the offset is 0, so time resets to that day's dusk.
                    level.m_8615_(night * 24000L + 13000L);
                    return 1;
                }))
                .then(Commands.m_82127_("guide").executes(context -> {
                    // Unlike the login gift, this neither reads nor sets hollowJournal, so every
                    // use gives another journal.
                    context.getSource().m_81375_().m_36356_(new ItemStack(LorvaVio.item("field_journal")));
                    return 1;
                })));
    }

    /**
     * Called from tick every 20 ticks. The 40-tick effects therefore get refreshed before they run
     * out, and the witch effect lasts 240 ticks. Outfit strings other than the three cases add
     * nothing. The pumpkin_crown check is independent of the outfit and stacks with it.
     */
    public static void applyCostumeEffects(Player player, Level level) {
        String outfit = CostumeItem.outfit(player);
        switch (outfit) {
            case "ghost" -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 40, 0, true, false));
                // The second ghost effect applies only while level.m_46803_ at the player's block
                // position is 7 or less.
                if (level.m_46803_(player.m_20183_()) <= 7) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 0, true, false));
                }
            }
            case "witch" -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 240, 0, true, false));
                // The witch outfit clears these two effects whenever it finds them, at every
                // check.
                if (player.m_21023_(MobEffects.f_19614_)) {
                    player.m_21195_(MobEffects.f_19614_);
                }
                if (player.m_21023_(MobEffects.f_19615_)) {
                    player.m_21195_(MobEffects.f_19615_);
                }
            }
            case "pumpkin" -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, true, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 40, 0, true, false));
            }
        }
        if (player.m_6844_(EquipmentSlot.HEAD).m_150930_(LorvaVio.item("pumpkin_crown"))) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 0, true, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 40, 0, true, false));
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // The work below runs only in the END phase, only for ServerPlayers that fail the m_5833_
        // check, and only on ticks where m_46467_() % 20 == 0. So it runs at most once per 20
        // ticks per player.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.m_5833_() || player.m_284548_().m_46467_() % 20 != 0) {
            return;
        }
        ServerLevel level = player.m_284548_();
        if (player.m_150109_().m_36063_(new ItemStack(LorvaVio.item("wisp_lantern_charm")))) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 240, 0, true, false));
        }
        applyCostumeEffects(player, level);
        CompoundTag data = player.getPersistentData();
        long day = level.m_46468_() / 24000L;
        // floorMod keeps dailyTime in [0, 24000) for the window comparisons below.
        long dailyTime = Math.floorMod(level.m_46468_(), 24000L);
        // A hallowed night counts only in the dimension whose key equals Level.f_46428_. The
        // particles also show anywhere in the dimension with id "veil".
        boolean hallowNight = level.m_46472_() == Level.f_46428_ && hallowed(level);
        boolean veil = level.m_46472_().m_135782_().equals(LorvaVio.id("veil"));
        if (hallowNight || veil) {
            level.m_8767_(ParticleTypes.f_123783_, player.m_20185_(), player.m_20186_() + 1.2, player.m_20189_(), 2, 6, 2.5, 6, 0.01);
            level.m_8767_(ParticleTypes.f_123757_, player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), 1, 6, 2, 6, 0.01);
        }
        // "hollowNight" holds the previous check's result, written last, so the night message
        // fires once, on the edge into a hallowed night. The dawn branch fires either on the
        // falling edge within the same dimension, or as a catch-up. Catch-up example: the night is
        // announced on day 5, and the player leaves the dimension, which clears the flag. They
        // return on day 6 before 12000, when the announced day is 5 and the dawn day is below 5,
        // so dawn is shown and recorded as 6. That recorded day stops any repeat.
        if (hallowNight && !data.m_128471_("hollowNight")) {
            player.m_213846_(net.minecraft.network.chat.Component.m_237115_("message.halloween.night"));
            player.m_6330_(net.minecraft.sounds.SoundEvents.f_11689_.m_203334_(), net.minecraft.sounds.SoundSource.AMBIENT, 0.8F, 0.7F);
            data.m_128356_("halloween_night_announced", day);
        } else if (!hallowNight && level.m_46472_() == Level.f_46428_ &&
                (data.m_128471_("hollowNight") || (dailyTime < 12000 && data.m_128454_("halloween_night_announced") == day - 1 && data.m_128454_("halloween_dawn_announced") < day - 1))) {
            data.m_128356_("halloween_dawn_announced", day);
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.halloween.dawn"), true);
        }
        // The window is 600 ticks wide and checked every 20 ticks, so the stored day limits the
        // midnight cue to once per day.
        if (hallowNight && dailyTime >= 17_800 && dailyTime <= 18_400 && data.m_128454_("halloween_midnight_announced") != day) {
            data.m_128356_("halloween_midnight_announced", day);
            level.m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11700_, net.minecraft.sounds.SoundSource.AMBIENT, 1, 0.8F);
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.halloween.midnight"), true);
        }
        data.m_128379_("hollowNight", hallowNight);
    }

    @SubscribeEvent
    public static void disguise(LivingChangeTargetEvent event) {
        // A target change is cancelled only for a Haunt whose new target is a player wearing the
        // full costume set. The player's m_20280_ against the mob must exceed 16, and the player's
        // m_21214_() must not be that same mob.
        if (event.getEntity() instanceof Haunt && event.getNewTarget() instanceof Player player
                && CostumeItem.fullSet(player) && player.m_20280_(event.getEntity()) > 16
                && player.m_21214_() != event.getEntity()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void treat(PlayerInteractEvent.EntityInteract event) {
        Player player = event.getEntity();
        if (!(event.getTarget() instanceof Villager villager) || !event.getItemStack().m_150930_(LorvaVio.item("candy_basket"))) {
            return;
        }
        // Cancelling on both sides suppresses the villager's default interaction. Everything after
        // the f_46443_ check runs only when that flag is false.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.m_19078_(player.m_9236_().f_46443_));
        if (player.m_9236_().f_46443_) {
            return;
        }
        long day = player.m_9236_().m_46468_() / 24000L;
        // The key is specific to each player, and the stored value is the day index. Each villager
        // therefore treats each player once per day, and a new day number unlocks it again.
        String key = "hollowTreat_" + player.m_20148_();
        if (villager.getPersistentData().m_128441_(key) && villager.getPersistentData().m_128454_(key) == day) {
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.halloween.already"), true);
            return;
        }
        villager.getPersistentData().m_128356_(key, day);
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123748_, villager.m_20185_(), villager.m_20186_() + 1.1, villager.m_20189_(),
                    6, 0.35, 0.4, 0.35, 0.02);
        }
        villager.m_5496_(net.minecraft.sounds.SoundEvents.f_12504_, 0.9F, 1.0F);
        String outfit = CostumeItem.outfit(player);
        // A plain player gets 2 candy corn and a costumed one gets 4. When m_36356_ reports
        // failure, the same stack goes to m_36176_ instead, and this pattern repeats for every
        // reward below.
        ItemStack candy = new ItemStack(LorvaVio.item("candy_corn"), outfit.isEmpty() ? 2 : 4);
        if (!player.m_36356_(candy)) {
            player.m_36176_(candy, false);
        }
        if (outfit.isEmpty()) {
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.halloween.treat.plain"), true);
        } else {
            // Unlike tick, hallowed is checked here without the dimension test. Outside a hallowed
            // night or the veil, a costumed player still has a 35% chance of a bonus.
            boolean festive = hallowed(player.m_9236_())
                    || player.m_9236_().m_46472_().m_135782_().equals(LorvaVio.id("veil"))
                    || player.m_9236_().f_46441_.m_188501_() < 0.35F;
            if (festive) {
                ItemStack bonus = switch (outfit) {
                    case "witch" -> new ItemStack(LorvaVio.item("toffee_apple"));
                    case "ghost" -> new ItemStack(LorvaVio.item("spectral_essence"));
                    case "pumpkin" -> new ItemStack(Items.f_42687_);
                    // An unknown outfit yields the empty stack, which the m_41619_ check skips.
                    // Such an outfit still sends a message key built from its name.
                    default -> ItemStack.f_41583_;
                };
                if (!bonus.m_41619_() && !player.m_36356_(bonus)) {
                    player.m_36176_(bonus, false);
                }
            }
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.halloween.treat." + outfit), true);
        }
        // The crown's toffee apple is given on top of any outfit reward, even for a player with no
        // outfit.
        if (player.m_6844_(EquipmentSlot.HEAD).m_150930_(LorvaVio.item("pumpkin_crown"))) {
            ItemStack royal = new ItemStack(LorvaVio.item("toffee_apple"));
            if (!player.m_36356_(royal)) {
                player.m_36176_(royal, false);
            }
            player.m_5661_(net.minecraft.network.chat.Component.m_237115_("message.halloween.treat.crown"), true);
        }
        player.m_5496_(net.minecraft.sounds.SoundEvents.f_11871_, 1, 1.3F);
    }

    @SubscribeEvent
    public static void carve(PlayerInteractEvent.RightClickBlock event) {
        if (!event.getItemStack().m_150930_(LorvaVio.item("carving_knife"))) {
            return;
        }
        var state = event.getLevel().m_8055_(event.getPos());
        // Only the two checked block types react to the knife. Any other click passes through
        // untouched.
        if (!state.m_60713_(Blocks.f_50133_) && !state.m_60713_(Blocks.f_50143_)) {
            return;
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
        if (event.getLevel().f_46443_) {
            return;
        }
        var pos = event.getPos();
        // Facing is copied from the clicked block when it is the second type and has that
        // property. Otherwise it comes from the player's m_6350_().m_122424_().
        var facing = state.m_60713_(Blocks.f_50143_) && state.m_61138_(CarvedPumpkinBlock.f_51367_)
                ? state.m_61143_(CarvedPumpkinBlock.f_51367_) : event.getEntity().m_6350_().m_122424_();
        event.getLevel().m_7731_(pos, LorvaVio.block("ember_lantern").m_49966_()
                .m_61124_(CarvedPumpkinBlock.f_51367_, facing), 3);
        event.getLevel().m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12296_, net.minecraft.sounds.SoundSource.BLOCKS, 1, 1);
        if (event.getLevel() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123744_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    8, 0.35, 0.35, 0.35, 0.02);
        }
        // The knife takes 1 point of damage, and the callback receives the hand that was used.
        // Each carve also yields 2 of Items.f_42577_.
        event.getItemStack().m_41622_(1, event.getEntity(), player -> player.m_21190_(event.getHand()));
        ItemStack seeds = new ItemStack(Items.f_42577_, 2);
        if (!event.getEntity().m_36356_(seeds)) {
            event.getEntity().m_36176_(seeds, false);
        }
        event.getEntity().m_5661_(net.minecraft.network.chat.Component.m_237115_("message.halloween.carved"), true);
    }
}
