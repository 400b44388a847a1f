/*
 * Completion listener that, when the String task succeeded, stores its result as the target
 * InstagramViewModel's deviceToken; a failed task is only logged, leaving the token as it was.
 */
package com.app.pukka.viewmodels

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Receives the FCM registration token for InstagramViewModel (target).
 */
class FirebaseCallbacks(val target: Any)
    : OnCompleteListener<String> {

    /**
     * Any target other than an InstagramViewModel makes this cast throw ClassCastException, even
     * when the task failed.
     */
    override fun onComplete(task: Task<String>) {

        (target as InstagramViewModel)
            .run {

                if (!task.isSuccessful) {
                    Log.w("ContentValues", "Fetching FCM registration token failed", task.exception);
                    return
                }

                // Get new FCM registration token
                deviceToken = task.result as String
            }

    }
}
