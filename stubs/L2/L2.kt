// Stand-in: the marker types ParameterUtils tests parameters against (a_2 a continuation, d_2 the default).
package L2

interface a_2

open class d_2
