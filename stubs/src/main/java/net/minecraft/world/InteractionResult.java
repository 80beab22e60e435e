// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.world;

/** The outcome of a use: SUCCESS swings the arm on the client, CONSUME is its server-side twin. */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    /** sidedSuccess: SUCCESS on the client, CONSUME on the server. */
    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }

    /** consumesAction: the use was taken (SUCCESS or CONSUME), so nothing else handles it. */
    public boolean m_19077_() {
        return this == SUCCESS || this == CONSUME;
    }
}
