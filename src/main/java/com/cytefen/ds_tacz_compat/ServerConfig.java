/*
 * Builds the mod's SERVER config spec with one boolean that defaults to true.
 * isTaczElytraAdvancementCompatEnabled returns it safely at any time.
 */
package com.cytefen.ds_tacz_compat;

import net.neoforged.neoforge.common.ModConfigSpec;

/** 服务端配置（SERVER）。 */
public final class ServerConfig {
    private ServerConfig() {}

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.BooleanValue TACZ_ELYTRA_ADVANCEMENT_COMPAT = BUILDER
            .comment("Let a gliding dragon earn TaCZ's elytra advancements (gunship, wings_of_theve).")
            .define("taczElytraAdvancementCompat", true);

    public static final ModConfigSpec SPEC = BUILDER.build();

    /** The default applies until the server config is loaded. */
    public static boolean isTaczElytraAdvancementCompatEnabled() {
        // Without the isLoaded guard, get() on an unloaded ModConfigSpec throws, so callers that
        // run before the server config loads see the default true instead.
        return SPEC.isLoaded() ? TACZ_ELYTRA_ADVANCEMENT_COMPAT.get() : TACZ_ELYTRA_ADVANCEMENT_COMPAT.getDefault();
    }
}
