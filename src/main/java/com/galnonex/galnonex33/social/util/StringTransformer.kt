package com.galnonex.galnonex33.social.util

import com.danikula.videocache.file.FileNameGenerator
import com.galnonex.lib.utils.StringUtils

/**
 * Names the video cache files: the MD5 of the URL, keeping the URL's file extension (if any) so
 * the cached file is still recognised as a video.
 */
class StringTransformer private constructor() : FileNameGenerator {

    override fun generate(url: String): String {
        val path = url.substringBefore('?').substringBefore('#')
        val extension = path.substringAfterLast('/').substringAfterLast('.', "")
        val name = StringUtils.md5(url)
        return if (extension.isEmpty() || extension.length > 4) name else "$name.$extension"
    }

    companion object {
        @JvmStatic
        val instance = StringTransformer()
    }
}
