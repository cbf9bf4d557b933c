// stand-in for React Native / Expo: the release levels that the new architecture can run at.
package com.facebook.react.common

enum class ReleaseLevel { EXPERIMENTAL, CANARY, STABLE }
