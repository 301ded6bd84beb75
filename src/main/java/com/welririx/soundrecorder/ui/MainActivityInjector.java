package com.welririx.soundrecorder.ui;

/**
 * MainActivityBase.inject() casts the object from d() to this.
 */
public interface MainActivityInjector {
    void injectMainActivity(MainActivity instance);
}
