// Stand-in for Dragon Survival's ClientDragonRenderer: draws a dragon player as its dragon instead of the player.
package by.dragonsurvivalteam.dragonsurvival.client.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import by.dragonsurvivalteam.dragonsurvival.client.DragonSurvivalClient;
import by.dragonsurvivalteam.dragonsurvival.client.render.util.DragonAnimationState;
import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.common.entity.DragonEntity;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MovementData;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.StandInHost;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

@EventBusSubscriber(modid = "dragonsurvival", value = Dist.CLIENT)
public final class ClientDragonRenderer {
    public static boolean renderHeldItem = true;
    /** Player entity id to its dragon. */
    public static final Map<Integer, DragonEntity> PLAYER_DRAGON_MAP = new ConcurrentHashMap<>();

    /** Made on first use. */
    public static DragonEntity getDragon(Player player) {
        return PLAYER_DRAGON_MAP.computeIfAbsent(player.getId(), id -> new DragonEntity(player.level(), player));
    }

    /** A dragon player is drawn as its dragon and the player render is cancelled. */
    @SubscribeEvent
    public static void renderTrueDragon(RenderPlayerEvent.Pre event) {
        Player player = event.getEntity();
        if (!DragonStateProvider.isDragon(player)) return;
        renderDragon(getDragon(player), event.getPartialTick(), event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight());
        event.setCanceled(true);
    }

    /** Turned by body yaw (the player's in the inventory), scaled by the dragon size. */
    private static void renderDragon(DragonEntity dragon, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        Player player = dragon.getPlayer();
        DragonAnimationState.Pose pose = dragon.animationState.sample(partialTick);
        double bodyYaw = dragon.isInInventory ? player.yBodyRot
                : pose != null ? pose.bodyYaw() : MovementData.getData(player).bodyYaw;
        float scale = dragon.getScale();
        poseStack.pushPose();
        poseStack.mulPose(Axis.YN.rotationDegrees((float) bodyYaw));
        poseStack.scale(scale, scale, scale);
        DragonSurvivalClient.dragonRenderer.render(dragon, partialTick, poseStack, buffer, light);
        poseStack.popPose();
    }

    /** The inventory paper doll: the player rendered with a fresh GUI pose, which the game does through RenderPlayerEvent. */
    public static void renderEntityInInventory(GuiGraphics graphics, Player player) {
        DragonEntity dragon = getDragon(player);
        dragon.isInInventory = true;
        try {
            StandInHost.renderPlayer(player, new PoseStack(), 1.0F);
        } finally {
            dragon.isInInventory = false;
        }
    }
}
