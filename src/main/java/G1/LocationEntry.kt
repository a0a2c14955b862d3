package G1

/**
 * One location fix: its [coordinates] (latitude, longitude) and when it was taken ([timeMillis],
 * wall clock). [acknowledge] tells the producer the entry was handled.
 */
class LocationEntry(
    val coordinates: Pair<Double, Double>,
    val timeMillis: Long,
    private val onAcknowledge: () -> Unit,
) {
    fun acknowledge() = onAcknowledge()
}
