/*
 * Static client-side render state shared by the event handlers and the floating-gun renderer.
 * ClientEvents sets the depth counters and the world matrix around each player or paper-doll draw,
 * and they are read during that draw. Maps keyed by player UUID keep aim smoothing, last shot time
 * and muzzle position from one frame to the next. The maps are concurrent, while the plain static
 * fields have no synchronization.
 */
package com.cytefen.ds_tacz_compat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * 客户端渲染状态：渲染深度、世界矩阵、逐玩家的瞄准平滑、射击时间与枪口位置。
 */
public final class GunRenderData {
    private GunRenderData() {}

    /** A shell counts as recent this long after the shot, in ms. */
    private static final long SHELL_WINDOW_MS = 1000L;

    /** Above zero while a player is drawn in the world. */
    public static int worldRenderDepth;
    /** Above zero while Dragon Survival's dragon inventory screen draws its paper doll. */
    public static int paperDollRenderDepth;
    /** Above zero while a floating gun's item model is drawn. */
    public static int floatingGunModelDepth;
    /** Camera-relative pose at the feet of the player being rendered. */
    public static Matrix4f worldMatrix = new Matrix4f();
    /** Shell gravity correction for the current floating-gun render, or null. */
    public static Matrix3f shellGravityCorrection;
    /** Set while the floating gun's state machine updates. */
    public static boolean suppressFirstPersonTracks;
    /** The frame in which the gun animation was last driven. */
    public static long gunAnimationFrame = -1;
    /** Advances once per rendered frame. */
    public static long frameIndex;

    /** Smoothed aim of one player's floating gun. */
    public static final class SmoothState {
        public float yaw;
        public float pitch;
        public boolean initialized;
    }

    private static final Map<UUID, SmoothState> SMOOTH = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> SHOOT_TIME = new ConcurrentHashMap<>();
    private static final Map<UUID, Vector3f> MUZZLE = new ConcurrentHashMap<>();

    public static SmoothState smoothState(UUID playerId) {
        // On first request a new state is created with initialized false; the same object is
        // returned on later frames, so the caller's changes to it persist.
        return SMOOTH.computeIfAbsent(playerId, id -> new SmoothState());
    }

    /** Records a shot by the player now (wall-clock ms). */
    public static void recordShot(UUID playerId) {
        // Wall-clock time, so any comparison with it must use System.currentTimeMillis, not game
        // ticks.
        SHOOT_TIME.put(playerId, System.currentTimeMillis());
    }

    /** The player's last shot time in ms, 0 when none. */
    public static long shootTime(UUID playerId) {
        return SHOOT_TIME.getOrDefault(playerId, 0L);
    }

    public static boolean hasRecentShell(UUID playerId) {
        Long shot = SHOOT_TIME.get(playerId);
        // A shot counts as recent for up to 1000 ms inclusive; e.g. a shot at 5000 is still recent
        // at 6000 but not at 6001.
        return shot != null && System.currentTimeMillis() - shot <= SHELL_WINDOW_MS;
    }

    /** World position of the player's floating-gun muzzle, or null when never captured. */
    public static Vector3f getMuzzlePos(UUID playerId) {
        // The stored vector is returned directly, so changing it changes the cached position.
        return MUZZLE.get(playerId);
    }

    public static void setMuzzlePos(UUID playerId, float x, float y, float z) {
        // Each call stores a new vector, replacing any earlier position for that player.
        MUZZLE.put(playerId, new Vector3f(x, y, z));
    }
}
