/*
 * Defines how failures become Error values: an implementation gets a name, a message, details and
 * a function that rewrites any additional info. The helper's reportError extension calls report
 * with a mapper that returns its input unchanged, so callers with nothing to add need not supply
 * one.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro.Error

interface ErrorReporter {
    fun report(
        name: String,
        message: String,
        details: String,
        additionalInfoApplier: (String) -> String
    ): Error

    abstract class ErrorReporterHelper {

        companion object {

            @JvmStatic
            fun ErrorReporter.reportError(
                name: String,
                message: String,
                details: String
            ): Error {
                return report(name, message, details, IdentityStringMapper)
            }
        }

        object IdentityStringMapper : (String) -> String {
            override fun invoke(appendix: String): String = identity(appendix)

            private fun identity(appendix: String): String {
                return appendix
            }
        }
    }
}
