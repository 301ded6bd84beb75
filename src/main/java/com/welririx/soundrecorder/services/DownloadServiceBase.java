/*
 * Hilt base for the download service. It lazily creates one ServiceComponentManager and, on
 * onCreate, injects this object, treated as a DownloadService, through the DownloadServiceInjector
 * entry point.
 */
package com.welririx.soundrecorder.services;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DownloadServiceBase extends Service implements GeneratedComponentManager<Object> {
    private volatile ServiceComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    DownloadServiceBase() { }

    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under componentLock, so threads racing past the first null check
                // still create only one manager. Because the field is volatile, the unlocked read
                // sees the assigned reference.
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
        // The flag is set before the component call, so later calls to inject() do nothing.
        if (!injected) {
            injected = true;
            ((DownloadServiceInjector) generatedComponent())
                    .injectDownloadService(UnsafeCasts.<DownloadService>unsafeCast(this));
        }
    }

    @Override
    public Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection precedes super.onCreate(), so the fields are assigned before any later
        // onCreate work.
        inject();
        super.onCreate();
    }
}
