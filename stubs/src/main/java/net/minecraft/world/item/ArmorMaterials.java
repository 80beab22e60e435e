// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.item;

/** The armor materials the mod builds from: durability per piece and defense per piece. */
public enum ArmorMaterials {
    /** Leather: durability multiplier 5; defense 1, 3, 2, 1 for helmet, chestplate, leggings, boots. */
    LEATHER(5, new int[] {1, 3, 2, 1});

    /** Base durability of each piece, in ArmorItem.Type order (helmet, chestplate, leggings, boots). */
    private static final int[] BASE_DURABILITY = {11, 16, 15, 13};

    private final int durabilityMultiplier;
    private final int[] defense;

    ArmorMaterials(int durabilityMultiplier, int[] defense) {
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
    }

    /** getDurabilityForType: the base durability of that piece times this material's multiplier. */
    public int m_266425_(ArmorItem.Type type) {
        return BASE_DURABILITY[type.ordinal()] * durabilityMultiplier;
    }

    /** Stand-in: getDefenseForType, the armor points one piece gives. */
    public int defense(ArmorItem.Type type) {
        return defense[type.ordinal()];
    }
}
