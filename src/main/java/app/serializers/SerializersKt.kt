/*
 * Builds kotlinx.serialization map, list and nullable serializers from untyped KSerializer<*>
 * values by casting them to Any?, for use when element types are known only at runtime. The casts
 * are unchecked, so a mismatched serializer shows up as an error only during encoding or decoding.
 */
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

fun Unit.registerUnit() {
    Unit.serializer()
}

@Suppress("UNCHECKED_CAST")
fun mapSerializer(keySerializer: KSerializer<*>, valueSerializer: KSerializer<*>): KSerializer<Map<Any?, Any?>> =
    MapSerializer(keySerializer as KSerializer<Any?>, valueSerializer as KSerializer<Any?>)

@Suppress("UNCHECKED_CAST")
fun listSerializer(elementSerializer: KSerializer<*>): KSerializer<List<Any?>> = ListSerializer(elementSerializer as KSerializer<Any?>)

@Suppress("UNCHECKED_CAST")
fun <A> KSerializer<*>.nullableSerializer(): KSerializer<A?> {
    // Wraps in a nullable serializer only when the descriptor is not nullable. Otherwise the same
    // instance is returned.
    return if (!descriptor.isNullable) (this as KSerializer<Any>).nullable as KSerializer<A?> else this as KSerializer<A?>
}
