/*
 * Defines the client config spec for the floating gun: toggles for visibility, scaling, aiming and
 * animation, plus four numbers with bounds. Each value is added in declaration order to one shared
 * builder, and SPEC is built from it last, so a new entry must be declared before SPEC.
 * DsTaczCompat registers SPEC as the CLIENT config, and ConfigScreen edits these same values.
 */
package com.cytefen.ds_tacz_compat;

import net.neoforged.neoforge.common.ModConfigSpec;

/** 客户端配置（CLIENT）：悬浮枪的显示、动画与瞄准。 */
public final class Config {
    private Config() {}

    /**
     * Collects entries as the static fields initialize from top to bottom.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue AIM_AUTO_FIRST_PERSON = BUILDER
            .comment("Switch a dragon to first person while aiming, and back after.")
            .define("aimAutoFirstPerson", true);
    public static final ModConfigSpec.BooleanValue HIDE_THIRD_PERSON_GUNS = BUILDER
            .comment("Hide every floating gun and leave tracers and particles where TaCZ puts them.")
            .define("hideThirdPersonGuns", false);
    public static final ModConfigSpec.BooleanValue GUN_OFFSET_SCALE_WITH_DRAGON = BUILDER
            .comment("Scale the floating gun's offsets with the dragon's size.")
            .define("gunOffsetScaleWithDragon", true);
    public static final ModConfigSpec.BooleanValue GUN_SCALE_WITH_DRAGON = BUILDER
            .comment("Scale the floating gun with the dragon's size.")
            .define("gunScaleWithDragon", true);
    public static final ModConfigSpec.BooleanValue VISUAL_AIM_ENABLED = BUILDER
            .comment("Aim the floating gun and its tracers at the crosshair target.")
            .define("visualAimEnabled", true);
    public static final ModConfigSpec.BooleanValue GUN_MODEL_ANIMATION_ENABLED = BUILDER
            .comment("Play TaCZ's gun model animation on the floating gun.")
            .define("gunModelAnimationEnabled", true);
    public static final ModConfigSpec.BooleanValue IDLE_ANIMATION_ENABLED = BUILDER
            .comment("Tumble the floating gun after the idle delay.")
            .define("idleAnimationEnabled", true);
    public static final ModConfigSpec.BooleanValue MELEE_ANIMATION_ENABLED = BUILDER
            .comment("Lunge the floating gun on a melee.")
            .define("meleeAnimationEnabled", true);
    public static final ModConfigSpec.BooleanValue REMOTE_RELOAD_ANIMATION_ENABLED = BUILDER
            .comment("Spin other dragons' guns while they reload.")
            .define("remoteReloadAnimationEnabled", true);
    public static final ModConfigSpec.BooleanValue SWITCH_ANIMATION_ENABLED = BUILDER
            .comment("Play the draw and put-away tween when switching to or from a gun.")
            .define("switchAnimationEnabled", true);
    public static final ModConfigSpec.BooleanValue TRACER_VISIBLE = BUILDER
            .comment("Show your own tracers.")
            .define("tracerVisible", true);
    /**
     * Bounded to 0 to 2 seconds; the spec corrects stored values outside the range when the config
     * loads.
     */
    public static final ModConfigSpec.DoubleValue AIM_SMOOTHING = BUILDER
            .comment("Aim smoothing time constant in seconds; 0 snaps.")
            .defineInRange("aimSmoothing", 0.1, 0.0, 2.0);
    /**
     * The range allows negative values, down to -90.
     */
    public static final ModConfigSpec.DoubleValue GUN_PITCH_CLAMP = BUILDER
            .comment("Cap on the floating gun's downward pitch in degrees, without visual aim.")
            .defineInRange("gunPitchClamp", 45.0, -90.0, 90.0);
    /**
     * The bob period is one over this value, e.g. 0.25 gives a 4 s bob.
     */
    public static final ModConfigSpec.DoubleValue GUN_FLOAT_SPEED = BUILDER
            .comment("Bob cycles per second; 0.5 is a 2 s bob, 0 stops it.")
            .defineInRange("gunFloatSpeed", 0.5, 0.0, 10.0);
    /**
     * The upper bound of 600 seconds is ten minutes.
     */
    public static final ModConfigSpec.DoubleValue IDLE_ANIMATION_DELAY = BUILDER
            .comment("Seconds without activity before the idle tumble starts.")
            .defineInRange("idleAnimationDelay", 10.0, 0.0, 600.0);

    /**
     * Must stay the last field; a value declared after it would not be part of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
