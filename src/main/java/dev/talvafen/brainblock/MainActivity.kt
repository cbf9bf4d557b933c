package dev.talvafen.brainblock

import android.content.Intent
import com.facebook.react.ReactActivity

class MainActivity : ReactActivity() {

    override fun getMainComponentName(): String = "main"

    // A widget tap on the running app arrives here; keeping it lets consumeWidgetAction read it.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }
}
