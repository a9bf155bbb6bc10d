package com.cytefen.ds_tacz_compat;

import com.tacz.guns.client.model.functional.MuzzleFlashRender;
import com.tacz.guns.compat.iris.IrisCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Reflective access to TACZ muzzle-flash members that not every TACZ build has:
 * {@code MuzzleFlashRender.onEntityShoot} and the third-person muzzle particle
 * manager's {@code currentEntity}. When a member is missing, its accessors do nothing.
 */
@OnlyIn(Dist.CLIENT)
public final class TaczMuzzleFlashCompat {
    private static final Method ON_ENTITY_SHOOT;
    private static final Field CURRENT_ENTITY;

    static {
        Method shoot = null;
        // getMethod sees only public members. When it is absent the field stays null and
        // recordShoot does nothing.
        try { shoot = MuzzleFlashRender.class.getMethod("onEntityShoot", LivingEntity.class); }
        catch (ReflectiveOperationException ignored) { // this TACZ has no onEntityShoot
        }
        Field entity = null;
        try {
            // Looked up by name so a TACZ without this class just throws ClassNotFoundException
            // here, which is caught.
            Class<?> manager = Class.forName("com.tacz.guns.client.particle.ThirdPersonMuzzleParticleManager");
            entity = manager.getField("currentEntity");
        } catch (ReflectiveOperationException ignored) { // this TACZ has no third-person muzzle particle manager
        }
        // Assigned once after both probes, so the finals are set on every path.
        ON_ENTITY_SHOOT = shoot;
        CURRENT_ENTITY = entity;
    }

    private TaczMuzzleFlashCompat() {}

    /** True when this TACZ has {@code MuzzleFlashRender.onEntityShoot}. */
    public static boolean usesThirdPersonMuzzleManager() {
        return ON_ENTITY_SHOOT != null;
    }

    /** Whether the shadow pass is being rendered, as reported by TACZ's Iris compat. */
    public static boolean isRenderShadow() {
        return IrisCompat.isRenderShadow();
    }

    public static void recordShoot(LivingEntity shooter) {
        if (ON_ENTITY_SHOOT == null) return;
        // Null receiver because the method is static. Exceptions it throws arrive wrapped in
        // InvocationTargetException and are swallowed here too.
        try { ON_ENTITY_SHOOT.invoke(null, shooter); }
        catch (ReflectiveOperationException ignored) {
        }
    }

    /** The particle manager's current entity, or null when unavailable. */
    public static Object currentEntity() {
        if (CURRENT_ENTITY == null) return null;
        try { return CURRENT_ENTITY.get(null); }
        catch (ReflectiveOperationException e) { return null; }
    }

    /**
     * Set the particle manager's current entity and return the previous one.
     * {@code null} when the field is unavailable, in which case nothing was swapped.
     */
    public static Object pushEntity(LivingEntity entity) {
        // Null is returned both when the field is missing and when its previous value was null.
        // Passing it back to restoreEntity is correct in both cases.
        if (CURRENT_ENTITY == null) return null;
        try {
            Object previous = CURRENT_ENTITY.get(null);
            CURRENT_ENTITY.set(null, entity);
            return previous;
        } catch (ReflectiveOperationException e) { return null; }
    }

    /** Put back the value returned by {@link #pushEntity(LivingEntity)}. */
    public static void restoreEntity(Object previous) {
        if (CURRENT_ENTITY == null) return;
        try { CURRENT_ENTITY.set(null, previous); }
        catch (ReflectiveOperationException ignored) {}
    }
}
