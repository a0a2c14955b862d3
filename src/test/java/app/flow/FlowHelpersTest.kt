/*
 * Tests FlowHelpers on sources whose snapshots are buffered before reading and whose finish is
 * already completed, so neither test suspends waiting for data. awaitReady must reach the first
 * READY snapshot that is non-empty and wholly fresh.
 */
package app.flow

import G1.LocationEntry
import G1.LocationSnapshot
import G1.LocationSource
import G1.SnapshotStatus
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class FlowHelpersTest {
    private val acknowledged = mutableListOf<String>()

    /**
     * ageMillis back-dates the entry; 0 is fresh, and 120_000 ms, two minutes, is stale enough to
     * reject the snapshot holding it.
     */
    private fun entry(name: String, ageMillis: Long, coordinates: Pair<Double, Double> = 0.0 to 0.0) =
        LocationEntry(coordinates, System.currentTimeMillis() - ageMillis) { acknowledged += name }

    private fun source(vararg snapshots: LocationSnapshot, finish: LocationEntry? = null): LocationSource {
        val channel = Channel<LocationSnapshot>(Channel.UNLIMITED)
        snapshots.forEach { channel.trySend(it) }
        return LocationSource(channel, CompletableDeferred(finish))
    }

    @Test
    fun awaitReadySkipsNotReadyStaleAndEmptySnapshots() = runBlocking {
        val ready = entry("ready", 0)
        // Only the fourth snapshot qualifies: the first is empty, the second is PENDING, and the
        // third holds a two-minute-old entry beside its fresh one.
        val source = source(
            LocationSnapshot(SnapshotStatus.READY, emptyList()),
            LocationSnapshot(SnapshotStatus.PENDING, listOf(entry("pending", 0))),
            LocationSnapshot(SnapshotStatus.READY, listOf(entry("fresh", 0), entry("stale", 120_000))),
            LocationSnapshot(SnapshotStatus.READY, listOf(ready)),
        )
        assertSame(ready, FlowHelpers.awaitReady(source))
    }

    @Test
    fun observeLatestAcknowledgesAndFormatsTheReadyEntry() = runBlocking {
        val values = mutableListOf<String>()
        val withoutFinish = source(LocationSnapshot(SnapshotStatus.READY, listOf(entry("first", 0, 50.4501 to 30.5234))))
        FlowHelpers.observeLatest(flowOf(withoutFinish)) { values += it }
        val withFinish = source(LocationSnapshot(SnapshotStatus.READY, listOf(entry("second", 0))), finish = entry("end", 0))
        FlowHelpers.observeLatest(flowOf(withFinish)) { values += it }
        // 50.4501 becomes 50.450100 under the six-decimal format; each source adds one value, and
        // a finish entry is acknowledged after the ready one.
        assertEquals(listOf("50.450100,30.523400", "0.000000,0.000000"), values)
        assertEquals(listOf("first", "second", "end"), acknowledged)
    }
}
