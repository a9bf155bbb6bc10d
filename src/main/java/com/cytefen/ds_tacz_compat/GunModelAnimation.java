package com.cytefen.ds_tacz_compat;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.client.animation.statemachine.LuaAnimationStateMachine;
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext;
import com.tacz.guns.client.model.BedrockGunModel;
import com.tacz.guns.client.resource.GunDisplayInstance;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

/**
 * Drives the held gun's TaCZ animation state machine so the gun model is posed when
 * rendered by this mod.
 * <p>
 * The init and context-update methods live on the item's custom renderer and are not
 * public API, so they are looked up reflectively. A failed lookup or invocation disables
 * the hook for the rest of the session.
 */
public final class GunModelAnimation {
    /**
     * Filled once by resolve and reused for every renderer afterwards.
     */
    private static Method needReInit;
    private static Method tryInit;
    private static Method updateContext;
    private static boolean resolved;
    private static boolean disabled;

    private GunModelAnimation() {
    }

    /**
     * Ticks the held gun's state machine and returns the posed model, or {@code null} when
     * it cannot be driven. Re-initializes the renderer when needed, refreshes the context,
     * updates the machine and drains pending particle events.
     */
    public static BedrockGunModel drive(Player player, ItemStack stack, float partialTick) {
        if (disabled || !Config.GUN_MODEL_ANIMATION_ENABLED.get()) {
            return null;
        }
        GunDisplayInstance display = TimelessAPI.getGunDisplay(stack).orElse(null);
        if (display == null) {
            return null;
        }
        LuaAnimationStateMachine<GunAnimationStateContext> stateMachine =
                display.getAnimationStateMachine();
        if (stateMachine == null) {
            return null;
        }
        // The item's custom renderer owns the init and context-update methods.
        Object renderer = IClientItemExtensions.of(stack.getItem()).getCustomRenderer();
        if (renderer == null) {
            return null;
        }
        // Lookups resolve against the first renderer class seen. Later stacks reuse those Method
        // objects, even with a different renderer class.
        if (!resolved) {
            resolve(renderer.getClass());
        }
        if (disabled) {
            return null;
        }
        try {
            // The boolean result is unboxed. A reflective failure here or in tryInit disables the
            // hook.
            if ((boolean) needReInit.invoke(renderer, stack)) {
                tryInit.invoke(renderer, stack, player, partialTick);
            }
            // If init has not taken effect yet, nothing is posed this frame.
            if (!stateMachine.isInitialized()) {
                return null;
            }
            stateMachine.processContextIfExist(context -> {
                try {
                    // A failed context update is ignored for that frame only and does not disable
                    // the hook.
                    updateContext.invoke(renderer, context, stack, player, partialTick);
                } catch (ReflectiveOperationException ignored) {
                }
            });
            // First-person-only tracks are suppressed while the state machine updates.
            GunRenderData.suppressFirstPersonTracks = true;
            // The finally clears the flag even when update throws, so other rendering never sees
            // it stuck on.
            try {
                stateMachine.update();
            } finally {
                GunRenderData.suppressFirstPersonTracks = false;
            }
            // Pending particle events are drained on every driven frame.
            stateMachine.getAnimationController().consumePendingParticles();
            // Record the frame in which the gun animation was last updated.
            GunRenderData.gunAnimationFrame = GunRenderData.frameIndex;

            BedrockGunModel model = display.getGunModel();
            // Outside first-person view the camera animation transform is cleared from the model.
            if (model != null && !Minecraft.getInstance().options.getCameraType().isFirstPerson()) {
                model.cleanCameraAnimationTransform();
            }
            return model;
        } catch (ReflectiveOperationException ignored) {
            // Any reflective failure turns the hook off for the rest of the session.
            disabled = true;
            return null;
        }
    }

    private static void resolve(Class<?> rendererClass) {
        // Marked resolved before the lookups, so a failed lookup is never retried.
        resolved = true;
        try {
            needReInit = rendererClass.getMethod("needReInit", ItemStack.class);
            tryInit = rendererClass.getMethod("tryInit", ItemStack.class, Player.class, float.class);
            Class<?> contextClass = Class.forName(
                    "com.tacz.guns.client.animation.statemachine.GunAnimationStateContext");
            updateContext = rendererClass.getMethod(
                    "updateContext", contextClass, ItemStack.class, Player.class, float.class);
        } catch (ReflectiveOperationException ignored) {
            disabled = true;
        }
    }
}
