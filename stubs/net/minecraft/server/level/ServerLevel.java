// Stand-in for Minecraft's ServerLevel: the server's world; a player joining starts tracking and being tracked.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { super(false); this.server = server; }

    public MinecraftServer getServer() { return server; }

    /** Every player in the level tracks every other entity in it (no view distance here). */
    @Override
    public boolean addFreshEntity(Entity entity) {
        super.addFreshEntity(entity);
        for (Player other : players()) {
            if (other == entity) continue;
            if (other instanceof ServerPlayer tracker) NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(tracker, entity));
            if (entity instanceof ServerPlayer newcomer) NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(newcomer, other));
        }
        // Always reports success; the game's level returns false when the entity cannot be added.
        return true;
    }
}
