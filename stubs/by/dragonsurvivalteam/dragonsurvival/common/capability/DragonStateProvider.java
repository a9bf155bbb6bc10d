// Stand-in for Dragon Survival's DragonStateProvider: each player's DragonStateHandler.
package by.dragonsurvivalteam.dragonsurvival.common.capability;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class DragonStateProvider {
    private static final Map<Player, DragonStateHandler> DATA = Collections.synchronizedMap(new WeakHashMap<>());


    /** Only players can be dragons; null is not one. */
    public static boolean isDragon(Entity entity) {
        return entity instanceof Player player && getData(player).isDragon();
    }

    public static DragonStateHandler getData(Player player) {
        return DATA.computeIfAbsent(player, p -> new DragonStateHandler());
    }
}
