package signalkeys

/** Holds a hidden key name; answers with its own name (no decoded text). */
object AltitudeKey {
    fun key(): String = "AltitudeKey"
}
