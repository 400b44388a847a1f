package com.app.pukka.views.fragments

import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.camera.core.impl.utils.d
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.util.Locale

/**
 * Lets the user pick a place on the map, starting at the location HomeFragment last used. The
 * "from" argument names who asked: "shareLocation" sends the place into the open chat
 * ("userChat", broadCastFrom 1); any other value is used as the broadcast action itself
 * ("createEvent" for the event form and the address filter), with latitude, longitude and
 * fullAddress.
 */
class ChooseLocationFragment : BaseFragment(), View.OnClickListener, OnMapReadyCallback {

    private var latitude = HomeFragment.latitude
    private var longitude = HomeFragment.longitude

    override fun getLayoutId(): Int = R.layout.fragment_choose_location

    override fun getViewModel(): BaseViewModel? = null

    override fun initViews(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(ViewIds.tvToolbarTitle).text =
            getString(R.string.discover_account_choose_location)
        requireView().findViewById<MapView>(ViewIds.mapView).run {
            onCreate(savedInstanceState)
            getMapAsync(this@ChooseLocationFragment)
            onResume()
        }
        requireView().findViewById<AppCompatButton>(ViewIds.btnSubmit).setOnClickListener(this)
        showAddress()
    }

    override fun onViewsInitialized() {}

    override fun onDestroyView() {
        requireView().findViewById<MapView>(ViewIds.mapView).run {
            onPause()
            onDestroy()
        }
        super.onDestroyView()
    }

    /**
     * The place under the centre of the map is the chosen one; it follows every camera move.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 14f))
        googleMap.setOnCameraIdleListener {
            googleMap.cameraPosition.target.let {
                latitude = it.latitude
                longitude = it.longitude
            }
            showAddress()
        }
    }

    private fun showAddress() {
        requireView().findViewById<TextView>(ViewIds.tvAddress).text = fullAddress()
    }

    /**
     * The first address line the geocoder knows for the place, or its coordinates when it knows
     * none.
     */
    private fun fullAddress(): String {
        val address = try {
            Geocoder(requireContext(), Locale.getDefault()).getFromLocation(latitude, longitude, 1)
                ?.firstOrNull()?.getAddressLine(0)
        } catch (e: IOException) {
            null
        }
        return address ?: "$latitude, $longitude"
    }

    override fun onClick(v: View?) {
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return
        d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.btnSubmit -> {
                val from = arguments?.getString("from").orEmpty()
                val intent = if (from == "shareLocation")
                    Intent("userChat").putExtra("broadCastFrom", 1)
                else
                    Intent(from).putExtra("fullAddress", fullAddress())
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
                    intent.putExtra("latitude", latitude).putExtra("longitude", longitude)
                )
                (requireContext() as BaseAppCompactActivity).onBackPressed()
            }
        }
    }
}
