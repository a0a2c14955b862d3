package v0

import G1.LocationFlow
import G1.LocationSource
import kotlinx.coroutines.flow.collectLatest

object FlowRunner {
    /** Runs [block] on each source of [flow]; a newer source cancels the block still on the last. */
    suspend fun collectWith(flow: LocationFlow, block: suspend (LocationSource) -> Unit) =
        flow.collectLatest(block)
}
