// Stand-in for Dragon Survival's MovementData attachment: a dragon's body yaw.
package by.dragonsurvivalteam.dragonsurvival.registry.attachments;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;

public class MovementData {
    private static final Map<Entity, MovementData> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    /** Body yaw in degrees. */
    public double bodyYaw;

    public static MovementData getData(Entity entity) {
        return DATA.computeIfAbsent(entity, e -> new MovementData());
    }
}
