/*
 * Gets one device location for subclasses, which supply onLocationReceived and onLocationDenied.
 * ensureLocationPermission starts the flow. Without fine-location permission it asks through
 * PermissionRequester, and the answer returns in onRequestPermissionsResult. With the permission,
 * it checks the device location settings, and if they need changing it opens the system dialog,
 * whose answer returns in onActivityResult. A grant or an accepted dialog leads to
 * fetchLastLocation, and a refusal leads to onLocationDenied. fetchLastLocation falls back to live
 * updates only when the cached last location is null; onDestroyView removes the callback those
 * updates hold.
 */
package com.app.pukka.views.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.content.ContextCompat
import com.app.pukka.R
import com.app.pukka.utils.PermissionRequester
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.tasks.OnFailureListener

abstract class BaseLocationFragment : BaseFragment() {

    /**
     * Both lateinit fields are set in onAttach, so a location call made before the fragment is
     * attached throws UninitializedPropertyAccessException.
     */
    lateinit var fusedLocationClient: FusedLocationProviderClient
    private lateinit var mLocationRequest: LocationRequest
    /**
     * Keeps the callback passed to requestLocationUpdates so onDestroyView can remove that same
     * instance; it is null when no updates were requested.
     */
    var locationCallback: LocationCallback? = null

    /**
     * Created on first use, and its activity is the context for the permission check.
     */
    private val permissionHelper: PermissionRequester by lazy {
        PermissionRequester(this)
    }

    abstract fun onLocationReceived(location: Location)

    /**
     * Final, so subclasses cannot skip creating the client and the request; the request asks for
     * high-accuracy fixes every 60 s and accepts them as often as every 30 s.
     */
    final override fun onAttach(context: Context) {
        super.onAttach(context)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        mLocationRequest = LocationRequest.create().apply {
            interval = 60000
            fastestInterval = 30000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    abstract fun onLocationDenied()

    /**
     * Updates are removed before super so a callback from fetchLastLocation stops delivering once
     * the view is gone; clearing the field turns a second call into a no-op.
     */
    override fun onDestroyView() {
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        locationCallback = null
        super.onDestroyView()
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            LOCATION_PERMISSION_REQUEST_CODE -> {
                // If request is cancelled, the result arrays are empty.
                val index = grantResults.size - 1
                // Only the first grant result is read, and an empty array counts as a denial: for
                // [] the index is -1 and result is null, and for [PERMISSION_GRANTED] the last
                // location is fetched.
                val result = if (index >= 0) grantResults[0] else null

                if (null != result && result == PackageManager.PERMISSION_GRANTED) {
                    fetchLastLocation()
                } else {
                    onLocationDenied()
                }
            }
        }
    }

    /**
     * The outcome arrives later through callbacks, not as a return value.
     */
    protected fun ensureLocationPermission() {
        val hasLocationPermission = ContextCompat.checkSelfPermission(
            permissionHelper.activity,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        //check if permission is given by user
        if (hasLocationPermission == PackageManager.PERMISSION_GRANTED) {
            // The settings check and the dialog it may open need an attached fragment; when the
            // fragment is detached this branch does nothing.
            if (isAdded) {
                val locationRequests = ArrayList<LocationRequest>().apply {
                    add(mLocationRequest)
                }
                val builder = LocationSettingsRequest.Builder()
                    .addAllLocationRequests(locationRequests)
                    .setNeedBle(true)
                    .setAlwaysShow(true)
                // The host context must be a BaseAppCompactActivity, or this cast throws
                // ClassCastException.
                val task = LocationServices.getSettingsClient(requireContext() as BaseAppCompactActivity)
                    .checkLocationSettings(builder.build())
                //last location is fetched
                task.addOnSuccessListener(LocationUpdateLambda(this))
                task.addOnFailureListener { exception ->
                    // let the user turn location on; the answer comes back in onActivityResult
                    if (exception is ResolvableApiException) {
                        try {
                            // The request code routes the dialog's answer to the
                            // LOCATION_ENABLING_RESULT_CODE branch of onActivityResult.
                            startIntentSenderForResult(
                                exception.resolution.intentSender,
                                LOCATION_ENABLING_RESULT_CODE, null, 0, 0, 0, null
                            )
                        } catch (sendException: IntentSender.SendIntentException) {
                            // the settings dialog could not be shown
                        }
                    }
                }
            }
        } else {
            //asking for permission
            permissionHelper.requestPermission(R.string.location_permission_needed,
                Manifest.permission.ACCESS_FINE_LOCATION,
                LOCATION_PERMISSION_REQUEST_CODE, DialogInterface.OnClickListener { _, which ->
                    when (which) {
                        // Positive retries through PermissionRequester; negative changes nothing,
                        // so onLocationDenied is not called.
                        DialogInterface.BUTTON_POSITIVE ->
                            permissionHelper.checkPermission()
                        DialogInterface.BUTTON_NEGATIVE -> {}
                    }
                }, object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                    }
                })
        }
    }

    /**
     * Callers reach this only after the permission has been granted, a check lint cannot see from
     * here.
     */
    @SuppressLint("MissingPermission")
    internal fun fetchLastLocation() {
        // The task listener runs on the main thread, so Looper.myLooper() below hands the main
        // looper to requestLocationUpdates.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location ->
                if (null != location) {
                    onLocationReceived(location)
                } else {
                    // The first fix delivered is passed on and the updates are then stopped.
                    val callback = FusedLocationCallback(this)
                    locationCallback = callback
                    //requesting current location after fetching last location if no result found
                    fusedLocationClient.requestLocationUpdates(
                        mLocationRequest,
                        callback,
                        Looper.myLooper()
                    )
                }
            }
    }

    /**
     * Other request codes, and result codes other than OK and CANCELED, are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            LOCATION_ENABLING_RESULT_CODE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        fetchLastLocation()
                    }
                    Activity.RESULT_CANCELED -> {
                        onLocationDenied()
                    }
                }
            }
        }
    }

    /**
     * These values tell the permission answer apart from the settings-dialog answer when each
     * comes back.
     */
    companion object {

        private const val LOCATION_PERMISSION_REQUEST_CODE = 23
        const val LOCATION_ENABLING_RESULT_CODE = 328
    }
}
