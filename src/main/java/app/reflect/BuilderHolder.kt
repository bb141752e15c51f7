/*
 * Packs several unrelated roles into one class, chosen by the type code each constructor passes,
 * with data and index reused differently by each role. In the buffer role (type 8), a char array
 * is taken from a shared pool, grown as text is appended, read back through toString and returned
 * with recycleBuffer. In the provider role, get builds telemetry objects chosen by index and wires
 * a fetcher from an AppComponent's providers. In the dialog role (type 4), buildDialog turns
 * stored params into a configured dialog.
 */
package app.reflect

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ListAdapter
import androidx.appcompat.app.AlertController.RecycleListView
import app.net.AppComponent
import app.telemetry.TelemetryFetcher
import com.google.android.gms.common.ConnectionResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.local.HostInfoLocalDataSource
import app.remote.CheckHostAvailabilityRemoteDataSource
import app.remote.TelemetryRemoteDataSource
import javax.inject.Provider

/**
 * index is the written length for the buffer, the cursor for the routes list, the theme for
 * dialogs and the selector in get.
 */
class BuilderHolder(@JvmField var data: Any?, @JvmField var index: Int, @JvmField val type: Int) :
    N.t_2, Provider<Any> {

    constructor(context: Context) : this(
        context,
        g.g_2.h(context, 0),
    )

    /**
     * Wraps context in the resolved theme, stores the resulting params as data and keeps
     * themeResId as index for buildDialog.
     */
    private constructor(context: Context, themeResId: Int) : this(
        g.c_2(
            ContextThemeWrapper(
                context,
                g.g_2.h(context, themeResId),
            )
        ),
        themeResId,
        4,
    )

    constructor(typeQualifier: l4.b_2, index: Int) : this(typeQualifier, index, 7)

    constructor(connectionResult: ConnectionResult?, index: Int) : this(
        connectionResult.also { N0.p_2.g(it) },
        index,
        3,
    )

    constructor(index: Int, params: Array<J.i_2>?) : this(params, index, 2)

    /**
     * Starts the buffer role with a pooled or new array and a length of 0.
     */
    constructor() : this(takeBuffer(), 0, 8)

    constructor(routes: ArrayList<*>) : this(routes, 0, 1)

    private companion object {
        // Reuses a pooled buffer when one is available, else allocates a new one.
        private fun takeBuffer(): CharArray {
            val pool = w5.c_2.c
            val buffer = synchronized(pool) {
                val arrays = pool.a
                // Takes the most recently returned array, so the pool behaves as a stack.
                val removed = (if (arrays.isEmpty()) null else arrays.removeLast()) as CharArray?
                if (removed != null) {
                    // pool.b is the total number of chars held in the pool, so it drops by the
                    // size of the array taken out.
                    pool.b -= removed.size
                }
                removed
            }
            // With an empty pool, a new 128-char array is allocated.
            return buffer ?: CharArray(128)
        }
    }

    override fun a(view: View) =
        true.also { (data as BottomSheetBehavior<*>).y(index) }

    /**
     * Needs data to be dialog params, which only the Context constructors provide; the stored
     * theme index is passed to the dialog.
     */
    fun buildDialog(): g.g_2 {
        val params = data as g.c_2
        return g.g_2(params.a, index).apply {
            val customView = params.e
            val controller = e
            // A custom title view takes the place of the plain title and icon, which are set only
            // when no custom view is given.
            if (customView != null) {
                controller.n = customView
            } else {
                val title = params.d
                if (title != null) {
                    controller.d = title
                    controller.l?.text = title
                }
                val icon = params.c
                if (icon != null) {
                    controller.j = icon
                    val iconView = controller.k
                    if (iconView != null) {
                        iconView.visibility = 0
                        iconView.setImageDrawable(icon)
                    }
                }
            }
            // The list view is built only when params.g is set; params.i selects layout s or t and
            // turns on single choice mode.
            if (params.g != null) {
                val resource = controller.r
                val recycleListView =
                    params.b.inflate(resource, null) as RecycleListView
                val itemLayout = (if (params.i) controller.s else controller.t)
                val adapter = params.g
                controller.o = if (adapter == null) {
                    g.e(params.a, itemLayout)
                } else {
                    adapter as ListAdapter
                }
                controller.p = params.j
                if (params.h != null) {
                    recycleListView.onItemClickListener =
                        g.b_2(params, controller)
                }
                if (params.i) {
                    recycleListView.choiceMode = 1
                }
                controller.e = recycleListView
            }
            // Cancel and dismiss listeners are cleared, and a key listener is set only when the
            // params carry one.
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            setOnCancelListener(null)
            setOnDismissListener(null)
            val keyListener = params.f
            if (keyListener != null) {
                setOnKeyListener(keyListener)
            }
        }
    }

    // Returns the buffer to the shared pool while the pool stays under its limit.
    fun recycleBuffer() {
        val pool = w5.c_2.c
        val buffer = data as CharArray
        synchronized(pool) {
            val total = pool.b
            // The buffer is dropped instead of pooled when adding it would reach the limit. For
            // example, with 900 pooled chars, a 128-char buffer and a limit of 1000, it is not
            // kept.
            if (buffer.size + total < w5.b_2.a) {
                pool.b = total + buffer.size
                pool.a.addLast(buffer)
            }
        }
    }

    override fun toString(): String =
        if (type != 8) {
            super.toString()
        } else {
            String(data as CharArray, 0, index)
        }

    fun appendText(text: String) {
        val length = text.length
        // Empty text returns before any growth check.
        if (length == 0) return
        ensureCapacity(index, length)
        // Copies the text into data starting at offset index.
        text.toCharArray(data as CharArray, index, 0, length)
        index += length
    }

    fun ensureCapacity(size: Int, additional: Int) {
        val oldArray: CharArray = data as CharArray
        // Grows when size plus additional reaches the array length, to the larger of that sum and
        // double the size. For example, size 120 plus 20 in a 128-char array grows it to 240.
        if (oldArray.size <= size + additional) {
            data = oldArray.copyOf(
                maxOf(
                    size + additional,
                    size * 2,
                )
            )
        }
    }

    fun hasNext(): Boolean =
        index < (data as ArrayList<*>).size

    override fun get(): Any =
        when (index) {
            0 -> {
                val appComponent = data as AppComponent
                val remoteSource = appComponent.repositoryProvider.get() as TelemetryRemoteDataSource
                val availabilitySource = appComponent.databaseProvider.get() as CheckHostAvailabilityRemoteDataSource
                val hostInfoSource = appComponent.networkProvider.get() as HostInfoLocalDataSource
                // A null context fails with NullPointerException instead of building a fetcher.
                val context = appComponent.modules.a as Context?
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                TelemetryFetcher(
                    remoteSource,
                    availabilitySource,
                    hostInfoSource,
                    context,
                )
            }

            1 -> TelemetryRemoteDataSource()
            2 -> CheckHostAvailabilityRemoteDataSource()
            3 -> HostInfoLocalDataSource()
            else -> throw AssertionError(index)
        }
}
