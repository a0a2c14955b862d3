/*
 * Normalizes each text entry in a list and wraps the list as a tagged check. Each entry has a
 * pattern replaced, is split into lines, loses its blank lines and is rejoined with a separator.
 * An incoming error, or an exception raised while splitLines runs, becomes an Unspecified failure.
 */
package com.zalmeza.android.fpjs_pro_internal

import com.zalmeza.android.fpjs_pro_internal.Signal.SignalFailure as FailureCheck
import com.zalmeza.android.fpjs_pro_internal.Signal.SignalSuccess as SuccessCheck

internal object ResultLinesMapper {
    private val LINE_TAG: String = MapperTags.w1_2.g.component9()

    @JvmStatic
    fun mapResult(result: Outcome<List<String?>?, *>): AnalysisResult {
        val mappedResult = when (result) {
            is SuccessResult -> splitLines(result.value as List<String>)
            is ErrorResult -> result
        }

        return when (mappedResult) {
            is SuccessResult -> SuccessCheck(
                LINE_TAG,
                mappedResult.value as List<String>
            )
            is ErrorResult -> FailureCheck(LINE_TAG, null, StatusCode.CodedStatus.Unspecified)
        }
    }

    /**
     * The whole transformation runs inside one try, so a failure on any entry discards the entire
     * list rather than skipping that entry.
     */
    private fun splitLines(result: List<String>): Outcome<List<String>, Throwable> {
        return try {
            SuccessResult(
                result.map { line ->
                    line.replace(
                        Regex(MapperTags.I2_2.g.component9()),
                        MapperTags.N2_2.g.component9()
                    )
                        .lines()
                        .mapNotNull { subLine ->
                            subLine.ifBlank { null }
                        }.joinToString(MapperTags.e3_2.g.component9())
                }.toList()
            )
        } catch (e: Throwable) {
            ErrorResult(e)
        }
    }
}
