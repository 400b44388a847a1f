/*
 * Shows one event's details in a bottom-sheet screen and handles its taps: marking interest,
 * dialing, Instagram, the website, the options sheet and map directions. initViews reads the event
 * id from the arguments, connects the sheet callback and the click listeners, and 100 ms later
 * asks EventViewModel to load the detail. That detail's LiveData is observed in getLayoutResId
 * through SwitchObserver. A change of interest updates interestedUsers and its adapter locally
 * before it is sent to the view model. The StatusCallback methods send premium users to image or
 * profile screens and everyone else to SubscriptionActivity.
 */
package com.app.pukka.views.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Address
import com.app.pukka.repository.models.Event
import com.app.pukka.repository.models.InterestedUser
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.EventViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.activities.showFragment
import com.app.pukka.views.adapters.DiscoverProgressAdapter
import com.app.pukka.views.adapters.InterestedPeopleAdapter2
import com.app.pukka.views.dialgofragments.EventOptionsDialogFragment
import com.app.pukka.views.dialgofragments.SwitchObserver
import com.app.pukka.views.interfaces.StatusCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior

class EventDetailFragment : BaseFragment(), View.OnClickListener, StatusCallback {
    var eventId:String=""
    var creatorId:String=""

    /**
     * Chooses which branch a star tap takes, and is flipped there together with the star icon; it
     * starts false.
     */
    var isInterested = false
    var instaLink: String=""
    var websiteLink: String=""
    /**
     * Local copy of the interested list; each toggle edits it and passes it to the adapter through
     * updateUsers before updateInterest is called.
     */
    val interestedUsers = ArrayList<InterestedUser>()
    var address: Address = Address()

    var event: Event = Event()

    /**
     * A Lazy object rather than a delegated property, so callers reach the adapter through .value;
     * the adapter is built on first access, which happens in initViews.
     */
    val interestedAdapterDelegate = lazy {
        InterestedPeopleAdapter2 (this)
    }
    /**
     * Scoped to this fragment through ViewModelProvider(this), so every getEventViewModel call
     * returns the same instance.
     */
    private val viewModelDelegate by lazy {
        ViewModelProvider(this).get(EventViewModel::class.java)
    }
    private val otherAdapterDelegate by lazy {
        DiscoverProgressAdapter(this)
    }



    override fun getLayoutId(): Int {

        return R.layout.fragment_event_detail
    }


    override fun initViews(bundle: Bundle?) {
        // With no arguments or no "eventId" key, toString turns the null into the text "null", and
        // that text is what loadEventDetail then receives.
        eventId = arguments?.getString("eventId").toString()

        requireView().findViewById<RecyclerView>(ViewIds.rvInterested).adapter = interestedAdapterDelegate.value

        // The callback fades the bottom bar as the sheet slides and shows the overlay only while
        // the sheet is fully expanded.
        val behavior = BottomSheetBehavior.from(requireView().findViewById<View>(ViewIds.eventDetailSheet))
        behavior.addBottomSheetCallback(EventSheetCallback(this))

        requireView().findViewById<View>(ViewIds.ivInterested).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.ivBackEvent).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.tvNumber).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.ivInsta).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.ivWebsite).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.ivMore).setOnClickListener(this)
        requireView().findViewById<View>(ViewIds.tvFullAddress).setOnClickListener(this)

    // The load is posted 100 ms later on the current thread's looper, so it runs after initViews
    // has returned; myLooper has to be non-null here or the !! throws.
    Handler(Looper.myLooper()!!).postDelayed({
    getEventViewModel().loadEventDetail(eventId, true)
    }, 100)


    }

        /**
         * The detail of the event fills the screen (SwitchObserver 3).
         */
        override fun getLayoutResId() {
            getEventViewModel().eventDetail.observe(this, SwitchObserver(3, this))
        }

    /**
     * Both getters return the lazily created instances, and the first call creates them.
     */
    fun getOtherAdapter(): DiscoverProgressAdapter {
        return otherAdapterDelegate
    }

    fun getEventViewModel(): EventViewModel {
        return viewModelDelegate
    }

    override fun getViewModel(): BaseViewModel? {
        return getEventViewModel()
    }

    /**
     * Premium users open ImageListFragment with the event id under the key "userData"; anyone
     * else, including when no user data is stored, gets SubscriptionActivity.
     */
    override fun onStarted() {
        if (getPreferences().getUserData()?.user?.isPremium == true) {
            val fragment = ImageListFragment()
            val bundle = Bundle()
            bundle.putString("userData", eventId)
            fragment.arguments = bundle
            (requireContext() as BaseAppCompactActivity).showFragment(null, R.id.flMainContainerMain, fragment)
        } else {
            startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
        }
    }

    /**
     * For premium users the id names a profile to open, except their own id, where nothing
     * happens; non-premium users, or missing user data, lead to SubscriptionActivity.
     */
    override fun onError(id: String) {
        if (getPreferences().getUserData()?.user?.isPremium == true) {
            if (getPreferences().getUserData()?.user?._id != id) {
                (requireContext() as BaseAppCompactActivity).showFragment(null, R.id.flMainContainerMain, UserProfileFragment.newInstance(
                    1, id, ""))
            }
        } else {
            startActivity(Intent(requireContext(), SubscriptionActivity::class.java))
        }

    }

    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500) return
        // The shared timestamp is set before the click is handled, so the 500 ms window counts
        // from this click.
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()

        when (v?.id) {
            // Interest changes locally first (list, adapter and icon), and then updateInterest
            // sends "1" to add or "0" to remove.
            R.id.ivInterested -> {
                if (isInterested) {
                    // Finds the stored user's own row by _id, so only that row is removed.
                    val pos = interestedUsers.indexOfFirst { user ->
                        user._id == getPreferences().getUserData()!!.user._id
                    }
                    interestedUsers.removeAt(pos)
                    interestedAdapterDelegate.value.updateUsers(interestedUsers)
                    isInterested = false
                    requireView().findViewById<ImageView>(ViewIds.ivInterested)
                        .setImageResource(R.drawable.ic_star_white_stroke)
                    getEventViewModel().updateInterest(eventId , "0")
                } else {
                    // Builds the row from stored user data, with the images copied into a new
                    // mutable list, so the user appears without a reload.
                    val user = InterestedUser()
                    user._id =
                        getPreferences().getUserData()?.user!!._id
                    user.name =
                        getPreferences().getUserData()?.user!!.name
                    user.images =
                        getPreferences().getUserData()?.user!!.images?.toMutableList()
                    interestedUsers.add(user)
                    interestedAdapterDelegate.value.updateUsers(interestedUsers)
                    isInterested = true
                    requireView().findViewById<ImageView>(ViewIds.ivInterested)
                        .setImageResource(R.drawable.ic_vector_star)
                    getEventViewModel().updateInterest(eventId , "1")
                }
            }

            R.id.ivBackEvent -> {
                (requireContext() as BaseAppCompactActivity).onBackPressed()
            }

            R.id.tvNumber -> {
                // The number is read back from the shown text and trimmed; ACTION_DIAL opens the
                // dialer with it filled in but does not place the call.
                val phone = requireView().findViewById<TextView>(ViewIds.tvNumber).text.toString().trim()
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:$phone")
                startActivity(intent)

            }
            R.id.ivInsta -> {
                var uri = Uri.parse("http://instagram.com/_u/$instaLink")
                var likeIng = Intent(Intent.ACTION_VIEW, uri)
                // Setting the package sends the link to the Instagram app; when that app is not
                // installed, startActivity throws ActivityNotFoundException and the same URL opens
                // in whatever handles it, such as a browser.
                likeIng.setPackage("com.instagram.android")
                try {
                    startActivity(likeIng)
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/_u/$instaLink")
                        )
                    )
                }
            }
            R.id.ivWebsite -> {
                if (!websiteLink.startsWith("http://") && !websiteLink.startsWith("https://")) {
                    websiteLink = "http://$websiteLink"
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(websiteLink)))
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(websiteLink)))
                }
            }
            R.id.ivMore ->{
                // The options sheet receives the whole Event parcelable under the key "eventId"
                // and the creator id under "createrId", and it is shown in the child fragment
                // manager.
                val bottomSheetDialogFragment = EventOptionsDialogFragment()
                val bundle = Bundle()
                bundle.putParcelable("eventId", event)
                bundle.putString("createrId", creatorId)
                bottomSheetDialogFragment.arguments = bundle
                bottomSheetDialogFragment.show(childFragmentManager, "")
            }
            R.id.tvFullAddress -> {
                try {
                    // The coordinates are read as index 1 then index 0 for daddr, and the street
                    // is appended directly: [77.5, 12.9] with "MG Road" gives "daddr=12.9,77.5MG
                    // Road"; null coordinates print as "null".
                    val uri = "http://maps.google.com/maps?daddr="+(address.loc.coordinates?.get(1)) +","+(address.loc.coordinates?.get(0)) + address.street
                    val maps = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                    // Because the intent names the Maps app, a missing app makes startActivity
                    // throw; the catch below absorbs that, and the tap then has no visible effect.
                    maps.setPackage("com.google.android.apps.maps")
                    startActivity(maps)

                } catch (e: Exception) {
                    println()
                }

            }

        }
    }

    companion object Factory {
        /**
         * Packs the id that initViews reads as "eventId", along with the image list under
         * "eventImages".
         */
        fun newInstance(eventId: String, eventImages: ArrayList<String>): EventDetailFragment {
            val fragment = EventDetailFragment()
            fragment.arguments = Bundle().apply {
                putString("eventId",eventId)
                putStringArrayList("eventImages", eventImages)
            }
            return fragment
        }
    }

}
