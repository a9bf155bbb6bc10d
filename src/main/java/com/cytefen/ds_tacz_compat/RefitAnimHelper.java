/*
 * Client-only check that reads the current screen and local player from the Minecraft singleton on
 * every call. The dragon lookup runs only when the refit screen is open.
 */
package com.cytefen.ds_tacz_compat;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import com.tacz.guns.client.gui.GunRefitScreen;

import net.minecraft.client.Minecraft;

/** TaCZ 改装界面相关的判断。 */
public final class RefitAnimHelper {
    private RefitAnimHelper() {}

    /** True while TaCZ's gun refit screen is open and the local player is a dragon. */
    public static boolean isDragonRefitScreen() {
        Minecraft mc = Minecraft.getInstance();
        return mc.screen instanceof GunRefitScreen && DragonStateProvider.isDragon(mc.player);
    }
}
