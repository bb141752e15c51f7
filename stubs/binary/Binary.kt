// Stand-in: the binary annotation loader's records, built from Java reflection.
package binary

import com.google.android.gms.internal.measurement.g1

data class MemberSignature(val signature: String)

class AnnotationStorage(val memberAnnotations: Map<Any?, Any?>, val propertyConstants: Map<Any?, Any?>)

/** One loaded annotation: its class id and the arguments read from it. */
class AnnotationArguments(val classId: String, val source: Any?) : g1.ArgumentVisitor {
    val arguments = LinkedHashMap<String, Any?>()
    override fun visit(name: String, value: Any?) {
        arguments[name] = value
    }
}

open class BinaryAnnotationLoader {
    companion object {
        /** Adds the annotation to [result] and returns the visitor of its arguments. */
        @JvmStatic
        fun loadAnnotation(loader: BinaryAnnotationLoader, classId: String, source: Any?, result: MutableList<Any?>): AnnotationArguments =
            AnnotationArguments(classId, source).also { result.add(it) }
    }
}
