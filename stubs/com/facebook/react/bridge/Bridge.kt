// stand-in for React Native / Expo: the bridge types that native modules are written against.
// Only the members this repo calls; JavaScript values cross as plain Kotlin values.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Marks a module method that JavaScript may call; the host finds it by name. */
@Target(AnnotationTarget.FUNCTION)
annotation class ReactMethod

/** The JavaScript promise that a call returns; settled once by the module. */
interface Promise {
    fun resolve(value: Any?)
    fun reject(code: String, throwable: Throwable?)
}

interface ReadableArray {
    fun size(): Int
    fun getString(index: Int): String?
    fun getInt(index: Int): Int
}

interface WritableArray : ReadableArray {
    fun pushMap(map: WritableMap?)
}

interface WritableMap {
    fun putString(key: String, value: String?)
}

/** A JavaScript array: numbers are Doubles, as JavaScript has them. */
class JavaOnlyArray(val values: MutableList<Any?> = ArrayList()) : WritableArray {
    override fun size() = values.size
    override fun getString(index: Int) = values[index] as String?
    // A non-number throws, as the bridge's typed getters do.
    override fun getInt(index: Int) = (values[index] as Number).toInt()
    override fun pushMap(map: WritableMap?) { values.add(map) }
}

/** A JavaScript object. */
class JavaOnlyMap(val values: MutableMap<String, Any?> = LinkedHashMap()) : WritableMap {
    override fun putString(key: String, value: String?) { values[key] = value }
}

object Arguments {
    @JvmStatic fun createArray(): WritableArray = JavaOnlyArray()
    @JvmStatic fun createMap(): WritableMap = JavaOnlyMap()
}

/** The one context that every module of a host shares; it knows the resumed activity. */
class ReactApplicationContext(base: Context) : ContextWrapper(base) {
    var currentActivity: Activity? = null
        internal set
}

interface NativeModule {
    fun getName(): String
}

/**
 * The context argument is dropped, so modules get no getReactApplicationContext(), which React
 * Native's class gives them.
 */
abstract class ReactContextBaseJavaModule(reactContext: ReactApplicationContext) :
    NativeModule
