// Stand-in: an owner of a channel whose job can be cancelled.
package channels

import kotlinx.coroutines.Job

class ChannelJob(val job: Job = Job()) {
    fun cancel() = job.cancel()
}

class ResponseChannelHolder(private val job: ChannelJob) {
    fun job(): Any = job
}

class ChannelOwner(val channel: ResponseChannelHolder)
