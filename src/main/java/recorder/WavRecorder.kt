package recorder

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs

/**
 * 16-bit PCM from AudioRecord behind a WAV header; the header's sizes are written on stop.
 * While paused the samples read are dropped.
 */
class WavRecorder : Recorder {
    private var audioRecord: AudioRecord? = null
    private var thread: Thread? = null
    @Volatile private var running = false
    @Volatile private var paused = false
    @Volatile private var amplitude = 0

    @SuppressLint("MissingPermission")
    override fun start(context: Context, file: File, channels: Int, sampleRate: Int, bitrate: Int) {
        val config = if (channels == 1) AudioFormat.CHANNEL_IN_MONO else AudioFormat.CHANNEL_IN_STEREO
        val frame = if (channels == 1) 2 else 4
        // whole frames: AudioRecord refuses a buffer that is not a multiple of the frame size
        val size = (AudioRecord.getMinBufferSize(sampleRate, config, AudioFormat.ENCODING_PCM_16BIT) + frame - 1) / frame * frame
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, config, AudioFormat.ENCODING_PCM_16BIT, size)
        record.startRecording()
        val out = RandomAccessFile(file, "rw")
        out.setLength(0)
        out.write(header(0, channels, sampleRate))
        audioRecord = record
        paused = false
        running = true
        thread = Thread {
            val buffer = ByteArray(size)
            var total = 0L
            while (running) {
                val read = record.read(buffer, 0, buffer.size)
                if (read > 0 && !paused) {
                    out.write(buffer, 0, read)
                    total += read
                    var peak = 0
                    for (i in 0 until read - 1 step 2) {
                        peak = maxOf(peak, abs((buffer[i].toInt() and 0xff) or (buffer[i + 1].toInt() shl 8)))
                    }
                    amplitude = maxOf(amplitude, peak)
                }
            }
            out.seek(0)
            out.write(header(total, channels, sampleRate))
            out.close()
        }.apply { start() }
    }

    override fun pause() { paused = true }

    override fun resume() { paused = false }

    override fun stop() {
        running = false
        thread?.join()
        thread = null
        audioRecord?.run { stop(); release() }
        audioRecord = null
    }

    override fun maxAmplitude(): Int = amplitude.also { amplitude = 0 }

    private fun header(dataSize: Long, channels: Int, sampleRate: Int): ByteArray =
        ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()).putInt((36 + dataSize).toInt()).put("WAVEfmt ".toByteArray())
            putInt(16).putShort(1).putShort(channels.toShort()).putInt(sampleRate)
            putInt(sampleRate * channels * 2).putShort((channels * 2).toShort()).putShort(16)
            put("data".toByteArray()).putInt(dataSize.toInt())
        }.array()
}
