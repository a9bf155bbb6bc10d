// Stand-in for Dragon Survival's client mod-bus setup: registers the dragon inventory screen.
package by.dragonsurvivalteam.dragonsurvival.client;

import by.dragonsurvivalteam.dragonsurvival.client.gui.screens.DragonInventoryScreen;
import by.dragonsurvivalteam.dragonsurvival.registry.DSContainers;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "dragonsurvival", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DSClientModEvents {

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(DSContainers.DRAGON_CONTAINER, DragonInventoryScreen::new);
    }
}
