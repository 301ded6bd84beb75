/*
 * Hilt base for the player service. One ServiceComponentManager is built on first use, and
 * onCreate injects this object as a PlayerService through the PlayerServiceInjector entry point
 * before the superclass's onCreate runs.
 */
package com.welririx.soundrecorder.services;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PlayerServiceBase extends Service implements GeneratedComponentManager<Object> {
    private volatile ServiceComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    PlayerServiceBase() { }

    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second null check under the lock keeps creation to one manager when threads
                // race, and volatile publishes the result to unlocked readers.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // Setting the flag first makes any repeated inject() call a no-op.
            injected = true;
            ((PlayerServiceInjector) generatedComponent())
                    .injectPlayerService(UnsafeCasts.<PlayerService>unsafeCast(this));
        }
    }

    /**
     * Final here, so subclasses cannot supply a different component; the result always comes from
     * the component manager.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
