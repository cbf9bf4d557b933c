package dev.talvafen.brainblock

import android.content.Context

/** Today's stats as the JavaScript last pushed them, for the home-screen widget. */
object WidgetState {
    private const val PREFS = "brainblock_widget"

    fun setStats(ctx: Context, todayMinutes: Int, streak: Int, defaultMinutes: Int) {
        prefs(ctx).edit()
            .putInt("todayMinutes", todayMinutes)
            .putInt("streak", streak)
            .putInt("defaultMinutes", defaultMinutes)
            .apply()
    }

    fun todayMinutes(ctx: Context): Int = prefs(ctx).getInt("todayMinutes", 0)

    fun streak(ctx: Context): Int = prefs(ctx).getInt("streak", 0)

    fun defaultMinutes(ctx: Context): Int = prefs(ctx).getInt("defaultMinutes", 25)

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
