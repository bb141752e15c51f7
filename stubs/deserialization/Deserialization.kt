// Stand-in: class deserialization inputs and the deserializer that SwitchLambda case 12 serves.
package deserialization

import app.reflect.SwitchLambda
import metadata.TypeTable
import names.FqName
import names.Name

data class ClassId(val packageFqName: FqName, val shortClassName: Name, val outerClassId: ClassId? = null)

class ClassProto(val typeTable: List<*>? = null, val versionRequirementTable: List<*>? = null, val nestedClassNames: List<Name> = emptyList())

class ClassData(val metadataVersion: Any?, val nameResolver: Any?, val classProto: ClassProto, val sourceElement: Any?)

class ClassKey(val classId: ClassId, val classData: ClassData?)

fun interface ClassDataFinder {
    fun findClassData(classId: ClassId): ClassData?
}

fun interface FictitiousClassFactory {
    fun createClass(classId: ClassId): Any?
}

class DeserializationContext(val fragment: Any, val nameResolver: Any?, val typeTable: TypeTable, val metadataVersion: Any?)

class DeserializationComponents(
    val fictitiousClassDescriptorFactories: List<FictitiousClassFactory>,
    val classDataFinder: ClassDataFinder,
    val packageFragmentProvider: Any,
) {
    /**
     * Drops versionRequirements and containerSource.
     */
    fun createContext(fragment: Any, nameResolver: Any?, typeTable: TypeTable, versionRequirements: List<*>, metadataVersion: Any?, containerSource: Any?) =
        DeserializationContext(fragment, nameResolver, typeTable, metadataVersion)
}

class ClassDeserializer(val components: DeserializationComponents) {
    /**
     * Runs SwitchLambda case 12 on every call. The library memoizes per class, so repeated lookups
     * give the same descriptor.
     */
    fun deserializeClass(classId: ClassId, classData: ClassData?): Any? = SwitchLambda(12, this).invoke(ClassKey(classId, classData))

    companion object {
        @JvmField val EXCLUDED_CLASS_IDS = HashSet<ClassId>()
    }
}
