// Stand-in: one route parameter.
package J

class i_2(val name: String, val value: String?)
