// Stand-in for Minecraft's LevelRenderer: counts requested refreshes.
package net.minecraft.client.renderer;

public class LevelRenderer {
    public int updatesRequested;

    public void needsUpdate() { updatesRequested++; }
}
