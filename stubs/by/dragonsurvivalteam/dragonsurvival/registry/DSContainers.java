// Stand-in for Dragon Survival's DSContainers: its menu types.
package by.dragonsurvivalteam.dragonsurvival.registry;

import by.dragonsurvivalteam.dragonsurvival.server.containers.DragonContainer;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

public final class DSContainers {

    public static final MenuType<DragonContainer> DRAGON_CONTAINER = new MenuType<>(DragonContainer::new, FeatureFlags.DEFAULT_FLAGS);
}
