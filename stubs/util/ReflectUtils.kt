// Stand-in: reflection helpers SwitchLambda calls.
package util

import kotlin.reflect.KClass

object ReflectUtils {
    @JvmStatic fun annotationClass(annotation: Annotation): KClass<out Annotation> = annotation.annotationClass
    @JvmStatic fun javaClassOf(type: KClass<*>): Class<*> = type.java
    /**
     * Bare list, not a requirement table.
     */
    @JvmStatic fun createVersionRequirementTable(requirements: List<*>?): List<*> = requirements.orEmpty()
}
