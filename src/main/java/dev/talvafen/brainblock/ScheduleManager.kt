package dev.talvafen.brainblock

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import java.util.Calendar

/**
 * The daily blocking schedule: minutes of the day, JavaScript weekdays (0 = Sunday ... 6 =
 * Saturday) and the packages to block, with one alarm armed at the next start.
 */
object ScheduleManager {
    private const val PREFS = "brainblock_schedule"

    /** The wall clock in epoch ms; tests set it to a known day and time. */
    internal var clock: () -> Long = { System.currentTimeMillis() }

    fun save(ctx: Context, enabled: Boolean, startMin: Int, endMin: Int, days: List<Int>, packages: List<String>) {
        prefs(ctx).edit()
            .putBoolean("enabled", enabled)
            .putInt("startMin", startMin)
            .putInt("endMin", endMin)
            .putString("days", days.joinToString(","))
            .putStringSet("packages", packages.toSet())
            .apply()
        arm(ctx)
    }

    /** Cancels any armed alarm and arms the next start, if the schedule is on. */
    private fun arm(ctx: Context) {
        val alarms = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val fire = PendingIntent.getBroadcast(
            ctx, 0, Intent(ctx, ScheduleAlarmReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        alarms.cancel(fire)
        val at = nextStart(ctx) ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarms.canScheduleExactAlarms()) {
            alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, fire)
        } else {
            alarms.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, fire)
        }
    }

    /** Starts blocking the stored packages until today's end, then arms the next start. */
    fun startScheduledBlock(ctx: Context) {
        val prefs = prefs(ctx)
        val startMin = prefs.getInt("startMin", 0)
        val endMin = prefs.getInt("endMin", 0)
        // An end at or before the start falls on the next day.
        val end = atMinute(0, if (endMin <= startMin) endMin + 24 * 60 else endMin).timeInMillis
        val packages = ArrayList(packages(ctx))
        BlockerState.setBlocked(ctx, packages, end)
        ctx.startForegroundService(
            Intent(ctx, BlockerForegroundService::class.java)
                .setAction("dev.talvafen.brainblock.START")
                .putStringArrayListExtra("packages", packages)
                .putExtra("end", end)
        )
        BrainBlockWidgetProvider.requestUpdate(ctx)
        arm(ctx)
    }

    private fun nextStart(ctx: Context): Long? {
        val prefs = prefs(ctx)
        val days = prefs.getString("days", "")!!.split(",").filter { it.isNotEmpty() }.map { it.toInt() }
        if (!prefs.getBoolean("enabled", false) || days.isEmpty() || packages(ctx).isEmpty()) return null
        val now = clock()
        val startMin = prefs.getInt("startMin", 0)
        for (offset in 0..7) {
            val start = atMinute(offset, startMin)
            if (start.get(Calendar.DAY_OF_WEEK) - 1 in days && start.timeInMillis > now) return start.timeInMillis
        }
        return null
    }

    /** The given minute of the day that lies [dayOffset] days after today. */
    private fun atMinute(dayOffset: Int, minute: Int): Calendar = Calendar.getInstance().apply {
        timeInMillis = clock()
        add(Calendar.DAY_OF_YEAR, dayOffset)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        add(Calendar.MINUTE, minute)
    }

    private fun packages(ctx: Context): Set<String> = prefs(ctx).getStringSet("packages", null) ?: emptySet()

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
