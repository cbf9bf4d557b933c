// stand-in for React Native / Expo: holds the release level that the app sets before loading.
package com.facebook.react.defaults

import com.facebook.react.common.ReleaseLevel

object DefaultNewArchitectureEntryPoint {
    var releaseLevel: ReleaseLevel = ReleaseLevel.STABLE
}
