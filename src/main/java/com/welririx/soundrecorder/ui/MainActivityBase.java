/*
 * Hilt base for the main activity. It lazily builds one ActivityComponentManager, injects this
 * object as a MainActivity through the MainActivityInjector entry point, and wraps the default
 * view-model factory with DefaultViewModelFactories. Unlike the service bases, which inject from
 * onCreate, injection here is triggered by an OnContextAvailableListener added in the constructor,
 * so it runs when the activity's context becomes available.
 */
package com.welririx.soundrecorder.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MainActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Guards inject(); it is read and written without componentLock.
     */
    private boolean injected = false;

    /**
     * Registered from the constructor. The callback's onContextAvailable calls inject(), and the
     * injected flag limits that to one run.
     */
    MainActivityBase() {
        registerInjectionCallback();
    }

    /**
     * Called only from the constructor, so each activity instance adds exactly one listener.
     */
    private void registerInjectionCallback() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // The second null check under componentLock keeps creation to a single manager
                    // when threads race, and the volatile field publishes it to the unlocked read.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * getComponentManager calls this at most once per activity, and the result is cached there.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before generatedComponent() is requested, so a repeated context
            // callback does not inject twice.
            injected = true;
            ((MainActivityInjector) generatedComponent())
                    .injectMainActivity(UnsafeCasts.<MainActivity>unsafeCast(this));
        }
    }

    @Override
    public Object generatedComponent() {
        // The first call here builds the manager and then asks it for the activity component.
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass's value is passed through DefaultViewModelFactories.getActivityFactory
        // along with this activity rather than returned directly.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
