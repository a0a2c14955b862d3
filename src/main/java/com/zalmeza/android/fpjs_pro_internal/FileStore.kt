/*
 * Holds a nullable directory path; CacheFileWriter is a deferred, no-argument action that creates
 * the directory and file if needed, then overwrites the file with the given bytes.
 */
package com.zalmeza.android.fpjs_pro_internal

import java.io.File

internal class FileStore(private val directory: String?) {

    inner class CacheFileWriter(private val fileName: String, private val content: ByteArray) : () -> Unit {
        override fun invoke() {
            // Throws NullPointerException when the store was built with a null directory.
            ensureDirectory(directory!!)
            val file = File("$directory/$fileName")
            if (!file.exists()) {
                file.createNewFile()
            }
            file.writeBytes(content)
        }
    }

    companion object {
        private fun ensureDirectory(path: String) {
            File(path).mkdirs()
        }
    }
}
