/*
 * Shows the Snackbar when there is no active network and dismisses it when a network is connected
 * or connecting.
 */
package com.app.pukka.services.servce

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.google.android.material.snackbar.Snackbar

class NetworkChangeReceiver : BroadcastReceiver() {


    /**
     * Assigned from outside; while it is null, connectivity changes have no visible effect.
     */
    var snackbar: Snackbar? = null
    override fun onReceive(context: Context, intent: Intent?) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // A network that is still connecting counts as online.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting) {

            if (snackbar != null)
                snackbar!!.dismiss()

        } else {

            if (snackbar != null)
                snackbar!!.show()

        }


    }
}
