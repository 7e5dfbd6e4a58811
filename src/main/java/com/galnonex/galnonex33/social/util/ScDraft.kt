/*
 * Saves a draft to a named file in the app cache directory with Java serialization, reads it back
 * as a requested subtype, and deletes it; save, readDraft and delete all resolve the name through
 * getDraftPath.
 */
package com.galnonex.galnonex33.social.util

import com.galnonex.lib.utils.AppInfo
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

open class ScDraft {
    open fun save(tag: String) {
        // Writes the whole object graph of this, so the runtime subclass and every field it keeps
        // must be serializable or writeObject throws.
        FileOutputStream(getDraftPath(tag)).let { fos ->
            ObjectOutputStream(fos).use { oos ->
                oos.writeObject(this)
            }
            fos.close()
        }
    }

    companion object {
        fun delete(cacheName: String) {
            val file = File(getDraftPath(cacheName))
            if (file.exists()) file.delete()
        }

        /**
         * The name "mood" gives the cache directory path followed by "/mood".
         */
        fun getDraftPath(cacheName: String) = AppInfo.application.cacheDir.toString() + "/" + cacheName

        fun <T : ScDraft> readDraft(cacheName: String): T? {
            val file = File(getDraftPath(cacheName))
            // A missing file returns null without opening a stream.
            if (!file.exists()) return null

            var result: T? = null
            FileInputStream(file.absoluteFile).use { fis ->
                result = try {
                    ObjectInputStream(fis).use { ois ->
                        ois.readObject() as T
                    }
                } catch (e: Exception) {
                    // Failures while reading, such as an empty file or a class that changed
                    // shape, turn into null.
                    null
                }
                fis.close()
            }
            return result
        }

    }
}
