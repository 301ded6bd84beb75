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
 * Each method writes its one parameter into a service field. injectCallback sets appRecorder,
 * injectStateHolder sets fileRepo, injectStore sets ioDispatcher, and injectConfig sets player.
 */
public final class RecordingServiceFieldInjector {
    public static void injectCallback(RecordingService instance, AppRecorder appRecorder) {
        instance.appRecorder = appRecorder;
    }

    public static void injectStateHolder(RecordingService instance, RecordFileManager fileRepo) {
        instance.fileRepo = fileRepo;
    }

    public static void injectStore(RecordingService instance, @IoDispatcher CoroutineDispatcher ioDispatcher) {
        instance.ioDispatcher = ioDispatcher;
    }

    public static void injectConfig(RecordingService instance, Player player) {
        instance.player = player;
    }

    /**
     * injectFormatter, injectEncoder and injectWriter set the 3GP, M4a and WAV recorders, and
     * injectClock sets recordsRepo.
     */
    public static void injectFormatter(RecordingService instance, ThreeGpRecorder recorder3GP) {
        instance.recorder3GP = recorder3GP;
    }

    public static void injectEncoder(RecordingService instance, M4aRecorder recorderM4A) {
        instance.recorderM4a = recorderM4A;
    }

    public static void injectWriter(RecordingService instance, WavRecorder recorderWav) {
        instance.recorderWav = recorderWav;
    }

    public static void injectClock(RecordingService instance, RecordsRepository recordsRepo) {
        instance.recordsRepo = recordsRepo;
    }
}
