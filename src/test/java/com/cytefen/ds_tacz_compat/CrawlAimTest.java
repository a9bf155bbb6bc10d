/*
 * Tests dragon crawling and the automatic first-person camera while aiming. Crawl hooks are driven
 * by reflection: the test creates a mixin instance, sets its player field and invokes its
 * ds_tacz_compat$trackCrawl handler. A cancelled CallbackInfo means the requested change was
 * refused. Checks cover sync packets, halved dimensions, refusal to stand under a block and
 * leaving non-dragons alone. The aim tests set TaCZ's aiming flag and watch the camera switch and
 * restore.
 */
package com.cytefen.ds_tacz_compat;

import static org.junit.jupiter.api.Assertions.*;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.common.handlers.DragonSizeHandler;
import com.cytefen.ds_tacz_compat.mixin.*;
import com.tacz.guns.api.entity.IGunOperator;
import java.lang.reflect.Method;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.StandInHost;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor.Delivery;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class CrawlAimTest {
    static Minecraft mc;

    @BeforeAll
    static void load() throws Exception {
        StandInHost.load();
        mc = Minecraft.getInstance();
    }

    /**
     * Sets the Dragon Survival flag and returns the same player, so creation and setup chain in
     * one expression.
     */
    static <T extends Player> T dragon(T p, boolean d) {
        DragonStateProvider.getData(p).setDragon(d);
        return p;
    }

    /**
     * Returns true when the handler cancelled setCrawling, which is how a refused stand-up shows.
     */
    static boolean crawl(Class<?> mixin, String field, Player p, boolean on) throws Exception {
        Object m = mixin.getDeclaredConstructor().newInstance();
        var f = mixin.getDeclaredField(field);
        f.setAccessible(true);
        f.set(m, p);
        Method h = mixin.getDeclaredMethod("ds_tacz_compat$trackCrawl", boolean.class, CallbackInfo.class);
        h.setAccessible(true);
        // The CallbackInfo is cancellable, otherwise the handler could not signal a refusal.
        CallbackInfo ci = new CallbackInfo("setCrawling", true);
        h.invoke(m, on, ci);
        return ci.isCancelled();
    }

    /**
     * Server-side variant using the LivingEntity mixin, whose player field is named shooter.
     */
    static boolean server(Player p, boolean on) throws Exception {
        return crawl(LivingEntityCrawlMixin.class, "shooter", p, on);
    }

    @Test
    void dragonCrawlSyncsShrinksAndStandsOnlyWhereItFits() throws Exception {
        ServerPlayer sp = dragon(StandInHost.joinWorld(), true);
        Player lp = dragon(mc.player, true);
        ServerPlayer other = StandInHost.addOtherPlayer();
        sp.setPos(0.5, 0, 0.5);
        // Clearing the delivery log leaves only packets caused by the crawl below to compare.
        PacketDistributor.DELIVERED_TO_CLIENTS.clear();
        assertFalse(server(sp, true));
        CrawlSyncPayload on = new CrawlSyncPayload(sp.getUUID(), true);
        // The crawl packet goes to the crawling player first, then to the other player tracking
        // it.
        assertEquals(java.util.List.of(new Delivery(sp, on), new Delivery(other, on)), PacketDistributor.DELIVERED_TO_CLIENTS);
        // Both the server player and the local client player report crawling, so the state reached
        // the client.
        assertTrue(CrawlState.isCrawling(sp) && CrawlState.isCrawling(lp));

        sp.refreshDimensions();
        EntityDimensions stand = DragonSizeHandler.calculateDimensions(DragonStateProvider.getData(sp), sp, Pose.STANDING);
        // A crawling dragon is half its standing height and half its standing eye height: a
        // standing height h becomes h/2.
        assertEquals(stand.height() / 2, sp.getBbHeight(), 1e-4);
        assertEquals(stand.eyeHeight() / 2, sp.getEyeHeight(), 1e-4);

        // A solid block just above the player at (0.5, 0, 0.5) leaves no room to stand, so the
        // stand request is cancelled and crawling stays on.
        sp.level().setSolidBlock(new BlockPos(0, 1, 0));
        assertTrue(server(sp, false));
        assertTrue(CrawlState.isCrawling(sp));
        sp.setPos(20.5, 0, 20.5);
        // Moved to open ground, standing is allowed and the local client sees crawling end.
        assertFalse(server(sp, false));
        assertFalse(CrawlState.isCrawling(lp));

        server(other, true);
        StandInHost.logout();
        // Logout clears crawl state, including that of another player who was crawling.
        assertFalse(CrawlState.isCrawling(other));
    }

    @Test
    void crawlRules() throws Exception {
        StandInHost.joinWorld();
        Player lp = dragon(mc.player, true);
        // The pose hook is static, hence the null target when it is invoked.
        var pose = DragonSizeHandlerMixin.class.getDeclaredMethod("ds_tacz_compat$keepCrawlPose", Player.class, CallbackInfoReturnable.class);
        pose.setAccessible(true);
        CallbackInfoReturnable<Pose> cir = new CallbackInfoReturnable<>("getOverridePose", true, Pose.STANDING);
        pose.invoke(null, lp, cir);
        // Not crawling: the hook leaves the pose to Dragon Survival by not cancelling.
        assertFalse(cir.isCancelled());
        // client side: crawling, then refused to stand under a ceiling
        assertFalse(crawl(LocalPlayerCrawlMixin.class, "player", lp, true));
        pose.invoke(null, lp, cir);
        // Once crawling, the hook overrides the pose with SWIMMING.
        assertEquals(Pose.SWIMMING, cir.getReturnValue());
        lp.level().setSolidBlock(new BlockPos(0, 1, 0));
        // The client-side hook also refuses standing under the block placed at (0, 1, 0).
        assertTrue(crawl(LocalPlayerCrawlMixin.class, "player", lp, false));
        assertTrue(CrawlState.isCrawling(lp));
        // a crawling non-dragon keeps its pose and size
        dragon(lp, false);
        cir = new CallbackInfoReturnable<>("getOverridePose", true, Pose.STANDING);
        pose.invoke(null, lp, cir);
        assertFalse(cir.isCancelled());
        lp.refreshDimensions();
        // A non-dragon keeps its normal standing height; the crawl halving applies only to
        // dragons.
        assertEquals(lp.getDimensions(Pose.STANDING).height(), lp.getBbHeight());
        StandInHost.logout();
    }

    /**
     * Sets TaCZ's synced aiming flag directly and ticks, so client tick logic reacts as it would
     * to real aiming.
     */
    static void aim(boolean on) {
        ((IGunOperator.OperatorState) IGunOperator.fromLivingEntity(mc.player)).setSynIsAiming(on);
        StandInHost.clientTick();
    }

    @Test
    void aimingDragonGoesFirstPersonAndBack() throws Exception {
        StandInHost.joinWorld();
        Config.AIM_AUTO_FIRST_PERSON.set(true);
        aim(false);
        mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        aim(true);
        // The player is not a dragon yet, so aiming leaves the third-person camera alone.
        assertEquals(CameraType.THIRD_PERSON_FRONT, mc.options.getCameraType());
        dragon(mc.player, true);
        aim(true);
        assertEquals(CameraType.FIRST_PERSON, mc.options.getCameraType());
        aim(false);
        // Stopping aiming brings back the camera that was active before aiming, here
        // THIRD_PERSON_FRONT.
        assertEquals(CameraType.THIRD_PERSON_FRONT, mc.options.getCameraType());
    }

    @Test
    void aimRules() throws Exception {
        StandInHost.joinWorld();
        dragon(mc.player, true);
        aim(false);
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        Config.AIM_AUTO_FIRST_PERSON.set(false);
        aim(true);
        // With the option off, aiming as a dragon does not touch the camera.
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
        Config.AIM_AUTO_FIRST_PERSON.set(true);
        aim(true);
        mc.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        aim(true);
        // Changing the camera mid-aim is overridden again on the next aiming tick.
        assertEquals(CameraType.FIRST_PERSON, mc.options.getCameraType());
        StandInHost.logout();
        StandInHost.clientTick();
        // Logout restores THIRD_PERSON_BACK, the camera saved when aiming first switched, not the
        // FRONT set mid-aim.
        assertEquals(CameraType.THIRD_PERSON_BACK, mc.options.getCameraType());
    }
}
