package app.player

/**
 * The amplitudes of the active record, its length in seconds and the played position.
 */
data class WaveformState(val amps: List<Int>, val durationSec: Long, val position: Long)
