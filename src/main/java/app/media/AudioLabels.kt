package app.media

/** Sample rate label for the configuration summary: 44100 gives "44.1 kHz", 16000 "16 kHz". */
fun sampleRateName(rate: Int): String = if (rate % 1000 == 0) "${rate / 1000} kHz" else "${rate / 1000f} kHz"

/** Channel label for the configuration summary. */
fun channelName(channels: Int): String = if (channels == 1) "Mono" else "Stereo"
