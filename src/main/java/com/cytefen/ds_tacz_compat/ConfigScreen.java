/*
 * Builds the Cloth Config screen that edits both the client config values and the local player's
 * floating-gun placement. The general category wraps each ModConfigSpec value in a live entry that
 * writes back through set. The floating-gun category writes straight into the FloatingGunConfig
 * object that DragonModelConfig hands out, so edits change that shared entry at once. The saving
 * runnable then stores everything through ConfigPersistence.saveNow. Numeric text is parsed inside
 * each save callback, and a NumberFormatException drops that one edit.
 */
package com.cytefen.ds_tacz_compat;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * 配置界面（Cloth Config）：每个条目即改即存。数字在保存回调里解析，解析失败的文本不保存。
 */
public final class ConfigScreen {
    private ConfigScreen() {}

    /**
     * Prefix for translation keys; each entry's key is this prefix plus its config name, e.g.
     * "ds_tacz_compat.config.aimSmoothing".
     */
    private static final String KEY = "ds_tacz_compat.config.";

    public static Screen create(ModContainer container, Screen parent) {
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable(KEY + "title"))
                .setSavingRunnable(ConfigPersistence::saveNow);

        ConfigCategory general = builder.getOrCreateCategory(Component.translatable(KEY + "category.general"));
        toggle(general, "aimAutoFirstPerson", Config.AIM_AUTO_FIRST_PERSON);
        toggle(general, "hideThirdPersonGuns", Config.HIDE_THIRD_PERSON_GUNS);
        toggle(general, "gunOffsetScaleWithDragon", Config.GUN_OFFSET_SCALE_WITH_DRAGON);
        toggle(general, "gunScaleWithDragon", Config.GUN_SCALE_WITH_DRAGON);
        toggle(general, "visualAimEnabled", Config.VISUAL_AIM_ENABLED);
        toggle(general, "gunModelAnimationEnabled", Config.GUN_MODEL_ANIMATION_ENABLED);
        toggle(general, "idleAnimationEnabled", Config.IDLE_ANIMATION_ENABLED);
        toggle(general, "meleeAnimationEnabled", Config.MELEE_ANIMATION_ENABLED);
        toggle(general, "remoteReloadAnimationEnabled", Config.REMOTE_RELOAD_ANIMATION_ENABLED);
        toggle(general, "switchAnimationEnabled", Config.SWITCH_ANIMATION_ENABLED);
        toggle(general, "tracerVisible", Config.TRACER_VISIBLE);
        number(general, "aimSmoothing", Config.AIM_SMOOTHING);
        number(general, "gunPitchClamp", Config.GUN_PITCH_CLAMP);
        number(general, "gunFloatSpeed", Config.GUN_FLOAT_SPEED);
        number(general, "idleAnimationDelay", Config.IDLE_ANIMATION_DELAY);

        // The local player's model entry; with no world this is the default entry.
        DragonModelConfig.FloatingGunConfig gun = DragonModelConfig.floatingGunFor(Minecraft.getInstance().player);
        // A fresh instance supplies the reset values, independent of what the file holds.
        DragonModelConfig.FloatingGunConfig defaults = new DragonModelConfig.FloatingGunConfig();
        ConfigCategory floating = builder.getOrCreateCategory(Component.translatable(KEY + "category.floating_gun"));
        floating.addEntry(new LiveBooleanEntry(Component.translatable(KEY + "enabled"), gun.enabled, defaults.enabled,
                value -> gun.enabled = value));
        text(floating, "anchorBone", gun.anchorBone, defaults.anchorBone, value -> gun.anchorBone = value);
        // Text such as "2.5" fails parseInt and is not saved, so the field keeps its last valid
        // index.
        text(floating, "anchorBoneCubeIndex", String.valueOf(gun.anchorBoneCubeIndex), String.valueOf(defaults.anchorBoneCubeIndex),
                value -> parsed(() -> gun.anchorBoneCubeIndex = Integer.parseInt(value)));
        text(floating, "offsetX", String.valueOf(gun.offsetX), String.valueOf(defaults.offsetX),
                value -> parsed(() -> gun.offsetX = Float.parseFloat(value)));
        text(floating, "offsetY", String.valueOf(gun.offsetY), String.valueOf(defaults.offsetY),
                value -> parsed(() -> gun.offsetY = Float.parseFloat(value)));
        text(floating, "offsetZ", String.valueOf(gun.offsetZ), String.valueOf(defaults.offsetZ),
                value -> parsed(() -> gun.offsetZ = Float.parseFloat(value)));
        text(floating, "offsetFollowAxes", gun.offsetFollowAxes, defaults.offsetFollowAxes, value -> gun.offsetFollowAxes = value);
        text(floating, "anchorBoneAxes", gun.anchorBoneAxes, defaults.anchorBoneAxes, value -> gun.anchorBoneAxes = value);
        // Only the number format is checked; a value such as "0" or "-3" is stored as given.
        text(floating, "scale", String.valueOf(gun.scale), String.valueOf(defaults.scale),
                value -> parsed(() -> gun.scale = Float.parseFloat(value)));
        return builder.build();
    }

    private static void toggle(ConfigCategory category, String key, ModConfigSpec.BooleanValue value) {
        category.addEntry(new LiveBooleanEntry(Component.translatable(KEY + key), value.get(), value.getDefault(), value::set));
    }

    private static void number(ConfigCategory category, String key, ModConfigSpec.DoubleValue value) {
        // The current value is shown with String.valueOf, e.g. 0.1 as "0.1", and read back with
        // Double.parseDouble.
        text(category, key, String.valueOf(value.get()), String.valueOf(value.getDefault()),
                text -> parsed(() -> value.set(Double.parseDouble(text))));
    }

    private static void text(ConfigCategory category, String key, String value, String defaultValue, Consumer<String> save) {
        category.addEntry(new LiveTextFieldEntry(Component.translatable(KEY + key), value, defaultValue, save));
    }

    /** Runs the save only when the text parses as the number it stands for. */
    private static void parsed(Runnable save) {
        // The assignment inside each lambda runs only after its parse succeeds, so a failed parse
        // leaves the previous value untouched.
        try {
            save.run();
        } catch (NumberFormatException ignored) {
            // not a number: nothing is saved
        }
    }
}
