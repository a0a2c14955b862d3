package com.zalmeza.android.fpjs_pro_internal

/**
 * Holder of the commands the readers run (TimestampResolver). Their text is hidden, so each
 * answers with its own name.
 */
object Commands {
    enum class Entry {
        fileTimestamps;

        fun value(): String = name
    }
}
