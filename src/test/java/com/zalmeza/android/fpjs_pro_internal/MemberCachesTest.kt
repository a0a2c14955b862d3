package com.zalmeza.android.fpjs_pro_internal

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MemberCachesTest {
    @Test
    fun classInitFillsSlotZeroWithTheInitializersField() {
        assertEquals(MemberCacheInitializer::class.java.getDeclaredField("vD14832N6715"), MemberCache.members[0])
        assertEquals(MarkerInitializer::class.java.getDeclaredField("D8871"), MarkerRegistry.db[0])
    }

    @Test
    fun cacheFileWriterCreatesDirectoryAndOverwritesContent() {
        val dir = File(Files.createTempDirectory("store").toFile(), "a/b").path
        val store = FileStore(dir)
        store.CacheFileWriter("f", byteArrayOf(1, 2, 3)).invoke()
        store.CacheFileWriter("f", byteArrayOf(9)).invoke()
        assertArrayEquals(byteArrayOf(9), File("$dir/f").readBytes())
    }
}
