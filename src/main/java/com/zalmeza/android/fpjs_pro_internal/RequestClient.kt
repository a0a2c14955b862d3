package com.zalmeza.android.fpjs_pro_internal

/**
 * The client a request runs through: it makes the [EventSubmitter] that sends the event. Making it
 * may fail, e.g. on a configuration the submitter rejects.
 */
internal class RequestClient(private val createSubmitter: () -> EventSubmitter) {

    companion object {
        /**
         * Resolves the client in args[0] to its submitter. The int arguments are the caller's
         * dispatch keys and select nothing here.
         */
        @JvmStatic
        fun send(key1: Int, key2: Int, key3: Int, key4: Int, key5: Int, key6: Int, args: Array<Any?>): Outcome<EventSubmitter, Throwable> =
            runCatching { (args[0] as RequestClient).createSubmitter() }.toOutcome()
    }
}
