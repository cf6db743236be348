/*
 * Drives the app through one scripted session under Robolectric and prints what each step leaves
 * behind. It launches MainActivity with order_id 1 and sends it to the background. It then
 * delivers an order push, moves the clock 60 s and fires the scheduled alarms by hand. Next it
 * taps the first active notification and hands a new token to ShopMessagingService. After each
 * step, show prints the OrderBridge calls logged since the last step, the foreground flag and
 * every active notification.
 */
package uz.madaniyat.tezkor.seller

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import unnamed.MessagingManager
import unnamed.OrderBridge
import unnamed.ShopNotifications

/**
 * Starts the app on its host, Android (Robolectric), and does the host's part: the README's start
 * command runs it; the order push comes from -Dtype, -Dalert, -Dorder_id, -Dtitle and -Dbody.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(NotificationManager::class.java)!!
    private var bridgeCallsShown = 0

    /**
     * Uses the system property if set, else the default, so without -Dorder_id the push carries
     * "42".
     */
    private fun arg(name: String, default: String) = System.getProperty(name) ?: default

    private fun show(step: String) {
        println("== $step")
        // Drops the calls already printed; bridgeCallsShown counts them, so each logged call is
        // printed exactly once.
        val calls = ShadowLog.getLogsForTag(OrderBridge.CHANNEL).drop(bridgeCallsShown)
        bridgeCallsShown += calls.size
        calls.forEach { println("OrderBridge ${OrderBridge.CHANNEL}: ${it.msg}") }
        println("MainActivity resumed: ${ShopNotifications.mainActivityResumed}")
        shadowOf(notifications).activeNotifications.forEach {
            val extras = it.notification.extras
            println("notification tag=${it.tag} id=${it.id} channel=${it.notification.channelId} " +
                "title=${extras.getCharSequence("android.title")} text=${extras.getCharSequence("android.text")}")
        }
    }

    @Test
    fun run() {
        val launch = Intent(app, MainActivity::class.java).putExtra("order_id", 1)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        println("channels: " + notifications.notificationChannels.joinToString { "${it.id} (${it.name})" })
        show("started MainActivity with order_id=1")
        // Pausing clears ShopNotifications.mainActivityResumed, and a push that arrives while it
        // is true posts nothing.
        activity.pause().stop()
        show("sent to the background")

        val push = Intent("com.google.android.c2dm.intent.RECEIVE")
        listOf("type" to "shop_order", "alert" to "1", "order_id" to "42", "title" to "New order", "body" to "2 items")
            .forEach { (key, default) -> push.putExtra(key, arg(key, default)) }
        Robolectric.buildService(ShopMessagingService::class.java).create().get().handleIntent(push)
        show("order push handed to ShopMessagingService")

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Robolectric's alarm manager never fires on its own, so the clock is moved and each
        // pending operation is sent, then the main looper is idled so the receiver runs.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60))
        alarms.scheduledAlarms.forEach { it.operation?.send() }
        shadowOf(Looper.getMainLooper()).idle()
        show("60 s later the alarm fired")

        shadowOf(notifications).activeNotifications.firstOrNull()?.let {
            it.notification.contentIntent.send()
            shadowOf(Looper.getMainLooper()).idle()
            // The activity started by the tap is fed back into the existing activity as a new
            // intent, and resuming lets the held order reach the bridge.
            activity.newIntent(shadowOf(app).nextStartedActivity).restart().resume()
            show("tapped notification ${it.tag}")
        }

        Robolectric.buildService(ShopMessagingService::class.java).create().get()
            .handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", arg("token", "token-1")))
        println("== new token handed to ShopMessagingService\ntoken held: ${MessagingManager.instance?.token}")
    }
}
