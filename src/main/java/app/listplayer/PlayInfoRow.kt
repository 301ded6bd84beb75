/*
 * Fills a lazy row with six details of one recording: format, bitrate, channel layout, sample
 * rate, size and creation time. PlayInfoRow is invoked with a LazyListScope and adds one item per
 * detail. Each item wraps a nested item class in composableLambdaInstance under its own fixed key.
 * When composed, each nested class decides whether it may skip, opens a trace section if tracing
 * is on, and draws an InfoText. That InfoText pairs a localized label with a value built from the
 * class's captured field, and the trace is then closed. Items appear in the order they are added,
 * and every item except the last draws a vertical divider after its text.
 */
package app.listplayer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource

import app.media.formatDateTimeLocale
import app.media.formatSize

import com.welririx.soundrecorder.R

/**
 * Captures the raw recording values so invoke can hand each one to the nested item that renders
 * it; no value is converted in this class.
 */
class PlayInfoRow(
    private val format: String,
    private val flags: Int,
    private val bitrate: Int,
    private val channels: Int,
    private val sampleRate: Int,
    private val size: Long,
    private val created: Long
) : Function1<LazyListScope, Unit> {
    /**
     * Adds the six items in a fixed sequence, so the row reads format, bitrate, channels, sample
     * rate, size, created; reordering these calls reorders the row.
     */
    override fun invoke(lazyRow: LazyListScope) {
        // Each item's content is created as a tracked lambda (the true argument), and its key
        // matches the one the item class passes to traceEventStart.
        lazyRow.item(
            content = composableLambdaInstance(
                1556756123,
                true,
                RecFormatItem(
                    format,
                    flags
                )
            )
        )
        // The raw bitrate is handed over here; BitrateItem does the conversion to kilobits.
        lazyRow.item(
            content = composableLambdaInstance(
                1230328402,
                true,
                BitrateItem(bitrate)
            )
        )
        lazyRow.item(
            content = composableLambdaInstance(
                268703187,
                true,
                ChannelItem(channels)
            )
        )
        lazyRow.item(
            content = composableLambdaInstance(
                -692922028,
                true,
                SampleRateItem(sampleRate)
            )
        )
        lazyRow.item(
            content = composableLambdaInstance(
                -1654547243,
                true,
                RecSizeItem(size)
            )
        )
        // This is the last item added, and its class draws no DividerV, so no divider trails the
        // row.
        lazyRow.item(
            content = composableLambdaInstance(
                1678794838,
                true,
                RecCreatedItem(created)
            )
        )
    }

    /**
     * Renders the recording format with its label; flags feeds only the changed-bits argument
     * given to InfoText.
     */
    class RecFormatItem(
        private val format: String,
        private val flags: Int
    ) : Function3<LazyItemScope, Composer, Int, Unit> {
        override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
            // Skip only when nothing changed and the composer allows skipping
            if (((changed and 0x51) != 16) || !composer.skipping) {
                // Trace start and end are both guarded by isTraceInProgress, so they are emitted
                // as a pair only while tracing is active.
                if (isTraceInProgress()) {
                    traceEventStart(
                        1556756123,
                        changed,
                        -1,
                        "com.example.soundrecorder.ui.screens.list.PlayInfo.<anonymous>.<anonymous>.<anonymous> (ComList.kt:355)"
                    )
                }
                // flags shl 3 and 0x70 evaluates left to right and keeps only the bits that land
                // in 0x70: flags 2 gives 16, flags 1 gives 8 and 0x70 = 0, and flags 0x0F gives
                // 112.
                InfoText(
                    stringResource(R.string.rec_format, composer, 0),
                    format,
                    false,
                    composer,
                    flags shl 3 and 0x70,
                    4
                )
                // The divider is drawn inside this same item, after the text, which separates this
                // entry from the next one.
                DividerV(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // When skipping, the composer jumps past this item's group and the previously
                // emitted content stays as it was.
                composer.skipToGroupEnd()
            }
        }
    }

    /**
     * Shows the bitrate in kbps, using integer division by 1000.
     */
    class BitrateItem(
        private val bitrate: Int
    ) : Function3<LazyItemScope, Composer, Int, Unit> {
        override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
            if (((changed and 0x51) != 16) || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1230328402,
                        changed,
                        -1,
                        "com.example.soundrecorder.ui.screens.list.PlayInfo.<anonymous>.<anonymous>.<anonymous> (ComList.kt:362)"
                    )
                }
                // bitrate / 1000 truncates: 128000 becomes 128, 320999 becomes 320, and any value
                // under 1000 shows as 0; the result fills the value_kbps format argument.
                InfoText(
                    stringResource(R.string.bitrate, composer, 0),
                    stringResource(
                        R.string.value_kbps,
                        arrayOf<Any>(bitrate / 1000),
                        composer,
                        64
                    ),
                    false,
                    composer,
                    0,
                    4
                )
                DividerV(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }

    /**
     * Maps the channel count to a localized word: 1 gives mono, 2 gives stereo, and any other
     * count, such as 0, 6 or a negative value, gives an empty value.
     */
    class ChannelItem(
        private val channels: Int
    ) : Function3<LazyItemScope, Composer, Int, Unit> {
        override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
            if (((changed and 0x51) != 16) || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        268703187,
                        changed,
                        -1,
                        "com.example.soundrecorder.ui.screens.list.PlayInfo.<anonymous>.<anonymous>.<anonymous> (ComList.kt:369)"
                    )
                }
                InfoText(
                    stringResource(R.string.channels, composer, 0),
                    (
                        if (channels == 1) {
                            // Each branch opens a replaceable group with its own key, so switching
                            // between mono and stereo on recomposition replaces the group rather
                            // than reusing the other branch's stringResource slot.
                            composer.startReplaceableGroup(920529490)
                            val mono = stringResource(R.string.mono, composer, 0)
                            composer.endReplaceableGroup()
                            mono
                        } else {
                            if (channels == 2) {
                                composer.startReplaceableGroup(920529553)
                                val stereo = stringResource(R.string.stereo, composer, 0)
                                composer.endReplaceableGroup()
                                stereo
                            } else {
                                // The fallback branch opens and closes an empty group, so every
                                // branch leaves exactly one group behind while the value text
                                // stays blank.
                                composer.startReplaceableGroup(-1528353627)
                                composer.endReplaceableGroup()
                                ""
                            }
                        }
                        ),
                    false,
                    composer,
                    0,
                    4
                )
                DividerV(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }

    /**
     * Shows the sample rate unscaled; for example, 44100 is passed as-is to the value_hz format.
     */
    class SampleRateItem(
        private val sampleRate: Int
    ) : Function3<LazyItemScope, Composer, Int, Unit> {
        override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
            if (((changed and 0x51) != 16) || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -692922028,
                        changed,
                        -1,
                        "com.example.soundrecorder.ui.screens.list.PlayInfo.<anonymous>.<anonymous>.<anonymous> (ComList.kt:376)"
                    )
                }
                InfoText(
                    stringResource(R.string.sample_rate, composer, 0),
                    stringResource(
                        R.string.value_hz,
                        arrayOf<Any>(sampleRate),
                        composer,
                        64
                    ),
                    false,
                    composer,
                    0,
                    4
                )
                DividerV(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }

    /**
     * Shows the byte count as the text returned by formatSize, which is computed again on every
     * composition that is not skipped.
     */
    class RecSizeItem(
        private val size: Long
    ) : Function3<LazyItemScope, Composer, Int, Unit> {
        override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
            if (((changed and 0x51) != 16) || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1654547243,
                        changed,
                        -1,
                        "com.example.soundrecorder.ui.screens.list.PlayInfo.<anonymous>.<anonymous>.<anonymous> (ComList.kt:383)"
                    )
                }
                InfoText(
                    stringResource(R.string.rec_size, composer, 0),
                    formatSize(size),
                    false,
                    composer,
                    0,
                    4
                )
                DividerV(composer, 0)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }

    /**
     * Shows the creation time as formatted by formatDateTimeLocale; unlike the other five items,
     * it emits no DividerV.
     */
    class RecCreatedItem(
        private val created: Long
    ) : Function3<LazyItemScope, Composer, Int, Unit> {
        override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
            if (((changed and 0x51) != 16) || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1678794838,
                        changed,
                        -1,
                        "com.example.soundrecorder.ui.screens.list.PlayInfo.<anonymous>.<anonymous>.<anonymous> (ComList.kt:390)"
                    )
                }
                InfoText(
                    stringResource(R.string.rec_created, composer, 0),
                    formatDateTimeLocale(created),
                    false,
                    composer,
                    0,
                    4
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
