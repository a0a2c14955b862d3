package com.zalmeza.android.fpjs_pro_internal

import java.io.File

/**
 * Supplies the text content of the file whose path is given by [StringTable.FilePath].
 */
internal object FileContentSupplier : () -> String {

    /**
     * Reads the text content from a file.
     *
     * This method retrieves the file path from [StringTable.FilePath],
     * reads the file's content into a byte array, converts it to a string using the UTF-8 charset
     * and trims it.
     *
     * @return The trimmed text content of the file.
     */
    fun readFileText(): String = String(File(StringTable.FilePath.text()).readBytes(), Charsets.UTF_8).trim()

    /**
     * The file is read again on every call, and a missing or unreadable file throws to the caller.
     */
    override fun invoke(): String = readFileText()
}
