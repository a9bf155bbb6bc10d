/*
 * Registers every custom payload of the mod when the mod bus fires RegisterPayloadHandlersEvent.
 * Each payload's TYPE and STREAM_CODEC are paired with its static handle method. Crawl and ammo
 * box sync travel server to client. Visibility toggles, cosmetic marks and menu-open requests
 * travel client to server. sendCrawl is the outgoing side of the crawl sync payload.
 */
package com.cytefen.ds_tacz_compat;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** 注册全部网络包（MOD 总线）。 */
@EventBusSubscriber(modid = "ds_tacz_compat", bus = EventBusSubscriber.Bus.MOD)
public final class NetworkHandler {
    private NetworkHandler() {}

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Both sides register under version "1"; change it when a payload's wire format changes so
        // mismatched installs refuse the channel instead of misreading packets.
        PayloadRegistrar registrar = event.registrar("1");
        // playToClient handlers run on the receiving client; playToServer handlers below run on
        // the server for packets the client sends.
        registrar.playToClient(CrawlSyncPayload.TYPE, CrawlSyncPayload.STREAM_CODEC, CrawlSyncPayload::handle);
        registrar.playToClient(AmmoBoxSyncPayload.TYPE, AmmoBoxSyncPayload.STREAM_CODEC, AmmoBoxSyncPayload::handle);
        registrar.playToServer(ToggleBackGunVisibility.TYPE, ToggleBackGunVisibility.STREAM_CODEC, ToggleBackGunVisibility::handle);
        registrar.playToServer(ToggleAmmoBoxVisibility.TYPE, ToggleAmmoBoxVisibility.STREAM_CODEC, ToggleAmmoBoxVisibility::handle);
        registrar.playToServer(MarkCosmeticBackGun.TYPE, MarkCosmeticBackGun.STREAM_CODEC, MarkCosmeticBackGun::handle);
        registrar.playToServer(MarkCosmeticAmmoBox.TYPE, MarkCosmeticAmmoBox.STREAM_CODEC, MarkCosmeticAmmoBox::handle);
        registrar.playToServer(OpenDragonBackpack.TYPE, OpenDragonBackpack.STREAM_CODEC, OpenDragonBackpack::handle);
        registrar.playToServer(OpenGunManagement.TYPE, OpenGunManagement.STREAM_CODEC, OpenGunManagement::handle);
    }

    /** Sends the entity's crawl state to it and to every player tracking it. */
    public static void sendCrawl(LivingEntity entity, boolean crawling) {
        // Sending to the entity itself as well as trackers matters: the crawling player's own
        // client must also learn the state, not only the players watching it.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(entity, new CrawlSyncPayload(entity.getUUID(), crawling));
    }
}
