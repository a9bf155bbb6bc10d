// Stand-in for Minecraft's ItemStack: an item and a count; sent and saved by the item's registry id.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /** Count 0 for the empty stack, else the item id and count. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                // An int count and a text id are written here, while Minecraft sends a varint
                // count, a registry id and component changes.
                buf.writeInt(stack.getCount());
                if (!stack.isEmpty()) buf.writeUtf(BuiltInRegistries.ITEM.getKey(stack.item).toString());
            },
            buf -> {
                int count = buf.readInt();
                return count <= 0 ? EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf())), count);
            });

    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = item == null ? 0 : count; }

    public boolean isEmpty() { return item == null || count <= 0; }
    /**
     * An empty stack gives null here, while Minecraft gives the air item.
     */
    public Item getItem() { return isEmpty() ? null : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }

    public static boolean matches(ItemStack a, ItemStack b) {
        // With no data components, only item and count decide; Minecraft also compares components.
        return a.isEmpty() ? b.isEmpty() : !b.isEmpty() && a.item == b.item && a.count == b.count;
    }

    /** Saved as {id, count}; the empty stack as an empty tag. */
    public Tag saveOptional(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        if (!isEmpty()) {
            tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
            tag.putInt("count", count);
        }
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (!tag.contains("id")) return EMPTY;
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id"))), tag.getInt("count"));
    }

    @Override public String toString() { return isEmpty() ? "EMPTY" : count + " " + BuiltInRegistries.ITEM.getKey(item); }
}
