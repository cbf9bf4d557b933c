package dev.talvafen.brainblock

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Process
import android.provider.Settings
import com.facebook.react.ReactApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun launcherShowsMainActivityAndTheHostServesBrainBlock() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertSame(activity, (app as MainApplication as ReactApplication).reactHost.reactContext.currentActivity)
        assertEquals(Result.success(null), js("consumeWidgetAction"))
    }

    @Test
    fun usageAccessFollowsTheAppOp() {
        val appOps = shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        assertEquals(true, js("hasUsageAccess").getOrThrow())
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        assertEquals(false, js("hasUsageAccess").getOrThrow())
    }

    @Test
    fun overlayPermission() {
        assertEquals(false, js("hasOverlayPermission").getOrThrow())
        ShadowSettings.setCanDrawOverlays(true)
        assertEquals(true, js("hasOverlayPermission").getOrThrow())
    }

    @Test
    fun accessibilityIsEnabledOnlyForThisAppsService() {
        val ours = "dev.talvafen.brainblock/dev.talvafen.brainblock.AppBlockerAccessibilityService"
        val key = Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        Settings.Secure.putString(app.contentResolver, key, "${ours}Sibling:com.other/com.other.Service")
        assertEquals(false, js("isAccessibilityEnabled").getOrThrow())
        Settings.Secure.putString(app.contentResolver, key, "com.other/com.other.Service:$ours")
        assertEquals(true, js("isAccessibilityEnabled").getOrThrow())
    }

    @Test
    fun settingsScreensOpen() {
        val screens = mapOf(
            "requestUsageAccess" to Settings.ACTION_USAGE_ACCESS_SETTINGS,
            "requestOverlayPermission" to Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            "openAccessibilitySettings" to Settings.ACTION_ACCESSIBILITY_SETTINGS,
            "requestExactAlarmPermission" to Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
        )
        for ((method, action) in screens) {
            js(method).getOrThrow()
            assertEquals(action, shadowOf(app).nextStartedActivity.action)
        }
    }

    @Test
    fun appPickerListsEachOtherLauncherAppOnce() {
        fun launcher(pkg: String, label: String) = ResolveInfo().apply {
            nonLocalizedLabel = label
            activityInfo = ActivityInfo().apply {
                packageName = pkg
                name = "$pkg.Main$label"
                applicationInfo = ApplicationInfo().apply { packageName = pkg }
            }
        }
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
            listOf(launcher("com.example.a", "Alpha"), launcher("com.example.a", "Alpha2"),
                launcher("com.example.b", "Beta"), launcher(app.packageName, "BrainBlock"))
        )
        assertEquals(
            listOf(mapOf("packageName" to "com.example.a", "name" to "Alpha"), mapOf("packageName" to "com.example.b", "name" to "Beta")),
            js("getInstalledApps").getOrThrow()
        )
    }
}
