// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world.entity;

/** The limb swing of a walking entity: a speed that eases toward the movement and a position it advances. */
public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    /** setSpeed */
    public void m_267771_(float speed) {
        this.speed = speed;
    }

    /** update: eases the speed toward the movement and advances the position by it. */
    public void m_267566_(float movement, float factor) {
        speedOld = speed;
        speed += (movement - speed) * factor;
        position += speed;
    }

    /** speed */
    public float m_267731_() {
        return speed;
    }

    /** speed(partialTick) */
    public float m_267711_(float partial) {
        return speedOld + (speed - speedOld) * partial;
    }

    /** position */
    public float m_267756_() {
        return position;
    }

    /** position(partialTick) */
    public float m_267590_(float partial) {
        return position - speed * (1.0F - partial);
    }
}
