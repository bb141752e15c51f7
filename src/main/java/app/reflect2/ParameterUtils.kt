/*
 * Filters and ranks reflected function descriptors of type f_2. isApplicableFunction rejects a
 * candidate through a series of checks on the descriptor, its parameters and its Java method.
 * selectFunction sorts the surviving candidates by the three SelectorFunction keys and returns the
 * first. Type tests use isAssignableFrom, so subclasses of defaultClass or continuationClass also
 * match.
 */
package app.reflect2

import L2.a_2
import L2.d_2

import O5.b_2

import b4.f_2
import b4.h
import b4.i_2

import e4.W_2

import java.lang.reflect.Modifier
import java.util.ArrayList

object ParameterUtils {

    @JvmField
    val threadLocalCache = ThreadLocal<Any?>()

    @JvmField
    val defaultClass: Class<*> = d_2::class.java

    @JvmField
    val continuationClass: Class<*> = a_2::class.java

    @JvmStatic
    fun selectFunction(filteredFunctions: ArrayList<f_2>): f_2 {
        val comparator = compareBy(
            SelectorFunction.firstSelector, SelectorFunction.countSelector, SelectorFunction.sizeSelector,
        )
        // Keys compare in order and ascending, so false sorts before true on the first key;
        // first() throws NoSuchElementException on an empty list.
        return filteredFunctions.sortedWith(comparator).first()
    }

    @JvmStatic
    fun isApplicableFunction(desc: f_2): Boolean {
        if (desc.m()) return false
        if (desc.u()) return false
        if (desc.b()) return false
        if (desc.d()) return false

        if (desc.k()) return false

        // singleOrNull gives null for zero or several matches, so the receiver check runs only for
        // exactly one, and a continuation-typed receiver is exempt.
        val extensionReceiver = desc.a().filter { (it as W_2).c.equals(h.EXTENSION_RECEIVER) }.singleOrNull()
        if (extensionReceiver?.let { !isContinuationParameter(it) } == true) {
            if (!isParameterOfType(extensionReceiver, defaultClass)) return false
        }

        val javaMethod = b_2.i0(desc)
        if (javaMethod != null) {
            if (javaMethod.isSynthetic) return false
            if (Modifier.isStatic(javaMethod.modifiers) && desc.a().isEmpty()) {
                return false
            }
        }

        desc.a()
            .filter { !isContinuationParameter(it) && !isParameterOfType(it, defaultClass) }
            .forEach {
                val parameter: W_2 = it as W_2
                if (!parameter.c.equals(h.INSTANCE) && !parameter.d()) {
                    return false
                }
            }

        return true
    }

    @JvmStatic
    fun isContinuationParameter(it: i_2): Boolean = isParameterOfType(it, continuationClass)

    @JvmStatic
    fun isParameterOfType(param: i_2, target: Class<*>): Boolean {
        return (b_2.j0((param as W_2).c()) as? Class<*>)?.let { target.isAssignableFrom(it) } ?: false
    }

}
