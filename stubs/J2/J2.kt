// Stand-in for Hilt's markers: a_2 a generated component, b_2 a holder of one (c() gives it).
package J2

interface a_2

interface b_2 {
    fun c(): Any
}
