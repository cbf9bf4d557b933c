/*
 * Exposes native Android features to JavaScript as the React Native module "BrainBlock":
 * permission checks and settings screens for usage access, overlays, accessibility and exact
 * alarms, a launcher app list, blocking-session control, widget updates and schedule storage.
 * startBlocking and stopBlocking write BlockerState first, then send a START or STOP intent to
 * BlockerForegroundService, and only then ask BrainBlockWidgetProvider to refresh. Numbers from
 * JavaScript arrive as Double and are truncated to Int or Long before they are stored. The
 * usage-access and exact-alarm checks resolve false when an exception occurs, while most actions
 * reject with the code "ERR".
 */
package dev.talvafen.brainblock

import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import java.util.HashSet

class BrainBlockModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript looks up this module by the name returned here.
     */
    override fun getName(): String = "BrainBlock"

    @ReactMethod
    fun hasUsageAccess(promise: Promise) {
        try {
            val appOps = reactContext.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // The app-op mode is read for this app's own uid and package. MODE_DEFAULT means the
            // op defers to the permission, so that case checks PACKAGE_USAGE_STATS instead. Any
            // other mode counts as granted only if it is MODE_ALLOWED.
            val mode = appOps.checkOpNoThrow(
                AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(),
                reactContext.packageName
            )
            val granted = if (mode == AppOpsManager.MODE_DEFAULT) {
                reactContext.checkCallingOrSelfPermission(
                    "android.permission.PACKAGE_USAGE_STATS"
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                mode == AppOpsManager.MODE_ALLOWED
            }
            if (granted) {
                promise.resolve(true)
                return
            }
            // Fall back to a real query over the last day; it only returns data when access is granted.
            val usm = reactContext.getSystemService(Context.USAGE_STATS_SERVICE)
                as UsageStatsManager
            // The window is the last 24 hours, 1000 * 60 * 60 * 24 = 86,400,000 ms before now. A
            // null or empty result resolves false, and so does any exception.
            val now = System.currentTimeMillis()
            val stats = usm.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY, now - 1000L * 60 * 60 * 24, now
            )
            promise.resolve(stats != null && stats.isNotEmpty())
        } catch (e: Exception) {
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun requestUsageAccess(promise: Promise) {
        try {
            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            // The activity is started from an application context rather than an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required. Without it startActivity throws, and the promise
            // is rejected with "ERR".
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            reactContext.startActivity(intent)
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject("ERR", e)
        }
    }

    @ReactMethod
    fun hasOverlayPermission(promise: Promise) {
        promise.resolve(Settings.canDrawOverlays(reactContext))
    }

    @ReactMethod
    fun requestOverlayPermission(promise: Promise) {
        try {
            // The "package:<name>" data URI opens the overlay setting for this app itself rather
            // than the full app list.
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:${reactContext.packageName}")
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            reactContext.startActivity(intent)
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject("ERR", e)
        }
    }

    @ReactMethod
    fun isAccessibilityEnabled(promise: Promise) {
        promise.resolve(isAccessibilityServiceEnabled())
    }

    private fun isAccessibilityServiceEnabled(): Boolean {
        // The expected entry is this package name, a slash, then the fully qualified class name of
        // AppBlockerAccessibilityService.
        val serviceId =
            "${reactContext.packageName}/${AppBlockerAccessibilityService::class.java.name}"
        // If the setting is absent (null) or the read throws, the method returns false before any
        // parsing.
        val enabled = try {
            Settings.Secure.getString(
                reactContext.contentResolver,
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
            )
        } catch (e: Exception) {
            null
        } ?: return false
        // Parse the colon-separated list and compare full component names. A plain substring
        // check would falsely match a sibling service whose name merely starts with ours.
        val splitter = TextUtils.SimpleStringSplitter(':')
        splitter.setString(enabled)
        for (entry in splitter) {
            // Each entry is compared whole and case is ignored. The first equal entry returns
            // true; if the whole list is scanned without a match, the result is false.
            if (entry.equals(serviceId, ignoreCase = true)) return true
        }
        return false
    }

    @ReactMethod
    fun openAccessibilitySettings(promise: Promise) {
        try {
            val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            reactContext.startActivity(intent)
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject("ERR", e)
        }
    }

    @ReactMethod
    fun getInstalledApps(promise: Promise) {
        try {
            val pm = reactContext.packageManager
            // Querying MAIN activities in the LAUNCHER category lists only apps with a launcher
            // entry. An app with several launcher activities yields one ResolveInfo for each of
            // them.
            val intent = Intent(Intent.ACTION_MAIN, null).apply {
                addCategory(Intent.CATEGORY_LAUNCHER)
            }
            val resolveInfos = pm.queryIntentActivities(intent, 0)
            val result = Arguments.createArray()
            val seen = HashSet<String>()
            for (info in resolveInfos) {
                val pkg = info.activityInfo.packageName
                // This app itself is left out of the list.
                if (pkg == reactContext.packageName) continue
                // The seen set keeps only the first entry per package, so the label comes from the
                // first launcher activity returned for that package.
                if (!seen.add(pkg)) continue
                val map = Arguments.createMap()
                map.putString("packageName", pkg)
                // Each map holds packageName and the loaded label. The array keeps the order
                // returned by queryIntentActivities.
                map.putString("name", info.loadLabel(pm).toString())
                result.pushMap(map)
            }
            promise.resolve(result)
        } catch (e: Exception) {
            promise.reject("ERR", e)
        }
    }

    @ReactMethod
    fun startBlocking(packages: ReadableArray, endEpochMs: Double, promise: Promise) {
        try {
            val list = ArrayList<String>()
            for (i in 0 until packages.size()) {
                // Null elements in the JavaScript array are skipped, not stored.
                packages.getString(i)?.let { list.add(it) }
            }
            // The end time is truncated to whole milliseconds, e.g. 1.7 becomes 1.
            val end = endEpochMs.toLong()
            // Persist blocked state before starting the service
            BlockerState.setBlocked(reactContext, list, end)
            // The service receives the same list and end time that were just stored, as the extras
            // "packages" and "end" on the START action.
            val intent = Intent(reactContext, BlockerForegroundService::class.java)
                .setAction("dev.talvafen.brainblock.START")
                .putStringArrayListExtra("packages", list)
                .putExtra("end", end)
            reactContext.startForegroundService(intent)
            // The widget is refreshed only after the stored state has changed, so it can show the
            // new session.
            BrainBlockWidgetProvider.requestUpdate(reactContext)
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject("ERR", e)
        }
    }

    @ReactMethod
    fun stopBlocking(promise: Promise) {
        try {
            // Stored state is cleared before the STOP intent is sent, in the same order
            // startBlocking writes state before START.
            BlockerState.clear(reactContext)
            val intent = Intent(reactContext, BlockerForegroundService::class.java)
                .setAction("dev.talvafen.brainblock.STOP")
            // A plain startService just delivers the stop intent.
            reactContext.startService(intent)
            BrainBlockWidgetProvider.requestUpdate(reactContext)
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject("ERR", e)
        }
    }

    /** Store the active UI language ("en"/"de") so native code (notification, widget,
     *  overlay) renders in the same language. */
    @ReactMethod
    fun setNativeLanguage(lang: String, promise: Promise) {
        try {
            // The string is stored exactly as given. NativeStrings only honors "de" or "en" and
            // otherwise falls back to the device locale.
            NativeStrings.setLanguage(reactContext, lang)
            // The widget is refreshed so its text switches to the new language.
            BrainBlockWidgetProvider.requestUpdate(reactContext)
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject("ERR", e)
        }
    }

    /** Push today's stats into the home screen widget state. */
    @ReactMethod
    fun updateWidgetStats(todayMinutes: Double, streak: Double, defaultMinutes: Double, promise: Promise) {
        try {
            // Each value is truncated toward zero, e.g. 42.9 minutes becomes 42.
            WidgetState.setStats(
                reactContext,
                todayMinutes.toInt(),
                streak.toInt(),
                defaultMinutes.toInt()
            )
            BrainBlockWidgetProvider.requestUpdate(reactContext)
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject("ERR", e)
        }
    }

    /**
     * If the app was launched by a home-widget tap, return the action exactly once and
     * clear it from the current activity's intent.
     */
    @ReactMethod
    fun consumeWidgetAction(promise: Promise) {
        try {
            // With no current activity, action stays null and null is resolved.
            val activity = reactContext.currentActivity
            val intent = activity?.intent
            val action = intent?.getStringExtra("dev.talvafen.brainblock.WIDGET_ACTION")
            if (action != null && intent != null && activity != null) {
                // The extra is removed and the intent reassigned to the activity. A later call on
                // the same activity therefore finds nothing, so one widget tap is reported once.
                intent.removeExtra("dev.talvafen.brainblock.WIDGET_ACTION")
                activity.intent = intent
            }
            promise.resolve(action)
        } catch (e: Exception) {
            // A failure resolves null, the same result as having no pending action.
            promise.resolve(null)
        }
    }

    /** Whether scheduled blocking can use exact alarms; true below Android 12 (auto-granted). */
    @ReactMethod
    fun canScheduleExactAlarms(promise: Promise) {
        try {
            // From Android 12 (API level S) exact alarms depend on the user's consent. Below that
            // level, true is resolved without any check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val am =
                    reactContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                promise.resolve(am.canScheduleExactAlarms())
            } else {
                promise.resolve(true)
            }
        } catch (e: Exception) {
            // An exception resolves false rather than rejecting.
            promise.resolve(false)
        }
    }

    /** Open the system screen where the user grants exact alarms (Android 12+). No-op below. */
    @ReactMethod
    fun requestExactAlarmPermission(promise: Promise) {
        try {
            // Below API level S nothing is opened. Both that case and any exception resolve null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                reactContext.startActivity(intent)
            }
            promise.resolve(null)
        } catch (e: Exception) {
            promise.resolve(null)
        }
    }

    /**
     * Save the daily schedule (start/end in minutes of the day, days and packages)
     * through ScheduleManager.
     */
    @ReactMethod
    fun setSchedule(
        enabled: Boolean,
        startMin: Double,
        endMin: Double,
        days: ReadableArray,
        packages: ReadableArray,
        promise: Promise
    ) {
        try {
            val daysList = ArrayList<Int>()
            // Day values are stored as given, with no range check here.
            for (i in 0 until days.size()) daysList.add(days.getInt(i))
            val pkgList = ArrayList<String>()
            for (i in 0 until packages.size()) packages.getString(i)?.let { pkgList.add(it) }
            // Start and end are minutes of the day, truncated to Int, e.g. 9:30 is 9 * 60 + 30 =
            // 570.
            ScheduleManager.save(reactContext, enabled, startMin.toInt(), endMin.toInt(), daysList, pkgList)
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject("ERR", e)
        }
    }

    /** Turn the schedule off, resetting it to 9:00-17:00 with no days or packages. */
    @ReactMethod
    fun clearSchedule(promise: Promise) {
        try {
            // The reset stores enabled = false with start 540 (9 * 60) and end 1020 (17 * 60),
            // plus empty day and package lists.
            ScheduleManager.save(reactContext, false, 9 * 60, 17 * 60, emptyList(), emptyList())
            promise.resolve(null)
        } catch (e: Exception) {
            promise.reject("ERR", e)
        }
    }
}
