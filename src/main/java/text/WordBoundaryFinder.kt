package text

import java.text.BreakIterator
import java.util.Locale

class WordBoundaryFinder(locale: Locale, text: CharSequence) {
    private val iterator = WordIterator(text, 0, text.length, locale)

    // Falls back to the given position when the iterator finds no boundary.
    fun precedingBoundary(pos: Int): Int {
        // Whether the ceiling of pos is itself a boundary decides the search direction.
        val ceiling = iterator.ceiling(pos)

        return (if (iterator.isOnBoundary(ceiling)) {
            iterator.precedingOf(pos)
        } else {
            iterator.followingOf(pos)
        }).takeIf { it != BreakIterator.DONE } ?: pos
    }

    // Falls back to the given position when the iterator finds no boundary.
    fun followingBoundary(pos: Int): Int {
        val floor = iterator.floor(pos)

        // Whether the floor of pos starts a word decides whether to search forward or backward.
        return (if (iterator.isBoundaryStart(floor)) {
            iterator.followingAt(pos)
        } else {
            iterator.precedingAt(pos)
        }).takeIf { it != BreakIterator.DONE } ?: pos
    }
}
