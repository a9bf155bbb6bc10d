// Stand-in for NeoForge's AttachmentType: default data per holder; serializable data is saved
// under the type's registry id.
package net.neoforged.neoforge.attachment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Builders here carry only a default and a serializable flag, lacking NeoForge's serializer,
 * copy-on-death and sync options.
 */
public final class AttachmentType<T> {
    private final Function<Object, T> factory;
    private final boolean serializable;

    private AttachmentType(Function<Object, T> factory, boolean serializable) {
        this.factory = factory;
        this.serializable = serializable;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) { return new Builder<>(h -> defaultValue.get(), false); }

    public static <S extends Tag, T extends INBTSerializable<S>> Builder<T> serializable(Supplier<T> defaultValue) {
        return new Builder<>(h -> defaultValue.get(), true);
    }

    public T createDefault(Object holder) { return factory.apply(holder); }

    public static List<AttachmentType<?>> all() {
        List<AttachmentType<?>> types = new ArrayList<>();
        for (ResourceLocation id : NeoForgeRegistries.ATTACHMENT_TYPES.keySet()) types.add(NeoForgeRegistries.ATTACHMENT_TYPES.get(id));
        return types;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void write(CompoundTag tag, Object data, HolderLookup.Provider registries) {
        if (serializable) tag.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(this).toString(), ((INBTSerializable) data).serializeNBT(registries));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public T read(Object holder, CompoundTag tag, HolderLookup.Provider registries) {
        String key = String.valueOf(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(this));
        if (!serializable || !tag.contains(key)) return null;
        T data = createDefault(holder);
        ((INBTSerializable) data).deserializeNBT(registries, tag.getCompound(key));
        return data;
    }

    public static final class Builder<T> {
        private final Function<Object, T> factory;
        private final boolean serializable;

        private Builder(Function<Object, T> factory, boolean serializable) {
            this.factory = factory;
            this.serializable = serializable;
        }

        public AttachmentType<T> build() { return new AttachmentType<>(factory, serializable); }
    }
}
