// Stand-in for an obfuscated blocking adapter: b resumes the waiting continuation.
package io.ktor.utils.io.jvm.javaio

import kotlin.coroutines.Continuation

class c_2(@JvmField val b: Resumer) {
    class Resumer(private val continuation: Continuation<Any?>) {
        fun q(result: Result<Any?>) = continuation.resumeWith(result)
    }
}
