package dev.talvafen.brainblock

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Fired by the schedule's alarm at a start time. */
class ScheduleAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ScheduleManager.startScheduledBlock(context)
    }
}
