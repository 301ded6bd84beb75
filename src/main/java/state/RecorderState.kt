package state

/**
 * What the recorder last reported to the UI.
 */
sealed class RecorderState {
    object Idle : RecorderState()
    data class Error(val message: String) : RecorderState()
    object Finished : RecorderState()
    object Started : RecorderState()
    object Paused : RecorderState()
    object Resumed : RecorderState()
    object Stopped : RecorderState()
}
