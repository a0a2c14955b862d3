/*
 * Robolectric tests check three things. Static member tables hold a reflected field in slot zero
 * once their classes load. FileStore's CacheFileWriter creates missing directories and replaces
 * file content. Several value types compare and hash by their fields.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MemberCachesTest {
    @Test
    fun classInitFillsSlotZeroWithTheInitializersField() {
        // Each table's slot zero must equal the Field looked up by name on the matching class;
        // Field equality compares declaring class, name and type.
        assertEquals(MemberCacheInitializer::class.java.getDeclaredField("vD14832N6715"), MemberCache.members[0])
        assertEquals(MarkerInitializer::class.java.getDeclaredField("D8871"), MarkerRegistry.members[0])
        assertEquals(MarkerHolder::class.java.getDeclaredField("D8871"), MemberSlots.slots[0])
    }

    @Test
    fun cacheFileWriterCreatesDirectoryAndOverwritesContent() {
        // The nested a/b directories do not exist yet, so the first write must create them.
        val dir = File(Files.createTempDirectory("store").toFile(), "a/b").path
        val store = FileStore(dir)
        store.CacheFileWriter("f", byteArrayOf(1, 2, 3)).invoke()
        store.CacheFileWriter("f", byteArrayOf(9)).invoke()
        // Only the single byte of the second write remains, so a write replaces the file instead
        // of appending.
        assertArrayEquals(byteArrayOf(9), File("$dir/f").readBytes())
    }

    @Test
    fun valueKeysCompareEveryFieldAndHashAlike() {
        fun key(size: Int, time: Long, second: Long) = MatchKey.create(List(size) { it }, time, LongPair(1, second))
        // Lists [0, 1] and ["a", "b"] give equal keys, so equality looks at the list's size and
        // not its elements.
        assertEquals(key(2, 5, 9), MatchKey.create(listOf("a", "b"), 5, LongPair(1, 9)))
        assertEquals(key(2, 5, 9).hashCode(), key(2, 5, 9).hashCode())
        // Each candidate differs from key(2, 5, 9) in exactly one field, and the String is not a
        // key at all.
        assertEquals(listOf(false, false, false, false), listOf(key(3, 5, 9), key(2, 6, 9), key(2, 5, 8), "k").map { key(2, 5, 9) == it })
        val described = MatchKey.dispatch(1380365571, 0, -1380365571, 0, 0, arrayOf(key(2, 5, 9)), 0) as Map<*, *>
        // This dispatch call describes the key as a map: Length is the list size 2, and First and
        // Second come from the LongPair.
        assertEquals(listOf<Any>(2, 5L, 1L, 9L), listOf(FieldKeys.Length, FieldKeys.Timestamp, FieldKeys.First, FieldKeys.Second).map { described[it.key()]!! })

        fun settings(debug: Boolean) = DataComponent(true, 1, 2, 3, false, 4, 5, 6, true, false, 7, 8, true, debug)
        assertEquals(settings(true), settings(true))
        assertEquals(settings(true).hashCode(), settings(true).hashCode())
        // The settings differ only in their last flag, which is enough to break equality.
        assertNotEquals(settings(true), settings(false))

        // "a" and "b" hash to 97 and 98, so the key's hash is 31 times the first string's hash
        // plus the second's.
        assertEquals(97 * 31 + 98, TwoStringKey("a", "b").hashCode())
        assertEquals(listOf(0, 1, 2, 3), Kind.values().map { KindIndexer.getKindIndex(it) })
    }
}
