// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.monster.Zombie;

/** A biped that walks with both arms held straight forward. */
public class ZombieModel<T extends Zombie> extends HumanoidModel<T> {
    public ZombieModel(ModelPart root) {
        super(root);
    }

    /** setupAnim: the biped walk, then both arms raised level in front (xRot -PI/2). */
    @Override
    public void m_6973_(T entity, float walk, float move, float age, float yaw, float pitch) {
        super.m_6973_(entity, walk, move, age, yaw, pitch);
        f_102811_.f_104203_ = -(float) Math.PI / 2;
        f_102812_.f_104203_ = -(float) Math.PI / 2;
    }
}
