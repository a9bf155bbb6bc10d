// Stand-in for GeckoLib's GeoRenderer: a renderer of GeckoLib animatables.
package software.bernie.geckolib.renderer;

import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * Empty, unlike GeckoLib's, which declares the render pipeline methods.
 */
public interface GeoRenderer<T extends GeoAnimatable> {
}
