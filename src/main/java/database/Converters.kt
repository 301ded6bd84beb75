/*
 * Converts the amps column to and from a JSON string. A null list is stored as a null column and
 * read back as null. The TypeTokens give Gson the element type, which erasure would hide.
 */
package database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.welririx.soundrecorder.data.database.IntListToStringTypeToken
import com.welririx.soundrecorder.data.database.StringToIntListTypeToken

/**
 * Stores the amplitudes column as a JSON array.
 */
class Converters {
    companion object {
        private val gson = Gson()

        @TypeConverter
        fun fromAmps(amps: List<Int>?): String? =
            amps?.let { gson.toJson(it, IntListToStringTypeToken().type) }

        /**
         * For example, the stored text "[3,0,17]" reads back as the list 3, 0, 17.
         */
        @TypeConverter
        fun toAmps(json: String?): List<Int>? =
            json?.let { gson.fromJson<List<Int>>(it, StringToIntListTypeToken().type) }
    }
}
