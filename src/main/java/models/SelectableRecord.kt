package models

import com.welririx.soundrecorder.data.model.Record

/**
 * A record in a list where it can be ticked.
 */
data class SelectableRecord(val record: Record, val isSelected: Boolean)
