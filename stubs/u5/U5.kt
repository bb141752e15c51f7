// Stand-in for obfuscated serializers, handed on to kotlinx.serialization: G_2 map, c_2 list,
// Y_2 nullable, q0_2 Unit.
package u5

import app.typing.a_2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

@Suppress("UNCHECKED_CAST")
class G_2(key: a_2<*>, value: a_2<*>, kind: Int) :
    a_2<Map<Any?, Any?>>(MapSerializer(key.serializer as KSerializer<Any?>, value.serializer as KSerializer<Any?>))

@Suppress("UNCHECKED_CAST")
class c_2(element: a_2<*>, kind: Int) : a_2<List<Any?>>(ListSerializer(element.serializer as KSerializer<Any?>))

@Suppress("UNCHECKED_CAST")
class Y_2(inner: a_2<*>) : a_2<Any?>((inner.serializer as KSerializer<Any>).nullable)

object q0_2 {
    @JvmField val a = a_2(Unit.serializer())
}
