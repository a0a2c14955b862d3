package app.flow

import G1.LocationEntry
import G1.LocationFilter
import G1.LocationFlow
import G1.LocationSource
import G1.SnapshotStatus
import t1.LocationFormatter
import v0.FlowRunner
import v0.GroupableSource

object FlowHelpers {

    // Reads snapshots until one is ready and holds entries that all pass the filter
    suspend fun awaitReady(source: LocationSource): LocationEntry {
        while (true) {
            val snapshot = source.read()
            // A snapshot that is not ready, that holds no entry, or that holds any stale entry, is
            // discarded and read again.
            val isReady = SnapshotStatus.isReady(snapshot.status)
            if (isReady && snapshot.entries.isNotEmpty() && snapshot.entries.all { LocationFilter.isFresh(it) }) {
                return snapshot.entries[0]
            }
        }
    }

    suspend fun observeLatest(flow: LocationFlow, onValue: (String) -> Unit) {
        FlowRunner.collectWith(flow) { source ->
            val entry = awaitReady(source)
            // The first entry is acknowledged before its formatted value reaches the callback.
            entry.acknowledge()
            onValue(LocationFormatter.format(entry.coordinates))
            // The source may have no finishing entry, in which case nothing more is acknowledged.
            GroupableSource.awaitFinish(source)?.acknowledge()
        }
    }
}
