// Stand-in: a descriptor's source.
package k4

class M_2
