package dev.talvafen.brainblock

import android.app.Notification
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FocusSessionTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun service(intent: Intent) =
        Robolectric.buildService(BlockerForegroundService::class.java, intent).create().startCommand(0, 1)

    @Test
    fun startBlockingStoresTheSessionAndGoesForeground() {
        val end = System.currentTimeMillis() + 25 * 60_000
        js("startBlocking", listOf("com.example.a", null, "com.example.b"), end.toDouble()).getOrThrow()
        assertEquals(setOf("com.example.a", "com.example.b"), BlockerState.blockedPackages(app))
        assertEquals(end, BlockerState.endMs(app))
        val start = shadowOf(app).nextStartedService
        assertEquals("dev.talvafen.brainblock.START", start.action)
        assertEquals(listOf("com.example.a", "com.example.b"), start.getStringArrayListExtra("packages"))
        assertEquals(end, start.getLongExtra("end", 0))
        val notification = shadowOf(service(start).get()).lastForegroundNotification
        assertEquals("Focus active", notification.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun theSessionEndsByItselfAtItsEndTime() {
        js("startBlocking", listOf("com.example.a"), System.currentTimeMillis() + 1500.0).getOrThrow()
        val running = shadowOf(service(shadowOf(app).nextStartedService).get())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(BlockerState.isActive(app))
        Thread.sleep(1600)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertEquals(emptySet<String>(), BlockerState.blockedPackages(app))
        assertTrue(running.isForegroundStopped && running.isStoppedBySelf)
    }

    @Test
    fun stopBlockingClearsTheStateAndStopsTheService() {
        js("startBlocking", listOf("com.example.a"), System.currentTimeMillis() + 60_000.0).getOrThrow()
        val running = service(shadowOf(app).nextStartedService)
        js("stopBlocking").getOrThrow()
        assertEquals(0L, BlockerState.endMs(app))
        val stop = shadowOf(app).nextStartedService
        assertEquals("dev.talvafen.brainblock.STOP", stop.action)
        running.withIntent(stop).startCommand(0, 2)
        assertTrue(shadowOf(running.get()).isStoppedBySelf)
    }
}
