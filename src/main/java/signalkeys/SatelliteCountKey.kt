package signalkeys

/** Holds a hidden key name; answers with its own name (no decoded text). */
object SatelliteCountKey {
    fun key(): String = "SatelliteCountKey"
}
