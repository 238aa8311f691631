/*
 * Deletes the file at a path and returns false when nothing was deleted.
 */
package com.zentaro.util

import java.io.File

object UtilFileManage {

    fun delete(path: String): Boolean {
        return File(path).delete()
    }
}
