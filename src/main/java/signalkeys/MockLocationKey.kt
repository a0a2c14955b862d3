package signalkeys

/** Holds a hidden key name; answers with its own name (no decoded text). */
object MockLocationKey {
    fun key(): String = "MockLocationKey"
}
