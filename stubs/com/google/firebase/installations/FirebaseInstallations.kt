// Stand-in for Firebase Installations (not on the class path here; its server can't be reached):
// hands out one installation id, made on first use and kept for the life of the process.
package com.google.firebase.installations

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseInstallations private constructor() {
    val id: Task<String>
        get() = Tasks.forResult(installationId)

    companion object {
        // Lost when the process ends, unlike Firebase's id, which is stored on the device.
        private val installationId: String by lazy { UUID.randomUUID().toString() }
        private val instance = FirebaseInstallations()

        @JvmStatic
        fun getInstance(): FirebaseInstallations = instance
    }
}
