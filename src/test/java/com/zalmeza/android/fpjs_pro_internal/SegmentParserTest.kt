/*
 * Checks three small pieces: the bracket-pair parser, the config loader built on it, and the three
 * string sources.
 */
package com.zalmeza.android.fpjs_pro_internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SegmentParserTest {
    @Test
    fun parsesBracketPairsAndSkipsBrokenOnes() {
        // Of the four lines, only the first and third give pairs, in input order, so the space
        // after the colon is optional. A line without the colon or with an unclosed second bracket
        // is dropped while the whole parse still succeeds.
        val parsed = SegmentParser()("[a]: [b]\n[x] y\n[c]:[d]\n[open]: [")
        assertEquals(SuccessResult(listOf(TwoStringKey("a", "b"), TwoStringKey("c", "d"))), parsed)
    }

    @Test
    fun configLoaderPassesOnTheCommandFailure() {
        // The config command's name is a hidden string: running it fails, and the failure comes back.
        assertTrue(ConfigLoader(SegmentParser()).loadResult() is ErrorResult<*>)
    }

    @Test
    fun stringSourcesGiveTheirValue() {
        // Each source gives back exactly the string it was built with.
        assertEquals("screen", ConstantStringSource("screen").compute())
        assertEquals("memory", PlainStringSource("memory").compute())
        assertEquals("storage", RuntimeStringSource("storage").compute())
    }
}
