// Stand-in for Minecraft's DeltaTracker: game ticks elapsed since the last frame.
package net.minecraft.client;

public class DeltaTracker {
    /**
     * Stays at 1 unless set; Minecraft's tracker measures it from real time each frame.
     */
    public float gameTimeDeltaTicks = 1.0F;

    public float getGameTimeDeltaTicks() { return gameTimeDeltaTicks; }
}
