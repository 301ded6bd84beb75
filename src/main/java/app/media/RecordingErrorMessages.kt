/*
 * Turns a RecordingException's numeric errorCode into a string resource id for a user-facing
 * message. Each known code has its own message and any other code falls back to error_unknown.
 */
package app.media

import com.welririx.soundrecorder.R

object RecordingErrorMessages {

    /**
     * Maps recording exception error codes to string resource IDs.
     *
     * @param e The recording exception
     * @return String resource ID for the error message
     */
    fun getErrorStringRes(e: RecordingException): Int {
        // Matching is on errorCode alone, so a code of 8 yields the no-available-space string and
        // 0 or 11 yields error_unknown.
        return when (e.errorCode) {
            RecordingException.ERROR_CANNOT_CREATE_FILE -> R.string.error_cant_create_file
            RecordingException.ERROR_INVALID_OUTPUT_FILE -> R.string.error_invalid_output_file
            RecordingException.ERROR_FAILED_TO_INIT_RECORDER -> R.string.error_failed_to_init_recorder
            RecordingException.ERROR_FAILED_TO_INIT_PLAYER -> R.string.error_failed_to_init_player
            RecordingException.ERROR_PLAYER_DATA_SOURCE -> R.string.error_player_data_source
            RecordingException.ERROR_PROCESSING_WAVEFORM -> R.string.error_process_waveform
            RecordingException.ERROR_PERMISSION_DENIED -> R.string.error_permission_denied
            RecordingException.ERROR_NO_AVAILABLE_SPACE -> R.string.error_no_available_space
            RecordingException.ERROR_ON_RECORDING -> R.string.error_on_recording
            RecordingException.ERROR_FAILED_TO_RESTORE -> R.string.error_failed_to_restore
            else -> R.string.error_unknown
        }
    }
}
