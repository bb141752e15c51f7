// Stand-in: the breadcrumb logger under its other name (see V0.f_2).
package app.net

object Log {
    fun logger() = V0.f_2.H()
}
