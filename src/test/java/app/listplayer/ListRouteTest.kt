package app.listplayer

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.viewModels
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.player.PlayerState
import app.recorder.data.RecordsRepositoryImpl
import com.welririx.soundrecorder.R
import com.welririx.soundrecorder.ui.viewModels.ListVM
import com.welririx.soundrecorder.ui.MainActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class ListRouteTest {
    @get:Rule(order = 0)
    val permissions = grantPermissions()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val prefs = DatabaseModule.provideAppPrefs(app)
    private val repo = RecordsRepositoryImpl(DatabaseModule.provideRecordsDao(DatabaseModule.provideRecordsDatabase(app)),
        DatabaseModule.provideRecordFileManager(app, prefs), prefs)
    private lateinit var vm: ListVM
    private val player get() = vm.playerFlow

    private fun string(id: Int) = app.getString(id)

    // name to (duration ms, created ms) per record; then the list opened from the home screen
    private fun show(vararg records: Pair<String, Pair<Long, Long>>) = runBlocking {
        records.forEach { (name, durationAndCreated) ->
            val file = File(app.getExternalFilesDir(null), "$name.m4a").apply { writeBytes(ByteArray(10)) }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(durationAndCreated.first.toInt(), 0))
            val id = repo.insertEmptyFileAndGetId(file.path)
            repo.updateRecord(repo.getRecordById(id)!!.copy(durationMS = durationAndCreated.first, createdMS = durationAndCreated.second))
        }
        vm = compose.activity.viewModels<ListVM>().value
        compose.onNodeWithContentDescription(string(R.string.past_recordings)).performClick()
        compose.waitFor { compose.onAllNodesWithText(records[0].first).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun showThreeRecords() = show("b" to (100_000L to 1L), "c" to (200_000L to 3L), "a" to (300_000L to 2L))

    private fun shownOrder() = listOf("a", "b", "c").sortedBy {
        compose.onAllNodesWithText(it)[0].fetchSemanticsNode().boundsInRoot.top
    }.joinToString("")

    @Test
    fun sortMenuSetsEachOfTheSixOrders() {
        prefs.sort = 9 // a stored sort outside 0..5 falls back to the oldest first
        showThreeRecords()
        assertEquals("bac", shownOrder())
        val labels = app.resources.getStringArray(R.array.list_sort_orders)
        listOf("bac", "abc", "cba", "acb", "bca", "cab").forEachIndexed { sort, expected ->
            compose.onNodeWithContentDescription("More settings").performClick()
            compose.onNodeWithText(string(R.string.list_sort)).performClick()
            compose.onNodeWithText(labels[sort]).performClick()
            compose.waitUntil(5000) { shownOrder() == expected }
            assertEquals(sort, prefs.sort)
        }
    }

    @Test
    fun tapPlaysNextPlaysTheFollowingAndTheSheetStops() {
        showThreeRecords()
        compose.onNodeWithText("a").performClick()
        compose.waitForIdle()
        assertTrue(player.isPlaying())
        assertEquals(PlayerState.PLAY, vm.playerStateFlow.value)
        assertEquals("a", shadowOf(app).nextStartedService.getStringExtra("record_name"))
        // the collapsed sheet shows the name and "position / duration"; a tap expands it
        compose.onNodeWithText(" / 05:00", substring = true).performClick()
        compose.onNodeWithContentDescription("Next").performClick() // oldest first: b, a, c
        compose.waitFor { vm.recordNameState.value != "a" } // the next record is read from Room first
        assertEquals("c" to true, vm.recordNameState.value to player.isPlaying())
        compose.onNodeWithContentDescription("Stop").performClick()
        compose.waitForIdle()
        assertFalse(player.isPlaying())
        assertEquals(PlayerState.STOP, vm.playerStateFlow.value)
        assertEquals(-1L, vm.activeRecordIdState.value)
    }

    @Test
    fun renameRefusesATakenNameThenRenamesListFileAndPlayer() {
        show("a" to (1000L to 1L), "b" to (1000L to 2L))
        compose.onNodeWithText("a").performClick()
        fun rename(to: String) {
            compose.onAllNodesWithContentDescription("Record options")[0].performClick()
            compose.onNodeWithText(string(R.string.list_rename)).performClick()
            compose.onNode(hasSetTextAction()).performTextReplacement(to)
            compose.onNodeWithText(string(R.string.btn_ok)).performClick()
        }
        rename("b")
        compose.waitUntil(5000) { compose.onAllNodesWithText(string(R.string.rename_dialog_error)).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(File(app.getExternalFilesDir(null), "a.m4a").exists())
        compose.onNode(hasSetTextAction()).performTextReplacement("z")
        compose.onNodeWithText(string(R.string.btn_ok)).performClick()
        compose.waitUntil(5000) { compose.onAllNodesWithText("z").fetchSemanticsNodes().size >= 2 }
        assertTrue(File(app.getExternalFilesDir(null), "z.m4a").exists())
        assertEquals("z", vm.recordNameState.value)
        assertTrue(vm.currentRecordValue!!.path.endsWith("z.m4a"))
    }

    @Test
    fun shareAndOpenHandTheFileThroughTheFileProvider() {
        show("a" to (1000L to 1L))
        listOf(R.string.list_share, R.string.list_open).forEach { label ->
            compose.onNodeWithContentDescription("Record options").performClick()
            compose.onNodeWithText(string(label)).performClick()
            val sent = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            val uri = sent.data ?: sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            assertEquals(if (label == R.string.list_share) Intent.ACTION_SEND else Intent.ACTION_VIEW, sent.action)
            assertEquals(10, app.contentResolver.openInputStream(uri)!!.readBytes().size)
        }
    }

    @Test
    fun selectionDeleteMovesTheTickedToTheTrash() {
        showThreeRecords()
        compose.onNodeWithText("a").performTouchInput { longClick() }
        compose.onNodeWithText("b").performClick()
        fun deleteSelection() {
            compose.onNodeWithContentDescription("More settings").performClick()
            compose.onNodeWithText(string(R.string.list_delete)).performClick()
            compose.onNodeWithText(string(R.string.btn_ok)).performClick()
            compose.waitUntil(5000) { compose.onAllNodesWithText(string(R.string.delete_dialog_title)).fetchSemanticsNodes().isEmpty() }
        }
        deleteSelection()
        compose.waitUntil(5000) { runBlocking { repo.getDeletedRecords().first().size == 2 } }
        assertEquals(setOf("a", "b"), runBlocking { repo.getDeletedRecords().first().map { it.name }.toSet() })
        assertEquals(listOf("c"), runBlocking { repo.getSortedRecords(0).first().map { it.name } })
        deleteSelection() // none ticked: the sheet still closes
    }
}
