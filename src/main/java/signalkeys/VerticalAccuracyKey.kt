package signalkeys

/** Holds a hidden key name; answers with its own name (no decoded text). */
object VerticalAccuracyKey {
    fun key(): String = "VerticalAccuracyKey"
}
