// Stand-in: a deserialized class and the scope listing its nested class names.
package deserializedclass

import deserialization.ClassProto
import deserialization.DeserializationContext
import names.Name

class DeserializedMemberScope(val classNames: Set<Name>)

class DeserializedClassDescriptor(val context: DeserializationContext, val classProto: ClassProto, val nameResolver: Any?, val metadataVersion: Any?, val sourceElement: Any?) {
    val classScope = DeserializedMemberScope(classProto.nestedClassNames.toSet())
}
