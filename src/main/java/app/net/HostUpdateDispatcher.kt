package app.net

import android.util.Log
import android.webkit.URLUtil
import androidx.core.content.edit
import bet.twa.LauncherActivity
import bet.twa.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xbill.DNS.DClass
import org.xbill.DNS.Message
import org.xbill.DNS.Name
import org.xbill.DNS.Record
import org.xbill.DNS.Section
import org.xbill.DNS.SimpleResolver
import org.xbill.DNS.Type

/**
 * Запрашивает хост через резолвер по имени из ресурса `engine_url`
 * и сохраняет его как `fixedHost`. При [notify] продолжает запуск
 * в главном потоке.
 */
class HostUpdateDispatcher(
    private val activity: LauncherActivity,
    private val notify: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Default) {
            try {
                val url = activity.getString(R.string.engine_url)

                if (url.isEmpty()) {
                    // Clean-up
                    activity.getAppPrefs().edit {
                        remove("fixedHost")
                    }
                } else {
                    val resolver = SimpleResolver()
                    // Name.fromString with Name.root as origin makes a relative name absolute, and
                    // the query asks for TXT records in class IN.
                    val question = Message.newQuery(Record.newRecord(Name.fromString(url, Name.root), Type.TXT, DClass.IN))
                    // Only the first answer record is read; with no answer the string is empty and
                    // the stored host stays as it was.
                    val chars = resolver.send(question).getSection(Section.ANSWER).firstOrNull()?.rdataToString().orEmpty()

                    if (chars.isNotEmpty()) {
                        // dnsjava prints TXT strings inside quotes, so trim removes the quote
                        // marks at both ends only.
                        val host = chars.trim('"')
                        val fHost = "https://$host"
                        Log.i("example.app", host)

                        // The host is checked with an https prefix but stored without it.
                        if (URLUtil.isValidUrl(fHost)) {
                            activity.getAppPrefs().edit {
                                putString("fixedHost", host)
                            }
                        }
                    }
                }

                if (notify) {
                    withContext(Dispatchers.Main) { ActivityResumeTask(activity, null).d(Unit) }
                }
            } catch (e: Throwable) {
                Log.d("TWALauncherActivity", "Failed to update host")

                if (notify) {
                    withContext(Dispatchers.Main) { ActivityWarmupTask(activity, null).d(Unit) }
                }
            }

            // This runs after both the success and failure paths, so the flag is cleared even when
            // the lookup throws.
            activity.updateInProgress.value = false
        }
    }
}
