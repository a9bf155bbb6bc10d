// Stand-in for TaCZ's GunDisplayInstance: a gun's client display (animation state machine and model).
package com.tacz.guns.client.resource;

import com.tacz.guns.api.client.animation.statemachine.LuaAnimationStateMachine;
import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext;
import com.tacz.guns.client.model.BedrockGunModel;

public class GunDisplayInstance {
    private final LuaAnimationStateMachine<GunAnimationStateContext> stateMachine;
    private final BedrockGunModel gunModel;

    public GunDisplayInstance(LuaAnimationStateMachine<GunAnimationStateContext> stateMachine, BedrockGunModel gunModel) {
        this.stateMachine = stateMachine;
        this.gunModel = gunModel;
    }

    public LuaAnimationStateMachine<GunAnimationStateContext> getAnimationStateMachine() { return stateMachine; }
    public BedrockGunModel getGunModel() { return gunModel; }
}
