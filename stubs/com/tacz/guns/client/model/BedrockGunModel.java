// Stand-in for TaCZ's BedrockGunModel: the animated gun model; counts transform resets.
package com.tacz.guns.client.model;

public class BedrockGunModel {
    public int animationCleans;
    public int cameraAnimationCleans;

    public void cleanAnimationTransform() { animationCleans++; }
    public void cleanCameraAnimationTransform() { cameraAnimationCleans++; }
}
