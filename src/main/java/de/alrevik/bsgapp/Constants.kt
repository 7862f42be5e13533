/*
 * Shared top-level values: an API key string and the UTF-8 charset.
 */
package de.alrevik.bsgapp

import java.nio.charset.Charset

const val BSGAPI_KEY = "YOUR_BSGAPI_KEY"
val UTF8: Charset = Charset.forName("UTF-8")
