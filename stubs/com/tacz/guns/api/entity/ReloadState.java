// Stand-in for TaCZ's ReloadState: the reload stage and the time left in it.
package com.tacz.guns.api.entity;

public class ReloadState {
    private StateType stateType;
    private long countDown;

    /** Not reloading, countdown unknown. */
    public ReloadState() { this(StateType.NOT_RELOADING, -1); }

    public ReloadState(StateType stateType, long countDown) {
        this.stateType = stateType;
        this.countDown = countDown;
    }

    public StateType getStateType() { return stateType; }
    public void setStateType(StateType stateType) { this.stateType = stateType; }
    /** Milliseconds left in the current stage; -1 when unknown. */
    public long getCountDown() { return countDown; }
    public void setCountDown(long countDown) { this.countDown = countDown; }

    public enum StateType {
        NOT_RELOADING, EMPTY_RELOAD_FEEDING, EMPTY_RELOAD_FINISHING, TACTICAL_RELOAD_FEEDING, TACTICAL_RELOAD_FINISHING;

        public boolean isReloading() { return this != NOT_RELOADING; }
        public boolean isReloadingEmpty() { return this == EMPTY_RELOAD_FEEDING || this == EMPTY_RELOAD_FINISHING; }
        public boolean isReloadingTactical() { return this == TACTICAL_RELOAD_FEEDING || this == TACTICAL_RELOAD_FINISHING; }
        public boolean isReloadFinishing() { return this == EMPTY_RELOAD_FINISHING || this == TACTICAL_RELOAD_FINISHING; }
    }
}
