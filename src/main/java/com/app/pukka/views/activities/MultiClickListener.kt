package com.app.pukka.views.activities

import android.os.SystemClock
import android.view.View
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.app.pukka.views.adapters.UsersAdapter
import com.app.pukka.views.adapters.UserSearchHistoryAdapter
import com.app.pukka.views.interfaces.UsersPredictionCallback

/**
 * Click listener shared by several screens; [type] selects which target handles the click.
 */
class MultiClickListener(
    val type: Int, val classMulTarget: Any, val vMul: Any
) : View.OnClickListener {
    /**
     * The type decides the casts. 0 restarts the app after a crash, 1 opens a favourite and 2
     * removes a recent search. Passing targets that do not match the type throws
     * ClassCastException.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val classTarget = classMulTarget as CustomErrorActivity
                val config = vMul as CaocConfig
                CustomActivityOnCrash.restartApplication(classTarget, config)
            }
            1 -> {
                val classTarget = classMulTarget as UsersAdapter
                val vMultiClick = vMul as UsersAdapter.UserViewHolder
                // Clicks within 500 ms of the previous one are ignored
                val isDoubleClick: Boolean
                // a_4 holds the time of the last accepted click and is shared with
                // SelectClickListener, so an accepted click there also blocks clicks here. A
                // rejected click leaves it unchanged. With the last accept at 1000 ms, a click at
                // 1400 is dropped and one at 1500 is accepted.
                if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) {
                    isDoubleClick = true
                } else {
                    androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
                    isDoubleClick = false
                }
                if (!isDoubleClick) {
                    (classTarget.fragment as UsersAdapter.UserSelectListener)
                        .onUserSelected(classTarget.users[vMultiClick.adapterPosition])
                }
            }
            2 -> {
                val classTarget = classMulTarget as UserSearchHistoryAdapter
                // This branch has no double-click guard, unlike type 1.
                val vMultiClick = vMul as UserSearchHistoryAdapter.UserSearchHistoryViewHolder
                (classTarget.fragment as UsersPredictionCallback)
                    .onUsersLoaded(classTarget.users[vMultiClick.absoluteAdapterPosition])
            }
        }
    }
}
