package G1

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.channels.ReceiveChannel

/** A snapshot's [status] (see [SnapshotStatus]) and the entries it holds. */
class LocationSnapshot(val status: Int, val entries: List<LocationEntry>)

/**
 * The snapshots of one location session, in the order its producer sends them, and [finish]: the
 * entry the session ends with, or null when it has none.
 */
class LocationSource(
    private val snapshots: ReceiveChannel<LocationSnapshot>,
    val finish: Deferred<LocationEntry?>,
) {
    /** The next snapshot; suspends until the producer sends one. */
    suspend fun read(): LocationSnapshot = snapshots.receive()
}
