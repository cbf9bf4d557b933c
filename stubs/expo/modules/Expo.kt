// stand-in for React Native / Expo: Expo's host factory and its application lifecycle hooks.
package expo.modules

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage

object ExpoReactHostFactory {
    fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost =
        ReactHost(context, packageList)
}

/** Hands the application's lifecycle to Expo modules' listeners; no Expo module is linked here. */
object ApplicationLifecycleDispatcher {
    fun onApplicationCreate(application: Application) {}

    fun onConfigurationChanged(application: Application, newConfig: Configuration) {}
}
