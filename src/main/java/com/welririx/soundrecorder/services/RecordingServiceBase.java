package com.welririx.soundrecorder.services;

import android.app.Service;

import s8.b_2;

public abstract class RecordingServiceBase extends Service implements b_2 {
    private volatile dagger.hilt.android.internal.managers.g_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    RecordingServiceBase() { }

    /**
     * Double-checked locking on componentLock. The volatile field makes the unlocked first read
     * see a fully built manager.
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
        // The flag stops repeat injection. It is set before the call, so an inject that throws is
        // not retried.
        if (!injected) {
            injected = true;
            ((RecordingServiceInjector) d())
                    .injectRecordingService(s8.d_2.a(this));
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
