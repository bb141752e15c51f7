// Stand-in: the type table of a class proto.
package metadata

class TypeTable(val types: List<*>?)
