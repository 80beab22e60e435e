// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The vanilla items the mod names, registered under their vanilla names in the item registry,
 * plus a BlockItem (same name) for every vanilla block in Blocks that has an item in the game.
 */
public class Items {
    /** Blocks of the game that have no item of their own name. */
    private static final Set<String> NO_ITEM = Set.of("air", "water");

    /** air: what an empty stack holds. */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));

    static {
        registerBlockItems();
    }

    /** jack_o_lantern */
    public static final Item f_42055_ = blockItem("jack_o_lantern");
    /** apple */
    public static final Item f_42410_ = register("apple", food(4, 0.3F, 64));
    /** wheat */
    public static final Item f_42405_ = register("wheat", new Item(new Item.Properties()));
    /** sugar */
    public static final Item f_42501_ = register("sugar", new Item(new Item.Properties()));
    /** cookie */
    public static final Item f_42572_ = register("cookie", food(2, 0.1F, 64));
    /** pumpkin_seeds */
    public static final Item f_42577_ = register("pumpkin_seeds", new Item(new Item.Properties()));
    /** written_book */
    public static final Item f_42615_ = register("written_book", new Item(new Item.Properties().m_41487_(16)));
    /** pumpkin_pie */
    public static final Item f_42687_ = register("pumpkin_pie", food(8, 0.3F, 64));
    /** sweet_berries */
    public static final Item f_42780_ = register("sweet_berries", food(2, 0.1F, 64));
    /** honey_bottle */
    public static final Item f_42787_ = register("honey_bottle", food(6, 0.1F, 16));
    /** glow_berries */
    public static final Item f_151079_ = register("glow_berries", food(2, 0.1F, 64));
    /** Stand-in: shield, raised while use is held (LivingEntity.m_21254_), for the reaper's shield disable. */
    public static final Item SHIELD = register("shield", new Item(new Item.Properties().m_41487_(1)) {
        @Override
        public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(net.minecraft.world.level.Level level,
            net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
            player.m_6672_(hand);
            return net.minecraft.world.InteractionResultHolder.m_19096_(player.m_21120_(hand));
        }

        @Override
        public int useDuration(ItemStack stack) {
            return 72000;
        }
    });
    /** Tests only. */
    public static final Item f_42500_ = null, f_42000_ = null, f_42383_ = null;

    private static Item food(int nutrition, float saturation, int stack) {
        return new Item(new Item.Properties().m_41487_(stack)
            .m_41489_(new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_()));
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", name), item);
    }

    private static Item blockItem(String name) {
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft", name));
    }

    /** One BlockItem for each vanilla block Blocks registered, under the block's own name. */
    private static void registerBlockItems() {
        Block air = Blocks.f_50016_;
        List<Map.Entry<ResourceLocation, Block>> blocks = new ArrayList<>(BuiltInRegistries.f_256975_.entries());
        for (Map.Entry<ResourceLocation, Block> entry : blocks) {
            ResourceLocation name = entry.getKey();
            if (!name.m_135827_().equals("minecraft") || NO_ITEM.contains(name.m_135815_()) || entry.getValue() == air) continue;
            if (BuiltInRegistries.f_257033_.m_7804_(name)) continue;
            register(name.m_135815_(), new BlockItem(entry.getValue(), new Item.Properties()));
        }
    }
}
