// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffectInstance;

/** What eating an item gives: hunger, saturation, and effects each applied with a chance. */
public class FoodProperties {
    /** Stand-in: one effect of a food, built fresh from its supplier each time it applies. */
    public record Effect(Supplier<MobEffectInstance> effect, float chance) {}

    private final int nutrition;
    private final float saturationModifier;
    private final boolean canAlwaysEat;
    private final List<Effect> effects;

    private FoodProperties(int nutrition, float saturationModifier, boolean canAlwaysEat, List<Effect> effects) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.canAlwaysEat = canAlwaysEat;
        this.effects = List.copyOf(effects);
    }

    /** Stand-in: getNutrition, the hunger points restored. */
    public int nutrition() { return nutrition; }

    /** Stand-in: getSaturationModifier. */
    public float saturationModifier() { return saturationModifier; }

    /** Stand-in: canAlwaysEat, edible even with a full hunger bar. */
    public boolean canAlwaysEat() { return canAlwaysEat; }

    /** Stand-in: getEffects, in the order they were added. */
    public List<Effect> effects() { return effects; }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private final List<Effect> effects = new ArrayList<>();

        /** nutrition */
        public Builder m_38760_(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        /** saturationMod */
        public Builder m_38758_(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        /** alwaysEat */
        public Builder m_38765_() {
            this.canAlwaysEat = true;
            return this;
        }

        /** Forge's effect: the supplier is asked only when the effect applies; chance 1.0 always. */
        public Builder effect(Supplier<MobEffectInstance> effect, float chance) {
            effects.add(new Effect(effect, chance));
            return this;
        }

        /** build */
        public FoodProperties m_38767_() {
            return new FoodProperties(nutrition, saturationModifier, canAlwaysEat, effects);
        }
    }
}
