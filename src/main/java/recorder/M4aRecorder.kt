package recorder

import android.media.MediaRecorder

/**
 * AAC in an MPEG-4 container with the settings' channels, sample rate and bitrate.
 */
class M4aRecorder : MediaRecorderBase() {
    override fun MediaRecorder.configure(channels: Int, sampleRate: Int, bitrate: Int) {
        setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        setAudioChannels(channels)
        setAudioSamplingRate(sampleRate)
        setAudioEncodingBitRate(bitrate)
    }
}
