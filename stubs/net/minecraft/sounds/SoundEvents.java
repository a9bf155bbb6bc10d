// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}
    public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent(ResourceLocation.parse("ui.button.click"));
}
