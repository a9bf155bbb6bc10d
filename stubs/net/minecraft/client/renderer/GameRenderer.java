// Stand-in for Minecraft's GameRenderer: main camera and the entity post effect last checked.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    public Entity postEffectEntity;

    public Camera getMainCamera() { return mainCamera; }
    /**
     * Only records the entity and applies no post effect.
     */
    public void checkEntityPostEffect(Entity entity) { postEffectEntity = entity; }
}
