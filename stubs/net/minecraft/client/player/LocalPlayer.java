// Stand-in for Minecraft's LocalPlayer: the client's own player with its movement input.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public Input input = new Input();

    public LocalPlayer(ClientLevel level) { super(level); }
}
