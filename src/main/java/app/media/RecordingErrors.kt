/*
 * Concrete RecordingException types: a fixed code for a failed recorder start, and a carrier for
 * any other code.
 */
package app.media

/**
 * The recorder could not be started (the start request named no output file).
 */
class RecorderInitError : RecordingException() {
    override val errorCode = ERROR_FAILED_TO_INIT_RECORDER
}

/**
 * A recording or playback failure with one of RecordingException's codes.
 */
class RecordingError(override val errorCode: Int) : RecordingException()
