package dev.talvafen.brainblock

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    private val id = widgets.createWidget(BrainBlockWidgetProvider::class.java, R.layout.widget_brainblock)

    private fun shown() = listOf(R.id.widget_focus_label, R.id.widget_focus_value, R.id.widget_streak, R.id.widget_action)
        .map { widgets.getViewFor(id).findViewById<TextView>(it)!!.text.toString() }

    @Test
    fun statsSessionAndLanguageAreRendered() {
        js("updateWidgetStats", 42, 1, 25).getOrThrow()
        assertEquals(listOf("Focus today", "42 min", "1 day", "Start focus · 25 min"), shown())
        js("startBlocking", listOf("com.example.a"), System.currentTimeMillis() + 10 * 60_000.0).getOrThrow()
        assertEquals(listOf("Focus running - time left", "10 min", "active", "Open session"), shown())
        js("stopBlocking").getOrThrow()
        js("updateWidgetStats", 42, 3, 25).getOrThrow()
        js("setNativeLanguage", "de").getOrThrow()
        assertEquals(listOf("Fokus heute", "42 min", "3 Tage", "Fokus starten · 25 min"), shown())
    }

    @Test
    fun aTapOpensTheAppWithItsActionOnce() {
        widgets.getViewFor(id).findViewById<TextView>(R.id.widget_action)!!.performClick()
        val tap = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(tap)).setup()
        assertEquals("start_focus", js("consumeWidgetAction").getOrThrow())
        assertEquals(null, js("consumeWidgetAction").getOrThrow())
        activity.newIntent(tap)
        assertEquals("start_focus", js("consumeWidgetAction").getOrThrow())
        assertEquals(null, js("consumeWidgetAction").getOrThrow())
    }
}
