/*
 * Filters two writes the animation runner makes: the ObjectAnimation.update call inside update,
 * and the listener writes inside updateTransition. Both redirects check
 * GunRenderData.suppressFirstPersonTracks against the running animation's name. The transition
 * check also looks at the target runner, so blending into a first-person track is blocked too.
 */
package com.cytefen.ds_tacz_compat.mixin;

import com.cytefen.ds_tacz_compat.GunRenderData;
import com.tacz.guns.api.client.animation.AnimationListener;
import com.tacz.guns.api.client.animation.ObjectAnimation;
import com.tacz.guns.api.client.animation.ObjectAnimationRunner;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * While {@link GunRenderData#suppressFirstPersonTracks} is set, keeps first-person-only
 * animation tracks (idle, draw, put_away, walk, run, sprint, melee) from writing to the model.
 */
@Mixin(value = ObjectAnimationRunner.class, remap = false)
public class ObjectAnimationRunnerMixin {

    /**
     * The runner's own animation; its name decides suppression.
     */
    @Shadow @Final private ObjectAnimation animation;

    /**
     * The plain update path checks only this runner's own animation name.
     */
    private boolean ds_tacz_compat$suppressed() {
        return GunRenderData.suppressFirstPersonTracks
                && ds_tacz_compat$isFirstPersonOnly(this.animation.name);
    }

    /**
     * Like {@link #ds_tacz_compat$suppressed()}, but also suppresses a transition whose target
     * track is first-person-only.
     */
    private boolean ds_tacz_compat$transitionSuppressed() {
        // With the flag off, nothing is suppressed and both redirects forward every call.
        if (!GunRenderData.suppressFirstPersonTracks) return false;
        if (ds_tacz_compat$isFirstPersonOnly(this.animation.name)) return true;
        // No transition target means the transition is suppressed only if this runner's own track
        // is first-person-only.
        ObjectAnimationRunner target = ((ObjectAnimationRunner) (Object) this).getTransitionTo();
        return target != null
                && ds_tacz_compat$isFirstPersonOnly(target.getAnimation().name);
    }

    /**
     * idle, draw and put_away must match exactly, while the other names match by prefix, so
     * "walk_forward" or "run_start" also count. A null name never matches.
     */
    private static boolean ds_tacz_compat$isFirstPersonOnly(String name) {
        return name != null
                && (name.equals("idle")
                || name.equals("draw")
                || name.equals("put_away")
                || name.startsWith("walk")
                || name.startsWith("run")
                || name.startsWith("sprint")
                || name.startsWith("melee"));
    }

    /**
     * Replaces the model write inside update. The rest of the runner's update, such as its own
     * timing, still runs.
     */
    @Redirect(method = "update",
            at = @At(value = "INVOKE",
                    target = "Lcom/tacz/guns/api/client/animation/ObjectAnimation;update(ZF)V"),
            remap = false)
    private void ds_tacz_compat$skipModelWrite(ObjectAnimation animation, boolean updated, float partialTick) {
        // Skipping the call leaves the model with whatever values it already had.
        if (this.ds_tacz_compat$suppressed()) return;
        animation.update(updated, partialTick);
    }

    /**
     * Replaces each listener write made while a transition blends two animations.
     */
    @Redirect(method = "updateTransition",
            at = @At(value = "INVOKE",
                    target = "Lcom/tacz/guns/api/client/animation/AnimationListener;update([FZ)V"),
            remap = false)
    private void ds_tacz_compat$skipTransitionWrite(AnimationListener listener, float[] values, boolean override) {
        // Each write is dropped on its own, so while suppressed no transition value reaches the
        // model.
        if (this.ds_tacz_compat$transitionSuppressed()) return;
        listener.update(values, override);
    }
}
