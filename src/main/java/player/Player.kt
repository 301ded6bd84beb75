/*
 * The playback contract. Services and UI follow playback by adding and removing listeners.
 */
package player

import app.media.RecordingException

/**
 * Plays one recording at a time; SoundPlayer is the implementation.
 */
interface Player {
    /**
     * In SoundPlayer, play stops whatever is loaded before opening the new path.
     */
    fun play(path: String)
    fun pause()
    fun resume()
    fun stop()
    fun seekTo(position: Long)
    fun isPlaying(): Boolean
    fun isPaused(): Boolean
    fun addListener(listener: PlayerListener)
    fun removeListener(listener: PlayerListener)
}

/**
 * Player's events, on the main thread; positions are in milliseconds.
 */
interface PlayerListener {
    fun onStart()
    fun onPause()
    fun onProgress(positionMs: Long)
    fun onStop()
    fun onBuffer(percent: Long)
    fun onError(throwable: RecordingException)
}
