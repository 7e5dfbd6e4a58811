/*
 * Marker annotation for functions, kept at runtime so that reflection can see it.
 */
package com.galnonex.lib.utils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class OnClicked
