package com.welririx.soundrecorder.services;

import android.app.Service;

import s8.b_2;

public abstract class PlayerServiceBase extends Service implements b_2 {
    private volatile dagger.hilt.android.internal.managers.g_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    PlayerServiceBase() { }

    /**
     * Lazily built once under componentLock; the volatile field lets later calls skip the lock.
     */
    public final dagger.hilt.android.internal.managers.g_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.g_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.g_2(this);
    }

    protected void inject() {
        // The flag is set before injecting, so a second call, or a retry after a throw, does
        // nothing.
        if (!injected) {
            injected = true;
            ((PlayerServiceInjector) d())
                    .injectPlayerService(s8.d_2.a(this));
        }
    }

    @Override
    public final Object d() {
        return getComponentManager().d();
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
