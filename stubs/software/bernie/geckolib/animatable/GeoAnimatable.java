// Stand-in for GeckoLib's GeoAnimatable: marks an object GeckoLib can render and animate.
package software.bernie.geckolib.animatable;

/**
 * Empty, unlike GeckoLib's, which requires controller and cache methods.
 */
public interface GeoAnimatable {
}
