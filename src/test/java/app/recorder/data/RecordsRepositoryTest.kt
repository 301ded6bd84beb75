package app.recorder.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.welririx.soundrecorder.data.database.RecordsDatabase
import com.welririx.soundrecorder.data.database.RecordsDatabase_Impl
import di.DatabaseModule
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecordsRepositoryTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: RecordsDatabase
    private lateinit var prefs: RecorderPreferences
    private lateinit var files: RecordFileManager
    private lateinit var repo: RecordsRepositoryImpl

    @Before
    fun setUp() {
        db = DatabaseModule.provideRecordsDatabase(context)
        prefs = DatabaseModule.provideAppPrefs(context)
        files = DatabaseModule.provideRecordFileManager(context, prefs)
        repo = RecordsRepositoryImpl(DatabaseModule.provideRecordsDao(db), files, prefs)
    }

    @After
    fun tearDown() = db.close()

    private fun record(name: String, bytes: Int): Long {
        val file = context.createRecordFileForTest("$name.m4a", bytes)
        return repo.insertEmptyFileAndGetId(file.path)
    }

    private fun android.content.Context.createRecordFileForTest(name: String, bytes: Int) =
        File(getExternalFilesDir(null), name).apply { writeBytes(ByteArray(bytes)) }

    @Test
    fun storesRecordsAndListsThemInEachSortOrder() = runBlocking {
        assertTrue(db is RecordsDatabase_Impl)
        // name to (duration, created): each of the six orders gives another sequence
        listOf("b" to (100L to 1L), "c" to (200L to 3L), "a" to (300L to 2L)).forEach { (name, durationAndCreated) ->
            val id = record(name, 10)
            repo.updateRecord(repo.getRecordById(id)!!.copy(durationMS = durationAndCreated.first, createdMS = durationAndCreated.second, amps = listOf(durationAndCreated.first.toInt(), 7)))
        }
        val expected = listOf("bac", "abc", "cba", "acb", "bca", "cab")
        (0..5).forEach { sort ->
            assertEquals("sort $sort", expected[sort], repo.getSortedRecords(sort).first().joinToString("") { it.name })
        }
        assertEquals(listOf(300, 7), repo.getSortedRecords(1).first()[0].amps)
        assertEquals(1, repo.countRecordsByName("a"))
        assertEquals(0, repo.countRecordsByName("z"))
    }

    @Test
    fun softDeletesToTheTrashRestoresAndDeletesForever() = runBlocking {
        val record = repo.getRecordById(record("x", 10))!!
        repo.deleteRecord(record)
        val trashed = repo.getDeletedRecords().first().single()
        assertTrue(trashed.deletedMS > 0 && trashed.path == record.path + ".DEL" && File(trashed.path).exists())
        assertTrue(repo.getSortedRecords(0).first().isEmpty())

        repo.restoreDeletedRecord(trashed)
        val restored = repo.getSortedRecords(0).first().single()
        assertEquals(record.path to 0L, restored.path to restored.deletedMS)
        assertTrue(repo.getDeletedRecords().first().isEmpty())

        repo.deleteRecordAndFile(restored)
        assertEquals(null, repo.getRecordById(record.id))
        assertFalse(File(record.path).exists())
    }

    @Test
    fun namesOutputFilesByEachNamingStyleAndReportsFreeSpace() {
        prefs.format = "wav"
        prefs.naming = "record"
        val counter = prefs.namingCounter
        assertEquals("Record-${counter + 1}.wav", files.createOutputFile().name)
        prefs.naming = "timestamp"
        val before = System.currentTimeMillis()
        assertTrue(files.createOutputFile().name.removeSuffix(".wav").toLong() >= before)
        prefs.naming = "date"
        assertTrue(Regex("""\d\d-\d\d-\d{4} \d\d\.\d\d\.\d\d\.wav""").matches(files.createOutputFile().name))
        prefs.naming = "date_us"
        assertTrue(Regex("""\d\d-\d\d-\d{4} \d\d\.\d\d\.\d\d-[AP]M\.wav""").matches(files.createOutputFile().name))
        assertTrue(files.createOutputFile().exists())
        assertTrue(files.hasEnoughSpace(context))
    }
}
