/*
 * Formats one stack frame as its standard toString text and serves as the per-line transform when
 * a stack trace is joined.
 */
package com.zalmeza.android.fpjs_pro_internal

internal object StackTraceLineFormatter : Function1<StackTraceElement, CharSequence> {

    override fun invoke(frame: StackTraceElement): CharSequence {
        return frame.toString()
    }
}
