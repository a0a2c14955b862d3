/*
 * Names the phases of a network request, from setup to done, each with a short label.
 */
package com.zalmeza.android.fpjs_pro_internal

enum class RequestStage(@JvmField val label: String) {
    SETUP("setup"),
    CONNECT("connect"),
    BODY("body"),
    WRITE("write"),
    AWAIT_RESPONSE("ttfb"),
    READ_BODY("read"),
    DECODE("decode"),
    DONE("done");
}
