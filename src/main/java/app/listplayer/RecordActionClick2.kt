package app.listplayer

import android.content.Context

import androidx.compose.runtime.MutableState

import com.welririx.soundrecorder.data.model.Record

/**
 * Closes the item menu first, then runs the action with the captured record and context.
 */
class RecordActionClick2(
    private val action: Function2<Record, Context, Unit>,
    private val record: Record,
    private val context: Context,
    private val menuOpen: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        setItemMenuOpen(menuOpen, false)
        action(record, context)
    }
}
