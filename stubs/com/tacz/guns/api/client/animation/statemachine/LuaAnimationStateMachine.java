// Stand-in for TaCZ's LuaAnimationStateMachine: holds a context and drives an animation controller.
package com.tacz.guns.api.client.animation.statemachine;

import com.tacz.guns.api.client.animation.AnimationController;

import java.util.function.Consumer;

public class LuaAnimationStateMachine<T> {
    private final AnimationController controller;
    private T context;

    public LuaAnimationStateMachine(AnimationController controller) { this.controller = controller; }

    public boolean isInitialized() { return context != null; }

    /** Enters the machine with the context. */
    public void initialize(T context) { this.context = context; }

    /** Runs the action on the context when the machine is initialized. */
    public void processContextIfExist(Consumer<T> action) {
        if (context != null) action.accept(context);
    }

    /** Advances the controller; does nothing before initialize. */
    public void update() {
        if (context != null) controller.update();
    }

    public AnimationController getAnimationController() { return controller; }
}
