package com.welririx.soundrecorder.services;

import concurrent.IoDispatcher;

public final class DownloadServiceFieldInjector {
    /**
     * Writes ioDispatcher into the dispatcher field; null is stored unchanged.
     */
    public static void injectDependency(DownloadService instance, IoDispatcher ioDispatcher) {
        instance.dispatcher = ioDispatcher;
    }
}
