// Stand-in for TaCZ's AnimateGeoItemRenderer: advances a gun's animation when drawn.
package com.tacz.guns.client.renderer.item;

import com.tacz.guns.api.TimelessAPI;

import net.minecraft.world.item.ItemStack;

public class AnimateGeoItemRenderer {
    /** How many times visualUpdate advanced an animation. */
    public int visualUpdates;

    /** Advances the state machine of the stack's gun display. */
    public void visualUpdate(ItemStack stack) {
        visualUpdates++;
        TimelessAPI.getGunDisplay(stack).ifPresent(display -> display.getAnimationStateMachine().update());
    }
}
