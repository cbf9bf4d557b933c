package dev.talvafen.brainblock

import android.content.Context
import java.util.Locale

/**
 * Localized UI/notification strings for the native Android side (foreground notification,
 * home-screen widget, block overlay). The JS layer can't reach these Kotlin surfaces, so
 * the active language is mirrored here via BrainBlockModule.setNativeLanguage().
 *
 * Without a stored en/de choice, German is used if the device language is German, else English.
 */
object NativeStrings {
    private const val PREFS = "brainblock_i18n"
    private const val KEY_LANG = "lang"

    fun setLanguage(ctx: Context, lang: String) {
        // apply() writes to disk in the background; reads right afterwards still get the new value
        // from memory.
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_LANG, lang).apply()
    }

    private fun lang(ctx: Context): String {
        val stored = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LANG, null)
        // Any stored value other than "de" or "en", including none at all, falls through to the
        // device locale.
        if (stored == "de" || stored == "en") return stored
        // Only the language part is compared, so "de-AT" or "de-CH" also give German.
        return if (Locale.getDefault().language == "de") "de" else "en"
    }

    /**
     * Every string getter reads the preference again, so a language change shows up on the next
     * render without restarting.
     */
    fun isGerman(ctx: Context): Boolean = lang(ctx) == "de"

    // ── Foreground-service notification ───────────────────────────────────────
    fun notifChannelName(ctx: Context) = if (isGerman(ctx)) "Fokus-Session" else "Focus session"
    fun notifChannelDesc(ctx: Context) =
        if (isGerman(ctx)) "Zeigt an, dass eine BrainBlock Fokus-Session laeuft" else "Shows that a BrainBlock focus session is running"
    fun notifTitle(ctx: Context) = if (isGerman(ctx)) "Fokus aktiv" else "Focus active"
    fun notifText(ctx: Context) =
        if (isGerman(ctx)) "BrainBlock blockiert ablenkende Apps" else "BrainBlock is blocking distracting apps"

    // ── Block overlay ─────────────────────────────────────────────────────────
    fun overlayBlockedTitle(ctx: Context, appName: String) =
        if (isGerman(ctx)) "$appName ist blockiert" else "$appName is blocked"

    /**
     * remainMin is shown as passed in; rounding it is up to the caller.
     */
    fun overlayRemaining(ctx: Context, remainMin: Int) =
        if (isGerman(ctx)) "Noch $remainMin Min Fokuszeit" else "$remainMin min of focus time left"

    /**
     * The German text has no plural forms, so "1x" reads correctly for any count.
     */
    fun overlayAttempts(ctx: Context, count: Int) =
        if (isGerman(ctx)) "${count}x heute versucht" else "$count attempts today"

    fun overlayBackHome(ctx: Context) =
        if (isGerman(ctx)) "Zurueck zum Homescreen" else "Back to home screen"

    // Motivational quotes shown on the block overlay.
    fun overlayQuotes(ctx: Context): List<String> = if (isGerman(ctx)) listOf(
        "Block den Laerm. Befrei dein Gehirn.",
        "Dein Fokus ist deine Superkraft.",
        "Das Handy kann warten. Deine Ziele nicht.",
        "Der Scroll-Impuls vergeht. Der Stolz bleibt.",
        "Du bist staerker als die Gewohnheit.",
        "Nichts Wichtiges passiert im endlosen Feed.",
        "Bleib dran. Zukuenftiges Du dankt dir.",
        "Weniger Ablenkung, mehr Leben."
    ) else listOf(
        "Block the noise. Free your brain.",
        "Your focus is your superpower.",
        "The phone can wait. Your goals cannot.",
        "The urge to scroll passes. The pride stays.",
        "You are stronger than the habit.",
        "Nothing important happens in the endless feed.",
        "Keep going. Future you says thanks.",
        "Less distraction, more life."
    )

    // ── Home-screen widget ────────────────────────────────────────────────────
    fun widgetFocusRunning(ctx: Context) = if (isGerman(ctx)) "Fokus laeuft - Restzeit" else "Focus running - time left"
    fun widgetActive(ctx: Context) = if (isGerman(ctx)) "aktiv" else "active"
    fun widgetOpenSession(ctx: Context) = if (isGerman(ctx)) "Session oeffnen" else "Open session"
    fun widgetFocusToday(ctx: Context) = if (isGerman(ctx)) "Fokus heute" else "Focus today"
    fun widgetStartFocus(ctx: Context) = if (isGerman(ctx)) "Fokus starten" else "Start focus"
    /**
     * Both languages need a singular form, e.g. 1 gives "1 day"/"1 Tag" and 2 gives "2 days"/"2 Tage".
     */
    fun widgetDays(ctx: Context, streak: Int) = if (isGerman(ctx)) "$streak" + (if (streak == 1) " Tag" else " Tage") else "${streak}" + if (streak == 1) " day" else " days"
}
