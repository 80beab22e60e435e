// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LecternBlock {
    public static final BooleanProperty f_54467_ = BooleanProperty.of("has_book");
}
