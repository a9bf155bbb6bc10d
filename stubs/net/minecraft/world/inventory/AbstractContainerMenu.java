// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots, carried stack; the server menu
// pushes its slot stacks and data values to the client menu on broadcastChanges.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    /** Links this server menu to the client's copy (the stand-in's connection). */
    public void setRemote(AbstractContainerMenu remote) { this.remote = remote; }

    public void broadcastChanges() {
        if (remote == null) return;
        // Every slot and data value is copied on each call, not just the changed ones, and the
        // carried stack is not sent, unlike Minecraft's synchronizer.
        for (int i = 0; i < slots.size(); i++) remote.slots.get(i).set(slots.get(i).getItem().copy());
        for (int i = 0; i < dataSlots.size(); i++) remote.dataSlots.get(i).set(dataSlots.get(i).get());
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);
}
