/*
 * Drives the dragon inventory and its weapons-tab screen through StandInHost clicks, draws and key
 * presses, then checks what each click changes in the menu slots and on the server player's
 * attachments. Items are registered once for the class. Each test opens a fresh world through
 * dragonInventory(), which stores the server player in sp, flags both players as dragons and opens
 * the dragon container so its screen appears. openTab then clicks the tab, and gun() reads the
 * server-side mark, so most checks look past the screen to the stored state.
 */
package com.cytefen.ds_tacz_compat;

import static org.junit.jupiter.api.Assertions.*;

import by.dragonsurvivalteam.dragonsurvival.client.gui.screens.DragonInventoryScreen;
import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.server.containers.DragonContainer;
import com.tacz.guns.item.AmmoBoxItem;
import com.tacz.guns.item.ModernKineticGunItem;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.StandInHost;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GunManagementScreenTest {
    /**
     * Set once in load; the checks compare these same instances by identity.
     */
    static Item GUN, BOX, PLAIN;
    /**
     * Set by dragonInventory, so gun() and the attachment checks read the server player of the
     * current test's world.
     */
    ServerPlayer sp;

    @BeforeAll
    static void load() throws Exception {
        StandInHost.load();
        GUN = reg("t_gun", new ModernKineticGunItem(rl("t_gun")));
        BOX = reg("t_box", new AmmoBoxItem());
        PLAIN = reg("t_plain", new Item(new Item.Properties()));
    }

    static ResourceLocation rl(String p) { return ResourceLocation.fromNamespaceAndPath("ds_tacz_compat", p); }
    /**
     * Registry.register returns the item it was given, so the fields hold the registered
     * instances.
     */
    static Item reg(String p, Item i) { return Registry.register(BuiltInRegistries.ITEM, rl(p), i); }
    static Minecraft mc() { return Minecraft.getInstance(); }

    DragonInventoryScreen dragonInventory() {
        sp = StandInHost.joinWorld();
        DragonStateProvider.getData(sp).setDragon(true);
        // The server and client players are separate objects, so each one gets the dragon flag.
        DragonStateProvider.getData(mc().player).setDragon(true);
        // The menu is opened on the server, and the resulting client screen is cast to
        // DragonInventoryScreen, which fails for any other screen.
        sp.openMenu(new SimpleMenuProvider((id, inv, p) -> new DragonContainer(id, inv), Component.empty()));
        return (DragonInventoryScreen) mc().screen;
    }

    DragonGunManagementScreen openTab(DragonInventoryScreen s) {
        // Clicks one pixel above the panel's top edge, inside the tab drawn from t - 26.
        // hitAreasStopAtTheirEdges clicks at the edge itself and expects nothing to happen.
        StandInHost.click(s.getGuiLeft() + 10, s.getGuiTop() - 1, 0);
        return (DragonGunManagementScreen) mc().screen;
    }

    /**
     * Reads the mark from the server player's attachment, not from the menu slot.
     */
    ItemStack gun() { return sp.getData(Attachments.COSMETIC_BACK_GUN).getMarkedGun(); }

    @Test
    void weaponsTabOpensScreenThatMarksTogglesAndReturns() {
        DragonInventoryScreen inv = dragonInventory();
        int l = inv.getGuiLeft(), t = inv.getGuiTop();
        // Before any click, the dragon inventory draws the tab sheet 5 pixels right of and 26
        // above its panel corner.
        assertTrue(StandInHost.drawScreen(0, 0, 0).blits.stream()
                .anyMatch(b -> b.texture().getPath().endsWith("tabs.png") && b.x() == l + 5 && b.y() == t - 26));
        // Added before the tab opens, so this player is present to receive the ammo box sync
        // later.
        ServerPlayer other = StandInHost.addOtherPlayer();
        DragonGunManagementScreen s = openTab(inv);
        DragonGunManagementMenu m = s.getMenu();
        // The checks use slot 0 for the gun mark and slot 1 for the ammo box, which leaves 36 for
        // the player's inventory.
        assertEquals(38, m.slots.size());
        // This is the top-left of the gun slot. The box slot sits 18 to the right, and the two
        // toggles sit 2 above, at 14 and 32.
        int x = s.getGuiLeft() + 8, y = s.getGuiTop() + 9;
        // the 176x113 background is sampled whole, not as a corner of a 256x256 sheet
        assertTrue(StandInHost.drawScreen(0, 0, 0).blits.stream().anyMatch(b -> b.texture().getPath()
                .endsWith("gun_management_bg.png") && b.textureWidth() == 176 && b.textureHeight() == 113));
        ItemStack carried = new ItemStack(GUN);
        m.setCarried(carried);
        // A left click with a gun marks it and shows it in slot 0, yet the carried stack stays the
        // same object, so marking does not take the item.
        StandInHost.click(x, y, 0);
        assertSame(GUN, gun().getItem());
        assertSame(GUN, m.slots.get(0).getItem().getItem());
        assertSame(carried, m.getCarried());
        // Button 1 clears the mark.
        StandInHost.click(x, y, 1);
        assertTrue(gun().isEmpty());
        StandInHost.click(x, y, 0);
        // After re-marking, a click with a plain item clears the mark instead of keeping it, and
        // the slot empties.
        m.setCarried(new ItemStack(PLAIN));
        StandInHost.click(x, y, 0);
        assertTrue(gun().isEmpty());
        assertFalse(m.slots.get(0).hasItem());

        m.setCarried(carried);
        // The box slot refuses a gun but accepts an ammo box.
        StandInHost.click(x + 18, y, 0);
        assertFalse(m.slots.get(1).hasItem());
        m.setCarried(new ItemStack(BOX));
        StandInHost.click(x + 18, y, 0);
        assertSame(BOX, sp.getData(Attachments.COSMETIC_AMMO_BOX).getMarkedBox().getItem());
        assertSame(BOX, m.slots.get(1).getItem().getItem());
        // The box reaches the other player as an AmmoBoxSyncPayload, and the client cache, keyed
        // by the server player's entity id, holds it too.
        assertTrue(PacketDistributor.DELIVERED_TO_CLIENTS.stream().anyMatch(d -> d.receiver() == other
                && d.payload() instanceof AmmoBoxSyncPayload p && p.stack().getItem() == BOX));
        assertSame(BOX, AmmoBoxSync.cached(sp.getId()).getItem());

        // The back-gun toggle clears both the menu flag and the attachment, and hovering the
        // toggle then shows the off-state key as the first tooltip.
        StandInHost.click(x + 14, y - 2, 0);
        assertFalse(m.isBackGunVisible());
        assertFalse(sp.getData(Attachments.COSMETIC_BACK_GUN).isBackGunVisible());
        assertEquals("ds_tacz_compat.gui.back_gun_visible_off",
                StandInHost.drawScreen(x + 14, y - 2, 0).tooltips.get(0).getString());
        StandInHost.click(x + 32, y - 2, 0);
        assertFalse(m.isAmmoBoxVisible());
        assertFalse(sp.getData(Attachments.COSMETIC_AMMO_BOX).isVisible());
        // Clicked a second time so the ammo box toggle is seen going back on.
        StandInHost.click(x + 32, y - 2, 0);
        assertTrue(m.isAmmoBoxVisible());
        // A new player loading the serialized attachments keeps the box mark and the hidden back
        // gun, so both survive a save.
        ServerPlayer reloaded = new ServerPlayer(StandInHost.server.overworld());
        reloaded.deserializeAttachments(null, sp.serializeAttachments(null));
        assertSame(BOX, reloaded.getData(Attachments.COSMETIC_AMMO_BOX).getMarkedBox().getItem());
        assertFalse(reloaded.getData(Attachments.COSMETIC_BACK_GUN).isBackGunVisible());

        // This key press leaves the weapons screen and returns to the dragon inventory.
        mc().screen.keyPressed(69, 0, 0);
        assertInstanceOf(DragonInventoryScreen.class, mc().screen);
    }

    @Test
    void hitAreasStopAtTheirEdges() {
        DragonInventoryScreen inv = dragonInventory();
        // A click at the panel's top edge, one pixel below the tab click, leaves the screen
        // unchanged.
        StandInHost.click(inv.getGuiLeft() + 10, inv.getGuiTop(), 0);
        assertSame(inv, mc().screen);
        DragonGunManagementScreen s = openTab(inv);
        int x = s.getGuiLeft() + 8, y = s.getGuiTop() + 9;
        s.getMenu().setCarried(new ItemStack(GUN));
        // Slots are 16 pixels across from x and y. Offset 16 on either axis falls outside and
        // marks nothing, while offset 15 on both is inside.
        StandInHost.click(x + 16, y, 0);
        StandInHost.click(x, y + 16, 0);
        assertTrue(gun().isEmpty());
        StandInHost.click(x + 15, y + 15, 0);
        assertSame(GUN, gun().getItem());
    }
}
