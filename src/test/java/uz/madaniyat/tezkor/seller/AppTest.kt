/*
 * Checks MainActivity, ShopMessagingService and the quiet-repost alarm receiver under Robolectric.
 * Bridge calls are read back from the log entries under OrderBridge.CHANNEL, and notifications and
 * alarms are read through the Robolectric shadows. Before each test, reset clears the two static
 * values that the activity and the messaging service share. The helpers build activity launches
 * and push intents, and order fills in the fields of a shop_order push.
 */
package uz.madaniyat.tezkor.seller

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.os.VibratorManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.MessagingManager
import unnamed.OrderBridge
import unnamed.ShopNotifications

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val notifications = context.getSystemService(NotificationManager::class.java)!!

    @Before
    fun reset() {
        // Both values are static, so without this a resumed activity or a token left by an earlier
        // test could carry over and suppress pushes or satisfy the token check.
        ShopNotifications.mainActivityResumed = false
        MessagingManager.instance = null
    }

    private fun bridgeCalls() = ShadowLog.getLogsForTag(OrderBridge.CHANNEL).map { it.msg }

    /**
     * Only an Int or String order_id becomes an extra; null or any other type gives an intent with
     * no extra at all. The controller comes back not yet created.
     */
    private fun launch(orderId: Any?) = Robolectric.buildActivity(
        MainActivity::class.java,
        Intent(context, MainActivity::class.java).apply {
            when (orderId) {
                is Int -> putExtra("order_id", orderId)
                is String -> putExtra("order_id", orderId)
            }
        })

    private fun push(vararg data: Pair<String, String>) {
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE")
        data.forEach { (k, v) -> intent.putExtra(k, v) }
        Robolectric.buildService(ShopMessagingService::class.java).create().get().handleIntent(intent)
    }

    /**
     * The extra pairs are put after the defaults, so they override them: order("2", "alert" to
     * "0") sends alert "0".
     */
    private fun order(id: String, vararg extra: Pair<String, String>) =
        push("type" to "shop_order", "alert" to "1", "order_id" to id, "title" to "Order $id", "body" to "2 items", *extra)

    @Test
    fun launchMakesChannelsAndOpensTheOrderOnce() {
        val activity = launch(7).setup().get()
        assertNotNull(notifications.getNotificationChannel("shop_orders"))
        assertNotNull(notifications.getNotificationChannel("shop_orders_quiet"))
        assertNotNull(notifications.getNotificationChannel("general"))
        // The extra is removed once consumed, so the same intent cannot open the order a second
        // time.
        assertFalse(activity.intent.hasExtra("order_id"))
        launch("12").setup()
        assertEquals(listOf("openOrder 7", "openOrder 12"), bridgeCalls())
        launch(null).setup()
        launch("abc").setup()
        // Launching with null or "abc" opens nothing, so the call count stays at 2.
        assertEquals(2, bridgeCalls().size)
    }

    @Test
    fun newIntentOpensAtOnceOrWaitsForTheBridge() {
        val waiting = launch(null).create()
        // Before resume, new intents are held rather than opened, and a later one replaces an
        // earlier one, so only order 6 opens on resume.
        waiting.newIntent(Intent().putExtra("order_id", 5))
        waiting.newIntent(Intent().putExtra("order_id", 6))
        assertEquals(emptyList<String>(), bridgeCalls())
        waiting.start().resume()
        assertEquals(listOf("openOrder 6"), bridgeCalls())
        val intent = Intent().putExtra("order_id", "8")
        // Once the activity is resumed, the order opens at once and its extra is removed from the
        // intent.
        waiting.newIntent(intent)
        assertEquals(listOf("openOrder 6", "openOrder 8"), bridgeCalls())
        assertFalse(intent.hasExtra("order_id"))
    }

    @Test
    fun foregroundFlagFollowsResumeAndPause() {
        val controller = launch(null).setup()
        assertTrue(ShopNotifications.mainActivityResumed)
        controller.pause()
        assertFalse(ShopNotifications.mainActivityResumed)
    }

    @Test
    fun vibratorIsTheDefaultOne() {
        val activity = launch(null).setup().get()
        assertSame(activity.getSystemService(VibratorManager::class.java)!!.defaultVibrator, activity.vibrator)
    }

    @Test
    fun orderPushPostsTheAlertAndSchedulesTheQuietRepost() {
        order("42")
        val posted = shadowOf(notifications).activeNotifications.single()
        assertEquals("shop_order_42", posted.tag)
        // A tag of "shop_order_<id>" with id 0 is what lets the quiet repost replace this
        // notification.
        assertEquals(0, posted.id)
        val n = posted.notification
        assertEquals("shop_orders", n.channelId)
        assertEquals("Order 42", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("2 items", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(R.drawable.ic_stat_shopping_bag, n.smallIcon.resId)
        assertEquals(context.getColor(R.color.greenLight), n.color)
        val flags = Notification.FLAG_INSISTENT or Notification.FLAG_AUTO_CANCEL
        // Masking to the three flags proves that insistent and auto-cancel are set while
        // only-alert-once is still clear.
        assertEquals(flags, n.flags and (flags or Notification.FLAG_ONLY_ALERT_ONCE))
        val tap = shadowOf(n.contentIntent!!).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals(42, tap.getIntExtra("order_id", 0))
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        // The repost is due 60 000 ms after now on the elapsed-realtime clock.
        assertEquals(SystemClock.elapsedRealtime() + 60_000L, alarm.triggerAtMs)
        assertEquals(`ShopAlerts$QuietReceiver`::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    @Test
    fun pushesThatShowNothing() {
        // Each case shows nothing for its own reason: wrong type, alert "0", a non-numeric id, no
        // order_id, or the activity in the foreground.
        push("type" to "other", "alert" to "1", "order_id" to "1")
        order("2", "alert" to "0")
        order("x3")
        push("type" to "shop_order", "alert" to "1")
        ShopNotifications.mainActivityResumed = true
        order("4")
        assertTrue(shadowOf(notifications).activeNotifications.isEmpty())
    }

    private fun fireAlarm() {
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        // single() also asserts that exactly one alarm was scheduled.
        alarms.scheduledAlarms.single().operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun alarmRepostsAShowingOrderQuietly() {
        order("42")
        fireAlarm()
        val posted = shadowOf(notifications).activeNotifications.single()
        assertEquals("shop_order_42", posted.tag)
        assertEquals(0, posted.id)
        assertEquals("shop_orders_quiet", posted.notification.channelId)
        // The same tag and id replace the loud notification in place, now on the quiet channel
        // with only-alert-once set.
        assertEquals(Notification.FLAG_ONLY_ALERT_ONCE, posted.notification.flags and Notification.FLAG_ONLY_ALERT_ONCE)
    }

    @Test
    fun alarmChangesNothingForAGoneOrderOrABadIntent() {
        order("42")
        // Cancelling stands for the user dismissing the notification; the alarm must not bring it
        // back.
        notifications.cancel("shop_order_42", 0)
        fireAlarm()
        assertTrue(shadowOf(notifications).activeNotifications.isEmpty())
        order("43")
        val shown = shadowOf(notifications).activeNotifications.single().notification
        val receiver = `ShopAlerts$QuietReceiver`()
        // One intent has no title and the other has order_id 0; assertSame shows that neither
        // reposted anything.
        receiver.onReceive(context, Intent().putExtra("order_id", 43))
        receiver.onReceive(context, Intent().putExtra("order_id", 0).putExtra("title", "t"))
        assertSame(shown, shadowOf(notifications).activeNotifications.single().notification)
    }

    @Test
    fun newTokenIsHeld() {
        Robolectric.buildService(ShopMessagingService::class.java).create().get()
            .handleIntent(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t-1"))
        assertEquals("t-1", MessagingManager.instance.token)
    }
}
