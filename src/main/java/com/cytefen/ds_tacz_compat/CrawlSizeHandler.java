/*
 * Shrinks a crawling dragon player's hitbox. On every size event it takes the standing size Dragon
 * Survival computes and halves the height and eye height, while keeping the width and the old
 * size's attachments and fixed flag. Non-players, non-dragons and players that CrawlState does not
 * mark as crawling keep whatever size other listeners set.
 */
package com.cytefen.ds_tacz_compat;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateHandler;
import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.common.handlers.DragonSizeHandler;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityEvent;

/**
 * 龙在匍匐时把碰撞盒高度和眼高砍到站立的一半（宽不变）。
 */
@EventBusSubscriber(modid = "ds_tacz_compat")
public final class CrawlSizeHandler {
    private CrawlSizeHandler() {}

    private static final float HEIGHT_FACTOR = 0.5F;

    /**
     * LOWEST priority runs after the other listeners, so this size replaces any new size they set.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntitySize(EntityEvent.Size event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        if (!DragonStateProvider.isDragon(player) || !CrawlState.isCrawling(player)) {
            return;
        }

        DragonStateHandler handler = DragonStateProvider.getData(player);
        // 以 DS 计算的站立尺寸为基准
        EntityDimensions standing = DragonSizeHandler.calculateDimensions(handler, player, Pose.STANDING);
        EntityDimensions old = event.getOldSize();
        event.setNewSize(new EntityDimensions(
                standing.width(),
                standing.height() * HEIGHT_FACTOR,
                standing.eyeHeight() * HEIGHT_FACTOR,
                old.attachments(),
                old.fixed()
        ));
    }
}
