// stand-in for React Native / Expo: the host that loads this app's native modules and serves the
// JavaScript's calls to them. No JavaScript engine, bridge or native library runs here: a call is
// made by module and method name, as the JavaScript's NativeModules.Name.method(...) would make it.
package com.facebook.react

import android.app.Activity
import android.app.Application
import android.content.Context
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod

interface ReactPackage {
    fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

/** The autolinked packages; this app links none. */
class PackageList(application: Application) {
    val packages: ArrayList<ReactPackage>
        get() = ArrayList()
}

interface ReactApplication {
    val reactHost: ReactHost
}

/** Thrown into the JavaScript as the rejected promise's error. */
class JsError(val code: String, cause: Throwable?) : Exception(code, cause)

class ReactHost(context: Context, packages: List<ReactPackage>) {
    val reactContext = ReactApplicationContext(context)
    private val modules = packages.flatMap { it.createNativeModules(reactContext) }.associateBy { it.getName() }

    fun onHostResume(activity: Activity) {
        reactContext.currentActivity = activity
    }

    fun onHostPause(activity: Activity) {
        if (reactContext.currentActivity === activity) reactContext.currentActivity = null
    }

    /**
     * NativeModules[module][method](...args): lists, numbers, strings, booleans and null go in as
     * the bridge hands them over, a Promise is added, and what it was settled with comes back.
     */
    fun callFromJs(module: String, method: String, vararg args: Any?): Result<Any?> {
        val target = modules.getValue(module)
        val m = target.javaClass.methods.single { it.name == method && it.isAnnotationPresent(ReactMethod::class.java) }
        var settled: Result<Any?>? = null
        val promise = object : Promise {
            override fun resolve(value: Any?) { settled = Result.success(toJs(value)) }
            override fun reject(code: String, throwable: Throwable?) { settled = Result.failure(JsError(code, throwable)) }
        }
        // An argument that is a JavaScript object goes on as the plain Kotlin map it was given,
        // not wrapped as the ReadableMap that React Native's bridge hands over.
        val params = args.map { if (it is List<*>) JavaOnlyArray(it.toMutableList()) else if (it is Number) it.toDouble() else it }
        m.invoke(target, *params.toTypedArray(), promise)
        // The promise must be settled before the method returns, while React Native lets a module
        // settle it later, asynchronously.
        return settled ?: error("$module.$method left its promise pending")
    }

    private fun toJs(value: Any?): Any? = when (value) {
        is JavaOnlyArray -> value.values.map { toJs(it) }
        is JavaOnlyMap -> value.values.mapValues { toJs(it.value) }
        else -> value
    }
}

/** The activity that shows the JavaScript's root component; the host follows which one is resumed. */
abstract class ReactActivity : Activity() {
    /**
     * Nothing here reads this name, while React Native's ReactActivity starts that component from
     * it.
     */
    protected abstract fun getMainComponentName(): String?

    private val host get() = (application as ReactApplication).reactHost

    override fun onResume() {
        super.onResume()
        host.onHostResume(this)
    }

    override fun onPause() {
        host.onHostPause(this)
        super.onPause()
    }
}

object ReactNativeApplicationEntryPoint {
    /** The real one loads React Native's native libraries; none are loaded on a JVM. */
    fun loadReactNative(context: Context) {}
}
