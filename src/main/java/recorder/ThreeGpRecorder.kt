package recorder

import android.media.MediaRecorder

/**
 * AMR narrow band in a 3GP container: always mono, 8 kHz, 12.2 kbps.
 */
class ThreeGpRecorder : MediaRecorderBase() {
    override fun MediaRecorder.configure(channels: Int, sampleRate: Int, bitrate: Int) {
        setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        setAudioChannels(1)
        setAudioSamplingRate(8000)
        setAudioEncodingBitRate(12200)
    }
}
