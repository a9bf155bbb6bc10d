// Stand-in for NeoForge's EntityRenderersEvent: AddLayers is when layers join entity renderers (mod bus).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    /**
     * Carries nothing here; NeoForge's AddLayers hands out the entity renderers and models that
     * layers are added to.
     */
    public static class AddLayers extends EntityRenderersEvent {}
}
