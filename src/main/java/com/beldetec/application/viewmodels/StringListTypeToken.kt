/*
 * Subclassing TypeToken keeps List<String> at runtime, so Gson can deserialize string arrays.
 */
package com.beldetec.application.viewmodels

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>() {

}
