// Stand-in for two obfuscated coroutine helpers: G_2.g cancels a job, x0_2.w completes one.
package kotlinx.coroutines

object G_2 {
    @JvmStatic fun g(job: Job, cause: CancellationException?) = job.cancel(cause)
}

class x0_2(val job: CompletableJob = Job()) {
    fun w(cause: Throwable?) = if (cause == null) job.complete() else job.completeExceptionally(cause)
}
