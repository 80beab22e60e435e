// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The overridable behaviour every block has; the defaults are those of a plain full cube. */
public abstract class BlockBehaviour {
    /** Stand-in: this block's properties (light, sound, collision...). */
    public final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** rotate: the state turned by a rotation (unchanged unless the block has a facing). */
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }

    /** mirror */
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }

    /** hasAnalogOutputSignal: whether a comparator reads this block. */
    public boolean m_7278_(BlockState state) { return false; }

    /** getAnalogOutputSignal */
    public int m_6782_(BlockState state, Level level, BlockPos pos) { return 0; }

    /** canSurvive: whether the state may stand at pos. */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /**
     * onRemove: called by the level on the server when the state at pos changes to next. The default
     * drops the block entity when the block itself changes.
     */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) != null) level.removeBlockEntity(pos);
    }

    /** getShape: the outline, a full cube by default. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.block(); }

    /** Stand-in: the collision shape, the outline unless the block has no collision. */
    public VoxelShape collisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? m_5940_(state, level, pos, context) : Shapes.empty();
    }

    /** use: a player's right click on the block; PASS lets the held item act. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Stand-in: whether the level's random ticks reach this state. */
    public boolean isRandomlyTicking(BlockState state) { return properties.randomTicks; }

    /** Stand-in: a random tick (nothing by default). */
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    /** A block's settings, copied from another block or built up by chained calls. */
    public static class Properties {
        /** Stand-in: hardness and blast resistance. */
        public float destroyTime;
        public float explosionResistance;
        /** Stand-in: whether entities collide with it. */
        public boolean hasCollision = true;
        /** Stand-in: whether it hides its neighbours' faces and blocks sky light. */
        public boolean canOcclude = true;
        public SoundType soundType = SoundType.f_56742_;
        public ToIntFunction<BlockState> lightEmission = state -> 0;
        /** Stand-in: air (nothing there). */
        public boolean isAir;
        /** Stand-in: placing a block here replaces it (air, water). */
        public boolean replaceable;
        /** Stand-in: holds water as its fluid. */
        public boolean liquid;
        public boolean randomTicks;
        public PushReaction pushReaction = PushReaction.NORMAL;

        /** Stand-in: fresh properties of a plain solid block. */
        public static Properties of() { return new Properties(); }

        /** copy: the properties of another block (its light, sound, collision...). */
        public static Properties m_60926_(BlockBehaviour other) {
            Properties o = other.properties, p = new Properties();
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            p.hasCollision = o.hasCollision;
            p.canOcclude = o.canOcclude;
            p.soundType = o.soundType;
            p.lightEmission = o.lightEmission;
            p.isAir = o.isAir;
            p.replaceable = o.replaceable;
            p.liquid = o.liquid;
            p.randomTicks = o.randomTicks;
            p.pushReaction = o.pushReaction;
            return p;
        }

        /** strength: hardness and resistance alike. */
        public Properties m_60978_(float strength) {
            destroyTime = strength;
            explosionResistance = strength;
            return this;
        }

        /** noOcclusion */
        public Properties m_60955_() {
            canOcclude = false;
            return this;
        }

        /** sound */
        public Properties m_60918_(SoundType sound) {
            soundType = sound;
            return this;
        }

        /** lightLevel: the light each state gives off, 0..15. */
        public Properties m_60953_(ToIntFunction<BlockState> light) {
            lightEmission = light;
            return this;
        }

        /** Stand-in: no collision (also no occlusion). */
        public Properties noCollision() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        /** Stand-in: air. */
        public Properties air() {
            isAir = true;
            replaceable = true;
            return noCollision();
        }

        /** Stand-in: a water block. */
        public Properties water() {
            liquid = true;
            replaceable = true;
            pushReaction = PushReaction.DESTROY;
            return noCollision();
        }

        /** Stand-in: gets random ticks. */
        public Properties randomTicks() {
            randomTicks = true;
            return this;
        }

        /** Stand-in: how pistons treat it. */
        public Properties pushReaction(PushReaction reaction) {
            pushReaction = reaction;
            return this;
        }
    }
}
