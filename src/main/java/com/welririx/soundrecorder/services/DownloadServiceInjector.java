package com.welririx.soundrecorder.services;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;

/**
 * DownloadServiceBase casts the object from generatedComponent() to this before injecting.
 */
@EntryPoint
@InstallIn(ServiceComponent.class)
public interface DownloadServiceInjector {
    void injectDownloadService(DownloadService instance);
}
