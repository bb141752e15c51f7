package launcher

import android.content.Context

/** One item of the release notes list. */
sealed class ReleaseNote

class ParagraphNote(val text: CharSequence) : ReleaseNote()

class BulletNote(val text: CharSequence) : ReleaseNote()

class SpacerNote(val height: Int) : ReleaseNote()

/** Makes the spacers between paragraphs and bullets, sized for the screen density. */
class ReleaseNotesParser(private val context: Context) {
    fun spacer() = SpacerNote((SPACER_DP * context.resources.displayMetrics.density).toInt())

    private companion object {
        const val SPACER_DP = 8
    }
}
