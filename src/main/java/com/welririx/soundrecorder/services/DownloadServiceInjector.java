package com.welririx.soundrecorder.services;

/**
 * DownloadServiceBase casts the object from d() to this before injecting.
 */
public interface DownloadServiceInjector {
    void injectDownloadService(DownloadService instance);
}
