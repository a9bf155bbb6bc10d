// Stand-in for TaCZ's shader-pack compat: whether the shadow pass is being drawn.
package com.tacz.guns.compat.iris;

public final class IrisCompat {
    private static boolean renderShadow;

    private IrisCompat() {}

    public static boolean isRenderShadow() { return renderShadow; }

    /** Stand-in: marks the start or end of a shadow pass. */
    public static void setRenderShadow(boolean renderShadow) { IrisCompat.renderShadow = renderShadow; }
}
