package com.welririx.soundrecorder.services;

/**
 * RecordingServiceBase casts the object from d() to this before injecting.
 */
public interface RecordingServiceInjector {
    void injectRecordingService(RecordingService instance);
}
