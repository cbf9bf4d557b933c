package dev.talvafen.brainblock

import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ScheduleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /** December 2026: the 14th is a Monday. */
    private fun dec(day: Int, hour: Int) = Calendar.getInstance().apply { clear(); set(2026, Calendar.DECEMBER, day, hour, 0) }.timeInMillis

    private fun schedule(now: Long, vararg days: Any): Result<Any?> {
        ScheduleManager.clock = { now }
        return js("setSchedule", true, 540, 1020, days.toList(), listOf("com.example.a"))
    }

    @After
    fun realClock() {
        ScheduleManager.clock = { System.currentTimeMillis() }
    }

    @Test
    fun theNextChosenStartIsArmed() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        schedule(dec(15, 10), 1, 3, 5).getOrThrow()
        assertEquals(dec(16, 9), alarms.scheduledAlarms.single().triggerAtMs)
        schedule(dec(14, 8), 1, 3, 5).getOrThrow()
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(dec(14, 9), alarm.triggerAtMs)
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.windowLengthMs)
    }

    @Test
    fun theAlarmStartsBlockingUntilTheEndAndArmsTheNext() {
        schedule(dec(14, 8), 1, 3, 5).getOrThrow()
        ScheduleManager.clock = { dec(14, 9) }
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(dec(14, 17), BlockerState.endMs(app))
        assertEquals("dev.talvafen.brainblock.START", shadowOf(app).nextStartedService.action)
        assertEquals(dec(16, 9), alarms.scheduledAlarms.single().triggerAtMs)
    }

    @Test
    fun clearingOrABadDayLeavesNoAlarm() {
        schedule(dec(14, 8), 1).getOrThrow()
        js("clearSchedule").getOrThrow()
        assertEquals(0, alarms.scheduledAlarms.size)
        assertTrue(schedule(dec(14, 8), 1, "x").isFailure)
    }

    @Test
    fun withoutExactAlarmsTheAlarmIsInexact() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        assertEquals(false, js("canScheduleExactAlarms").getOrThrow())
        schedule(dec(14, 8), 1).getOrThrow()
        assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarms.scheduledAlarms.single().windowLengthMs)
    }
}
