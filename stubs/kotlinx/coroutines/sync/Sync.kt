// Stand-in for an obfuscated mutex holder: b() releases the lock.
package kotlinx.coroutines.sync

class f_2(val mutex: Mutex = Mutex(true)) {
    fun b() = mutex.unlock()
}
