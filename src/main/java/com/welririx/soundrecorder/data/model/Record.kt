package com.welririx.soundrecorder.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One recording. deletedMS is 0 for a live record and the deletion time for one in the trash.
 */
@Entity(tableName = "records")
data class Record(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val name: String,
    val format: String,
    val path: String,
    val durationMS: Long,
    val size: Long,
    val sampleRate: Int,
    val channelCount: Int,
    val bitrate: Int,
    val createdMS: Long,
    val isBookmark: Boolean,
    val deletedMS: Long,
    val amps: List<Int>?
)
