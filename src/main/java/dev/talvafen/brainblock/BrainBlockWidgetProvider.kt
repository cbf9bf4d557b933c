package dev.talvafen.brainblock

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

/** The home-screen widget: today's focus and streak, or the running session's time left. */
class BrainBlockWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        render(context, appWidgetManager, appWidgetIds)
    }

    companion object {
        const val EXTRA_ACTION = "dev.talvafen.brainblock.WIDGET_ACTION"

        /** Re-renders every placed widget. */
        fun requestUpdate(ctx: Context) {
            val manager = AppWidgetManager.getInstance(ctx)
            render(ctx, manager, manager.getAppWidgetIds(ComponentName(ctx, BrainBlockWidgetProvider::class.java)))
        }

        private fun render(ctx: Context, manager: AppWidgetManager, ids: IntArray) {
            val running = BlockerState.isActive(ctx)
            val views = RemoteViews(ctx.packageName, R.layout.widget_brainblock)
            views.setTextViewText(R.id.widget_title, ctx.getString(R.string.app_name))
            if (running) {
                views.setTextViewText(R.id.widget_focus_label, NativeStrings.widgetFocusRunning(ctx))
                views.setTextViewText(R.id.widget_focus_value, "${BlockerState.minutesLeft(ctx)} min")
                views.setTextViewText(R.id.widget_streak, NativeStrings.widgetActive(ctx))
                views.setTextViewText(R.id.widget_action, NativeStrings.widgetOpenSession(ctx))
            } else {
                views.setTextViewText(R.id.widget_focus_label, NativeStrings.widgetFocusToday(ctx))
                views.setTextViewText(R.id.widget_focus_value, "${WidgetState.todayMinutes(ctx)} min")
                views.setTextViewText(R.id.widget_streak, NativeStrings.widgetDays(ctx, WidgetState.streak(ctx)))
                views.setTextViewText(
                    R.id.widget_action,
                    "${NativeStrings.widgetStartFocus(ctx)} · ${WidgetState.defaultMinutes(ctx)} min"
                )
            }
            val open = Intent(ctx, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_ACTION, if (running) "open_session" else "start_focus")
            val tap = PendingIntent.getActivity(
                ctx, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_root, tap)
            views.setOnClickPendingIntent(R.id.widget_action, tap)
            manager.updateAppWidget(ids, views)
        }
    }
}
