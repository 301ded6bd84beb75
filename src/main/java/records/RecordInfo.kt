package records

/**
 * The recording in progress: its file path and the milliseconds recorded so far.
 */
data class RecordInfo(val path: String, val durationMs: Long)
