/*
 * Names the two snapshot status codes and tests for the ready one.
 */
package G1

object SnapshotStatus {
    const val PENDING = 0
    const val READY = 1

    fun isReady(status: Int): Boolean = status == READY
}
