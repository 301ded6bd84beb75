package com.welririx.soundrecorder.ui;

import android.content.Context;

import androidx.lifecycle.m0_2;

public abstract class MainActivityBase extends androidx.appcompat.app.c_2 implements s8.b_2 {
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Registered from the constructor. The callback's a(Context) calls inject(), and the injected
     * flag limits that to one run.
     */
    MainActivityBase() {
        registerInjectionCallback();
    }

    private void registerInjectionCallback() {
        r(new d.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    /**
     * Double-checked locking on componentLock. The volatile field lets later calls skip the lock
     * once the manager exists.
     */
    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    protected void inject() {
        // The flag is set before injecting, so a second callback, or a retry after a throw, does
        // nothing.
        if (!injected) {
            injected = true;
            ((MainActivityInjector) d())
                    .injectMainActivity(s8.d_2.a(this));
        }
    }

    @Override
    public final Object d() {
        return getComponentManager().d();
    }

    @Override
    public m0_2.b_2 g() {
        // The superclass's value is passed through q8.a_2.a along with this activity rather than
        // returned directly.
        return q8.a_2.a(this, super.g());
    }
}
