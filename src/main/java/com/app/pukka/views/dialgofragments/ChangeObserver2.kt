/*
 * Turns each value emitted to a lifecycle Observer into a UI change on one of several screens,
 * chosen by an integer id set when the observer is built. One class handles every case: the id
 * picks a branch in onChanged, and that branch casts the stored target to the fragment or dialog
 * type it expects, then reads or ignores the emitted value. The branches cover these actions:
 * toggling a progress indicator, going back, showing a validation message, updating paged chat and
 * group lists with their empty states, redrawing the user's own profile from stored preferences,
 * restarting into MainActivity, and showing the verification success screen. Nothing is kept
 * between calls. The profile branch reads from preferences on every emission instead of from the
 * emitted value.
 */
package com.app.pukka.views.dialgofragments

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.enum_.RequestStatus
import com.app.pukka.repository.models.GroupsData
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.UserViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.MainActivity
import com.app.pukka.views.activities.showFragment
import com.app.pukka.views.adapters.ChatsAdapter
import com.app.pukka.views.adapters.GroupsAdapter
import com.app.pukka.views.fragments.BaseFragment
import com.app.pukka.views.fragments.ChatsFragment
import com.app.pukka.views.fragments.GroupsFragment
import com.app.pukka.views.fragments.MessageFragment
import com.app.pukka.views.fragments.MyProfileFragment
import com.app.pukka.views.fragments.SettingsFragment
import com.app.pukka.views.fragments.VerifyImageFragment
import com.app.pukka.views.fragments.VerifySuccessFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.button.MaterialButton
import com.makeramen.roundedimageview.RoundedImageView
import java.io.File

/**
 * The id and the target must match. Each branch casts target to one fixed type, so a wrong
 * pairing, such as id 3 with a GroupsFragment, throws ClassCastException on the first emission.
 * The value is typed Any?, so each branch either casts it to what it needs (Boolean,
 * ValidationError, GroupsData) or does not use it at all.
 */
class ChangeObserver2(val id: Int, val target: Any) : Observer<Any?> {
    /**
     * Each call runs only the branch for this observer's id. The same instance can be given many
     * emissions, and no state carries over from one to the next.
     */
    override fun onChanged(t: Any?) {
       // Any id outside 0 to 7 does nothing.
       when (id) {
           // A true value hides the progress indicator and false shows it, so the emitted flag
           // means "loading finished". A null value fails the Boolean cast and throws.
           0 -> { ( target as BaseDialogFragment).apply { if (t as Boolean) hideProgress() else showProgress() } }
           // The emitted value is not read. Any emission, including null, triggers onBackPressed
           // on the hosting activity. That activity must be a BaseAppCompactActivity or the cast
           // throws.
           1 -> { ( target as EventOptionsDialogFragment).apply { (requireContext() as BaseAppCompactActivity).onBackPressed() } }
           // Null emissions are skipped, so posting null clears a pending error without showing
           // anything. A non-null value must be a ValidationError, and its errorResource id is
           // passed to showMessage.
           2 -> { ( target as BaseFragment).apply { if (t != null) showMessage((t as BaseViewModel.ValidationError).errorResource) } }
           // The value must be a non-null GroupsData, because the cast on the next lines throws
           // otherwise. page comes from the fragment and is compared with 0 to tell setGroups
           // whether this result is the first page.
           3 -> {
               ( target as ChatsFragment).apply {
                   // A null chat list skips the adapter update, but the empty-state check and the
                   // notification reload below still run. The second argument is true only for
                   // the first page.
                   if ((t as GroupsData).chat != null) {
                       (chatAdapter.value as ChatsAdapter).setGroups(t.chat!!, page == 0, t.isPaginationEnds)
                   }
                   // The size is read from the adapter after setGroups has run, so the empty state
                   // reflects everything the adapter holds now, not the size of t.chat. For
                   // example, a first page with zero chats leaves size 0 and shows the tagline.
                   if ((chatAdapter.value as ChatsAdapter).chats.size == 0 ) {
                       (findCachedViewById(ViewIds.tvChatNoDataTagline) as TextView).visibility = View.VISIBLE

                       // The wording and placeholder depend on MessageFragment's shared
                       // sBadgeShown flag as it stands at the time of this emission. When true,
                       // the favourite-chat text and the ic_fav_message_placeholder drawable are
                       // used. Otherwise the general chat text and ic_message_placeholder are
                       // used.
                       if (MessageFragment.sBadgeShown) {
                           (findCachedViewById(ViewIds.tvChatNoDataTagline) as TextView).text = getString(R.string.st_no_fav_chat_tagline)
                           (findCachedViewById(ViewIds.tvNoData) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                               0, R.drawable.ic_fav_message_placeholder, 0, 0
                           )
                       } else {
                           (findCachedViewById(ViewIds.tvChatNoDataTagline) as TextView).text = getString(R.string.st_no_chat_tagline)
                           (findCachedViewById(ViewIds.tvNoData) as TextView).setCompoundDrawablesWithIntrinsicBounds(
                               0, R.drawable.ic_message_placeholder, 0, 0
                           )
                       }
                   } else {
                       (findCachedViewById(ViewIds.tvChatNoDataTagline) as TextView).visibility = View.GONE
                   }

                   (statusViewModel.value as UserViewModel).loadNotifications()
               }
           }
           // This mirrors the chats branch for groups. The first page passes true, and
           // the notification reload runs on every emission.
           4 -> {
               ( target as GroupsFragment).apply {
                   // A null chat list leaves the adapter untouched. The empty check below still
                   // reads whatever the adapter already holds.
                   if ((t as GroupsData).chat != null) (adapter.value as GroupsAdapter).setGroups(t.chat!!, page == 0, t.isPaginationEnds)

                   // Unlike the chats branch, only the tagline's visibility changes here. No text
                   // or drawable is set, so the groups empty state does not vary with any flag.
                   if ((adapter.value as GroupsAdapter).groups.size == 0 ) {
                       (findCachedViewById(ViewIds.tvGroupNoDataTagline) as TextView).visibility = View.VISIBLE
                   } else {
                       (findCachedViewById(ViewIds.tvGroupNoDataTagline) as TextView).visibility = View.GONE
                   }

                   (detailViewModel.value as UserViewModel).loadNotifications()
               }
           }
           // The emitted value is not used. Every field comes from preferences.getUserData(),
           // which is called again for each field, so the screen shows the stored user as it is at
           // emission time. The !! calls require that stored user data exist. The sections below
           // between the video and the photo loop follow one pattern: a blank bio or display name
           // hides its value view, and the social-links block is shown only when at least one of
           // the seven link strings is not blank. Inside that block, each icon is visible only
           // when its own link is not blank.
           5 -> {
               ( target as MyProfileFragment).apply {
                   // Glide loads the video source into ivVideo with a center crop and no
                   // animation. DiskCacheStrategy.ALL caches both the source and the transformed
                   // result. The ic_no_video_upload placeholder is shown while the request runs.
                   Glide.with(requireContext())
                       .load(
                           if (File(preferences.getUserData()!!.user.videoName).exists()) {
                               // A file that exists at the videoName path takes priority. For
                               // example, if videoName names a file present on the device, its URI
                               // from getFileUri is loaded and videoUrl is not consulted.
                               GeneralFunctions.getFileUri(File(preferences.getUserData()!!.user.videoName))
                           } else {
                               // When no local file exists, the remote address is built from
                               // videoUrl by getUserVideoUrl.
                               GeneralFunctions.getUserVideoUrl(preferences.getUserData()!!.user.videoUrl)
                           }
                       )
                       .centerCrop()
                       .diskCacheStrategy(DiskCacheStrategy.ALL)
                       .dontAnimate()
                       .placeholder(R.drawable.ic_no_video_upload)
                       .into(findCachedViewById(ViewIds.ivVideo) as RoundedImageView)

                   // The play icon and the status badge depend only on videoUrl, not on the local
                   // file. A user whose video exists only at videoName, with a blank videoUrl,
                   // gets the image in ivVideo but no play icon or badge. A null nsfwVideo, or any
                   // status other than pending or rejected, hides the badge.
                   if (preferences.getUserData()!!.user.videoUrl.isNotBlank()) {
                       (findCachedViewById(ViewIds.ivPlay) as ImageView).visibility = View.VISIBLE
                       // Check if it is nsfw pending or rejected then
                       if (preferences.getUserData()!!.user.nsfwVideo?.uploadStatus == RequestStatus.PENDING.label) {
                           (findCachedViewById(ViewIds.ivVideoStatus) as ImageView).visibility = View.VISIBLE
                           (findCachedViewById(ViewIds.ivVideoStatus) as ImageView).setImageResource(R.drawable.ic_nsfw_pending)
                       } else if (preferences.getUserData()!!.user.nsfwVideo?.uploadStatus == RequestStatus.REJECTED.label) {
                           (findCachedViewById(ViewIds.ivVideoStatus) as ImageView).visibility = View.VISIBLE
                           (findCachedViewById(ViewIds.ivVideoStatus) as ImageView).setImageResource(R.drawable.ic_denied)
                       } else {
                           (findCachedViewById(ViewIds.ivVideoStatus) as ImageView).visibility = View.GONE
                       }
                   } else {
                       (findCachedViewById(ViewIds.ivPlay) as ImageView).visibility = View.GONE
                       (findCachedViewById(ViewIds.ivVideoStatus) as ImageView).visibility = View.GONE
                   }

                   // The safe-call chain means the button is visible only when verifiedUser is
                   // exactly true. False or null hides it.
                   if (preferences.getUserData()?.user?.verifiedUser == true) {
                       (findCachedViewById(ViewIds.btnVerify) as MaterialButton).visibility = View.VISIBLE
                   } else {
                       (findCachedViewById(ViewIds.btnVerify) as MaterialButton).visibility = View.GONE
                   }

                   // The age is computed from dob read with the pattern "yyyy-MM-dd", and the
                   // st_yr string is appended directly with no space. For example, if getAge
                   // returns 25, the text becomes "25" followed by that suffix.
                   if (preferences.getUserData()?.user?.showAgeStatus == true) {
                       (findCachedViewById(ViewIds.tvAgeLabel) as TextView).visibility = View.VISIBLE
                       (findCachedViewById(ViewIds.tvAge) as TextView).visibility = View.VISIBLE
                       (findCachedViewById(ViewIds.tvAge) as TextView).text =
                           GeneralFunctions.getAge(preferences.getUserData()!!.user.dob, "yyyy-MM-dd").toString() + getString(R.string.st_yr)
                   } else {
                       (findCachedViewById(ViewIds.tvAgeLabel) as TextView).visibility = View.GONE
                       (findCachedViewById(ViewIds.tvAge) as TextView).visibility = View.GONE
                   }

                   // isEmpty() == true holds only for a non-null, empty list. A null filters list
                   // goes to the else branch, which shows the preferences heading, while its let
                   // block is skipped, so setFilters is not called at all.
                   if (preferences.getUserData()!!.user.filters?.isEmpty() == true) {
                       (findCachedViewById(ViewIds.tvUserPreferences) as TextView).text = getString(R.string.st_no_preference_selected)
                       (findCachedViewById(ViewIds.tvUserPreferences) as TextView).visibility = View.GONE
                       // In this branch the list is non-null and empty, so the adapter receives an
                       // empty list.
                       preferences.getUserData()!!.user.filters?.let { filterAdapter.value.setFilters(it) }
                   } else {
                       (findCachedViewById(ViewIds.tvUserPreferences) as TextView).text = getString(R.string.st_your_preferences)
                       (findCachedViewById(ViewIds.tvUserPreferences) as TextView).visibility = View.VISIBLE
                       // This runs for a non-empty list. When filters is null, the let block does
                       // nothing and the adapter keeps what it had.
                       preferences.getUserData()!!.user.filters?.let { filterAdapter.value.setFilters(it) }
                   }
                   // bio
                   if (preferences.getUserData()!!.user.aboutMe.isBlank()) {
                       (findCachedViewById(ViewIds.tvDisplayBio) as TextView).text = getString(R.string.st_no_bio)
                       (findCachedViewById(ViewIds.tvDisplayBio) as TextView).setTextColor(
                           ContextCompat.getColor(requireContext(), R.color.colorFilterGrey)
                       )
                       (findCachedViewById(ViewIds.tvDisplayBio) as TextView).visibility = View.GONE
                       (findCachedViewById(ViewIds.tvAboutMe) as TextView).visibility = View.GONE
                   } else {
                       (findCachedViewById(ViewIds.tvDisplayBio) as TextView).setTextColor(
                           ContextCompat.getColor(requireContext(), R.color.white)
                       )
                       (findCachedViewById(ViewIds.tvDisplayBio) as TextView).visibility = View.GONE
                       (findCachedViewById(ViewIds.tvAboutMe) as TextView).text = preferences.getUserData()!!.user.aboutMe
                       (findCachedViewById(ViewIds.tvAboutMe) as TextView).visibility = View.VISIBLE
                   }
                   // display_name
                   if (preferences.getUserData()!!.user.displayName.isBlank()) {
                       (findCachedViewById(ViewIds.tvDisplayNameLabel) as TextView).setTextColor(
                           ContextCompat.getColor(requireContext(), R.color.colorFilterGrey)
                       )
                       (findCachedViewById(ViewIds.tvDisplayNameLabel) as TextView).text = getString(R.string.st_no_display_name)
                       (findCachedViewById(ViewIds.tvDisplayNameLabel) as TextView).visibility = View.VISIBLE
                       (findCachedViewById(ViewIds.tvDisplayName) as TextView).visibility = View.GONE
                   } else {
                       (findCachedViewById(ViewIds.tvDisplayNameLabel) as TextView).setTextColor(
                           ContextCompat.getColor(requireContext(), R.color.white)
                       )
                       (findCachedViewById(ViewIds.tvDisplayNameLabel) as TextView).visibility = View.GONE
                       (findCachedViewById(ViewIds.tvDisplayName) as TextView).text = preferences.getUserData()!!.user.displayName
                       (findCachedViewById(ViewIds.tvDisplayName) as TextView).visibility = View.VISIBLE
                   }
                   // social links
                   if (preferences.getUserData()!!.user.links.facebook.isNotBlank() ||
                       preferences.getUserData()!!.user.links.instagram.isNotBlank() ||
                       preferences.getUserData()!!.user.links.linkedIn.isNotBlank() ||
                       preferences.getUserData()!!.user.links.snapchat.isNotBlank() ||
                       preferences.getUserData()!!.user.links.youtube.isNotBlank() ||
                       preferences.getUserData()!!.user.links.twitter.isNotBlank() ||
                       preferences.getUserData()!!.user.links.tiktok.isNotBlank()
                   ) {
                       (findCachedViewById(ViewIds.clLinks) as ConstraintLayout).visibility = View.VISIBLE
                       (findCachedViewById(ViewIds.tvLinks) as TextView).visibility = View.VISIBLE
                       (findCachedViewById(ViewIds.ivFacebook) as ImageView).visibility =
                           if (preferences.getUserData()!!.user.links.facebook.isBlank()) View.GONE else View.VISIBLE
                       (findCachedViewById(ViewIds.ivInstagram) as ImageView).visibility =
                           if (preferences.getUserData()!!.user.links.instagram.isBlank()) View.GONE else View.VISIBLE
                       (findCachedViewById(ViewIds.ivSnapChat) as ImageView).visibility =
                           if (preferences.getUserData()!!.user.links.snapchat.isBlank()) View.GONE else View.VISIBLE
                       (findCachedViewById(ViewIds.ivYoutube) as ImageView).visibility =
                           if (preferences.getUserData()!!.user.links.youtube.isBlank()) View.GONE else View.VISIBLE
                       (findCachedViewById(ViewIds.ivLinkedIn) as ImageView).visibility =
                           if (preferences.getUserData()!!.user.links.linkedIn.isBlank()) View.GONE else View.VISIBLE
                       (findCachedViewById(ViewIds.ivTwitter) as ImageView).visibility =
                           if (preferences.getUserData()!!.user.links.twitter.isBlank()) View.GONE else View.VISIBLE
                       (findCachedViewById(ViewIds.ivTikTok) as ImageView).visibility =
                           if (preferences.getUserData()!!.user.links.tiktok.isBlank()) View.GONE else View.VISIBLE
                   } else {
                       (findCachedViewById(ViewIds.clLinks) as ConstraintLayout).visibility = View.GONE
                       (findCachedViewById(ViewIds.tvLinks) as TextView).visibility = View.GONE
                   }
                   // clear
                   (findCachedViewById(ViewIds.userImage1) as SimpleDraweeView).setImageURI("")
                   (findCachedViewById(ViewIds.userImage2) as SimpleDraweeView).setImageURI("")
                   (findCachedViewById(ViewIds.userImage3) as SimpleDraweeView).setImageURI("")
                   (findCachedViewById(ViewIds.userImage4) as SimpleDraweeView).setImageURI("")
                   (findCachedViewById(ViewIds.userImage5) as SimpleDraweeView).setImageURI("")
                   (findCachedViewById(ViewIds.userImage6) as SimpleDraweeView).setImageURI("")
                   (findCachedViewById(ViewIds.ivImage1Status) as ImageView).visibility = View.GONE
                   (findCachedViewById(ViewIds.ivImage2Status) as ImageView).visibility = View.GONE
                   (findCachedViewById(ViewIds.ivImage3Status) as ImageView).visibility = View.GONE
                   (findCachedViewById(ViewIds.ivImage4Status) as ImageView).visibility = View.GONE
                   (findCachedViewById(ViewIds.ivImage5Status) as ImageView).visibility = View.GONE
                   (findCachedViewById(ViewIds.ivImage6Status) as ImageView).visibility = View.GONE

                   // The six photo slots and their badges were blanked just above, so slots past
                   // the end of images stay empty. For example, three images fill slots 1 to 3,
                   // and slots 4 to 6 keep an empty URI with no badge. images must be non-null.
                   // Indices 6 and above match none of the checks below and are ignored, so at
                   // most six photos appear.
                   for (i in preferences.getUserData()!!.user.images!!.indices) {
                       // Index 0 maps to userImage1 and ivImage1Status. The five blocks after this
                       // one repeat the same steps for indices 1 to 5 and their matching views.
                       if (i == 0) {
                           // getMediaFile turns the stored image name into a File on this device.
                           // The element must be non-null because of the !!.
                           val imageFile1 = GeneralFunctions.getMediaFile(requireContext(), preferences.getUserData()!!.user.images!![0]!!)
                           (findCachedViewById(ViewIds.userImage1) as SimpleDraweeView).setImageURI(
                               if (imageFile1.exists()) {
                                   // A photo already on disk is shown from its file URI, so
                                   // nothing is fetched remotely for it.
                                   GeneralFunctions.getFileUri(imageFile1)
                               } else {
                                   // Otherwise the remote address comes from getUserPhotoUrl,
                                   // applied to the same image name.
                                   preferences.getUserData()!!.user.images?.get(0)
                                       ?.let { GeneralFunctions.getUserPhotoUrl(it) }
                               }
                           )
                           // getOrNull keeps this safe when nsfwImages is shorter than images. If
                           // nsfwImages is null or has no entry at this index, nothing runs and
                           // the badge stays hidden from the clearing step. For example, with
                           // three images and one nsfwImages entry, only slot 1 can show a badge.
                           preferences.getUserData()!!.user.nsfwImages?.getOrNull(0)?.let {
                               when {
                                   // A pending upload status shows the ic_nsfw_pending badge.
                                   preferences.getUserData()!!.user.nsfwImages?.let {it1 ->  it1[0] }?.uploadStatus == RequestStatus.PENDING.label -> {
                                       (findCachedViewById(ViewIds.ivImage1Status) as ImageView).visibility = View.VISIBLE
                                       (findCachedViewById(ViewIds.ivImage1Status) as ImageView).setImageResource(R.drawable.ic_nsfw_pending)
                                   }
                                   // A rejected status shows ic_denied. Any other status hides the
                                   // badge.
                                   preferences.getUserData()!!.user.nsfwImages?.let {it1 ->  it1[0] }?.uploadStatus == RequestStatus.REJECTED.label -> {
                                       (findCachedViewById(ViewIds.ivImage1Status) as ImageView).visibility = View.VISIBLE
                                       (findCachedViewById(ViewIds.ivImage1Status) as ImageView).setImageResource(R.drawable.ic_denied)
                                   }
                                   else -> (findCachedViewById(ViewIds.ivImage1Status) as ImageView).visibility = View.GONE
                               }
                           }
                       }
                       // This is the same as slot 1, for index 1 into userImage2 and
                       // ivImage2Status.
                       if (i == 1) {
                           // The local file is looked up for the second image name.
                           val imageFile2 = GeneralFunctions.getMediaFile(requireContext(), preferences.getUserData()!!.user.images!![1]!!)
                           (findCachedViewById(ViewIds.userImage2) as SimpleDraweeView).setImageURI(
                               if (imageFile2.exists()) {
                                   // The local file is used when it exists on disk.
                                   GeneralFunctions.getFileUri(imageFile2)
                               } else {
                                   // Otherwise the remote URL for the second image is used.
                                   preferences.getUserData()!!.user.images?.get(1)
                                       ?.let { GeneralFunctions.getUserPhotoUrl(it) }
                               }
                           )
                           // A badge can appear only if nsfwImages has an entry at index 1.
                           preferences.getUserData()!!.user.nsfwImages?.getOrNull(1)?.let {
                               when {
                                   // A pending status on the second entry shows the pending badge.
                                   preferences.getUserData()!!.user.nsfwImages?.let { it1 ->  it1[1] }?.uploadStatus == RequestStatus.PENDING.label -> {
                                       (findCachedViewById(ViewIds.ivImage2Status) as ImageView).visibility = View.VISIBLE
                                       (findCachedViewById(ViewIds.ivImage2Status) as ImageView).setImageResource(R.drawable.ic_nsfw_pending)
                                   }
                                   // A rejected status on the second entry shows ic_denied. Any
                                   // other status hides the badge.
                                   preferences.getUserData()!!.user.nsfwImages?.let { it1 ->  it1[1] }?.uploadStatus == RequestStatus.REJECTED.label -> {
                                       (findCachedViewById(ViewIds.ivImage2Status) as ImageView).visibility = View.VISIBLE
                                       (findCachedViewById(ViewIds.ivImage2Status) as ImageView).setImageResource(R.drawable.ic_denied)
                                   }
                                   else -> (findCachedViewById(ViewIds.ivImage2Status) as ImageView).visibility = View.GONE
                               }
                           }
                       }
                       // This is the same as slot 1, for index 2 into userImage3 and
                       // ivImage3Status.
                       if (i == 2) {
                           val imageFile3 = GeneralFunctions.getMediaFile(requireContext(), preferences.getUserData()!!.user.images!![2]!!)
                           (findCachedViewById(ViewIds.userImage3) as SimpleDraweeView).setImageURI(
                               if (imageFile3.exists()) {
                                   // The local copy of the third image is preferred when it
                                   // exists.
                                   GeneralFunctions.getFileUri(imageFile3)
                               } else {
                                   // Otherwise the URL is built from the third image name.
                                   preferences.getUserData()!!.user.images?.get(2)
                                       ?.let { GeneralFunctions.getUserPhotoUrl(it) }
                               }
                           )
                           // This is skipped when nsfwImages has fewer than three entries.
                           preferences.getUserData()!!.user.nsfwImages?.getOrNull(2)?.let {
                               when {
                                   // A pending status gives the pending badge for slot 3.
                                   preferences.getUserData()!!.user.nsfwImages?.let { it1 ->  it1[2] }?.uploadStatus == RequestStatus.PENDING.label -> {
                                       (findCachedViewById(ViewIds.ivImage3Status) as ImageView).visibility = View.VISIBLE
                                       (findCachedViewById(ViewIds.ivImage3Status) as ImageView).setImageResource(R.drawable.ic_nsfw_pending)
                                   }
                                   // A rejected status gives ic_denied for slot 3. Any other
                                   // status hides the badge.
                                   preferences.getUserData()!!.user.nsfwImages?.let { it1 ->  it1[2] }?.uploadStatus == RequestStatus.REJECTED.label -> {
                                       (findCachedViewById(ViewIds.ivImage3Status) as ImageView).visibility = View.VISIBLE
                                       (findCachedViewById(ViewIds.ivImage3Status) as ImageView).setImageResource(R.drawable.ic_denied)
                                   }
                                   else -> (findCachedViewById(ViewIds.ivImage3Status) as ImageView).visibility = View.GONE
                               }
                           }
                       }
                       // This is the same as slot 1, for index 3 into userImage4 and
                       // ivImage4Status.
                       if (i == 3) {
                           val imageFile4 = GeneralFunctions.getMediaFile(requireContext(), preferences.getUserData()!!.user.images!![3]!!)
                           (findCachedViewById(ViewIds.userImage4) as SimpleDraweeView).setImageURI(
                               if (imageFile4.exists()) {
                                   // The local copy of the fourth image is preferred when it
                                   // exists.
                                   GeneralFunctions.getFileUri(imageFile4)
                               } else {
                                   // Otherwise the URL is built from the fourth image name.
                                   preferences.getUserData()!!.user.images?.get(3)
                                       ?.let { GeneralFunctions.getUserPhotoUrl(it) }
                               }
                           )
                           // This is skipped when nsfwImages has fewer than four entries.
                           preferences.getUserData()!!.user.nsfwImages?.getOrNull(3)?.let {
                               when {
                                   // A pending status gives the pending badge for slot 4.
                                   preferences.getUserData()!!.user.nsfwImages?.let { it1 ->  it1[3] }?.uploadStatus == RequestStatus.PENDING.label -> {
                                       (findCachedViewById(ViewIds.ivImage4Status) as ImageView).visibility = View.VISIBLE
                                       (findCachedViewById(ViewIds.ivImage4Status) as ImageView).setImageResource(R.drawable.ic_nsfw_pending)
                                   }
                                   // A rejected status gives ic_denied for slot 4. Any other
                                   // status hides the badge.
                                   preferences.getUserData()!!.user.nsfwImages?.let { it1 ->  it1[3] }?.uploadStatus == RequestStatus.REJECTED.label -> {
                                       (findCachedViewById(ViewIds.ivImage4Status) as ImageView).visibility = View.VISIBLE
                                       (findCachedViewById(ViewIds.ivImage4Status) as ImageView).setImageResource(R.drawable.ic_denied)
                                   }
                                   else -> (findCachedViewById(ViewIds.ivImage4Status) as ImageView).visibility = View.GONE
                               }
                           }
                       }
                       // This is the same as slot 1, for index 4 into userImage5 and
                       // ivImage5Status.
                       if (i == 4) {
                           val imageFile5 = GeneralFunctions.getMediaFile(requireContext(), preferences.getUserData()!!.user.images!![4]!!)
                           (findCachedViewById(ViewIds.userImage5) as SimpleDraweeView).setImageURI(
                               if (imageFile5.exists()) {
                                   // The local copy of the fifth image is preferred when it
                                   // exists.
                                   GeneralFunctions.getFileUri(imageFile5)
                               } else {
                                   // Otherwise the URL is built from the fifth image name.
                                   preferences.getUserData()!!.user.images?.get(4)
                                       ?.let { GeneralFunctions.getUserPhotoUrl(it) }
                               }
                           )
                           // This is skipped when nsfwImages has fewer than five entries.
                           preferences.getUserData()!!.user.nsfwImages?.getOrNull(4)?.let {
                               when {
                                   // A pending status gives the pending badge for slot 5.
                                   preferences.getUserData()!!.user.nsfwImages?.let { it1 ->  it1[4] }?.uploadStatus == RequestStatus.PENDING.label -> {
                                       (findCachedViewById(ViewIds.ivImage5Status) as ImageView).visibility = View.VISIBLE
                                       (findCachedViewById(ViewIds.ivImage5Status) as ImageView).setImageResource(R.drawable.ic_nsfw_pending)
                                   }
                                   // A rejected status gives ic_denied for slot 5. Any other
                                   // status hides the badge.
                                   preferences.getUserData()!!.user.nsfwImages?.let { it1 ->  it1[4] }?.uploadStatus == RequestStatus.REJECTED.label -> {
                                       (findCachedViewById(ViewIds.ivImage5Status) as ImageView).visibility = View.VISIBLE
                                       (findCachedViewById(ViewIds.ivImage5Status) as ImageView).setImageResource(R.drawable.ic_denied)
                                   }
                                   else -> (findCachedViewById(ViewIds.ivImage5Status) as ImageView).visibility = View.GONE
                               }
                           }
                       }
                       // This is the last handled index, 5, for userImage6 and ivImage6Status.
                       // Higher indices reach no branch.
                       if (i == 5) {
                           val imageFile6 = GeneralFunctions.getMediaFile(requireContext(), preferences.getUserData()!!.user.images!![5]!!)
                           (findCachedViewById(ViewIds.userImage6) as SimpleDraweeView).setImageURI(
                               if (imageFile6.exists()) {
                                   // The local copy of the sixth image is preferred when it
                                   // exists.
                                   GeneralFunctions.getFileUri(imageFile6)
                               } else {
                                   // Otherwise the URL is built from the sixth image name.
                                   preferences.getUserData()!!.user.images?.get(5)
                                       ?.let { GeneralFunctions.getUserPhotoUrl(it) }
                               }
                           )
                           // This is skipped when nsfwImages has fewer than six entries.
                           preferences.getUserData()!!.user.nsfwImages?.getOrNull(5)?.let {
                               when {
                                   // A pending status gives the pending badge for slot 6.
                                   preferences.getUserData()!!.user.nsfwImages?.let { it1 ->  it1[5] }?.uploadStatus == RequestStatus.PENDING.label -> {
                                       (findCachedViewById(ViewIds.ivImage6Status) as ImageView).visibility = View.VISIBLE
                                       (findCachedViewById(ViewIds.ivImage6Status) as ImageView).setImageResource(R.drawable.ic_nsfw_pending)
                                   }
                                   // A rejected status gives ic_denied for slot 6. Any other
                                   // status hides the badge.
                                   preferences.getUserData()!!.user.nsfwImages?.let { it1 ->  it1[5] }?.uploadStatus == RequestStatus.REJECTED.label -> {
                                       (findCachedViewById(ViewIds.ivImage6Status) as ImageView).visibility = View.VISIBLE
                                       (findCachedViewById(ViewIds.ivImage6Status) as ImageView).setImageResource(R.drawable.ic_denied)
                                   }
                                   else -> (findCachedViewById(ViewIds.ivImage6Status) as ImageView).visibility = View.GONE
                               }
                           }
                       }
                   }
               }
           }
           // The emitted value is not read, so any emission restarts the app into MainActivity.
           // hostActivity is the context for the Intent. FLAG_ACTIVITY_NEW_TASK together with
           // FLAG_ACTIVITY_CLEAR_TOP clears any existing MainActivity instance above the target in
           // its task.
           6 -> {
               ( target as SettingsFragment).apply {
                   // restart into a fresh MainActivity task
                   startActivity(
                       Intent(hostActivity, MainActivity::class.java)
                           .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                   )
                   // The current activity is finished after the new one starts, so Back does not
                   // return to it. If the fragment is detached, activity is null and the finish is
                   // skipped.
                   activity?.finish()
               }
           }
           // The emitted value is not read. Any emission shows a new VerifySuccessFragment in the
           // flMainContainerMain container through the showFragment extension. The fragment's
           // context must be a BaseAppCompactActivity or the cast throws.
           7 -> {
               ( target as VerifyImageFragment).apply {
                   (requireContext() as BaseAppCompactActivity).showFragment(containerId = R.id.flMainContainerMain,
                       fragment = VerifySuccessFragment()
                   )
               }
           }
       }
    }

}
