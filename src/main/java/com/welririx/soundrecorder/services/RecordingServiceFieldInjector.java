/*
 * Static setters that place each of RecordingService's eight dependencies directly into its
 * fields: the app recorder, three format recorders, the player, the file manager, the records
 * repository and an I/O dispatcher. A setter called again overwrites the earlier value.
 */
package com.welririx.soundrecorder.services;

import concurrent.IoDispatcher;
import kotlinx.coroutines.CoroutineDispatcher;
import recorder.M4aRecorder;
import recorder.ThreeGpRecorder;
import recorder.WavRecorder;
import player.Player;
import recorder.AppRecorder;
import app.recorder.data.RecordFileManager;
import app.recorder.data.RecordsRepository;

/**
 * Each method writes its one parameter into the service field of the same name.
 */
public final class RecordingServiceFieldInjector {
    public static void injectAppRecorder(RecordingService instance, AppRecorder appRecorder) {
        instance.appRecorder = appRecorder;
    }

    /**
     * The field is named fileRepo, but its type is RecordFileManager.
     */
    public static void injectFileRepo(RecordingService instance, RecordFileManager fileRepo) {
        instance.fileRepo = fileRepo;
    }

    public static void injectIoDispatcher(RecordingService instance, @IoDispatcher CoroutineDispatcher ioDispatcher) {
        instance.ioDispatcher = ioDispatcher;
    }

    public static void injectPlayer(RecordingService instance, Player player) {
        instance.player = player;
    }

    public static void injectRecorder3GP(RecordingService instance, ThreeGpRecorder recorder3GP) {
        instance.recorder3GP = recorder3GP;
    }

    public static void injectRecorderM4a(RecordingService instance, M4aRecorder recorderM4A) {
        // The parameter recorderM4A and the field recorderM4a differ only in letter case.
        instance.recorderM4a = recorderM4A;
    }

    public static void injectRecorderWav(RecordingService instance, WavRecorder recorderWav) {
        instance.recorderWav = recorderWav;
    }

    public static void injectRecordsRepo(RecordingService instance, RecordsRepository recordsRepo) {
        instance.recordsRepo = recordsRepo;
    }
}
