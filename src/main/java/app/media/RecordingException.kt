/*
 * Base for recording failures: each subclass supplies an errorCode, one of the constants below,
 * which RecordingErrorMessages maps to a message.
 */
package app.media

abstract class RecordingException : Exception() {
    abstract val errorCode: Int

    companion object {
        const val ERROR_CANNOT_CREATE_FILE = 1
        const val ERROR_INVALID_OUTPUT_FILE = 2
        const val ERROR_FAILED_TO_INIT_RECORDER = 3
        const val ERROR_FAILED_TO_INIT_PLAYER = 4
        const val ERROR_PLAYER_DATA_SOURCE = 5
        const val ERROR_PROCESSING_WAVEFORM = 6
        const val ERROR_PERMISSION_DENIED = 7
        const val ERROR_NO_AVAILABLE_SPACE = 8
        const val ERROR_ON_RECORDING = 9
        const val ERROR_FAILED_TO_RESTORE = 10
    }
}
