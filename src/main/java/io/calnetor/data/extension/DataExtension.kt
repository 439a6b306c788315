/*
 * Serializes any object to a JSON string, creating a new Gson instance on every call.
 */
package io.calnetor.data.extension

import com.google.gson.Gson

internal fun Any.toJson(): String = Gson().toJson(this)
