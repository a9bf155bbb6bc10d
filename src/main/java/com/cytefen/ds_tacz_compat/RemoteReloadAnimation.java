package com.cytefen.ds_tacz_compat;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.resource.pojo.data.gun.GunData;
import com.tacz.guns.resource.pojo.data.gun.GunReloadData;

import java.util.HashMap;
import java.util.Map;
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
 * Spins other dragon players' models while their gun reloads, driven by
 * TaCZ's synced reload state. A new spin starts when the reload begins, the
 * held gun changes, or the reload kind (empty/tactical) changes. Each tick
 * the local start time is nudged a quarter of the way toward the server
 * countdown when they drift apart by more than 0.15 s. When the reload ends
 * off a whole turn, the roll eases to the nearest whole turn.
 */
@EventBusSubscriber(modid = "ds_tacz_compat", value = Dist.CLIENT)
public final class RemoteReloadAnimation {
    /**
     * With 0.22 the middle runs at 1 / 0.78, about 1.28 times the average speed.
     */
    private static final double RAMP = 0.22; // fraction of the window to ease in/out
    private static final double TARGET_DEGREES_PER_SECOND = 520;
    private static final int MIN_TURNS = 1;
    private static final int MAX_TURNS = 4;
    private static final double SETTLE_SECONDS = 0.12;
    private static final double DEFAULT_TOTAL_SECONDS = 2.0;
    private static final double DEFAULT_FEED_SECONDS = 1.2;

    /** Per-player spin. gunId == null means settling to the nearest whole turn. */
    private static final class State {
        ResourceLocation gunId;
        boolean empty;
        long startNanos;
        double totalSeconds;
        double feedSeconds;
        int turns;
        long settleStartNanos;
        float settleFromDegrees;
        float settleToDegrees;
    }

    private static final Map<UUID, State> STATES = new HashMap<>();

    private RemoteReloadAnimation() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Without a level no spins can be shown, so every state is dropped.
        if (mc.level == null) {
            STATES.clear();
            return;
        }
        long now = System.nanoTime();
        for (Player player : mc.level.players()) {
            if (player == mc.player || !DragonStateProvider.isDragon(player)) continue;
            poll(player, now);
        }
        // Drops states of players who have left the level.
        STATES.keySet().removeIf(uuid -> mc.level.getPlayerByUUID(uuid) == null);
    }

    private static void poll(Player player, long now) {
        IGunOperator operator = IGunOperator.fromLivingEntity(player);
        ReloadState reloadState = operator.getSynReloadState();
        ReloadState.StateType type = reloadState.getStateType();
        UUID uuid = player.getUUID();
        State state = STATES.get(uuid);

        if (type.isReloading()) {
            ItemStack stack = player.getMainHandItem();
            IGun iGun = IGun.getIGunOrNull(stack);
            if (iGun == null) {
                STATES.remove(uuid);
                return;
            }
            ResourceLocation gunId = iGun.getGunId(stack);
            boolean empty = type.isReloadingEmpty();
            // gunId null means the state is settling, so any reload during a settle starts a new
            // spin.
            if (state == null || state.gunId == null || !gunId.equals(state.gunId) || state.empty != empty) {
                // New reload, a different gun, or a different reload kind.
                state = start(gunId, empty, reloadState, now, stack);
                // Null when the reload stage is unknown or already past the total time.
                if (state == null) {
                    STATES.remove(uuid);
                    return;
                }
                STATES.put(uuid, state);
            } else {
                // Nudge the local clock toward the server countdown.
                double serverElapsed = elapsedSeconds(state, type, reloadState.getCountDown());
                // A negative value means the stage gives no usable countdown, so the clock is left
                // alone.
                if (serverElapsed >= 0) {
                    double localElapsed = (now - state.startNanos) / 1e9;
                    double drift = serverElapsed - localElapsed;
                    // Drift of 0.15 s or less is left alone; larger drift moves the start by a
                    // quarter of it.
                    if (Math.abs(drift) > 0.15) {
                        state.startNanos -= (long) (drift * 0.25 * 1e9);
                    }
                }
            }
        } else if (state != null && state.gunId != null) {
            // Reload ended: ease to the nearest whole turn instead of snapping.
            STATES.remove(uuid);
            float from = sampleDegrees(state, now);
            // Example: 500 degrees rounds to 360, 600 to 720.
            float to = Math.round(from / 360f) * 360f;
            if (Math.abs(to - from) > 0.5f) {
                state.gunId = null;
                state.settleStartNanos = now;
                state.settleFromDegrees = from;
                state.settleToDegrees = to;
                STATES.put(uuid, state);
            }
        }
    }

    private static State start(ResourceLocation gunId, boolean empty, ReloadState reloadState,
                               long now, ItemStack stack) {
        GunData gunData = TimelessAPI.getClientGunIndex(gunId)
                .map(index -> index.getGunData()).orElse(null);
        GunReloadData reload = gunData == null ? null : gunData.getReloadData();
        double feed = DEFAULT_FEED_SECONDS;
        double total = DEFAULT_TOTAL_SECONDS;
        if (reload != null) {
            feed = empty ? reload.getFeed().getEmptyTime() : reload.getFeed().getTacticalTime();
            total = empty ? reload.getCooldown().getEmptyTime() : reload.getCooldown().getTacticalTime();
        }
        // Feed is at least 0.2 s and total at least feed, so the feeding stage fits inside the
        // spin.
        feed = Math.max(0.2, feed);
        total = Math.max(feed, total);

        State state = new State();
        state.gunId = gunId;
        state.empty = empty;
        state.totalSeconds = total;
        state.feedSeconds = feed;
        // Number of whole turns that fits the reload at roughly the target speed.
        state.turns = (int) Math.max(MIN_TURNS, Math.min(MAX_TURNS, Math.round(
                TARGET_DEGREES_PER_SECOND * total * 0.78 / 360.0)));
        double elapsed = elapsedSeconds(state, reloadState.getStateType(), reloadState.getCountDown());
        if (elapsed < 0 || elapsed >= total) return null; // unknown stage or already over
        // Backdates the start so a spin first seen mid-reload joins at the matching point.
        state.startNanos = now - (long) (elapsed * 1e9);
        return state;
    }

    /** Reload progress in seconds; -1 when unknown. */
    private static double elapsedSeconds(State state, ReloadState.StateType type, long countDownMs) {
        if (countDownMs < 0) return -1;
        if (type == ReloadState.StateType.EMPTY_RELOAD_FEEDING
                || type == ReloadState.StateType.TACTICAL_RELOAD_FEEDING) {
            // Example: feed 1.2 s with 800 ms left gives 0.4 s elapsed.
            return (state.feedSeconds * 1000.0 - countDownMs) / 1000.0;
        }
        if (type.isReloadFinishing()) {
            // Example: total 2.0 s with 500 ms left gives 1.5 s elapsed.
            return state.totalSeconds - countDownMs / 1000.0;
        }
        return -1;
    }

    /** Current roll in degrees; 0 when there's nothing to do. */
    public static float sample(Player player) {
        if (!Config.REMOTE_RELOAD_ANIMATION_ENABLED.get()) return 0f;
        // Only other players spin.
        if (player == Minecraft.getInstance().player) return 0f;
        State state = STATES.get(player.getUUID());
        if (state == null) return 0f;
        long now = System.nanoTime();

        if (state.gunId == null) {
            double t = (now - state.settleStartNanos) / 1e9;
            if (t >= SETTLE_SECONDS) {
                STATES.remove(player.getUUID());
                return 0f;
            }
            // Example: halfway through the settle gives p = 1 - 0.5^3 = 0.875.
            double p = 1.0 - Math.pow(1.0 - t / SETTLE_SECONDS, 3); // fast out, gentle landing
            return (float) (state.settleFromDegrees + (state.settleToDegrees - state.settleFromDegrees) * p);
        }
        double elapsed = (now - state.startNanos) / 1e9;
        // Past the total the roll is 0; the state stays until a poll sees the reload has ended.
        if (elapsed >= state.totalSeconds) return 0f;
        return (float) (360.0 * state.turns * trapezoid(elapsed / state.totalSeconds));
    }

    /** Roll at the given time, used as the settle's starting angle. */
    private static float sampleDegrees(State state, long now) {
        double elapsed = (now - state.startNanos) / 1e9;
        // Clamped, so the settle starts between 0 and turns * 360 degrees.
        double fraction = Math.max(0, Math.min(1, elapsed / state.totalSeconds));
        double p = trapezoid(fraction);
        return (float) (360.0 * state.turns * p);
    }

    /** Maps [0, 1] to [0, 1]: eases in over the first RAMP fraction, runs at
     *  constant speed, and eases out over the last RAMP fraction. */
    private static double trapezoid(double fraction) {
        if (fraction <= 0) return 0;
        if (fraction >= 1) return 1;
        if (fraction < RAMP) {
            // At RAMP this equals the middle branch's start, about 0.141, so there is no jump
            // between branches.
            return (fraction * fraction) / (2 * RAMP * (1 - RAMP));
        }
        if (fraction <= 1 - RAMP) {
            return RAMP / (2 * (1 - RAMP)) + (fraction - RAMP) / (1 - RAMP);
        }
        double d = 1 - fraction;
        // Mirror of the ease-in: it meets the middle branch at 1 - RAMP, about 0.859, and reaches
        // 1 at fraction 1.
        return 1 - (d * d) / (2 * RAMP * (1 - RAMP));
    }
}
