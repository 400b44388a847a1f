/*
 * Shows a small options menu for one event and picks which entries appear by comparing the
 * signed-in user's id with the creator id passed in the arguments. setupViews reads the "eventId"
 * parcelable and the "createrId" string, sets each entry's visibility and sends every entry's
 * click to onClick. onClick then opens the matching child dialog, navigates to the edit screen, or
 * starts a thumbnail upload for sharing. Views are looked up through findCachedView, which fills
 * viewCache lazily and is emptied in onDestroyView, so setupViews must run while the fragment's
 * view exists.
 */
package com.app.pukka.views.dialgofragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Event
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserListViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.fragments.CreateEventFragment
import kotlinx.coroutines.launch

class EventOptionsDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private val viewCache = LinkedHashMap<Int, View>()

    /**
     * Scoped to this dialog through ViewModelProvider(this) and created on first access.
     * getViewModel3 and observeViewModel both go through it, so they share one instance.
     */
    val viewModelLazy by lazy { ViewModelProvider(this).get(UserListViewModel::class.java) }
    override fun getViewModel3(): BaseViewModel {
        return viewModelLazy
    }

    /**
     * Replaced in setupViews from the arguments. If the parcelable is absent, a default Event
     * stays, and its _id is what every child dialog and the edit screen receive.
     */
    var event = Event()
    var creatorId: String = ""
    override fun observeViewModel() {
        viewModelLazy.blockedStatus.observe(this, ChangeObserver2(1, this))
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_event_option
    }

    override fun setupViews() {
        event = arguments?.getParcelable("eventId") ?: Event()
        creatorId = arguments?.getString("createrId").toString()
        val user = getPreferences().getUserData()
        // Only the creator sees Edit; everyone else sees the report and block entries, and Delete
        // is hidden for them. Each cast to TextView throws if findCachedView returns null, so
        // every id used here must exist in dialog_event_option and the view must already be
        // created.
        if (user?.user?._id == creatorId) {
            (findCachedView(ViewIds.tvEditEvent) as TextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.tvReportEvent) as TextView).visibility = View.GONE
            (findCachedView(ViewIds.tvBlockEvent) as TextView).visibility = View.GONE
            (findCachedView(ViewIds.tvBlockUser) as TextView).visibility = View.GONE
            (findCachedView(ViewIds.tvReportUser) as TextView).visibility = View.GONE
        } else {
            (findCachedView(ViewIds.tvEditEvent) as TextView).visibility = View.GONE
            (findCachedView(ViewIds.tvReportEvent) as TextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.tvBlockEvent) as TextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.tvBlockUser) as TextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.tvReportUser) as TextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.tvDeleteEvent) as TextView).visibility = View.GONE
        }
        (findCachedView(ViewIds.tvEditEvent) as TextView).setOnClickListener(this)
        (findCachedView(ViewIds.tvReportEvent) as TextView).setOnClickListener(this)
        (findCachedView(ViewIds.tvShare) as TextView).setOnClickListener(this)
        (findCachedView(ViewIds.tvDeleteEvent) as TextView).setOnClickListener(this)
        (findCachedView(ViewIds.tvBlockEvent) as TextView).setOnClickListener(this)
        (findCachedView(ViewIds.tvBlockUser) as TextView).setOnClickListener(this)
        (findCachedView(ViewIds.tvReportUser) as TextView).setOnClickListener(this)

    }

    /**
     * Every branch reads event and creatorId as setupViews left them. A null view matches no
     * branch.
     */
    override fun onClick(v: View?) {
        // ignore taps that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L)
            return
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.tvEditEvent -> {
                // Dismissed first so the options menu is gone before the edit screen replaces the
                // main container.
                dismiss()
                ActivityHelpers.showFragment(
                    requireContext() as BaseAppCompactActivity,
                    null,
                    R.id.flMainContainerMain,
                    CreateEventFragment().apply { arguments = Bundle().apply {
                        // Only the id travels, under "eventId", with "from" set to 1; the Event
                        // object itself is not passed to the edit screen.
                        putInt("from",1)
                        putString("eventId",event._id)
                    } },
                    R.anim.anim_bounce_up ,
                    R.animator.scale_fade_out,
                    false
                )


            }
            R.id.tvReportEvent -> {
                // Child dialogs are shown through childFragmentManager, so they belong to this
                // dialog's fragment manager rather than the activity's.
                val eventId = event._id
                ReportDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString("eventId", eventId)
                    }
                }.show(childFragmentManager, "")
            }
            R.id.tvBlockEvent -> {
                val eventId = event._id
                BlockEventDialogFragment().apply {
                    arguments = Bundle().apply {
                        putString("eventId", eventId)
                    }
                }.show(childFragmentManager, "")
            }
            // Both user entries act on creatorId, the event's owner, not on the signed-in user;
            // blocking also passes type 0.
            R.id.tvReportUser -> {
                ReportUserDialog().apply {
                    arguments = Bundle().apply {
                        putString("userId", creatorId)
                    }
                }.show(childFragmentManager, "")
            }
            R.id.tvBlockUser -> {
                BlockUserDialog().apply {
                    arguments = Bundle().apply {
                        putString("UserId", creatorId)
                        putInt("type", 0)
                    }
                }.show(childFragmentManager, "")
            }
            R.id.tvShare -> {
                // Sharing needs at least one image: a null list does nothing, and an empty list
                // gives a null from firstOrNull and also does nothing.
                if (event.images != null) {
                    val url = event.images?.firstOrNull()
                    if (url != null) {
                        val id = event._id
                        val title = event.title
                        // The first image URL, id and title are read before launching, and a file
                        // path comes from createMediaFile(0, ...). lifecycleScope cancels the
                        // coroutine when this dialog's lifecycle is destroyed.
                        val file: String = GeneralFunctions.createMediaFile(
                            0,
                            requireContext()
                        ).absolutePath
                        lifecycleScope.launch {
                            uploadThumbnail(this@EventOptionsDialogFragment, url, file, id, title)
                        }
                    }
                }
            }
            // Reachable only for the creator, because setupViews hides Delete for everyone else;
            // only the event id is passed.
            R.id.tvDeleteEvent -> {
                val eventId = event._id
                DeleteEventDialogFragment().apply { arguments = Bundle().apply {
                    putString("eventId", eventId) } }.show(childFragmentManager,"")            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache once the view is gone stops a recreated view from getting views that
        // belong to the old hierarchy.
        clearViewCache()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * Returns the cached view for id, or looks it up in the current root view and caches it.
     * Misses are not cached, so a null result (no view yet, or no such id) is looked up again on
     * the next call.
     */
    override fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
