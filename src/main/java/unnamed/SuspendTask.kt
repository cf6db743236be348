/*
 * Suspend helpers that each act on one collaborator: clearing a map, deleting migrated
 * SharedPreferences keys, running a job, and switching a camera torch on through an acquired
 * session. Preference cleanup commits its edits first, then deletes an emptied file and clears the
 * key set.
 */
package unnamed

import android.content.SharedPreferences
import android.util.Log
import java.util.concurrent.CancellationException

internal object SuspendTask {
    public suspend fun clearSessionState(holder: MapHolder) {
        holder.map.clear()
    }

    public suspend fun deleteMigratedPreferences(migration: PreferencesMigration) {
        val editor: SharedPreferences.Editor = migration.preferences.value.edit()
        val keys = migration.keysToMigrate
        // Without an explicit key set every stored preference counts as migrated
        if (keys == null) {
            editor.clear()
        } else {
            keys.forEach { key ->
                editor.remove(key)
            }
        }

        // commit writes synchronously and returns false on failure; returning early leaves the
        // file and the key set untouched, so the keys stay listed.
        val didDeletePref = editor.commit()
        if (!didDeletePref) {
            ErrorReporter.report("Unable to delete migrated keys from SharedPreferences.")
            return
        }

        // The file is deleted only when it has no entries left and a context is present.
        if (migration.preferences.value.all.isEmpty()) {
            migration.context?.deleteSharedPreferences(migration.preferencesName)
        }
        keys?.clear()
    }

    public suspend fun runSession(runner: Job) = runner.execute()

    public suspend fun setTorchOn(control: CameraRequestController) = run {
        if (Log.isLoggable("CXCP", Log.DEBUG)) {
            Log.d("CXCP", "UseCaseCameraRequestControlImpl#setTorchOnAsync")
        }

        try {
            // use closes the session after setTorchOn returns or throws.
            control.graphHolder.graph().acquireSession().use { session ->
                session.setTorchOn()
            }
        } catch (e: CancellationException) {
            // The session could not be acquired; fall back to the shared failure result
            if (Log.isLoggable("CXCP", Log.DEBUG)) {
                Log.d("CXCP", "Cannot acquire the CameraGraph.Session", e)
            }
            CameraRequestController.canceledResult
        }
    }
}
