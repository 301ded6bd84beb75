package app.trash

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.recorder.data.RecordsRepositoryImpl
import com.welririx.soundrecorder.ui.MainActivity
import com.welririx.soundrecorder.ui.back
import com.welririx.soundrecorder.ui.grantPermissions
import com.welririx.soundrecorder.ui.waitFor
import di.DatabaseModule
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrashTest {
    @get:Rule(order = 0)
    val permissions = grantPermissions()

    @get:Rule(order = 1)
    val app = createAndroidComposeRule<MainActivity>()

    private val prefs by lazy { DatabaseModule.provideAppPrefs(app.activity) }
    private val repo by lazy {
        val context = app.activity
        RecordsRepositoryImpl(DatabaseModule.provideRecordsDao(DatabaseModule.provideRecordsDatabase(context)),
            DatabaseModule.provideRecordFileManager(context, prefs), prefs)
    }

    // Records made and deleted, as the list would leave them, then the trash opened from settings
    private fun openTrashWith(vararg names: String): List<File> {
        val files = names.map { File(app.activity.getExternalFilesDir(null), "$it.m4a").apply { writeText(it) } }
        runBlocking { files.forEach { repo.deleteRecord(repo.getRecordById(repo.insertEmptyFileAndGetId(it.path))!!) } }
        app.onNodeWithContentDescription("Settings").performClick()
        app.onNodeWithText("Trash").performClick()
        app.waitFor { app.onAllNodesWithText(names.last()).fetchSemanticsNodes().isNotEmpty() }
        return files
    }

    // Ticks every record, then the bar's button and the sheet's confirm button
    private fun confirm(button: String) {
        app.onNodeWithContentDescription("Select all").performClick()
        val buttons = hasText(button) and hasClickAction()
        app.onNode(buttons).performClick()
        app.waitFor { app.onAllNodes(buttons).fetchSemanticsNodes().size == 2 }
        app.onAllNodes(buttons).onLast().performClick()
    }

    @Test
    fun restoresTickedRecordingsToTheList() {
        val files = openTrashWith("a", "b")
        confirm("Restore")
        app.waitFor { runBlocking { repo.getSortedRecords(1).first().map { it.name } } == listOf("a", "b") }
        assertTrue(files.all { it.exists() } && runBlocking { repo.getDeletedRecords().first() }.isEmpty())
        app.waitFor { app.onAllNodesWithText("a").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun deletesTickedRecordingsForever() {
        val files = openTrashWith("c")
        confirm("Delete")
        app.waitFor { runBlocking { repo.getDeletedRecords().first() }.isEmpty() }
        assertFalse(File(files[0].path + ".DEL").exists())
        assertEquals(0, runBlocking { repo.countRecordsByName("c") })
    }

    @Test
    fun hintStaysHiddenOnceHidden() {
        openTrashWith("d")
        app.onNodeWithText("Deleted recordings", substring = true).performClick()
        app.waitFor { app.onAllNodesWithText("Deleted recordings", substring = true).fetchSemanticsNodes().isEmpty() }
        assertFalse(prefs.trashInfo)
        app.back()
        app.onNodeWithText("Trash").performClick()
        app.waitFor { app.onAllNodesWithText("d").fetchSemanticsNodes().isNotEmpty() }
        app.onNodeWithText("Deleted recordings", substring = true).assertDoesNotExist()
    }
}
