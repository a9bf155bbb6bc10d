/*
 * Mod entry point. It registers the configs, menu types and attachment types on the mod bus and
 * loads the per-model JSON file. On the client it also adds the menu-screen and render-layer
 * listeners and the config-screen factory. All registration happens in this constructor, before
 * the registry events fire.
 */
package com.cytefen.ds_tacz_compat;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.slf4j.Logger;

/** 模组入口：注册配置、菜单类型、数据附件；客户端注册界面、配置界面与悬浮枪渲染层。 */
@Mod("ds_tacz_compat")
public final class DsTaczCompat {
    public static final Logger LOGGER = LogUtils.getLogger();

    public DsTaczCompat(IEventBus modBus, ModContainer container) {
        container.registerConfig(ModConfig.Type.CLIENT, Config.SPEC);
        container.registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
        DragonGunManagementMenus.MENUS.register(modBus);
        Attachments.ATTACHMENT_TYPES.register(modBus);
        // Loaded at construction on both sides, so entries are ready before any render or config
        // screen reads them.
        DragonModelConfig.load();
        // The client-only listeners are added behind this check, so a dedicated server never adds
        // these client listeners.
        if (FMLEnvironment.dist.isClient()) {
            modBus.addListener(ClientEvents::onRegisterMenuScreens);
            modBus.addListener(ClientEvents::onAddLayers);
            // The factory returns ConfigScreen::create, which builds a new screen each time the
            // config screen is opened.
            container.registerExtensionPoint(IConfigScreenFactory.class, () -> ConfigScreen::create);
        }
    }
}
