package com.cytefen.ds_tacz_compat;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import com.tacz.guns.api.DefaultAssets;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.GunMeleeEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.client.resource.index.ClientGunIndex;
import com.tacz.guns.resource.pojo.data.attachment.MeleeData;
import com.tacz.guns.resource.pojo.data.gun.GunDefaultMeleeData;
import com.tacz.guns.resource.pojo.data.gun.GunMeleeData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Client-side melee lunge for dragon players holding a TaCZ gun. When a
 * melee starts, the timing, reach and angle are read from the gun's melee
 * data (muzzle attachment, then stock attachment, then the gun's default
 * melee data, then fixed fallbacks) and a target point is chosen. The pose
 * then moves toward that point over the prep time and returns over the
 * rest of the cooldown window, with a flip angle that follows the same
 * progress. The lunge is capped at {@link #LUNGE_DISTANCE}; the whole
 * animation can be disabled in the config.
 */
@EventBusSubscriber(modid = "ds_tacz_compat", value = Dist.CLIENT)
public final class MeleeAnimation {
    /**
     * Upper bound on the lunge displacement in blocks, whatever the target's distance.
     */
    private static final double LUNGE_DISTANCE = 3.8125;
    private static final float DEFAULT_PREP = 0.1f;
    private static final float DEFAULT_COOLDOWN = 1f;
    private static final float DEFAULT_DISTANCE = 1f;
    private static final float DEFAULT_ANGLE = 30f;

    private record Timing(float prep, float cycle, float distance, float angle) {}

    private static final class State {
        final long startNanos;
        final double outSeconds;
        final double cycleSeconds;
        final Vec3 target;

        State(long startNanos, double outSeconds, double cycleSeconds, Vec3 target) {
            this.startNanos = startNanos;
            this.outSeconds = outSeconds;
            this.cycleSeconds = cycleSeconds;
            this.target = target;
        }
    }

    /** Body-local displacement plus flip angle in degrees. */
    public record MeleePose(float offsetX, float offsetY, float offsetZ, float flipDegrees) {}

    /**
     * One swing per player UUID; a new melee replaces the running one, and an entry is removed
     * when a sample finds its cycle over.
     */
    private static final Map<UUID, State> STATES = new HashMap<>();

    private MeleeAnimation() {}

    @SubscribeEvent
    public static void onGunMelee(GunMeleeEvent event) {
        if (!event.getLogicalSide().isClient()) return;
        if (!Config.MELEE_ANIMATION_ENABLED.get()) return;
        if (!(event.getShooter() instanceof Player player) || !DragonStateProvider.isDragon(player)) return;
        Timing timing = resolve(event.getGunItemStack());
        // Null when the stack is not a gun or the gun has no client index; then no swing starts.
        if (timing == null) return;

        Vec3 eye = player.getEyePosition(1f);
        Vec3 target = resolveTargetPoint(player, eye, timing);
        // The out stroke lasts the prep time; the rest of the cycle is the return.
        double out = Math.max(0.02, timing.prep());
        // The cycle is kept at least 0.05 s longer than the out stroke. Example: prep 0.1, cycle
        // 1.0 gives 0.1 s out and 0.9 s back.
        double cycle = Math.max(out + 0.05, timing.cycle());
        STATES.put(player.getUUID(), new State(System.nanoTime(), out, cycle, target));
        IdleAnimation.markActive(player);
    }

    /** Null when no swing is in flight. */
    public static MeleePose sample(Player player, float bodyYaw, boolean inPaperDoll, Vec3 anchorWorld) {
        if (!Config.MELEE_ANIMATION_ENABLED.get()) return null;
        State state = STATES.get(player.getUUID());
        if (state == null) return null;
        double elapsed = (System.nanoTime() - state.startNanos) / 1e9;
        if (elapsed >= state.cycleSeconds) {
            STATES.remove(player.getUUID());
            return null;
        }
        double progress; // displacement fraction along the target direction
        if (elapsed <= state.outSeconds) {
            double p = elapsed / state.outSeconds;
            // Example: 0.05 s into a 0.1 s out stroke gives p 0.5 and progress 0.25.
            progress = p * p; // quadratic: slow start, fastest at the target
        } else {
            double q = (elapsed - state.outSeconds) / Math.max(0.05, state.cycleSeconds - state.outSeconds);
            double r = 1.0 - Math.min(1.0, q);
            // At q 0 this is 1, so the return starts where the out stroke ended.
            progress = r * r; // quadratic: fast leave, soft return
        }

        Vec3 toTarget = state.target.subtract(anchorWorld);
        double length = toTarget.length();
        Vec3 worldDir;
        double distance;
        // A target almost at the anchor gives no usable direction, so the view vector and the full
        // lunge distance are used.
        if (length < 0.05) {
            worldDir = player.getViewVector(1f);
            distance = LUNGE_DISTANCE;
        } else {
            worldDir = toTarget.scale(1.0 / length);
            distance = Math.min(length, LUNGE_DISTANCE);
        }
        double displacement = distance * progress;

        double dirX;
        double dirY;
        double dirZ;
        // In the paper doll only the pitch is used, lunging straight ahead in model space, not
        // toward the target.
        if (inPaperDoll) {
            double pitch = Math.toRadians(player.getXRot());
            dirX = 0;
            dirY = -Math.sin(pitch);
            dirZ = Math.cos(pitch);
        } else {
            // Rotates the world direction around the vertical axis by the body yaw to get
            // body-local X and Z; Y is unchanged.
            double yaw = Math.toRadians(bodyYaw);
            double cos = Math.cos(yaw);
            double sin = Math.sin(yaw);
            dirX = worldDir.x * cos + worldDir.z * sin;
            dirZ = -worldDir.x * sin + worldDir.z * cos;
            dirY = worldDir.y;
        }
        // The flip follows progress, reaching 180 degrees at the target and 0 at the end of the
        // return.
        return new MeleePose(
                (float) (dirX * displacement),
                (float) (dirY * displacement),
                (float) (dirZ * displacement),
                (float) (180d * progress));
    }

    /** Melee timing for the held gun: muzzle attachment, then stock
     *  attachment, then the gun's default melee data, then fixed fallbacks. */
    private static Timing resolve(ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun == null) return null;
        ClientGunIndex index = TimelessAPI.getClientGunIndex(gun.getGunId(stack)).orElse(null);
        if (index == null) return null;
        GunMeleeData melee = index.getGunData().getMeleeData();
        // The stock is only consulted when the muzzle attachment has no melee data.
        MeleeData attachment = getAttachmentMelee(gun.getAttachmentId(stack, AttachmentType.MUZZLE));
        if (attachment == null) {
            attachment = getAttachmentMelee(gun.getAttachmentId(stack, AttachmentType.STOCK));
        }
        GunDefaultMeleeData defaults = melee.getDefaultMeleeData();
        // All four values come from one source: attachment data, when present, wins for every
        // field, not field by field.
        float prep = attachment != null ? attachment.getPrepTime()
                : defaults != null ? defaults.getPrepTime() : DEFAULT_PREP;
        float extraCooldown = attachment != null ? attachment.getCooldown()
                : defaults != null ? defaults.getCooldown() : 0f;
        float distance = attachment != null ? attachment.getDistance()
                : defaults != null ? defaults.getDistance() : DEFAULT_DISTANCE;
        float angle = attachment != null ? attachment.getRangeAngle()
                : defaults != null ? defaults.getRangeAngle() : DEFAULT_ANGLE;
        // Example: gun cooldown 0.6 plus attachment cooldown 0.2 gives a 0.8 s cycle; never below
        // 0.1 s.
        float cycle = Math.max(0.1f, melee.getCooldown() + extraCooldown);
        return new Timing(prep, cycle, distance, angle);
    }

    private static MeleeData getAttachmentMelee(ResourceLocation id) {
        // An empty-attachment id counts as no attachment.
        if (id == null || DefaultAssets.isEmptyAttachmentId(id)) return null;
        return TimelessAPI.getClientAttachmentIndex(id)
                .map(attachmentIndex -> attachmentIndex.getData().getMeleeData()).orElse(null);
    }

    /** Nearest living, pickable entity within reach and inside the melee
     *  angle around the view direction, else the target from VisualAim. */
    private static Vec3 resolveTargetPoint(Player player, Vec3 eye, Timing timing) {
        double reach = Math.max(0.1f, timing.distance());
        // The angle is measured from the view direction, at least 1 degree. Example: 30 gives a
        // cosine limit of about 0.866.
        double cosLimit = Math.cos(Math.toRadians(Math.max(1f, timing.angle())));
        Vec3 view = player.getViewVector(1f);
        Vec3 best = null;
        double bestDistance = Double.MAX_VALUE;
        // The box, one block wider than reach, only pre-filters; the real test is the distance
        // from the eye to each centre.
        AABB area = player.getBoundingBox().inflate(reach + 1.0);
        for (Entity entity : player.level().getEntities(player, area,
                e -> e != player && e.isAlive() && e.isPickable())) {
            Vec3 centre = entity.getBoundingBox().getCenter();
            Vec3 toEntity = centre.subtract(eye);
            double distance = toEntity.length();
            // Centres closer than 0.05 have no usable direction and are skipped.
            if (distance < 0.05 || distance > reach) continue;
            if (toEntity.scale(1.0 / distance).dot(view) < cosLimit) continue;
            // The nearest entity wins; on a tie the first one found stays.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = centre;
            }
        }
        return best != null ? best : VisualAim.targetFor(player);
    }
}
