// Stand-in for the crash reporter's breadcrumb log (Crashlytics is not served): writes each
// message to android.util.Log.
package app.net

object Breadcrumbs {
    fun log(message: String) {
        android.util.Log.i("breadcrumb", message)
    }
}
