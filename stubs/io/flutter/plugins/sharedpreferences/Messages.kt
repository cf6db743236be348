// Stand-in for the shared-preferences plugin's generated messages, which are not rebuilt here: the
// members that the code calls.
package io.flutter.plugins.sharedpreferences

class SharedPreferencesPigeonOptions(val fileName: String? = null)

enum class StringListLookupResultType { PLATFORM_ENCODED, JSON_ENCODED, UNEXPECTED_STRING }

data class StringListResult(val jsonEncodedValue: String?, val type: StringListLookupResultType)
