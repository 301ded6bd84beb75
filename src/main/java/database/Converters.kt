package database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.welririx.soundrecorder.data.database.IntArrayToStringTypeToken
import com.welririx.soundrecorder.data.database.StringToIntArrayTypeToken

/**
 * Stores the amplitudes column as a JSON array.
 */
class Converters {
    companion object {
        private val gson = Gson()

        @TypeConverter
        fun fromAmps(amps: List<Int>?): String? =
            amps?.let { gson.toJson(it, IntArrayToStringTypeToken().type) }

        @TypeConverter
        fun toAmps(json: String?): List<Int>? =
            json?.let { gson.fromJson<List<Int>>(it, StringToIntArrayTypeToken().type) }
    }
}
