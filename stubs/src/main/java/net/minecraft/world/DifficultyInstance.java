// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world;

/** The difficulty at a place and time: the level's difficulty, its day time, the place's inhabited time and the moon. */
public class DifficultyInstance {
    private final Difficulty difficulty;
    private final long dayTime;
    private final long inhabitedTime;
    private final float moonBrightness;

    public DifficultyInstance(Difficulty difficulty, long dayTime, long inhabitedTime, float moonBrightness) {
        this.difficulty = difficulty;
        this.dayTime = dayTime;
        this.inhabitedTime = inhabitedTime;
        this.moonBrightness = moonBrightness;
    }

    /** Stand-in: the level's difficulty. */
    public Difficulty difficulty() { return difficulty; }

    /** Stand-in: the day time it was taken at. */
    public long dayTime() { return dayTime; }
}
