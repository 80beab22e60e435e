// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;

/** The vanilla damage types the stand-in deals, with the tags they belong to. */
public final class DamageTypes {
    private DamageTypes() {}

    public static final DamageType ON_FIRE = new DamageType("on_fire", true, true, false, false, false);
    public static final DamageType LAVA = new DamageType("lava", true, false, false, false, false);
    public static final DamageType FALL = new DamageType("fall", false, true, false, false, false);
    public static final DamageType STARVE = new DamageType("starve", false, true, false, false, false);
    public static final DamageType FELL_OUT_OF_WORLD = new DamageType("fell_out_of_world", false, true, true, false, false);
    public static final DamageType MAGIC = new DamageType("magic", false, true, false, false, false);
    public static final DamageType WITHER = new DamageType("wither", false, true, false, false, false);
    public static final DamageType MOB_ATTACK = new DamageType("mob_attack", false, false, false, true, false);
    public static final DamageType PLAYER_ATTACK = new DamageType("player_attack", false, false, false, true, false);
    public static final DamageType THROWN = new DamageType("thrown", false, false, false, true, false);

    static {
        DamageTypeTags.f_268745_.bind(ON_FIRE, LAVA);
    }
}
