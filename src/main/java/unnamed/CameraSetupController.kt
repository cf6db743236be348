package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions
import java.io.ByteArrayInputStream
import java.io.ObjectInputStream

/**
 * The shared-preferences plugin's backend over Android SharedPreferences; the options name the
 * file, and values set here go to the plugin's own file.
 */
class CameraSetupController(val context: Context) {
    val listEncoder = ListEncoder()

    private fun preferences(fileName: String?): SharedPreferences =
        context.getSharedPreferences(fileName ?: FILE_NAME, Context.MODE_PRIVATE)

    fun getString(key: String, options: SharedPreferencesPigeonOptions): String? =
        preferences(options.fileName).getString(key, null)

    fun updateValue(key: String, value: String) {
        preferences(null).edit().putString(key, value).apply()
    }

    companion object {
        const val FILE_NAME = "FlutterSharedPreferences"
    }
}

/** The plugin's platform list format: Base64 of a serialized List<String>. */
class ListEncoder {
    @Suppress("UNCHECKED_CAST")
    fun decode(encoded: String): List<String> =
        ObjectInputStream(ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT))).use {
            it.readObject() as List<String>
        }
}

/** The preference file of a context, the plugin's own. */
class ContextProvider(val preferences: SharedPreferences) {
    companion object {
        const val LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu"

        fun from(context: Context) =
            ContextProvider(context.getSharedPreferences(CameraSetupController.FILE_NAME, Context.MODE_PRIVATE))

        /** A list-prefixed string becomes its list; any other value passes unchanged. */
        fun decodeValue(value: Any?, encoder: ListEncoder): Any? =
            if (value is String && value.startsWith(LIST_PREFIX)) encoder.decode(value.substring(LIST_PREFIX.length)) else value
    }
}

object ContextSwitcher {
    /** Stores the value as a Long under the payload's name; gives the file's values after. */
    fun switchTo(provider: ContextProvider, params: RequestParams): PreferenceSnapshot {
        provider.preferences.edit().putLong(params.payload.text, params.value).commit()
        return PreferenceSnapshot(provider.preferences.all)
    }
}

class TextPayload(val text: String)

class RequestParams(val payload: TextPayload, val value: Long, val extra: Any?)

class PreferenceKey(val name: String)

/** Read-only stored values, by key. */
class PreferenceSnapshot(private val values: Map<String, *>) {
    operator fun get(key: PreferenceKey): Any? = values[key.name]
}

class PreferencesMigration(
    val preferences: Lazy<SharedPreferences>,
    val keysToMigrate: MutableSet<String>?,
    val context: Context?,
    val preferencesName: String
)

object ErrorReporter {
    fun report(message: String) {
        android.util.Log.w("PreferencesMigration", message)
    }
}
