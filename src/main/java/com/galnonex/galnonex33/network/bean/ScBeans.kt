/*
 * Declares ScBeans, an empty class with no fields or methods.
 */
package com.galnonex.galnonex33.network.bean

class ScBeans
