/*
 * Registers the gun-management menu type under the mod id. DsTaczCompat attaches this register to
 * the mod bus, and ClientEvents binds the screen to DRAGON_GUN_MANAGEMENT on the client.
 */
package com.cytefen.ds_tacz_compat;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** 枪械管理菜单类型。 */
public final class DragonGunManagementMenus {
    private DragonGunManagementMenus() {}

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(BuiltInRegistries.MENU, "ds_tacz_compat");

    /**
     * DEFAULT_FLAGS makes the menu available without needing any extra feature flag.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<DragonGunManagementMenu>> DRAGON_GUN_MANAGEMENT =
            MENUS.register("dragon_gun_management", () -> new MenuType<>(DragonGunManagementMenu::new, FeatureFlags.DEFAULT_FLAGS));
}
