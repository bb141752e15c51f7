package app.serializers

import W3.I_2

import app.typing.a_2

import u5.G_2
import u5.Y_2
import u5.c_2
import u5.q0_2

fun I_2.registerUnit() {
    q0_2.a
}

fun mapSerializer(keySerializer: a_2<*>, valueSerializer: a_2<*>): G_2 = G_2(keySerializer, valueSerializer, 1)

fun listSerializer(elementSerializer: a_2<*>): c_2 = c_2(elementSerializer, 0)

@Suppress("UNCHECKED_CAST")
fun <A> a_2<*>.nullableSerializer(): a_2<A?> {
    // Wraps in Y_2 only when a().h() is false. Otherwise the same instance is returned.
    return if (!a().h()) Y_2(this) as a_2<A?> else this as a_2<A?>
}
