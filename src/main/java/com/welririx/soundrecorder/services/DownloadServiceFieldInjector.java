/*
 * Writes the supplied CoroutineDispatcher into the dispatcher field of a DownloadService.
 */
package com.welririx.soundrecorder.services;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DownloadServiceFieldInjector {
    public static void injectDispatcher(DownloadService instance, CoroutineDispatcher ioDispatcher) {
        instance.dispatcher = ioDispatcher;
    }
}
