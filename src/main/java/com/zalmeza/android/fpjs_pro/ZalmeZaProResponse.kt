package com.zalmeza.android.fpjs_pro

import org.json.JSONObject

/** A successful identification response: the request id, the visitor id and the whole body. */
class ZalmeZaProResponse(
    val requestId: String,
    val visitorId: String,
    val json: JSONObject,
)
