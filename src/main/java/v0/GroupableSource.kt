package v0

import G1.LocationEntry
import G1.LocationSource

object GroupableSource {
    /** Waits until [source] ends and gives its finishing entry, or null when it has none. */
    suspend fun awaitFinish(source: LocationSource): LocationEntry? = source.finish.await()
}
