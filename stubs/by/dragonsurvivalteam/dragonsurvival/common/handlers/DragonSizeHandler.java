// Stand-in for Dragon Survival's DragonSizeHandler: a dragon's box per pose, and the pose it forces.
package by.dragonsurvivalteam.dragonsurvival.common.handlers;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateHandler;
import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.server.handlers.ServerFlightHandler;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityEvent;

@EventBusSubscriber(modid = "dragonsurvival")
public final class DragonSizeHandler {

    /** Width 0.9 and height 1.9 at scale 1; 5/6 height crouching, width-high lying flat. */
    public static EntityDimensions calculateDimensions(DragonStateHandler handler, Player player, Pose pose) {
        float height = switch (pose) {
            case CROUCHING -> 1.9F * 5 / 6;
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.9F;
            default -> 1.9F;
        };
        return EntityDimensions.scalable(0.9F, height).scale((float) handler.getScale());
    }

    /** The pose DS forces on a dragon: flying while gliding, else standing. */
    public static Pose getOverridePose(Player player) {
        return ServerFlightHandler.isGliding(player) ? Pose.FALL_FLYING : Pose.STANDING;
    }

    /** A dragon player's size comes from its override pose. */
    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        if (event.getEntity() instanceof Player player && DragonStateProvider.isDragon(player)) {
            event.setNewSize(calculateDimensions(DragonStateProvider.getData(player), player, getOverridePose(player)));
        }
    }
}
