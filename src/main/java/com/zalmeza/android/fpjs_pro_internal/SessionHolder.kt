package com.zalmeza.android.fpjs_pro_internal

/**
 * One request's record: two texts, its close code, the stage times (start, end, init, signals,
 * between, send, receive), the attempt counter and the error name. Written from its callers
 * (JsonRecordCodec, ElementsResultMapper, NumericListUtils, the stage lambdas,
 * NetworkErrorHandler); it is also read under the names CellRecord and LocationResult.
 */
class SessionHolder(
    @JvmField var firstText: String? = null,
    @JvmField var secondText: String? = null,
    @JvmField var statusCode: Int? = null,
    @JvmField var startTime: Long? = null,
    @JvmField var endTime: Long? = null,
    @JvmField var initTime: Long? = null,
    @JvmField var signalsTime: Long? = null,
    @JvmField var betweenTime: Long? = null,
    @JvmField var receiveTime: Long? = null,
    @JvmField var errorName: String? = null,
) {
    @JvmField
    var attempt: Int = 0

    @JvmField
    var sendTime: Long? = null

    fun totalTime(): Long? = endTime?.let { end -> startTime?.let { end - it } }
}
