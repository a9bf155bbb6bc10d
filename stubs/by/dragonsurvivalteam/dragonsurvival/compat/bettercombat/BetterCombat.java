// Stand-in for Dragon Survival's BetterCombat compat: whether a player is mid melee attack.
package by.dragonsurvivalteam.dragonsurvival.compat.bettercombat;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public final class BetterCombat {
    private static final Set<Player> ATTACKING = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));


    public static boolean isAttacking(Player player) { return ATTACKING.contains(player); }

    /** Stand-in setter: an attack animation starts or ends. */
    public static void setAttacking(Player player, boolean attacking) {
        if (attacking) ATTACKING.add(player); else ATTACKING.remove(player);
    }
}
