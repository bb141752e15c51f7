// Stand-in: a class read through Java reflection, and an annotation as a source element.
package runtime

class ReflectKotlinClass(val klass: Class<*>)

data class ReflectAnnotationSource(val annotation: Annotation)
