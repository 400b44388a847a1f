/*
 * One Observer type serves many LiveData streams, choosing its handler by kind and casting target
 * and value to the types that kind expects, so a kind paired with a wrong target or value type
 * fails with a ClassCastException. Kind 0 compares server version data with the installed package
 * and may block the app with an update dialog. The other kinds react to results in dialogs and
 * fragments, such as loading state, group creation, live-session and call starts, event media
 * uploads and chat pages, and act through the fragment's view or host activity, so the fragment
 * must be attached with its view created.
 */
package com.app.pukka.views.activities

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Android
import com.app.pukka.repository.models.DataCall
import com.app.pukka.repository.models.GroupChatData
import com.app.pukka.repository.models.SessionData
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.dialgofragments.CreateGroupDialogFragment
import com.app.pukka.views.dialgofragments.GoLiveWarningDialog
import com.app.pukka.views.fragments.ChatFragment
import com.app.pukka.views.fragments.CreateEventFragment
import com.app.pukka.views.fragments.GroupChatFragment
import com.app.pukka.views.fragments.IncomingCallFragment
import com.app.pukka.viewmodels.UserViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.renretec.service.CallService
import java.io.File
import java.util.ArrayList
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.AudioPlayer
import com.app.pukka.utils.S3CallbackUploader
import com.app.pukka.views.fragments.MediaUploadCallback

class ChangeObserver(val kind: Int, val target: Any) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> run {
                val activity = target as BaseAppCompactActivity
                // A null value skips the whole check.
                val versionData = value as Android?
                versionData?.let {
                    val pInfo: PackageInfo? = try {
                        activity.packageManager.getPackageInfo(activity.packageName, 0)
                    }catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            null
                        }
                    val version: String = pInfo!!.versionName
                    val versionCode: Int = pInfo.versionCode

                    // Both version names are compared part by part as numbers, so "1.10" is newer
                    // than "1.9" and names like "1.4.2" are accepted. With a local "1.4" and a
                    // remote "1.5", the check passes. A missing remote name never passes.
                    if (isVersionBelow(version, versionData.versionName)){

                       // The dialog needs both a newer version name and a larger version code, and
                       // a null remote code counts as 0. With a local code of 12, a remote code of
                       // 13 shows the dialog and 12 does not.
                       if (versionCode < (versionData.versionCode?.toInt() ?: 0)){
                           val inflater = activity.layoutInflater
                           val alertDialog = MaterialAlertDialogBuilder(activity).create()
                           // The logout dialog layout is reused, with its title, tagline and
                           // confirm text replaced.
                           val view = inflater.inflate(R.layout.dialog_logout, null, false)

                           alertDialog.setView(view)
                           alertDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                           alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                           alertDialog.window!!.setWindowAnimations(R.style.DialogBasicFragmentAnimations)

                           view.findViewById<TextView>(R.id.tvTitle).text = activity.getString(R.string.st_update_available)
                           view.findViewById<TextView>(R.id.tvTagline).text = activity.getString(R.string.st_update_app_tagline)
                           view.findViewById<AppCompatButton>(R.id.btnYes).setText(activity.getString(R.string.st_update))
                           // With the cancel button hidden and the dialog not cancelable, the only
                           // way out is the update button, which dismisses and calls
                           // GeneralFunctions.goToPlayStore.
                           view.findViewById<AppCompatButton>(R.id.btnCancel).visibility = View.GONE
                           view.findViewById<AppCompatButton>(R.id.btnYes).setOnClickListener {
                               alertDialog.dismiss()
                               GeneralFunctions.goToPlayStore(activity)
                           }
                           alertDialog.setCancelable(false)
                           alertDialog.show()
                       }
                    }
                }
            }
            // The value must be a non-null Boolean, since it is cast to the non-null type.
            1 -> (target as com.app.pukka.views.dialgofragments.BaseDialogFragment3).handleLoadingChange(value as Boolean)
            // Sends a local "groupsRefresh" broadcast to any receivers registered for that action,
            // then goes back; the fragment's context must be a BaseAppCompactActivity.
            2 -> {
                val fragment = target as CreateGroupDialogFragment
                val refresh = value as Boolean?
                LocalBroadcastManager.getInstance(fragment.requireContext()).sendBroadcast(Intent("groupsRefresh"))
                (fragment.requireContext() as BaseAppCompactActivity).onBackPressed()
            }
            // The session id and token from SessionData go to LiveStreamActivity tagged with
            // startFrom 1, and the dialog is dismissed only after the start is requested.
            3 -> {
                val fragment = target as GoLiveWarningDialog
                val data = value as SessionData
                val intent = Intent(fragment.requireContext(), LiveStreamActivity::class.java)
                intent.putExtra("sessionId", data.sessionId)
                intent.putExtra("token", data.token)
                intent.putExtra("startFrom", 1)
                fragment.startActivity(intent)
                fragment.dismiss()
            }
            // The submit button is locked and progress shown before any upload starts, so it stays
            // unclickable while media uploads.
            4 ->{
                val fragment = target as CreateEventFragment
                val canSubmit = value as Boolean?

                fragment.requireView().findViewById<AppCompatButton>(R.id.btnSubmit).isClickable = false
                fragment.requireView().findViewById<AppCompatButton>(R.id.btnSubmit).text = fragment.getString(R.string.st_uploading)
                fragment.requireView().findViewById<ProgressBar>(R.id.mediaUploadingProgress).visibility = View.VISIBLE
                fragment.pendingAction = 0
                val uploadUrls = ArrayList<String>()
                val items = fragment.imageList
                val imagesForUpload = items.filter { !GeneralFunctions.isPlainFileName(it) }
                val size = imagesForUpload.size
                // With nothing to upload, the button and progress bar are restored at once and the
                // list is submitted as it is.
                if (size == 0) {
                    fragment.requireView().findViewById<AppCompatButton>(R.id.btnSubmit).isClickable = true
                    fragment.requireView().findViewById<AppCompatButton>(R.id.btnSubmit).text = fragment.getString(R.string.st_submit_event)
                    fragment.requireView().findViewById<ProgressBar>(R.id.mediaUploadingProgress).visibility = View.GONE
                    fragment.submitEvent(items)
                } else {
                    // Entries that fail isPlainFileName are uploaded as files and recorded by file
                    // name, and the rest are kept as they are, so uploadUrls follows the order of
                    // imageList. For ["/x/a.jpg", "b.jpg"] with only the first failing that check,
                    // size is 1, one upload starts and uploadUrls becomes ["a.jpg", "b.jpg"].
                    // MediaUploadCallback receives that upload count and this same list.
                    for (item in items) {
                        if (!GeneralFunctions.isPlainFileName(item)) {
                            val imageFile = File(item)
                            S3CallbackUploader(fragment.requireContext()).upload(
                                imageFile, "balmam/event_images", MediaUploadCallback(fragment, size, uploadUrls)
                            )
                            uploadUrls.add(imageFile.name)
                        } else {
                            uploadUrls.add(item)
                        }
                    }
                }
            }
            5 -> {
                val fragment = target as GroupChatFragment
                val data = value as GroupChatData
                // The adapter gets the page number along with the messages, and isLiked goes to
                // the companion, where all GroupChatFragment instances share it.
                fragment.getMessageAdapter().updateMessages(messages = data.messages, page = fragment.page)
                GroupChatFragment.isLiked = data.isLiked
                // Scrolls to the index equal to this page's message count, or 0 when messages is
                // null; notifications reload only for page 0.
                fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(data.messages?.size ?: 0)
                if(fragment.page==0)
                (fragment.viewModel.value as UserViewModel)
                    .loadNotifications()
            }
            // Accepting a call opens OpenTalkActivity with startFrom 3 and isFromNotification set,
            // then releases the AudioPlayer instance if there is one, stops CallService and
            // finishes the host activity, so the new screen is requested before the current one
            // closes.
            6 -> {
                val fragment = target as IncomingCallFragment
                val data = value as DataCall

                val intent = Intent(fragment.requireContext(), OpenTalkActivity::class.java)
                intent.putExtra("startFrom", 3)
                intent.putExtra("sessionId", data.sessionId)
                intent.putExtra("token", data.token)
                intent.putExtra("eventType", data.callType)
                intent.putExtra("isFromNotification", true)
                fragment.startActivity(intent)
                AudioPlayer.getInstance(fragment.requireContext())?.release()
                ApplicationGlobal.instance!!.stopService(Intent(fragment.requireContext(), CallService::class.java))
                (fragment.requireContext() as BaseAppCompactActivity).finish()
            }
            7 -> {
                val fragment = target as ChatFragment
                val data = value as GroupChatData
                // ApplicationGlobal.conversationId must be set before this data arrives, or the
                // non-null assertion throws.
                fragment.getOtherProfile().conversationId = ApplicationGlobal.conversationId!!
                ChatFragment.isLiked = data.isLiked
                fragment.getMessageAdapter().updateMessages(messages = data.messages, page = fragment.page)
                fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(data.messages?.size ?: 0)
                if(fragment.page==0)
                (fragment.userViewModel.value as UserViewModel)
                    .loadNotifications()
            }
        }
    }

    /**
     * Each dot-separated part keeps only its leading digits, and a part without any counts as 0,
     * so "2b.1" reads as [2, 1]. The shorter list is padded with zeros, so "1.4" and "1.4.0"
     * compare equal and give false; otherwise the first differing part decides.
     */
    private fun isVersionBelow(local: String, remote: String?): Boolean {
        if (remote == null) return false
        val a = local.split(".").map { it.trim().takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        val b = remote.split(".").map { it.trim().takeWhile { c -> c.isDigit() }.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x < y
        }
        return false
    }
}
