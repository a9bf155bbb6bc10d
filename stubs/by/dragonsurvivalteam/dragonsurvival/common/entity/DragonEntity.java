// Stand-in for Dragon Survival's DragonEntity: the client-side dragon drawn in place of a dragon player.
package by.dragonsurvivalteam.dragonsurvival.common.entity;

import by.dragonsurvivalteam.dragonsurvival.client.render.util.DragonAnimationState;
import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class DragonEntity extends LivingEntity implements GeoAnimatable {
    /** Unscaled standing size, as DragonSizeHandler gives at scale 1. */
    public static final EntityType<DragonEntity> DRAGON = new EntityType<>("dragon", 0.9F, 1.9F);

    private final Player player;
    /** True while drawn as the inventory paper doll. */
    public boolean isInInventory;
    public final DragonAnimationState animationState = new DragonAnimationState();

    public DragonEntity(Level level, Player player) {
        super(DRAGON, level);
        this.player = player;
    }

    public Player getPlayer() { return player; }

    /** The player's dragon size factor. */
    public float getScale() {
        return player == null ? 1.0F : (float) DragonStateProvider.getData(player).getScale();
    }
}
