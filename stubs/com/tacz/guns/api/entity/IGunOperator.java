// Stand-in for TaCZ's IGunOperator: a shooter's synced gun state (aiming, reload).
package com.tacz.guns.api.entity;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

public interface IGunOperator {
    boolean getSynIsAiming();

    ReloadState getSynReloadState();

    /** The entity's operator state, made on first use and kept while the entity lives. */
    static IGunOperator fromLivingEntity(LivingEntity entity) {
        return OperatorState.of(entity);
    }

    /** Stand-in per-entity state; tests cast to this to put state in. */
    final class OperatorState implements IGunOperator {
        private static final Map<LivingEntity, OperatorState> BY_ENTITY = new WeakHashMap<>();
        private boolean aiming;
        private ReloadState reloadState = new ReloadState();

        static OperatorState of(LivingEntity entity) {
            return BY_ENTITY.computeIfAbsent(entity, e -> new OperatorState());
        }

        @Override public boolean getSynIsAiming() { return aiming; }
        @Override public ReloadState getSynReloadState() { return reloadState; }
        public void setSynIsAiming(boolean aiming) { this.aiming = aiming; }
        public void setSynReloadState(ReloadState reloadState) { this.reloadState = reloadState; }
    }
}
