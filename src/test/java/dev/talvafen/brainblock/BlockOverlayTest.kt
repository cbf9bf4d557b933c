package dev.talvafen.brainblock

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.ViewGroup
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class BlockOverlayTest {
    private val app = RuntimeEnvironment.getApplication()
    private val service = Robolectric.setupService(AppBlockerAccessibilityService::class.java)
    private val windows = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE) as WindowManager)

    @Before
    fun blockTheGame() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.game"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.game"; nonLocalizedLabel = "Game" }
        })
        js("startBlocking", listOf("com.example.game"), System.currentTimeMillis() + 25 * 60_000.0).getOrThrow()
    }

    private fun open(pkg: String) = service.onAccessibilityEvent(
        AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = pkg }
    )

    private fun overlayTexts() = windows.views.map { overlay ->
        (0 until (overlay as ViewGroup).childCount).map { (overlay.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun openingABlockedAppShowsTheOverlayAndCountsAttempts() {
        open("com.example.game")
        val texts = overlayTexts().single()
        assertEquals(listOf("Game is blocked", "25 min of focus time left", "1 attempts today"), texts.take(3))
        assertEquals(true, texts[3] in NativeStrings.overlayQuotes(app))
        open("com.example.game")
        assertEquals("2 attempts today", overlayTexts().single()[2])
    }

    @Test
    fun anotherAppOrTheSessionsEndRemovesTheOverlay() {
        open("com.example.game")
        open("com.example.notes")
        assertEquals(0, windows.views.size)
        open("com.example.game")
        BlockerState.setBlocked(app, listOf("com.example.game"), System.currentTimeMillis() - 1)
        open("com.example.game")
        assertEquals(0, windows.views.size)
    }

    @Test
    fun backHomeGoesHomeAndRemovesTheOverlay() {
        open("com.example.game")
        (windows.views.single() as ViewGroup).getChildAt(4).let { (it as Button).performClick() }
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_HOME), shadowOf(service).globalActionsPerformed)
        assertEquals(0, windows.views.size)
    }
}
