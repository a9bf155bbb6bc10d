/*
 * Exercises the floating gun drawn beside a dragon player through frames, client ticks and event
 * posts run by StandInHost. It covers where the gun is drawn and when it is skipped, the draw and
 * stow animation on slot changes, and the melee lunge. It also covers another player's reload
 * spin, the idle swirl, anchor blending and aim smoothing. The gun is registered once for the
 * class, and most tests start from dragon(). The animation tests measure wall-clock time with
 * Thread.sleep, so each pause is chosen to fall on one side or the other of an animation's length.
 */
package com.cytefen.ds_tacz_compat;

import static org.junit.jupiter.api.Assertions.*;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ReloadState;
import com.tacz.guns.api.event.common.GunMeleeEvent;
import com.tacz.guns.client.resource.index.ClientGunIndex;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.pojo.data.gun.*;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.LogicalSide;
import net.neoforged.fml.StandInHost;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FloatingGunTest {
    static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("ds_tacz_compat", "test_rifle");
    /**
     * One item instance is shared by every test, and checks compare against it with assertSame, so
     * a stack of any other item never matches.
     */
    static final Item GUN = new ModernKineticGunItem(ID);

    @BeforeAll
    static void load() throws Exception {
        StandInHost.load();
        // Runs before any test, under the same ID the item carries. The switch and reload tests
        // time against this data: 0.01 s as the draw time and 1 s as the empty reload.
        TimelessAPI.registerGun(ID, new ClientGunIndex(new GunData(0.01F, 0.3F,
                new GunMeleeData(0.5F, new GunDefaultMeleeData(0.05F, 0F, 3F, 40F)),
                new GunReloadData(new GunReloadTime(0.5F, 0.5F), new GunReloadTime(1F, 1F)))), null);
    }

    @AfterEach
    void firstPerson() {
        // The camera type is a single global option and dragon() leaves it in third person.
        // Resetting it here keeps a test that never calls dragon() from inheriting that view.
        Minecraft.getInstance().options.setCameraType(CameraType.FIRST_PERSON);
    }

    /** A fresh world whose local player is a dragon holding the gun in slot 0, seen in third person. */
    static Player dragon() {
        StandInHost.joinWorld();
        Player p = Minecraft.getInstance().player;
        arm(p);
        Minecraft.getInstance().options.setCameraType(CameraType.THIRD_PERSON_BACK);
        return p;
    }

    static void arm(Player p) {
        // Works on any player, so the reload test also uses it to flag and arm the second player.
        DragonStateProvider.getData(p).setDragon(true);
        p.getInventory().setItem(0, new ItemStack(GUN));
    }

    static <T> void with(ModConfigSpec.ConfigValue<T> v, T value, Runnable r) {
        // The old value is read before the new one is set and restored in finally, so a failing
        // assertion inside r cannot leave the option changed for later tests. Calls can nest, as
        // in the aim test, and each restores its own option.
        T old = v.get();
        v.set(value);
        try { r.run(); } finally { v.set(old); }
    }

    static Vector3f drawnAt(ItemRenderer ir) {
        // Reads the translation part of the pose the renderer last drew with, which is where the
        // last item landed, into a new vector on each call.
        return ir.lastPose.getTranslation(new Vector3f());
    }

    @Test
    void gunIsDrawnAtTheModelsAnchorOnlyWhenShown() {
        Player p = dragon();
        p.setPos(2, 0, 3);
        ItemRenderer ir = Minecraft.getInstance().getItemRenderer();
        // renderCount keeps counting across tests, so the checks compare against a snapshot rather
        // than zero.
        int n = ir.renderCount;
        StandInHost.renderFrame(1F);
        assertEquals(n + 1, ir.renderCount);
        // Each frame must produce exactly one draw, of the registered gun. The following position
        // check allows 0.07 around (2.8, 2.2, 3), just over the 0.06 bob: x is 2 + 0.8 and y is
        // the 1.9 box height plus 0.3.
        assertSame(GUN, ir.lastStack.getItem());
        // default anchor: offset (0.8, 0.3, 0) above the 1.9-high box, bob within 0.06
        assertTrue(drawnAt(ir).distance(2.8F, 2.2F, 3F) < 0.07F, () -> "" + drawnAt(ir));
        // floatingGunFor gives the settings object for this player's model, so a changed
        // anchorBone stays in effect for every later frame until it is set back; hence the
        // finally.
        var cfg = DragonModelConfig.floatingGunFor(p);
        cfg.anchorBone = "Head";
        // Head's pivot is in pixels and divides by 16. On y, 22/16 = 1.375 plus the 0.3 offset
        // gives 1.675. On z, -20/16 = -1.25 flips to +1.25 under the 180-degree turn, so z is 3 +
        // 1.25 = 4.25. x stays at 2 + 0.8.
        try {
            StandInHost.renderFrame(1F);
        } finally {
            cfg.anchorBone = "";
        }
        // Head pivot (0, 22, -20) px, model turned 180 degrees, plus the offset
        assertTrue(drawnAt(ir).distance(2.8F, 1.675F, 4.25F) < 0.07F, () -> "" + drawnAt(ir));
        // No frame from here on may draw the gun: not one with the hide option on, not a
        // first-person draw of the player, and not a third-person frame once slot 0 holds a plain
        // item. The count must stay at this snapshot.
        n = ir.renderCount;
        with(Config.HIDE_THIRD_PERSON_GUNS, true, () -> StandInHost.renderFrame(1F));
        Minecraft.getInstance().options.setCameraType(CameraType.FIRST_PERSON);
        StandInHost.renderPlayer(p, new PoseStack(), 1F);
        Minecraft.getInstance().options.setCameraType(CameraType.THIRD_PERSON_BACK);
        p.getInventory().setItem(0, new ItemStack(new Item(new Item.Properties())));
        StandInHost.renderFrame(1F);
        assertEquals(n, ir.renderCount);
    }

    @Test
    void switchingToAGunDrawsItAndAwayStowsIt() throws Exception {
        Player p = dragon();
        // Ticking with slot 2 selected first and then slot 0 makes the client see a switch onto
        // the gun rather than starting on it.
        p.getInventory().selected = 2;
        StandInHost.clientTick();
        p.getInventory().selected = 0;
        StandInHost.clientTick();
        var pose = SwitchAnimation.sample(p);
        assertFalse(pose.stow());
        assertSame(GUN, pose.stack().getItem());
        Thread.sleep(90); // draw time 0.01 s is clamped up to 0.18 s
        assertNotNull(SwitchAnimation.sample(p));
        // Another 110 ms makes 200 ms in all, past the clamped 180 ms, so the animation has ended
        // and sampling gives null.
        Thread.sleep(110);
        assertNull(SwitchAnimation.sample(p));
        // Switching back to the non-gun slot starts the stow half of the animation.
        p.getInventory().selected = 2;
        StandInHost.clientTick();
        assertTrue(SwitchAnimation.sample(p).stow());
    }

    @Test
    void meleeLungesTowardTheNearestTargetInReachAndAngle() throws Exception {
        Player p = dragon();
        LivingEntity target = new LivingEntity(EntityType.ZOMBIE, p.level()), aside = new LivingEntity(EntityType.ZOMBIE, p.level());
        target.setPos(1, 0, 2);
        // Measured from the origin, aside is nearer than target (about 1.22 against 2.24 blocks),
        // yet the lunge must still pick target.
        aside.setPos(-1.2, 0, 0.2);
        p.level().addFreshEntity(target);
        p.level().addFreshEntity(aside);
        // The event is posted as client-side, and the pose is read 50 ms later so the lunge has
        // moved off zero.
        NeoForge.EVENT_BUS.post(new GunMeleeEvent(p, p.getMainHandItem(), LogicalSide.CLIENT));
        Thread.sleep(50);
        Vec3 eye = p.getEyePosition(1F);
        var pose = MeleeAnimation.sample(p, 0F, false, eye);
        // dir is the unit vector from the eye to the target's box centre. The check needs an
        // offset longer than one block whose direction lies within 1e-6 squared distance of dir.
        Vec3 dir = target.getBoundingBox().getCenter().subtract(eye).normalize();
        Vec3 got = new Vec3(pose.offsetX(), pose.offsetY(), pose.offsetZ());
        assertTrue(got.length() > 1 && got.normalize().distanceToSqr(dir) < 1e-6, () -> got + " vs " + dir);
    }

    @Test
    void otherDragonsReloadSpinsAndSettlesOnAWholeTurn() throws Exception {
        dragon();
        // Looked up in the client level by UUID, so other is the client's copy of the added
        // player, the copy the animation samples.
        Player other = Minecraft.getInstance().level.getPlayerByUUID(StandInHost.addOtherPlayer().getUUID());
        arm(other);
        // The cast gives access to the synced reload state, which the test sets directly instead
        // of running a reload.
        var op = (IGunOperator.OperatorState) IGunOperator.fromLivingEntity(other);
        // 0.6 s into a 1 s empty reload: past half a turn
        op.setSynReloadState(new ReloadState(ReloadState.StateType.EMPTY_RELOAD_FINISHING, 400));
        StandInHost.clientTick();
        float during = RemoteReloadAnimation.sample(other);
        assertTrue(during > 180 && during < 300, "" + during);
        // the server is 0.3 s further on: the local clock moves a quarter of that toward it
        op.setSynReloadState(new ReloadState(ReloadState.StateType.EMPTY_RELOAD_FINISHING, 100));
        StandInHost.clientTick();
        assertTrue(RemoteReloadAnimation.sample(other) > during + 20);
        // A default ReloadState ends the reload, and the spin then carries on toward a whole turn
        // instead of snapping back.
        op.setSynReloadState(new ReloadState());
        StandInHost.clientTick();
        Thread.sleep(20);
        float settling = RemoteReloadAnimation.sample(other);
        // 20 ms after the end, the angle must exceed the mid-reload value without passing 360.
        // Another 150 ms later it has finished and reads 0.
        assertTrue(settling > during && settling <= 360, "" + settling);
        Thread.sleep(150);
        assertEquals(0F, RemoteReloadAnimation.sample(other));
    }

    @Test
    void idleTumblesAfterTheDelayAndActivityStopsIt() throws Exception {
        // Joins without dragon(), so the player is neither flagged as a dragon nor armed, and the
        // camera stays in first person.
        StandInHost.joinWorld();
        Player p = Minecraft.getInstance().player;
        // With a 0.3 s delay, 400 ms of stillness passes it, so the swirl matrix must differ from
        // identity.
        with(Config.IDLE_ANIMATION_DELAY, 0.3, () -> {
            StandInHost.clientTick();
            // The result of this first call is discarded; only the later samples are compared.
            IdleAnimation.applySwirl(new PoseStack(), p);
            sleep(400);
            assertFalse(swirl(p).equals(new Matrix4f(), 1e-6F));
            // Moving the player and ticking counts as activity, and 30 ms later the swirl must be
            // exactly identity, with zero tolerance.
            p.setPos(1, 0, 0);
            StandInHost.clientTick();
            sleep(30);
            assertTrue(swirl(p).equals(new Matrix4f(), 0F));
        });
    }

    static Matrix4f swirl(Player p) {
        // A fresh stack means the returned matrix holds only the swirl.
        PoseStack ps = new PoseStack();
        IdleAnimation.applySwirl(ps, p);
        return ps.last().pose();
    }

    static void sleep(long ms) {
        // Wraps the checked InterruptedException so sleep can be called inside the Runnable passed
        // to with.
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    @Test
    void blendTakesTheBoneAnchorOnlyOnNamedAxes() {
        Vector3f bone = new Vector3f(1, 2, 3), def = new Vector3f(10, 20, 30), off = new Vector3f(0.5F);
        // Named axes take the bone value plus the offset, regardless of letter case: x is 1 + 0.5
        // and z is 3 + 0.5. The unnamed y takes the default 20 with no offset.
        assertEquals(new Vector3f(1.5F, 20, 3.5F), BoneAnchorHelper.blend(bone, "xZ", def, off));
        // With null axis names the default comes back unchanged, without the offset.
        assertEquals(def, BoneAnchorHelper.blend(bone, null, def, off));
    }

    @Test
    void aimSmoothingTurnsTheShortWayAndCapsDownwardPitch() {
        Player p = dragon();
        // The state is kept per player UUID, and its fields are set directly to control where
        // smoothing starts.
        var s = GunRenderData.smoothState(p.getUUID());
        with(Config.VISUAL_AIM_ENABLED, false, () -> {
            // Going from -170 toward a target of 170, the short way is 20 degrees down through
            // -180. So yaw must fall below -170 but not past -190; the long way would raise it.
            s.yaw = -170;
            s.initialized = true;
            p.setYRot(170);
            StandInHost.renderFrame(1F);
            assertTrue(s.yaw < -170 && s.yaw >= -190, "" + s.yaw);
            // Clearing initialized makes the next frame take the target at once, so pitch is
            // compared exactly rather than partway.
            s.initialized = false;
            // Pitch 80 under a 30 clamp gives 30, while pitch -80 stays -80, so only the positive,
            // downward side is capped.
            p.setXRot(80);
            with(Config.GUN_PITCH_CLAMP, 30.0, () -> StandInHost.renderFrame(1F));
            assertEquals(30F, s.pitch);
            p.setXRot(-80);
            s.initialized = false;
            StandInHost.renderFrame(1F);
            assertEquals(-80F, s.pitch);
        });
    }
}
