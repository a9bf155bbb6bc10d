package com.cytefen.ds_tacz_compat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.entity.IGunOperator;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.joml.Quaternionf;

/**
 * Slow tumble applied to a player's gun once the player has been idle for
 * {@link Config#IDLE_ANIMATION_DELAY} seconds.
 * <p>
 * Activity is detected per player from movement input, position, look direction, hotbar
 * selection, held-item changes, swinging, item use, sprinting and aiming. The tumble fades
 * in over {@link #ENTER_SECONDS} and out over {@link #RETURN_SECONDS}.
 */
@EventBusSubscriber(modid = "ds_tacz_compat", value = Dist.CLIENT)
public final class IdleAnimation {
    // Fade-in duration in seconds.
    private static final double ENTER_SECONDS = 5.0;
    // Fade-out duration in seconds.
    private static final double RETURN_SECONDS = 0.2;
    // Overall tumble speed factor.
    private static final double SPEED = 0.3;
    // Scales the spin rate and the nutation.
    private static final double AMPLITUDE_DEGREES = 20.0;

    /**
     * All timestamps come from System.nanoTime and are only compared as differences.
     */
    private static final class State {
        // System.nanoTime of the last sign of activity.
        long lastActiveNanos = System.nanoTime();
        // System.nanoTime of the last update, for weight integration.
        long lastUpdateNanos = System.nanoTime();
        // System.nanoTime of the last update, for the dt of the orientation simulation.
        long lastTumbleNanos = System.nanoTime();
        // Current render weight in [0, 1].
        float weight = 0.0f;
        // The simulated orientation of the current idle stretch; reset to identity once
        // the weight reaches zero.
        final Quaternionf tumble = new Quaternionf();
    }

    /**
     * Per-player state, keyed by UUID. These maps are emptied only while no level is loaded.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    // Last observed per-player values, for change detection between ticks.
    private static final Map<UUID, Vec3> LAST_POS = new HashMap<>();
    private static final Map<UUID, Float> LAST_YAW = new HashMap<>();
    private static final Map<UUID, Float> LAST_PITCH = new HashMap<>();
    private static final Map<UUID, Integer> LAST_SLOT = new HashMap<>();
    private static final Map<UUID, Item> LAST_MAIN_ITEM = new HashMap<>();

    private IdleAnimation() {
    }

    /**
     * Marks the player as active, resetting their idle timer.
     */
    public static void markActive(Player player) {
        state(player).lastActiveNanos = System.nanoTime();
    }

    private static State state(Player player) {
        return STATES.computeIfAbsent(player.getUUID(), id -> new State());
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Once no level is loaded, every tracked player is forgotten, so the next world starts
        // fresh.
        if (minecraft.level == null) {
            STATES.clear();
            LAST_POS.clear();
            LAST_YAW.clear();
            LAST_PITCH.clear();
            LAST_SLOT.clear();
            LAST_MAIN_ITEM.clear();
            return;
        }
        // The local player is not polled while a screen is open.
        boolean screenOpen = minecraft.screen != null;
        for (Player player : minecraft.level.players()) {
            // With a screen open the local player is skipped, so their idle timer keeps running.
            // Other players are still polled.
            if (player == minecraft.player && screenOpen) {
                continue;
            }
            poll(player);
        }
    }

    private static void poll(Player player) {
        boolean active = false;
        // Movement keys are readable only for the local player. Impulses at or under 0.0001 count
        // as still.
        if (player instanceof LocalPlayer local && local.input != null) {
            Input input = local.input;
            active = Math.abs(input.forwardImpulse) > 0.0001f
                    || Math.abs(input.leftImpulse) > 0.0001f
                    || input.jumping
                    || input.shiftKeyDown;
        }
        // Position/look/selection: compared against the last tick.
        UUID id = player.getUUID();
        Vec3 pos = player.position();
        // put returns the previous position. On a player's first poll it is null, so that poll
        // never counts as movement.
        Vec3 lastPos = LAST_POS.put(id, pos);
        // 1.0E-6 squared means moving more than 0.001 blocks since the last tick.
        if (lastPos != null && lastPos.distanceToSqr(pos) > 1.0E-6) {
            active = true;
        }
        // On first sight the current angles are used as the default, so the difference is zero.
        float lastYaw = LAST_YAW.getOrDefault(id, player.getYRot());
        float lastPitch = LAST_PITCH.getOrDefault(id, player.getXRot());
        if (Math.abs(lastYaw - player.getYRot()) > 0.01f || Math.abs(lastPitch - player.getXRot()) > 0.01f) {
            active = true;
        }
        LAST_YAW.put(id, player.getYRot());
        LAST_PITCH.put(id, player.getXRot());
        if (player instanceof LocalPlayer local) {
            int slot = local.getInventory().selected;
            Integer lastSlot = LAST_SLOT.put(id, slot);
            // Integer against int unboxes, so this compares slot numbers, not references.
            if (lastSlot != null && lastSlot != slot) {
                active = true;
            }
        }
        // Held item changed.
        Item mainItem = player.getMainHandItem().getItem();
        Item lastMainItem = LAST_MAIN_ITEM.put(id, mainItem);
        // Compared by Item identity. Swapping to another stack of the same item is not activity.
        if (lastMainItem != null && lastMainItem != mainItem) {
            active = true;
        }

        // Swinging, using an item, or sprinting.
        if (player.swinging || player.isUsingItem() || player.isSprinting()) {
            active = true;
        }

        // Aiming a gun.
        if (IGunOperator.fromLivingEntity(player).getSynIsAiming()) {
            active = true;
        }

        if (active) {
            markActive(player);
        }
    }

    /**
     * Applies the faded idle tumble onto the pose stack (no-op when the hook is disabled,
     * not yet engaged, or the weight is zero).
     */
    public static void applySwirl(PoseStack poseStack, Player player) {
        if (!Config.IDLE_ANIMATION_ENABLED.get()) {
            return;
        }

        State state = state(player);
        long now = System.nanoTime();
        // Seconds since the last activity, for example 12.5 after 12.5e9 ns.
        double idleSeconds = (now - state.lastActiveNanos) / 1e9;

        // Fade the weight by render time toward 1 once idle past the delay and back
        // toward 0 otherwise.
        double weightDt = Math.min(0.5, (now - state.lastUpdateNanos) / 1e9);
        state.lastUpdateNanos = now;
        double target = idleSeconds >= Config.IDLE_ANIMATION_DELAY.get() ? 1.0 : 0.0;
        // The fade direction picks the duration: slow in, fast out.
        double transition = target > state.weight ? ENTER_SECONDS : RETURN_SECONDS;
        // The weight is clamped at the target, so it stays within [0, 1].
        if (state.weight < target) {
            state.weight = (float) Math.min(target, state.weight + weightDt / transition);
        } else if (state.weight > target) {
            state.weight = (float) Math.max(target, state.weight - weightDt / transition);
        }

        // Smoothstep easing of the linear weight; the raw weight keeps driving the
        // fade rates above.
        float w = state.weight;
        // Smoothstep: w = 0.25 gives 0.15625, w = 0.5 gives 0.5, w = 1 gives 1.
        float weight = w * w * (3.0f - 2.0f * w);

        // Integrate a tumble about a slowly precessing axis with a small nutation,
        // renormalized every update; reset once the weight reaches zero.
        double dt = Math.min(0.1, (now - state.lastTumbleNanos) / 1e9);
        state.lastTumbleNanos = now;
        // Timestamps are already updated, so when the tumble restarts from identity it does not
        // integrate the idle gap.
        if (weight <= 0.0001f) {
            state.tumble.identity();
            return;
        }

        double t = now * 1e-9;
        // Axis tilt from the y axis wobbles between 0.40 and 0.70 rad. The precession angle
        // advances 0.105 rad per second at SPEED 0.3.
        double tilt = 0.55 + 0.15 * Math.sin(0.13 * SPEED * t);
        double precession = 0.35 * SPEED * t;
        // (sin tilt cos p, cos tilt, sin tilt sin p) is a unit vector.
        double axisX = Math.sin(tilt) * Math.cos(precession);
        double axisY = Math.cos(tilt);
        double axisZ = Math.sin(tilt) * Math.sin(precession);
        // With the defaults, spin = (0.9 + 0.4) * 0.3 = 0.39 rad/s and nutation = 20 * 0.012 * 0.3
        // = 0.072 rad/s.
        double spin = (0.9 + AMPLITUDE_DEGREES * 0.020) * SPEED;
        double nutation = AMPLITUDE_DEGREES * 0.012 * SPEED;
        double wx = axisX * spin + nutation * Math.sin(0.9 * SPEED * t);
        double wy = axisY * spin + nutation * Math.sin(0.7 * SPEED * t + 1.3);
        double wz = axisZ * spin + nutation * Math.sin(0.8 * SPEED * t + 2.1);
        // A small angular step is composed onto the accumulated orientation each call.
        state.tumble.mul(new Quaternionf().rotationXYZ(
                (float) (wx * dt), (float) (wy * dt), (float) (wz * dt)));
        // Renormalizing keeps repeated multiplication from drifting off unit length.
        state.tumble.normalize();
        // Slerp from identity scales the shown rotation. At weight 0.5 it is half the tumble
        // angle.
        Quaternionf visible = new Quaternionf().slerp(state.tumble, weight);
        poseStack.mulPose(visible);
    }

}
