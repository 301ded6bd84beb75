package recorder

import android.media.MediaRecorder

/**
 * AMR speech in a 3GP container, always mono at about 12 kbps: narrow band at 8 kHz, wide band
 * at 16 kHz.
 */
class ThreeGpRecorder : MediaRecorderBase() {
    override fun MediaRecorder.configure(channels: Int, sampleRate: Int, bitrate: Int) {
        val wide = sampleRate == 16000
        setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        setAudioEncoder(if (wide) MediaRecorder.AudioEncoder.AMR_WB else MediaRecorder.AudioEncoder.AMR_NB)
        setAudioChannels(1)
        setAudioSamplingRate(if (wide) 16000 else 8000)
        setAudioEncodingBitRate(if (wide) 12650 else 12200)
    }
}
