package signalkeys

/** Holds a hidden key name; answers with its own name (no decoded text). */
object SampleTimeKey {
    fun key(): String = "SampleTimeKey"
}
