package dev.talvafen.brainblock

import com.facebook.react.ReactApplication
import org.robolectric.RuntimeEnvironment

/** NativeModules.BrainBlock[method](...args), as the app's JavaScript calls it. */
fun js(method: String, vararg args: Any?): Result<Any?> =
    (RuntimeEnvironment.getApplication() as ReactApplication).reactHost.callFromJs("BrainBlock", method, *args)
