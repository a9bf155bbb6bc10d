// Stand-in for TaCZ's DefaultAssets: the id of "no attachment".
package com.tacz.guns.api;

import net.minecraft.resources.ResourceLocation;

public final class DefaultAssets {
    public static final ResourceLocation EMPTY_ATTACHMENT_ID = ResourceLocation.fromNamespaceAndPath("tacz", "empty");

    private DefaultAssets() {}

    public static boolean isEmptyAttachmentId(ResourceLocation id) {
        return EMPTY_ATTACHMENT_ID.equals(id);
    }
}
