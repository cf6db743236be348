/*
 * Looks up a stored string by key and sorts it by prefix. Mode 0 returns the decoded strings or
 * null. Any other mode returns null when nothing is stored; otherwise it returns a
 * StringListResult tagged JSON_ENCODED, PLATFORM_ENCODED or UNEXPECTED_STRING.
 */
package unnamed

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions
import io.flutter.plugins.sharedpreferences.StringListLookupResultType
import io.flutter.plugins.sharedpreferences.StringListResult

class StringListLoader(
    private val mode: Int,
    private val storage: CameraSetupController,
    private val key: String,
    private val options: SharedPreferencesPigeonOptions
) {
    suspend fun run(): Any? {
        val stored = storage.getString(key, options)

        return when (mode) {
            0 -> {
                when {
                    stored == null -> null
                    // The prefix followed by '!' is tested first because the bare prefix below
                    // also matches such strings.
                    stored.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!", ignoreCase = false) ->
                        null

                    stored.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu", ignoreCase = false) -> {
                        // Decodes with the storage's list encoder and keeps only String elements,
                        // so a decoded ["a", 1, "b"] yields ["a", "b"].
                        val value = ContextProvider.decodeValue(
                            stored,
                            storage.listEncoder
                        ) as List<*>?
                        value?.mapNotNull { it as? String }?.let { ArrayList(it) }
                    }

                    else -> null
                }
            }

            else -> {
                if (stored == null) {
                    null
                } else when {
                    stored.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!", ignoreCase = false) ->
                        StringListResult(
                            stored,
                            StringListLookupResultType.JSON_ENCODED
                        )

                    // Only the tag is returned here; the raw string is carried just in the
                    // JSON_ENCODED case.
                    stored.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu", ignoreCase = false) ->
                        StringListResult(
                            null,
                            StringListLookupResultType.PLATFORM_ENCODED
                        )

                    else ->
                        StringListResult(
                            null,
                            StringListLookupResultType.UNEXPECTED_STRING
                        )
                }
            }
        }
    }
}
