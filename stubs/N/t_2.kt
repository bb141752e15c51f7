// Stand-in: a view click handler that reports whether it handled the click.
package N

interface t_2 {
    fun a(view: android.view.View): Boolean
}
