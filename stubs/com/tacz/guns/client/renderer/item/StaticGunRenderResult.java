// Stand-in for TaCZ's StaticGunRenderResult: outcome of the static (VBO) gun render path.
package com.tacz.guns.client.renderer.item;

public enum StaticGunRenderResult { RENDERED, UNSUPPORTED }
