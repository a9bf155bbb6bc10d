/*
 * Decides whether a crawling player has room to stand, by testing the standing hitbox against the
 * world at the player's current position.
 */
package com.cytefen.ds_tacz_compat;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.common.handlers.DragonSizeHandler;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

/** 判断匍匐的玩家能否站起。 */
public final class CrawlFit {
    private CrawlFit() {}

    /** True when the standing box (DS's size for a dragon) fits at the player's position without hitting blocks. */
    public static boolean canExit(Player player) {
        // Dragons take their standing size from DS's size handler, since a dragon's body differs
        // from the vanilla player box; other players use the vanilla standing size.
        EntityDimensions standing = DragonStateProvider.isDragon(player)
                ? DragonSizeHandler.calculateDimensions(DragonStateProvider.getData(player), player, Pose.STANDING)
                : player.getDimensions(Pose.STANDING);
        // The box is built at the player's feet position, so it is exactly the space standing
        // would take.
        return player.level().noCollision(player, standing.makeBoundingBox(player.position()));
    }
}
