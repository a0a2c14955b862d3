package signalkeys

/** Holds a hidden key name; answers with its own name (no decoded text). */
object SourceSecondKey {
    fun key(): String = "SourceSecondKey"
}
