/*
 * Subclasses FileProvider without changing any of its behaviour.
 */
package com.galnonex.galnonex33.util

import androidx.core.content.FileProvider

class ScFileProvider : FileProvider() {
}
