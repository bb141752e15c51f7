// Stand-in: a class reference by name.
package I4

data class c_2(val name: String)
