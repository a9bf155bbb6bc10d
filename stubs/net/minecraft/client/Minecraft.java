// Stand-in for Minecraft's client: the local player and level, options, open screen, renderers and
// sound; the stand-in host creates it.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final Font font = new Font();
    private final DeltaTracker timer = new DeltaTracker();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final SoundManager soundManager = new SoundManager();

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public DeltaTracker getTimer() { return timer; }
    public ItemRenderer getItemRenderer() { return itemRenderer; }
    public SoundManager getSoundManager() { return soundManager; }
    /**
     * Always the player in this stub; Minecraft returns the set camera entity, which can be
     * another entity while spectating.
     */
    public Entity getCameraEntity() { return player; }

    /** Closes the open screen and opens the new one (null for none). */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        // Always 640 by 360 in this stub; Minecraft uses the window's scaled GUI size.
        if (screen != null) screen.init(this, 640, 360);
    }
}
