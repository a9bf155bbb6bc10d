/*
 * Connects client events to the shared state in GunRenderData and to the extra tab on the dragon
 * inventory. Two player-render handlers, at highest and lowest priority, bracket each player draw:
 * they capture the pose matrix and count world render depth. The screen-render handlers count
 * paper-doll depth, so the doll's own player render is not counted as a world draw. Gun-fire
 * events record shot times. The two mod-bus methods are added as listeners by DsTaczCompat, not by
 * this class's annotation.
 */
package com.cytefen.ds_tacz_compat;

import by.dragonsurvivalteam.dragonsurvival.client.DragonSurvivalClient;
import by.dragonsurvivalteam.dragonsurvival.client.gui.screens.DragonInventoryScreen;

import com.tacz.guns.api.event.common.GunFireEvent;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;

/**
 * 客户端接线：帧计数、玩家渲染深度与世界矩阵、纸娃娃深度、开火记录、龙族背包上的武器标签页，
 * 以及 MOD 总线上的界面与渲染层注册（由入口类挂上）。
 */
@EventBusSubscriber(modid = "ds_tacz_compat", value = Dist.CLIENT)
public final class ClientEvents {
    private ClientEvents() {}

    @SubscribeEvent
    public static void onRenderFrame(RenderFrameEvent.Pre event) {
        // Raised before anything in the frame is drawn, so comparing it with gunAnimationFrame
        // tells a new frame from the current one.
        GunRenderData.frameIndex++;
    }

    /**
     * Runs first, before DS draws the dragon and cancels the event. The paper doll's own player render
     * keeps the world depth down.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderPlayerStart(RenderPlayerEvent.Pre event) {
        // The pose stack's matrix keeps changing as rendering goes on; the copy keeps the pose
        // from the moment this player starts drawing.
        GunRenderData.worldMatrix = new Matrix4f(event.getPoseStack().last().pose());
        // The end handler applies the same test, so the increment and decrement pair up as long as
        // paperDollRenderDepth does not change between them.
        if (GunRenderData.paperDollRenderDepth <= 0) GunRenderData.worldRenderDepth++;
    }

    /** Runs last, also when DS cancelled the event after drawing the dragon. */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onRenderPlayerEnd(RenderPlayerEvent.Pre event) {
        // receiveCanceled keeps this decrement paired with the increment when DS cancels the
        // event; without it, worldRenderDepth would grow every frame.
        if (GunRenderData.paperDollRenderDepth <= 0) GunRenderData.worldRenderDepth--;
    }

    /** Lowest priority, so it runs only when no one cancelled the render and its Post will follow. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onScreenRenderPre(ScreenEvent.Render.Pre event) {
        // This runs only when the Post will follow, so the increment here always pairs with the
        // decrement in onScreenRenderPost.
        if (event.getScreen() instanceof DragonInventoryScreen) GunRenderData.paperDollRenderDepth++;
    }

    @SubscribeEvent
    public static void onScreenRenderPost(ScreenEvent.Render.Post event) {
        if (event.getScreen() instanceof DragonInventoryScreen screen) {
            GunRenderData.paperDollRenderDepth--;
            // Drawn in Post, after the screen's own content, so the tab appears on top of it.
            TabStrip.drawInactive(event.getGuiGraphics(), screen.getGuiLeft(), screen.getGuiTop(), -1,
                    event.getMouseX(), event.getMouseY());
        }
    }

    /** A click on the weapons tab asks the server for the gun-management menu. */
    @SubscribeEvent
    public static void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        if (event.getScreen() instanceof DragonInventoryScreen screen
                && TabStrip.clicked(event.getMouseX(), event.getMouseY(), screen.getGuiLeft(), screen.getGuiTop(), -1) != -1) {
            PacketDistributor.sendToServer(OpenGunManagement.INSTANCE);
            // Cancelling stops the inventory screen from also handling this click.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onGunFire(GunFireEvent event) {
        // The handler ignores the server side, since these records live in client render state.
        if (!event.getLogicalSide().isClient()) return;
        LivingEntity shooter = event.getShooter();
        GunRenderData.recordShot(shooter.getUUID());
        TaczMuzzleFlashCompat.recordShoot(shooter);
    }

    static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(DragonGunManagementMenus.DRAGON_GUN_MANAGEMENT.get(), DragonGunManagementScreen::new);
    }

    static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        DragonSurvivalClient.dragonRenderer.addRenderLayer(new DragonFloatingGunLayer(DragonSurvivalClient.dragonRenderer));
    }
}
