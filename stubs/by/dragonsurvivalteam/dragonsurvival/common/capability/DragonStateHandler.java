// Stand-in for Dragon Survival's DragonStateHandler: whether a player is a dragon, its model and size.
package by.dragonsurvivalteam.dragonsurvival.common.capability;

import net.minecraft.resources.ResourceLocation;

public class DragonStateHandler {
    private boolean dragon;
    private ResourceLocation model = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "dragon_model");
    private double scale = 1.0;

    public boolean isDragon() { return dragon; }
    /** Stand-in setter; call player.refreshDimensions() after to apply the dragon's box. */
    public void setDragon(boolean dragon) { this.dragon = dragon; }

    /** The dragon model id (used to pick per-model settings). */
    public ResourceLocation getModel() { return model; }
    public void setModel(ResourceLocation model) { this.model = model; }

    /** Size factor of the dragon, 1.0 for the standard size. */
    public double getScale() { return scale; }
    public void setScale(double scale) { this.scale = scale; }
}
