package signals

/** Holders of hidden signal names; each answers with its own name (no decoded text). */
sealed class SignalName(val value: String) {
    object LanguageSettings : SignalName("LanguageSettings")
}
