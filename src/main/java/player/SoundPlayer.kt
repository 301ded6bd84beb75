/*
 * Playback through MediaPlayer. mediaPlayer is non-null while a file is loaded, whether playing or
 * paused, and paused marks the paused state. Every listener call runs synchronously inside the
 * method that caused it. The progress tick runs on the main looper.
 */
package player

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import app.media.RecordingError
import app.media.RecordingException
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Player through MediaPlayer; reports the position every 100 ms while playing and stops at the
 * end of the file.
 */
class SoundPlayer : Player {
    /**
     * Iteration works on a snapshot, so a listener can remove itself during a callback. Adding the
     * same listener twice has no effect.
     */
    private val listeners = CopyOnWriteArraySet<PlayerListener>()
    private val handler = Handler(Looper.getMainLooper())
    private var mediaPlayer: MediaPlayer? = null
    private var paused = false

    private val ticker = object : Runnable {
        override fun run() {
            // A tick that fires after stop finds no player and ends without rescheduling.
            val position = mediaPlayer?.currentPosition?.toLong() ?: return
            listeners.forEach { it.onProgress(position) }
            // A listener may have stopped or paused the playback during this tick.
            if (mediaPlayer != null && !paused) handler.postDelayed(this, 100)
        }
    }

    override fun play(path: String) {
        // Listeners receive onStop for the old file before onStart for the new one.
        stop()
        val player = MediaPlayer()
        try {
            player.setDataSource(path)
            // Reaching the end of the file goes through stop, which releases the player and
            // reports onStop.
            player.setOnCompletionListener { stop() }
            player.setOnBufferingUpdateListener { _, percent -> listeners.forEach { it.onBuffer(percent.toLong()) } }
            // prepare is synchronous, so the calling thread waits until the file is ready.
            player.prepare()
            player.start()
        } catch (e: Exception) {
            player.release()
            val error: RecordingException = RecordingError(RecordingException.ERROR_PLAYER_DATA_SOURCE)
            listeners.forEach { it.onError(error) }
            return
        }
        mediaPlayer = player
        listeners.forEach { it.onStart() }
        handler.post(ticker)
    }

    override fun pause() {
        val player = mediaPlayer ?: return
        // Pausing when nothing is playing changes nothing.
        if (!player.isPlaying) return
        player.pause()
        paused = true
        handler.removeCallbacks(ticker)
        listeners.forEach { it.onPause() }
    }

    override fun resume() {
        // Resume only works after pause; stop resets paused, so a resume after stop does nothing.
        if (!paused) return
        mediaPlayer?.start()
        paused = false
        listeners.forEach { it.onStart() }
        handler.post(ticker)
    }

    override fun stop() {
        val player = mediaPlayer ?: return
        // The field is cleared before the player is released and before onStop, so a listener that
        // checks isPlaying or calls play sees no old player.
        mediaPlayer = null
        paused = false
        handler.removeCallbacks(ticker)
        player.stop()
        player.release()
        listeners.forEach { it.onStop() }
    }

    /**
     * The position is in milliseconds and is narrowed to the Int that MediaPlayer takes.
     */
    override fun seekTo(position: Long) { mediaPlayer?.seekTo(position.toInt()) }

    /**
     * Returns false when nothing is loaded.
     */
    override fun isPlaying() = mediaPlayer?.isPlaying == true

    override fun isPaused() = paused

    override fun addListener(listener: PlayerListener) { listeners.add(listener) }

    override fun removeListener(listener: PlayerListener) { listeners.remove(listener) }
}
