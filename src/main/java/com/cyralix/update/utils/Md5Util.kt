package com.cyralix.update.utils

import java.io.File
import java.security.MessageDigest

object Md5Util {

    /**
     * True when the file's md5, as hex, is the given one (case ignored).
     */
    fun checkFileMd5(md5: String, file: File): Boolean {
        // The file is read in 8 KB chunks, so a large apk is never held in memory whole.
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            while (read != -1) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        // Each byte becomes two lowercase hex digits, so the result is always 32 characters.
        val fileMd5 = digest.digest().joinToString("") { "%02x".format(it) }
        return fileMd5.equals(md5, ignoreCase = true)
    }
}
