/*
 * Robolectric tests of the shared-preferences side and of the reply callbacks. Values are written
 * through CameraSetupController into the plugin's own file, or directly into other files, and read
 * back through the loaders and jobs. ResultCallback is checked for the reply list each index
 * builds from a success or a failure, and RemoteFetchTask for what the server keeps between a
 * submit and a fetch.
 */
package unnamed

import android.content.Context
import android.util.Base64
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions
import io.flutter.plugins.sharedpreferences.StringListLookupResultType
import io.flutter.plugins.sharedpreferences.StringListResult
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.ObjectOutputStream
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesAndRepliesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val backend = CameraSetupController(context)
    private val prefix = ContextProvider.LIST_PREFIX

    /**
     * Builds the platform list format that ListEncoder.decode reads: LIST_PREFIX followed by
     * Base64 of a serialized ArrayList.
     */
    private fun platformList(vararg items: String): String {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.writeObject(arrayListOf(*items)) }
        return prefix + Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)
    }

    private fun load(mode: Int, key: String, fileName: String? = null) =
        runBlocking { StringListLoader(mode, backend, key, SharedPreferencesPigeonOptions(fileName)).run() }

    @Test
    fun stringListsAreDecodedOrClassified() {
        backend.updateValue("list", platformList("a", "b"))
        // The prefix followed by "!" is what the loader treats as a JSON-encoded list, as the
        // assertions below show.
        backend.updateValue("json", "$prefix![\"a\"]")
        backend.updateValue("text", "plain")
        context.getSharedPreferences("other", Context.MODE_PRIVATE).edit().putString("list", platformList("c")).commit()
        // Mode 0 decodes platform lists only, and the fileName option picks the file; JSON, plain
        // and missing values all give null.
        assertEquals(listOf("a", "b"), load(0, "list"))
        assertEquals(listOf("c"), load(0, "list", "other"))
        assertNull(load(0, "json"))
        assertNull(load(0, "missing"))
        assertNull(load(0, "text"))
        // Mode 1 classifies the value instead: a platform list comes back without a value, a JSON
        // one returns the whole stored string, and a missing key gives null rather than a result.
        assertEquals(StringListResult(null, StringListLookupResultType.PLATFORM_ENCODED), load(1, "list"))
        assertEquals(StringListResult("$prefix![\"a\"]", StringListLookupResultType.JSON_ENCODED), load(1, "json"))
        assertEquals(StringListResult(null, StringListLookupResultType.UNEXPECTED_STRING), load(1, "text"))
        assertNull(load(1, "missing"))
    }

    @Test
    fun snapshotsGiveTheKeysDouble() = runBlocking {
        val seen = mutableListOf<Any?>()
        val collector = PreferenceDoubleCollector(FlowCollector { seen += it }, PreferenceKey("price"), backend)
        // Each snapshot emits the key's Double, or null when the snapshot lacks the key.
        collector.emit(PreferenceSnapshot(mapOf("price" to 2.5)))
        collector.emit(PreferenceSnapshot(emptyMap<String, Any>()))
        assertEquals(listOf(2.5, null), seen)
    }

    @Test
    fun configureStoresTheValue() = runBlocking {
        ConfigureSessionJob(0, backend, "mode", "night").invoke()
        assertEquals("night", backend.getString("mode", SharedPreferencesPigeonOptions()))
    }

    @Test
    fun delayIsStoredAsALongUnderTheSubject() = runBlocking {
        DelayedActionJob(1, 250L, backend, "flash_delay").invoke()
        // The delay is read straight from the plugin's own file; getLong would throw if the value
        // had been stored as a String or an Int.
        val stored = context.getSharedPreferences(CameraSetupController.FILE_NAME, Context.MODE_PRIVATE)
        assertEquals(250L, stored.getLong("flash_delay", 0L))
    }

    @Test
    fun migratedKeysAreDeleted() = runBlocking {
        // This is the file Android keeps for the "old" preferences; the test checks whether the
        // second call deletes it.
        val file = File(context.dataDir, "shared_prefs/old.xml")
        val old = context.getSharedPreferences("old", Context.MODE_PRIVATE)
        // commit writes synchronously, so the file exists before the migration runs.
        old.edit().putString("a", "1").putString("b", "2").putString("c", "3").commit()
        val keys = mutableSetOf("a", "b")
        // With a key set, only those keys are removed and the set is emptied, but the file stays.
        SuspendTask.deleteMigratedPreferences(PreferencesMigration(lazy { old }, keys, context, "old"))
        assertEquals(setOf("c"), old.all.keys)
        assertTrue(keys.isEmpty())
        assertTrue(file.exists())
        // With no key set, every value is removed and the file itself is deleted.
        SuspendTask.deleteMigratedPreferences(PreferencesMigration(lazy { old }, null, context, "old"))
        assertTrue(old.all.isEmpty())
        assertFalse(file.exists())
    }

    /**
     * Returns the value the callback hands to its reply lambda, or null when it sends nothing.
     */
    private fun reply(index: Int, result: Result<Any?>): Any? {
        var sent: Any? = null
        ResultCallback(index) { sent = it }.invoke(result)
        return sent
    }

    @Test
    fun eachIndexSendsOneReplyList() {
        // Index 0 replies with a one-null list, whatever the success value.
        assertEquals(listOf(null), reply(0, Result.success("ignored")))
        val list = listOf("x")
        assertEquals(listOf(list), reply(3, Result.success(list)))
        val model = ResponseModel()
        assertEquals(listOf(model), reply(4, Result.success(model)))
        val error = IllegalStateException("broken")
        val generic = reply(2, Result.failure(error)) as List<*>
        // A generic error reply lists the exception's simple class name, its toString, and a
        // "Cause: ..., Stacktrace: ..." detail string.
        assertEquals(listOf("IllegalStateException", error.toString()), generic.take(2))
        assertTrue((generic[2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException: broken"))
        assertEquals(generic.take(2), (reply(6, Result.failure(error)) as List<*>).take(2))
        // Index 7 unpacks an ApiException into its code, its message and a null details entry,
        // while index 5 reports it like any other exception.
        assertEquals(listOf("denied", "no access", null), reply(7, Result.failure(ApiException("denied", "no access"))))
        assertEquals("ApiException", (reply(5, Result.failure(ApiException("denied", "no access"))) as List<*>)[0])
    }

    @Test
    fun remoteCallsSubmitAndFetchThroughTheApi() = runBlocking {
        val store = RemoteStore(RemoteServer())
        val request = RequestParams(TextPayload("orders"), 0L, null)
        val config = FetchConfig("shop")
        val body = mapOf<Any, Any>("id" to 7)
        // The first fetch finds nothing; after mode 1 submits body, the same fetch returns it, and
        // a fetch with a different body still gives null.
        assertNull(RemoteFetchTask(0, store, body, request, config).run())
        RemoteFetchTask(1, store, body, request, config).run()
        assertEquals(body, RemoteFetchTask(0, store, body, request, config).run())
        assertNull(RemoteFetchTask(0, store, mapOf("id" to 8), request, config).run())
    }
}
