// Stand-in for two obfuscated names: g1 (the annotation argument reader) and f1_2 (the visitor
// SwitchLambda fills with member annotations).
package com.google.android.gms.internal.measurement

import binary.BinaryAnnotationLoader
import binary.MemberSignature
import names.Name

object g1 {
    interface ArgumentVisitor {
        fun visit(name: String, value: Any?)
    }

    /** Hands each argument of [annotation] to [visitor]. */
    @JvmStatic
    fun a0(visitor: Any, annotation: Annotation, annotationClass: Class<*>) {
        for (method in annotationClass.declaredMethods) {
            (visitor as ArgumentVisitor).visit(method.name, method.invoke(annotation))
        }
    }
}

class f1_2(@JvmField val b: BinaryAnnotationLoader, @JvmField val a: HashMap<Any?, Any?>, @JvmField val c: HashMap<Any?, Any?>) {
    inner class MethodVisitor(private val signature: String) {
        private val annotations = ArrayList<Any?>()
        fun N(classId: String, source: Any?): g1.ArgumentVisitor? =
            BinaryAnnotationLoader.loadAnnotation(b, classId, source, annotations)
        fun O(index: Int, classId: String, source: Any?): g1.ArgumentVisitor? {
            val list = a.getOrPut(MemberSignature("$signature@$index")) { ArrayList<Any?>() } as ArrayList<Any?>
            return BinaryAnnotationLoader.loadAnnotation(b, classId, source, list)
        }
        fun p() {
            if (annotations.isNotEmpty()) a[MemberSignature(signature)] = annotations
        }
    }

    fun z0(name: Name, desc: String) = MethodVisitor(name.asString() + desc)
}
