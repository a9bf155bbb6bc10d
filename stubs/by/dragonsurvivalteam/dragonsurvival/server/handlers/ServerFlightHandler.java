// Stand-in for Dragon Survival's ServerFlightHandler: whether a dragon is gliding.
package by.dragonsurvivalteam.dragonsurvival.server.handlers;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import net.minecraft.world.entity.player.Player;

public final class ServerFlightHandler {
    private static final Set<Player> GLIDING = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));


    /** Only dragons glide. */
    public static boolean isGliding(Player player) {
        return DragonStateProvider.isDragon(player) && GLIDING.contains(player);
    }

    /** Stand-in setter: wings spread in the air or not. */
    public static void setGliding(Player player, boolean gliding) {
        if (gliding) GLIDING.add(player); else GLIDING.remove(player);
    }
}
