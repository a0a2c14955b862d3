/*
 * Checks the Outcome helpers: turning Kotlin Result values into SuccessResult or ErrorResult,
 * flattening outcomes nested one level, reading a value with a null or caller-supplied default,
 * and stopping early through OutcomeScope.bind. Every assertion compares freshly built outcomes
 * with assertEquals, so SuccessResult and ErrorResult must compare by their contents.
 */
package com.zalmeza.android.fpjs_pro_internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class OutcomeTest {

    @Test
    fun resultsBecomeOutcomesAndNestedOutcomesFlatten() {
        val boom = IllegalStateException("boom")
        assertEquals(SuccessResult(3), runCatching { 3 }.toOutcome())
        assertEquals(ErrorResult(boom), runCatching<Int> { throw boom }.toOutcome())

        assertEquals(SuccessResult(5), OutcomeUnwrapper.unwrap(SuccessResult(SuccessResult(5))))
        assertEquals(ErrorResult("inner"), OutcomeUnwrapper.unwrap(SuccessResult(ErrorResult("inner"))))
        // An outer error comes back unchanged; the explicit type arguments are needed because an
        // ErrorResult alone fixes no success type.
        assertEquals(ErrorResult("outer"), OutcomeUnwrapper.unwrap<Int, String>(ErrorResult("outer")))
        // TypedResults.flatten, as AudioModeProvider uses it: only a success holding a result is opened.
        assertEquals(ErrorResult("default"), TypedResults.flatten(SuccessResult(ErrorResult("default"))))
        assertEquals(SuccessResult(7), TypedResults.flatten(SuccessResult(7)))
    }

    @Test
    fun valuesAreReadWithTheirDefaults() {
        assertEquals("v", OutcomeUtils.valueOrNull(SuccessResult("v")))
        assertNull(OutcomeUtils.valueOrNull(ErrorResult(Exception())))
        assertEquals(2, ErrorResult(Exception()).valueOrDefault(2))
        assertEquals(1, SuccessResult(1).valueOrDefault(2))
    }

    @Test
    fun scopeStopsAtTheFirstError() {
        val first = ErrorResult("first")
        val scope = OutcomeScope()
        val seen = mutableListOf<Int>()
        try {
            seen += scope.bind(SuccessResult(1))
            seen += scope.bind<Int>(first)
            seen += scope.bind<Int>(ErrorResult("second"))
        } catch (e: BindException) {
        }
        assertEquals(listOf(1), seen)
        // bind throws BindException at the first error, so the second error is never bound and
        // failure holds that first ErrorResult itself, not an equal copy.
        assertSame(first, scope.failure)
    }
}
