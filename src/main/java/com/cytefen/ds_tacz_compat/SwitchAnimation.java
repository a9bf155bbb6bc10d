package com.cytefen.ds_tacz_compat;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.resource.index.ClientGunIndex;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Draw and put-away tweens for TACZ guns held by dragon players.
 *
 * Each client tick the main-hand gun and selected slot of every dragon in the level
 * are polled. Switching to a gun plays a draw tween lasting the gun's draw time;
 * switching from a gun to a non-gun plays a stow tween lasting the previous gun's
 * put-away time. Both durations are clamped. The renderer reads the current frame
 * through {@link #sample(Player)}.
 */
@EventBusSubscriber(value = Dist.CLIENT, modid = "ds_tacz_compat")
public final class SwitchAnimation {
    /** One frame of the switch tween, sampled each render frame. */
    public record Pose(ItemStack stack, boolean stow, float offsetX, float offsetY, float offsetZ,
                       float yaw, float pitch, float roll, float scale) {}

    // ── Stowed pose, relative to the held pose ───────────────────────────────
    // The draw starts here and settles to zero offset and rotation; the stow
    // ends here.
    private static final float STOW_X = 0.00f, STOW_Y = -0.38f, STOW_Z = 0.00f;
    /**
     * Angles are degrees; a draw starts fully rotated by these and a stow ends there, so sign
     * changes flip which way the gun spins.
     */
    private static final float STOW_YAW = -65f, STOW_PITCH = 22f, STOW_ROLL = 130f; // degrees
    private static final float STOW_SCALE = 0.20f;

    // ── Timing clamps ────────────────────────────────────────────────────────
    private static final double DEFAULT_DRAW_SECONDS = 0.40;
    private static final double DEFAULT_STOW_SECONDS = 0.34;
    /**
     * Both draw and stow times from gun data are clamped to 0.18..0.60 s. A draw_time of 1.2 plays
     * in 0.60 s, one of 0.1 in 0.18 s.
     */
    private static final double MIN_SECONDS = 0.18;
    private static final double MAX_SECONDS = 0.60;

    private SwitchAnimation() {}

    // ── Per-player state (client thread only) ────────────────────────────────
    private static final class State {
        ResourceLocation lastGunId;
        ItemStack lastGunStack = ItemStack.EMPTY;
        /**
         * Starting at -1 makes a player's first poll count as a change, so a dragon first seen
         * holding a gun plays a draw.
         */
        int lastSlot = -1;
        ItemStack drawStack = ItemStack.EMPTY;
        long drawStartNanos;
        double drawSeconds;
        ItemStack stowStack = ItemStack.EMPTY;
        long stowStartNanos;
        double stowSeconds;
    }

    /** UUID-keyed; entries for players no longer in the level are dropped each tick. */
    private static final Map<UUID, State> STATES = new HashMap<>();

    // ── Tick: detect switches for every dragon player ────────────────────────
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) { STATES.clear(); return; }

        // One timestamp per tick, so every switch detected in this tick starts at the same
        // instant.
        long now = System.nanoTime();
        for (Player player : mc.level.players()) {
            if (!DragonStateProvider.isDragon(player)) continue;
            poll(player, now);
        }
        // Runs after polling, so only entries for players who have left the level are dropped.
        STATES.keySet().removeIf(id -> mc.level.getPlayerByUUID(id) == null);
    }

    private static void poll(Player player, long now) {
        State state = STATES.computeIfAbsent(player.getUUID(), id -> new State());
        ItemStack held = player.getMainHandItem();
        ResourceLocation gunId = gunIdOf(held);
        int slot = player.getInventory().selected;

        // A slot change counts even when the gun id is unchanged, so moving between two copies of
        // the same gun redraws.
        boolean slotChanged = slot != state.lastSlot;
        state.lastSlot = slot;
        // Read before lastGunId and lastGunStack are overwritten below; the stow needs the gun
        // that was held until now.
        ResourceLocation previousGunId = state.lastGunId;
        ItemStack previousStack = state.lastGunStack;
        boolean changed = slotChanged || !Objects.equals(gunId, previousGunId);

        // Keep the drawn gun's stack so putaway can use ITS put_away_time.
        state.lastGunId = gunId;
        if (gunId != null) {
            // Refreshed every tick while a gun is held, so the stow shows the stack as it last
            // was.
            state.lastGunStack = held.copy();
        } else if (changed) {
            // Going empty-handed: the previous stack was already captured for the putaway.
            state.lastGunStack = ItemStack.EMPTY;
        }

        if (!changed) return;

        if (gunId != null) {
            // Switching to a gun (from a gun or from anything else): draw the new one with draw_time
            state.drawStack = held.copy();
            state.drawStartNanos = now;
            state.drawSeconds = clamp(GunTimes.drawSeconds(held), MIN_SECONDS, MAX_SECONDS);
            // Starting a draw cancels any stow still playing, so at most one tween is ever active.
            state.stowStack = ItemStack.EMPTY;
        } else {
            // Switching to a non-gun: only gun->non-gun plays putaway with put_away_time
            state.drawStack = ItemStack.EMPTY;
            if (previousGunId != null) {
                state.stowStack = previousStack.copy();
                state.stowStartNanos = now;
                state.stowSeconds = clamp(GunTimes.putAwaySeconds(previousStack), MIN_SECONDS, MAX_SECONDS);
            }
            // Non-gun to non-gun: nothing to animate
        }
    }

    // ── Render hook: the pose for one dragon this frame (or null when idle) ──
    public static Pose sample(Player player) {
        // Polling continues while disabled, so re-enabling shows only tweens that are still within
        // their duration.
        if (!Config.SWITCH_ANIMATION_ENABLED.get()) return null;
        State state = STATES.get(player.getUUID());
        if (state == null) return null;
        long now = System.nanoTime();

        if (!state.stowStack.isEmpty()) {
            double elapsed = (now - state.stowStartNanos) / 1.0e9;
            if (elapsed < state.stowSeconds) {
                // p runs 0..1 and k = p², so the motion is slow at first. Halfway, k = 0.25 and
                // the scale is 0.8; at the end the scale reaches 0.2, which is STOW_SCALE.
                double p = elapsed / state.stowSeconds;
                float k = (float) (p * p);
                // Ease in toward the stowed pose, shrinking to 20%.
                return new Pose(state.stowStack, true,
                        STOW_X * k, STOW_Y * k, STOW_Z * k,
                        STOW_YAW * k, STOW_PITCH * k, STOW_ROLL * k,
                        1f - 0.80f * k);
            }
            // Tween finished: stop drawing the stowed stack.
            state.stowStack = ItemStack.EMPTY;
        }

        if (!state.drawStack.isEmpty()) {
            double elapsed = (now - state.drawStartNanos) / 1.0e9;
            if (elapsed < state.drawSeconds) {
                double p = elapsed / state.drawSeconds;
                // easeOutBack briefly exceeds 1, about 1.10 near p = 0.6. Offset then goes
                // slightly negative and scale slightly above 1 before settling.
                double settle = easeOutBack(p);    // 0 -> 1, slight overshoot
                // Rotation uses the cubic curve, which has no overshoot, so the spin never swings
                // past the held angle.
                float spin = (float) (1.0 - easeOutCubic(p));
                float offset = (float) (1.0 - settle);
                float scale = (float) (STOW_SCALE + (1.0 - STOW_SCALE) * settle);
                // From the stowed pose into the held pose.
                return new Pose(state.drawStack, false,
                        STOW_X * offset, STOW_Y * offset, STOW_Z * offset,
                        STOW_YAW * spin, STOW_PITCH * spin, STOW_ROLL * spin,
                        scale);
            }
            state.drawStack = ItemStack.EMPTY;
        }
        // Null means no tween, so the gun renders in its normal held pose.
        return null;
    }

    // ── Helpers ──────────────────────────────────────────────────────────────
    private static ResourceLocation gunIdOf(ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        // Null for any non-gun stack; throughout, a null id means "not holding a gun".
        return gun == null ? null : gun.getGunId(stack);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double easeOutCubic(double x) { double t = 1 - x; return 1 - t * t * t; }

    private static double easeOutBack(double x) {
        // The usual back-easing constant, giving the roughly 10% overshoot.
        double c1 = 1.70158, c3 = c1 + 1;
        double t = x - 1;
        return 1 + c3 * t * t * t + c1 * t * t;
    }

    /** draw_time / put_away_time from the gun's data definition, defaulted */
    private static final class GunTimes {
        static double drawSeconds(ItemStack stack) {
            // A gun with no client index or data falls back to the defaults, which are then
            // clamped like any other value.
            ClientGunIndex index = TimelessAPI.getClientGunIndex(gunIdOf(stack)).orElse(null);
            GunData data = index != null ? index.getGunData() : null;
            return data != null ? data.getDrawTime() : DEFAULT_DRAW_SECONDS;
        }

        static double putAwaySeconds(ItemStack stack) {
            ClientGunIndex index = TimelessAPI.getClientGunIndex(gunIdOf(stack)).orElse(null);
            GunData data = index != null ? index.getGunData() : null;
            return data != null ? data.getPutAwayTime() : DEFAULT_STOW_SECONDS;
        }
    }
}
