// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity.ai.village.poi;

import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;

/** A kind of point of interest: the block states that make one, its tickets and its search range. */
public class PoiType {
    private final Set<BlockState> states;
    private final int maxTickets;
    private final int validRange;

    public PoiType(Set<BlockState> states, int maxTickets, int validRange) {
        this.states = Set.copyOf(states);
        this.maxTickets = maxTickets;
        this.validRange = validRange;
    }

    /** Stand-in: whether the state makes a point of this type. */
    public boolean is(BlockState state) { return states.contains(state); }

    /** Stand-in: the states that make one. */
    public Set<BlockState> states() { return states; }

    /** Stand-in: how many may hold a ticket on one point at once. */
    public int maxTickets() { return maxTickets; }
}
