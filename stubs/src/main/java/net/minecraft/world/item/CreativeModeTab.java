// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/**
 * A creative inventory tab: its title, its icon and the generator that lists its items, all kept
 * as built; the stand-in runs the generator when the items are asked for.
 */
public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Component title, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.title = title;
        this.icon = icon;
        this.generator = generator;
    }

    /** Forge's builder(). */
    public static Builder builder() {
        return new Builder();
    }

    /** Stand-in: getDisplayItems, the stacks the generator puts out, in its order. */
    public List<ItemStack> displayItems() {
        List<ItemStack> items = new ArrayList<>();
        if (generator != null) generator.m_257865_(new ItemDisplayParameters(true), items::add);
        return items;
    }

    /** What the generator is told about the viewer: here only whether it has operator rights. */
    public record ItemDisplayParameters(boolean hasPermissions) {}

    /** Receives the tab's items. */
    @FunctionalInterface
    public interface Output {
        /** Stand-in: accept(ItemStack). */
        void add(ItemStack stack);

        /** accept(ItemLike): one of that item. */
        default void m_246326_(ItemLike item) {
            add(new ItemStack(item));
        }
    }

    /** Lists a tab's items into an Output. */
    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept */
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component title;
        private Supplier<ItemStack> icon;
        private DisplayItemsGenerator generator;

        /** title */
        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(title, icon, generator);
        }
    }
}
