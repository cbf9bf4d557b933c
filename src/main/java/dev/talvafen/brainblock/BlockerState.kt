package dev.talvafen.brainblock

import android.content.Context

/** The running focus session: which packages are blocked and until when (epoch ms). */
object BlockerState {
    private const val PREFS = "brainblock_blocker"
    private const val KEY_PACKAGES = "packages"
    private const val KEY_END = "end"

    fun setBlocked(ctx: Context, packages: List<String>, endMs: Long) {
        prefs(ctx).edit().putStringSet(KEY_PACKAGES, packages.toSet()).putLong(KEY_END, endMs).apply()
    }

    fun clear(ctx: Context) {
        prefs(ctx).edit().clear().apply()
    }

    fun blockedPackages(ctx: Context): Set<String> =
        prefs(ctx).getStringSet(KEY_PACKAGES, null) ?: emptySet()

    fun endMs(ctx: Context): Long = prefs(ctx).getLong(KEY_END, 0L)

    fun isActive(ctx: Context): Boolean = endMs(ctx) > System.currentTimeMillis()

    /** Minutes left in the session, rounded up. */
    fun minutesLeft(ctx: Context): Int =
        ((endMs(ctx) - System.currentTimeMillis() + 59_999) / 60_000).toInt().coerceAtLeast(0)

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
}
