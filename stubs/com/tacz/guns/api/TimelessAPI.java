// Stand-in for TaCZ's TimelessAPI: look-ups of loaded guns, attachments and gun displays.
package com.tacz.guns.api;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.client.resource.GunDisplayInstance;
import com.tacz.guns.client.resource.index.ClientAttachmentIndex;
import com.tacz.guns.client.resource.index.ClientGunIndex;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class TimelessAPI {
    private static final Map<ResourceLocation, ClientGunIndex> GUNS = new HashMap<>();
    private static final Map<ResourceLocation, GunDisplayInstance> DISPLAYS = new HashMap<>();
    private static final Map<ResourceLocation, ClientAttachmentIndex> ATTACHMENTS = new HashMap<>();

    private TimelessAPI() {}

    /** Stand-in loading: a gun's index and display (either may be null). */
    public static void registerGun(ResourceLocation gunId, ClientGunIndex index, GunDisplayInstance display) {
        if (index != null) GUNS.put(gunId, index);
        if (display != null) DISPLAYS.put(gunId, display);
    }

    public static void registerAttachment(ResourceLocation id, ClientAttachmentIndex index) { ATTACHMENTS.put(id, index); }

    public static void clear() {
        GUNS.clear();
        DISPLAYS.clear();
        ATTACHMENTS.clear();
    }

    /** The display of the stack's gun; empty for a non-gun stack. */
    public static Optional<GunDisplayInstance> getGunDisplay(ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        return gun == null ? Optional.empty() : Optional.ofNullable(DISPLAYS.get(gun.getGunId(stack)));
    }

    public static Optional<ClientGunIndex> getClientGunIndex(ResourceLocation gunId) {
        return gunId == null ? Optional.empty() : Optional.ofNullable(GUNS.get(gunId));
    }

    public static Optional<ClientAttachmentIndex> getClientAttachmentIndex(ResourceLocation id) {
        return id == null ? Optional.empty() : Optional.ofNullable(ATTACHMENTS.get(id));
    }
}
