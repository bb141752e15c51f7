// Stand-in for the crash reporter's breadcrumb log (Crashlytics is not served): writes each
// message to android.util.Log. H() gives the shared instance, a() and log() add a message.
package V0

class f_2 private constructor() {
    fun a(message: String) {
        android.util.Log.i("breadcrumb", message)
    }

    fun log(message: String) = a(message)

    companion object {
        private val instance = f_2()

        @JvmStatic fun H() = instance
    }
}
