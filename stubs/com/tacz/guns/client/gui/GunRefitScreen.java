// Stand-in for TaCZ's GunRefitScreen: the gun attachment (refit) screen.
package com.tacz.guns.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class GunRefitScreen extends Screen {
    public GunRefitScreen() { super(Component.translatable("tacz.gui.refit")); }
}
