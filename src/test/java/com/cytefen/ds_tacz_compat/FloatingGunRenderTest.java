/*
 * Tests the floating gun drawn for third-person dragons and the re-aiming of tracers and ammo
 * particles. Each test registers a TaCZ gun item under namespace t4, makes the local player a
 * dragon and switches to third person. Mixin handlers are then driven by reflection through call.
 * The render test checks animation skipping, the declined VBO path and muzzle-flash ownership. The
 * tracer tests check that a captured muzzle moves the bullet's start and aim, and how TracerRemap
 * caches and switches off.
 */
package com.cytefen.ds_tacz_compat;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import com.cytefen.ds_tacz_compat.mixin.*;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.client.animation.*;
import com.tacz.guns.api.client.animation.statemachine.LuaAnimationStateMachine;
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext;
import com.tacz.guns.client.model.BedrockGunModel;
import com.tacz.guns.client.model.functional.MuzzleFlashRender;
import com.tacz.guns.client.particle.AmmoParticleSpawner;
import com.tacz.guns.client.renderer.item.*;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.item.ModernKineticGunItem;
import java.lang.reflect.*;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.StandInHost;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import org.joml.*;
import org.junit.jupiter.api.*;
import org.spongepowered.asm.mixin.injection.callback.*;
import static org.junit.jupiter.api.Assertions.*;

class FloatingGunRenderTest {
    static Minecraft mc;
    /**
     * Shared log written by animation tracks and the test renderer, cleared before each checked
     * frame.
     */
    static final List<Object> seen = new ArrayList<>();

    @BeforeAll
    static void load() throws Exception { StandInHost.load(); mc = Minecraft.getInstance(); }

    /**
     * Every test ends back in first person with the camera at the origin, so tests cannot leak
     * camera state.
     */
    @AfterEach
    void reset() { mc.options.setCameraType(CameraType.FIRST_PERSON); mc.gameRenderer.getMainCamera().setPosition(Vec3.ZERO); }

    /**
     * Invokes the first declared method whose name ends with the given suffix, so handlers are
     * found without their full prefixed names; wraps reflection failures and fails if none
     * matches.
     */
    static Object call(Class<?> c, Object on, String name, Object... args) {
        for (Method m : c.getDeclaredMethods())
            if (m.getName().endsWith(name)) try { m.setAccessible(true); return m.invoke(on, args); }
            catch (Exception e) { throw new RuntimeException(e); }
        throw new AssertionError();
    }

    /**
     * Registers a ModernKineticGunItem under t4:<gun>, puts it in slot 0 and switches to
     * THIRD_PERSON_BACK, the view in which the floating gun is drawn.
     */
    static LocalPlayer dragon(String gun) {
        StandInHost.joinWorld();
        ResourceLocation id = rl(gun);
        LocalPlayer p = mc.player;
        DragonStateProvider.getData(p).setDragon(true);
        p.getInventory().setItem(0, new ItemStack(Registry.register(BuiltInRegistries.ITEM, id, new ModernKineticGunItem(id))));
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        return p;
    }

    static ResourceLocation rl(String n) { return ResourceLocation.fromNamespaceAndPath("t4", n); }

    /**
     * Calls the VBO renderer mixin's floating-gun hook with a cancellable CallbackInfoReturnable
     * and returns it, so callers read whether it cancelled and with what value.
     */
    static CallbackInfoReturnable<?> vbo() {
        CallbackInfoReturnable<?> cir = new CallbackInfoReturnable<>("tryRender", true);
        call(ExternalGunItemVboRendererMixin.class, null, "ForFloatingGun", null, null, false, null, null, 0, 0, cir);
        return cir;
    }

    /**
     * Installs a one-track animation whose track logs the name into a runner mixin and calls
     * skipModelWrite; the name appears in seen only if the track actually ran.
     */
    static void runnerUpdate(String name) {
        ObjectAnimation a = new ObjectAnimation(name, 1);
        a.addTrack((v, o) -> seen.add(name), new float[1], new float[1]);
        ObjectAnimationRunnerMixin mixin = new ObjectAnimationRunnerMixin();
        try {
            Field f = ObjectAnimationRunnerMixin.class.getDeclaredField("animation");
            f.setAccessible(true);
            f.set(mixin, a);
        } catch (Exception e) { throw new RuntimeException(e); }
        call(ObjectAnimationRunnerMixin.class, mixin, "skipModelWrite", a, true, 0f);
    }

    @Test
    void floatingGunDrivesTaczAnimation() {
        LocalPlayer p = dragon("anim_gun");
        ResourceLocation id = rl("anim_gun");
        ExternalGunItemVboRenderer.BAKED_GUNS.add(id);
        LuaAnimationStateMachine<GunAnimationStateContext> sm = new LuaAnimationStateMachine<>(new AnimationController() {
            // The controller updates idle, walk_forward and shoot in that order, letting the test
            // see which of them are skipped during the floating render.
            @Override public void update() { List.of("idle", "walk_forward", "shoot").forEach(FloatingGunRenderTest::runnerUpdate); }
        });
        TimelessAPI.registerGun(id, null, new GunDisplayInstance(sm, new BedrockGunModel()));
        GunItemRendererWrapper r = new GunItemRendererWrapper() {
            @Override public void renderByItem(ItemStack s, ItemDisplayContext c, PoseStack ps, MultiBufferSource b, int l, int o) {
                seen.add(vbo());
                seen.add(MuzzleFlashRender.isSelf && TaczMuzzleFlashCompat.currentEntity() == p);
                super.renderByItem(s, c, ps, b, l, o);
            }
        };
        IClientItemExtensions.BY_ITEM.put(p.getMainHandItem().getItem(), new IClientItemExtensions() {
            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() { return r; }
        });
        // Two partial ticks confirm that each frame's own partialTicks reaches the animation
        // context.
        for (float pt : new float[] {.25f, .75f}) {
            seen.clear();
            StandInHost.renderFrame(pt);
            // The gun animation frame matching the render frame index shows the animation was
            // advanced during this frame's render.
            assertEquals(GunRenderData.frameIndex, GunRenderData.gunAnimationFrame);
            // Of the three animations only shoot's track ran, so idle and walk_forward are skipped
            // while the floating gun renders.
            assertEquals("shoot", seen.get(0));
            CallbackInfoReturnable<?> cir = (CallbackInfoReturnable<?>) seen.get(1);
            assertEquals(StaticGunRenderResult.UNSUPPORTED, cir.getReturnValue());
            // During the floating render the VBO hook cancels with UNSUPPORTED, and the muzzle
            // flash is marked isSelf with this player as its entity.
            assertEquals(List.of(true, true), List.of(cir.isCancelled(), seen.get(2)));
            sm.processContextIfExist(c -> assertEquals(List.of(p, pt), List.of(c.player, c.partialTicks)));
        }
        // Outside the floating render the same hook no longer cancels.
        assertFalse(vbo().isCancelled());
        seen.clear();
        runnerUpdate("idle");
        // After rendering, idle runs normally again, so the skipping is limited to the floating
        // render.
        assertEquals(List.of("idle"), seen);
    }

    static Vector3f v(Vec3 a) { return new Vector3f((float) a.x, (float) a.y, (float) a.z); }

    /**
     * Equality within 1e-3 blocks, enough to absorb float rounding in the matrix maths.
     */
    static void near(Vec3 want, Vector3f got) { assertTrue(v(want).distance(got) < 1e-3, want + " vs " + got); }

    @Test
    void dragonTracerAndParticlesStartAtMuzzle() {
        LocalPlayer p = dragon("tracer_gun");
        p.setPos(10, 64, 20); p.setYRot(30); p.setXRot(-10);
        // The muzzle is camera plus the captured translation: 7+4=11, 66+0.5=66.5, 15+6=21,
        // showing the captured matrix is camera-relative.
        Vec3 cam = new Vec3(7, 66, 15), muzzle = new Vec3(11, 66.5, 21), eye = p.getEyePosition(1), view = p.getViewVector(1);
        mc.gameRenderer.getMainCamera().setPosition(cam);
        // The entity is pushed so the captured muzzle is recorded for this player, then the
        // previous entity is put back.
        Object prev = TaczMuzzleFlashCompat.pushEntity(p);
        call(GunItemRendererWrapperMixin.class, null, "captureMuzzle", new Matrix4f().translation(4, .5f, 6), new CallbackInfo("c", true));
        TaczMuzzleFlashCompat.restoreEntity(prev);
        // Expected tracer direction: from the muzzle toward the point VisualAim finds under the
        // crosshair.
        Vec3 aim = VisualAim.targetFor(p).subtract(muzzle).normalize();
        EntityKineticBullet bullet = new EntityKineticBullet(p.level(), p);
        PoseStack ps = new PoseStack();
        Object tracer = new EntityBulletRendererMixin();
        call(EntityBulletRendererMixin.class, tracer, "head", bullet, null, 1f, ps, 0, new CallbackInfo("t", true));
        // After head, the eye position maps onto the muzzle, both camera-relative.
        near(muzzle.subtract(cam), ps.last().pose().transformPosition(v(eye.subtract(cam))));
        near(aim, ps.last().pose().transformDirection(v(view)));
        // The normal matrix turns the view direction the same way as the pose, so lighting follows
        // the new aim.
        near(aim, ps.last().normal().transform(v(view)));
        call(EntityBulletRendererMixin.class, tracer, "restore", bullet, null, 1f, ps, 0, new CallbackInfo("t", true));
        assertEquals(new Matrix4f(), ps.last().pose());
        // restore pops the re-aim, leaving identity pose and normal matrices.
        assertEquals(new Matrix3f(), ps.last().normal());

        call(AmmoParticleSpawnerMixin.class, null, "begin", bullet, new CallbackInfo("a", true));
        Particle q = (Particle) call(AmmoParticleSpawnerMixin.class, null, "remapParticle", mc.particleEngine,
                AmmoParticleSpawner.AMMO_PARTICLE, eye.x, eye.y, eye.z, view.x * 3, view.y * 3, view.z * 3);
        call(AmmoParticleSpawnerMixin.class, null, "$end", bullet, new CallbackInfo("a", true));
        // A particle spawned at the eye with velocity 3×view is moved to the muzzle and keeps
        // speed 3, now along the aim direction.
        near(muzzle, new Vector3f((float) q.x, (float) q.y, (float) q.z));
        near(aim.scale(3), new Vector3f((float) q.xd, (float) q.yd, (float) q.zd));

        Config.TRACER_VISIBLE.set(false);
        CallbackInfo ci = new CallbackInfo("t", true);
        // With tracers hidden, head cancels the render; the flag is switched back on in finally so
        // other tests still draw tracers.
        try { call(EntityBulletRendererMixin.class, tracer, "head", bullet, null, 1f, ps, 0, ci); }
        finally { Config.TRACER_VISIBLE.set(true); }
        assertTrue(ci.isCancelled());
    }

    @Test
    void tracerRemapRules() {
        LocalPlayer p = dragon("rule_gun");
        EntityKineticBullet b = new EntityKineticBullet(p.level(), p);
        // No muzzle has been recorded for the player yet, so there is no transform.
        assertNull(TracerRemap.transformFor(b, p, 1));
        GunRenderData.setMuzzlePos(p.getUUID(), 1, 3, 1);
        TracerTransform t = TracerRemap.transformFor(b, p, 1);
        GunRenderData.setMuzzlePos(p.getUUID(), 2, 3, 1);
        // A bullet's transform is cached: moving the muzzle afterwards returns the same object.
        assertSame(t, TracerRemap.transformFor(b, p, 1));
        // A new bullet gets a fresh transform built from the new muzzle, so its world matrix
        // differs.
        assertNotEquals(t.world(), TracerRemap.transformFor(new EntityKineticBullet(p.level(), p), p, 1).world());
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        // First person disables the remap.
        assertNull(TracerRemap.transformFor(b, p, 1));
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        Config.VISUAL_AIM_ENABLED.set(false);
        // Disabling visual aim also disables the remap; the option is turned back on in finally.
        try { assertNull(TracerRemap.transformFor(b, p, 1)); }
        finally { Config.VISUAL_AIM_ENABLED.set(true); }
    }
}
