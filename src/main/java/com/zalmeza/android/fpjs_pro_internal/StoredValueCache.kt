package com.zalmeza.android.fpjs_pro_internal

/**
 * Stores records under one key through the requester. Both methods lock on this instance, so a
 * save and a load never interleave.
 */
internal class StoredValueCache(
    private val requester: Requester,
    private val key: String,
    private val codec: JsonRecordCodec
) {
    @Synchronized
    fun save(
        records: List<SessionHolder>
    ): Outcome<*, *> {
        val serialized =
            codec.serializeRecords(records)
        if (serialized is ErrorResult<*>) {
            return serialized
        }
        return requester.sendWithPayload(
            (serialized as SuccessResult<*>).value as ByteArray,
            key
        )
    }

    @Synchronized
    fun load(): Outcome<List<SessionHolder>, StateMarker> {
        val response = requester.send(key)
        return when (response) {
            is SuccessResult<*> -> {
                val value =
                    response.value as ByteArray
                when (
                    val parsed = codec.parseRecords(value)
                ) {
                    is SuccessResult<*> -> {
                        parsed
                    }
                    is ErrorResult<*> -> {
                        // A parse failure reports the same Idle error as a failed read, so callers
                        // cannot tell the two apart.
                        ErrorResult(StateMarker.Idle)
                    }
                }
            }
            is ErrorResult<*> -> {
                when (response.error as Requester.ThreadIdSource) {
                    Requester.ThreadIdSource.CachedThreadId -> {
                        // Nothing stored yet counts as success with an empty list, not as an
                        // error.
                        SuccessResult(emptyList())
                    }
                    Requester.ThreadIdSource.OtherThreadId -> {
                        ErrorResult(StateMarker.Idle)
                    }
                }
            }
        }
    }

    sealed class StateMarker {
        object Idle : StateMarker()
    }
}
