/*
 * Implements one item class whose behaviour depends on a kind string given at construction. The
 * constructor derives stack size and rarity from that string, and each override branches on it.
 * Right-click in air handles the journal, candy basket, lantern charm, pumpkin crown and hollow
 * compass. Right-click on a block handles the veil key (travel between dimensions via warding
 * runes, and door toggling) and broom placement. The candy basket stores its contents as an
 * integer CandyCount in the stack's tag, which the tooltip, eating and packCandy all share. Kinds
 * that match no branch fall through to the base Item behaviour.
 */
package dev.lorvavio;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class RitualItem extends Item {
    /**
     * Every override compares this with equals, so an unrecognised kind gets plain base-item
     * behaviour, common rarity and a stack size of 64.
     */
    public final String kind;

    public RitualItem(String kind) {
        // The six listed kinds stack to 1 and all others to 64. pumpkin_crown is epic, royal_seed
        // is rare, and every other kind is common.
        super(new Properties().m_41487_(kind.equals("broom") || kind.equals("field_journal")
                || kind.equals("hollow_compass") || kind.equals("wisp_lantern_charm")
                || kind.equals("pumpkin_crown") || kind.equals("candy_basket") ? 1 : 64)
                .m_41497_(kind.equals("pumpkin_crown") ? Rarity.EPIC : kind.equals("royal_seed") ? Rarity.RARE : Rarity.COMMON));
        this.kind = kind;
    }

    @Override
    public EquipmentSlot getEquipmentSlot(ItemStack stack) {
        // Only the crown reports the head slot; every other kind keeps the base class's slot
        // choice.
        return "pumpkin_crown".equals(kind) ? EquipmentSlot.HEAD : super.getEquipmentSlot(stack);
    }

    @Override public void m_7373_(ItemStack stack, Level level, List<Component> out, TooltipFlag flag) {
        // Every kind adds a grey line from the key tooltip.halloween.<kind>, so each kind needs
        // that translation entry.
        out.add(Component.m_237115_("tooltip.halloween." + kind).m_130940_(ChatFormatting.GRAY));
        if (kind.equals("candy_basket"))
            out.add(Component.m_237110_("tooltip.halloween.candy_basket.count", stack.m_41784_().m_128451_("CandyCount"))
                    .m_130940_(ChatFormatting.GOLD));
        if (kind.equals("wisp_lantern_charm")) {
            out.add(Component.m_237115_("tooltip.halloween.pulse_use").m_130940_(ChatFormatting.AQUA));
            out.add(Component.m_237115_("tooltip.halloween.pulse_cost").m_130940_(ChatFormatting.GRAY));
        }
    }

    public static ItemStack makeJournal() {
        // Builds a fresh written book on each call rather than reusing one, so every open starts
        // from the same contents.
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = book.m_41784_();
        tag.m_128359_("title", "Veil of Ashford");
        tag.m_128359_("author", "The Lantern Keeper");
        ListTag pages = new ListTag();
        // Pages 1 to 14 are stored as JSON-serialised translatable components (journal.halloween.1
        // … journal.halloween.14), so the text is localised on the reader's side.
        for (int i = 1; i <= 14; i++) pages.add(StringTag.m_129297_(Component.Serializer.m_130703_(
            Component.m_237115_("journal.halloween." + i))));
        tag.m_128365_("pages", pages);
        // The resolved flag marks the page components as already resolved, and the custom name
        // makes the book display as the field journal.
        tag.m_128379_("resolved", true);
        book.m_41714_(Component.m_237115_("item.halloween.field_journal"));
        return book;
    }

    /** Moves matching candy from the player's inventory into the basket until it is full. */
    private static int packCandy(Player player, ItemStack basket) {
        int count = basket.m_41784_().m_128451_("CandyCount");
        // Capacity is fixed at 64. For example, a basket holding 50 has space 14, and a full
        // basket returns its count without scanning the inventory.
        int space = 64 - count;
        if (space <= 0) return count;
        Item candyItem = LorvaVio.item("candy_corn");
        int added = 0;
        // Scans slots in index order and stops once the space is filled. With space 14 and candy
        // stacks of 10 then 8, it takes all 10, then 4 of the 8.
        for (int i = 0; i < player.m_150109_().m_6643_() && added < space; i++) {
            ItemStack inv = player.m_150109_().m_8020_(i);
            if (!inv.m_150930_(candyItem)) continue;
            int take = Math.min(space - added, inv.m_41613_());
            inv.m_41774_(take);
            added += take;
        }
        // The tag is written only when something moved. The return value is the new total rather
        // than the amount added, so it is 0 only when the basket stays empty.
        if (added > 0) {
            count += added;
            basket.m_41784_().m_128405_("CandyCount", count);
        }
        return count;
    }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (kind.equals("field_journal")) {
            // The server replaces the journal in the same hand with the generated book and opens
            // it; the client only reports success.
            if (player instanceof ServerPlayer sp) {
                ItemStack book = makeJournal();
                sp.m_21008_(hand, book);
                sp.m_6986_(book, hand);
            }
            return InteractionResultHolder.m_19092_(held, level.f_46443_);
        }
        if (kind.equals("candy_basket")) {
            if (!player.m_36341_() && !player.m_6144_()) { // right-click eats one piece
                // Eating removes one piece and feeds 4 food with a 0.4 saturation modifier. The
                // effect is added on the server only, while the sound plays on both sides.
                int count = held.m_41784_().m_128451_("CandyCount");
                if (count > 0) {
                    held.m_41784_().m_128405_("CandyCount", count - 1);
                    player.m_36324_().m_38707_(4, 0.4F);
                    if (!level.f_46443_) player.m_7292_(new MobEffectInstance(LorvaVio.SUGAR.get(), 200));
                    player.m_5496_(SoundEvents.f_11912_, 0.8F, 1.0F);
                } else {
                    // An empty basket refills itself instead. Because the count was 0, the
                    // returned total equals the number of pieces just packed.
                    int packed = packCandy(player, held);
                    if (packed > 0) {
                        player.m_5496_(SoundEvents.f_184215_, 0.8F, 1.0F);
                        if (!level.f_46443_) player.m_5661_(Component.m_237110_(
                            "message.halloween.basket_pack", packed), true);
                    } else if (!level.f_46443_) {
                        player.m_5661_(Component.m_237115_("message.halloween.basket_empty"), true);
                    }
                }
                return InteractionResultHolder.m_19092_(held, level.f_46443_);
            }
            // Sneak-click re-collects any matching candy.
            int before = held.m_41784_().m_128451_("CandyCount");
            int count = packCandy(player, held);
            // The message reports the basket's total after packing, and it appears whenever the
            // basket holds anything, even if nothing new was added.
            if (count > 0 || before > 0) {
                player.m_5496_(SoundEvents.f_184215_, 0.8F, 1.0F);
                if (!level.f_46443_) player.m_5661_(Component.m_237110_(
                    "message.halloween.basket_pack", count), true);
            } else if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.halloween.basket_empty"), true);
            }
            return InteractionResultHolder.m_19092_(held, level.f_46443_);
        }
        if (kind.equals("wisp_lantern_charm")) {
            // The pulse runs only on the server. The client passes, and the server's boolean
            // result maps to success or fail.
            if (!(level instanceof ServerLevel server))
                return InteractionResultHolder.m_19090_(held);
            return LanternPulse.activate(server, player)
                ? InteractionResultHolder.m_19096_(held)
                : InteractionResultHolder.m_19100_(held);
        }
        if (kind.equals("pumpkin_crown")) {
            // The previously worn head item is swapped into the hand.
            ItemStack head = player.m_6844_(EquipmentSlot.HEAD);
            // One crown is copied onto the head. The hand then receives a copy of the former head
            // item, or becomes empty if nothing was worn.
            player.m_8061_(EquipmentSlot.HEAD, held.m_255036_(1));
            player.m_21008_(hand, head.m_41619_() ? ItemStack.f_41583_ : head.m_41777_());
            player.m_5496_(SoundEvents.f_11676_, 1.0F, 1.0F);
            // The returned stack is whatever is now in the hand, meaning the old head item, not
            // the crown.
            return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
        }
        if (kind.equals("hollow_compass")) {
            // Runs on the server only and not while on cooldown. The 200-tick cooldown is set
            // before the dimension check, so a use in a wrong dimension still starts it.
            if (level instanceof ServerLevel server && !player.m_36335_().m_41519_(this)) {
                player.m_36335_().m_41524_(this, 200);
                // The compass works only in the overworld or the veil dimension.
                if (level.m_46472_() != Level.f_46428_ && !level.m_46472_().m_135782_().equals(LorvaVio.id("veil"))) {
                    player.m_5661_(Component.m_237115_("message.halloween.compass_dimension"), true);
                    return InteractionResultHolder.m_19096_(held);
                }
                // Finds the nearest structure in the mansions structure tag around the player's
                // block, with search radius 64, without skipping already-known ones; null means
                // none was in range.
                var pos = server.m_215011_(
                    net.minecraft.tags.TagKey.m_203882_(Registries.f_256944_,
                    LorvaVio.id("mansions")), player.m_20183_(), 64, false);
                if (pos == null) {
                    player.m_5661_(Component.m_237115_("message.halloween.not_found"), true);
                } else {
                    // Truncated straight-line distance. Offsets of 30 and 40 at equal height give
                    // sqrt(2500) = 50.
                    int dist = (int) Math.sqrt(player.m_20183_().m_123331_(pos));
                    player.m_5661_(Component.m_237110_("message.halloween.compass", pos.m_123341_(), pos.m_123343_(), dist), true);

                    // Show the bearing as a short trail of particles along the horizontal
                    // direction, one every 0.45 blocks.
                    Vec3 dir = new Vec3(pos.m_123341_() + 0.5 - player.m_20185_(), 0,
                                        pos.m_123343_() + 0.5 - player.m_20189_());
                    // Normalising is skipped when the player stands almost over the target's
                    // centre; the direction then stays near zero and the particles cluster at the
                    // player.
                    if (dir.m_82556_() > 1.0E-4) dir = dir.m_82541_();
                    // Places eight particles at 0.45, 0.9 … 3.6 blocks out, 0.2 below eye height.
                    for (int i = 1; i <= 8; i++) {
                        server.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123745_,
                            player.m_20185_() + dir.f_82479_ * i * 0.45, player.m_20188_() - 0.2,
                            player.m_20189_() + dir.f_82481_ * i * 0.45, 1, 0.02, 0.02, 0.02, 0.005);
                    }
                }
            }
            return InteractionResultHolder.m_19092_(held, level.f_46443_);
        }
        return super.m_7203_(level, player, hand);
    }

    @Override public InteractionResult m_6225_(UseOnContext context) {
        // On a warding rune, the key moves the player between the overworld and the veil on the
        // server. Both sides report success even when a cooldown or an unloaded level stops the
        // trip.
        if (kind.equals("veil_key") && context.m_43725_().m_8055_(context.m_8083_())
                .m_60713_(LorvaVio.block("warding_rune"))) {
            if (context.m_43723_() instanceof ServerPlayer player) {
                ResourceKey<Level> veil = ResourceKey.m_135785_(Registries.f_256858_, LorvaVio.id("veil"));
                boolean returning = player.m_9236_().m_46472_().equals(veil);
                // The destination is the overworld when the player is already in the veil, and the
                // veil otherwise. It is null if the server has no such level.
                ServerLevel dest = player.f_8924_.m_129880_(returning ? Level.f_46428_ : veil);
                if (dest != null && !player.m_36335_().m_41519_(this)) {
                    player.m_8127_();
                    CompoundTag tag = player.getPersistentData();
                    BlockPos target;
                    if (!returning) {
                        // Entering the veil is allowed only from the overworld; from any other
                        // dimension the use fails.
                        if (player.m_9236_().m_46472_() != Level.f_46428_) return InteractionResult.FAIL;
                        // The departure block is stored as a packed long in the player's
                        // persistent data, so the return trip can land there.
                        tag.m_128356_("veilReturn", player.m_20183_().m_121878_());
                        // The arrival column keeps the player's block X and Z, at the top
                        // motion-blocking, non-leaf height of that column in the veil.
                        BlockPos surface = dest.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                                new BlockPos(player.m_146903_(), 0, player.m_146907_()));
                        BlockPos existing = null;
                        // Reuses the first rune found in a 7×17×7 box (±3 horizontally, ±8
                        // vertically) around that surface point. The position is made immutable
                        // because the iterator reuses one mutable position.
                        for (BlockPos marker : BlockPos.m_121940_(surface.m_7918_(-3, -8, -3), surface.m_7918_(3, 8, 3))) {
                            if (dest.m_8055_(marker).m_60713_(LorvaVio.block("warding_rune"))) {
                                existing = marker.m_7949_();
                                break;
                            }
                        }
                        if (existing != null) {
                            target = existing;
                            // Only the block above a reused rune is cleared, and only if it has a
                            // collision shape.
                            if (!dest.m_8055_(target.m_7494_()).m_60812_(dest, target.m_7494_()).m_83281_())
                                dest.m_7731_(target.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
                        } else {
                            // Otherwise builds a landing: a 5×5 crypt-brick floor one block down,
                            // then a 3×3×3 air pocket from the target upward. The rune is set last
                            // so the air pass does not erase it.
                            target = surface;
                            for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++)
                                dest.m_7731_(target.m_7918_(dx, -1, dz), LorvaVio.block("crypt_bricks").m_49966_(), 3);
                            for (int dx = -1; dx <= 1; dx++) for (int y = 0; y <= 2; y++) {
                                for (int dz = -1; dz <= 1; dz++) dest.m_7731_(target.m_7918_(dx, y, dz), Blocks.f_50016_.m_49966_(), 3);
                            }
                            dest.m_7731_(target, LorvaVio.block("warding_rune").m_49966_(), 3);
                        }
                    } else {
                        // The return trip uses the saved block, or the overworld's shared spawn if
                        // none was saved. If the target or the block above it has collision, the
                        // player lands one above the heightmap surface of that column instead.
                        target = tag.m_128441_("veilReturn") ? BlockPos.m_122022_(tag.m_128454_("veilReturn"))
                            : dest.m_220360_();
                        if (!dest.m_8055_(target).m_60812_(dest, target).m_83281_()
                                || !dest.m_8055_(target.m_7494_()).m_60812_(dest, target.m_7494_()).m_83281_())
                            target = dest.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, target).m_7494_();
                    }
                    // Lands centred on the block, 0.1 above its base, keeping the player's
                    // rotation.
                    player.m_8999_(dest, target.m_123341_() + 0.5, target.m_123342_() + 0.1,
                        target.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                    // Clears fall distance so any fall built up before the trip does not apply on
                    // arrival. The 60-tick cooldown blocks immediate re-use.
                    player.f_19789_ = 0.0F;
                    player.m_36335_().m_41524_(this, 60);
                    dest.m_5594_(null, target, SoundEvents.f_11852_, SoundSource.PLAYERS, 0.8F, 0.75F);
                    dest.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123745_,
                        target.m_123341_() + .5, target.m_123342_() + .5, target.m_123343_() + .5,
                        20, .35, .4, .35, .03);
                }
            }
            return InteractionResult.m_19078_(context.m_43725_().f_46443_);
        }
        if (kind.equals("broom")) {
            if (context.m_43725_() instanceof ServerLevel level) {
                // Spawns a broom centred on the face adjacent to the clicked block, 0.25 up. If
                // the entity type yields null, nothing happens.
                Broom broom = LorvaVio.BROOM.get().m_20615_(level);
                if (broom != null) {
                    BlockPos pos = context.m_8083_().m_121945_(context.m_43719_());
                    broom.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.25, pos.m_123343_() + 0.5, 0, 0);
                    // One item is used up only if the spot is collision-free, the entity was
                    // added, and a non-creative player is the user; otherwise the broom is simply
                    // not spawned or not charged.
                    if (level.m_45786_(broom) && level.m_7967_(broom)
                            && context.m_43723_() != null && !context.m_43723_().m_7500_()) context.m_43722_().m_41774_(1);
                }
            }
            return InteractionResult.m_19078_(context.m_43725_().f_46443_);
        }
        // Using the key on this door block toggles its open state on the server. The cast holds
        // because the block was matched first.
        if (kind.equals("veil_key") && context.m_43725_().m_8055_(context.m_8083_()).m_60713_(Blocks.f_50166_)) {
            if (!context.m_43725_().f_46443_) {
                // Toggle the door's open state.
                BlockState state = context.m_43725_().m_8055_(context.m_8083_());
                ((net.minecraft.world.level.block.DoorBlock) state.m_60734_()).m_153165_(
                    context.m_43723_(), context.m_43725_(), state, context.m_8083_(),
                    !state.m_61143_(net.minecraft.world.level.block.DoorBlock.f_52727_));
            }
            return InteractionResult.m_19078_(context.m_43725_().f_46443_);
        }
        return super.m_6225_(context);
    }
}
