// Stand-in: JVM descriptors and class ids of Java classes.
package reflection

object ReflectClassUtils {
    @JvmStatic
    fun desc(type: Class<*>): String = when {
        type == Void.TYPE -> "V"
        type.isArray -> "[" + desc(type.componentType)
        type.isPrimitive -> when (type) {
            Integer.TYPE -> "I"; java.lang.Long.TYPE -> "J"; java.lang.Boolean.TYPE -> "Z"
            java.lang.Byte.TYPE -> "B"; Character.TYPE -> "C"; java.lang.Short.TYPE -> "S"
            java.lang.Float.TYPE -> "F"; else -> "D"
        }
        else -> "L" + type.name.replace('.', '/') + ";"
    }

    /**
     * Gives a slash-separated string, not a ClassId; nested classes stay joined by '$'.
     */
    @JvmStatic
    fun classId(type: Class<*>): String = type.name.replace('.', '/')
}
