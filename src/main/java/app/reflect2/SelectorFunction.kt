/*
 * Provides the sort keys for ParameterUtils.selectFunction. Kind 0 is whether the first parameter
 * is a continuation, kind 1 counts parameters whose d() is false, and any other kind gives the
 * parameter count.
 */
package app.reflect2

import b4.f_2

import e4.W_2

// Ordering keys used to rank candidate functions
class SelectorFunction(@JvmField val kind: Int) : Function1<f_2, Comparable<*>?> {

    companion object {
        @JvmField()
        val firstSelector = SelectorFunction(0)

        @JvmField()
        val countSelector = SelectorFunction(1)

        @JvmField()
        val sizeSelector = SelectorFunction(2)
    }

    public override fun invoke(it: f_2): Comparable<*> = when (kind) {
        0 -> !it.a().isEmpty() && ParameterUtils.isContinuationParameter(it.a().get(0))
        1 -> it.a().count { !(it as W_2).d() }
        else -> it.a().size
    }
}
