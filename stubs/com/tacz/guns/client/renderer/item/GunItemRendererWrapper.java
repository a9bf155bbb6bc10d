// Stand-in for TaCZ's GunItemRendererWrapper: the gun items' custom renderer.
package com.tacz.guns.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext;
import com.tacz.guns.client.model.functional.ShellRender;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.util.RenderDistance;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class GunItemRendererWrapper extends BlockEntityWithoutLevelRenderer {
    /** The one renderer every gun item uses. */
    public static final GunItemRendererWrapper INSTANCE = new GunItemRendererWrapper();
    /** Copy of the pose the third-person muzzle was last captured with. */
    public static Matrix4f lastThirdPersonMuzzle;

    public final AnimateGeoItemRenderer animated = new AnimateGeoItemRenderer();
    /** What the last renderByItem did: the static path's answer, and whether the animated path ran. */
    public StaticGunRenderResult lastStaticResult;
    public boolean lastRenderAnimated;

    /** True when the stack's gun has a display whose state machine is not initialized. */
    public boolean needReInit(ItemStack stack) {
        GunDisplayInstance display = TimelessAPI.getGunDisplay(stack).orElse(null);
        return display != null && !display.getAnimationStateMachine().isInitialized();
    }

    /** Initializes the display's state machine with a fresh context. */
    public void tryInit(ItemStack stack, Player player, float partialTick) {
        GunDisplayInstance display = TimelessAPI.getGunDisplay(stack).orElse(null);
        if (display == null) return;
        GunAnimationStateContext context = new GunAnimationStateContext();
        updateContext(context, stack, player, partialTick);
        display.getAnimationStateMachine().initialize(context);
    }

    public void updateContext(GunAnimationStateContext context, ItemStack stack, Player player, float partialTick) {
        context.currentGunItem = stack;
        context.player = player;
        context.partialTicks = partialTick;
    }

    /** Keeps the third-person muzzle's camera-relative pose. */
    public static void captureThirdPersonMuzzle(Matrix4f accumulatedPose) {
        lastThirdPersonMuzzle = new Matrix4f(accumulatedPose);
    }

    /** The static path when it can draw the gun; else the animated one, with shells and the muzzle capture. */
    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffer,
                             int light, int overlay) {
        boolean useLod = !RenderDistance.inRenderHighPolyModelDistance(poseStack);
        lastStaticResult = ExternalGunItemVboRenderer.tryRender(stack, context, useLod, poseStack, buffer, light, overlay);
        lastRenderAnimated = lastStaticResult == StaticGunRenderResult.UNSUPPORTED;
        if (!lastRenderAnimated) return;
        animated.visualUpdate(stack);
        if (ShellRender.isSelf) ShellRender.render(poseStack, null, context, light, overlay, buffer);
        if (context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) {
            captureThirdPersonMuzzle(poseStack.last().pose());
        }
    }
}
