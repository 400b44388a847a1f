/*
 * Runs the settings screen. initViews makes this fragment the click listener for each listed
 * control and sets the switches from ApplicationGlobal flags and stored preferences. onClick then
 * dispatches on the clicked view's id. Switch branches update their ApplicationGlobal flag and
 * then pass every switch's current state to SettingsViewModel.updateSettings, so the in-memory
 * flags and the view model call stay in step. Other rows open dialogs, push fragments into
 * flMainContainerMain, or start external intents for sharing, social pages and email. initViews
 * must run first, because every handler reads switch states back from the inflated view.
 */
package com.app.pukka.views.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.SettingsViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.SubscriptionActivity
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.dialgofragments.LogoutDialogFragment
import com.app.pukka.views.dialgofragments.RateUsDialogFragment
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SettingsFragment : BaseFragment(), View.OnClickListener {
    /**
     * Created lazily on first access with this fragment as the ViewModelProvider owner, so
     * getViewModel and the click handlers share one instance.
     */
    val settingsViewModel by lazy { ViewModelProvider(this).get(SettingsViewModel::class.java) }

    companion object {
        val NONE2 = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.fragment_setting

    override fun getViewModel(): BaseViewModel {
        return settingsViewModel
    }



    /**
     * Each control is looked up by id and given this fragment as its listener, so every tap
     * arrives in onClick and is routed by view id.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(ViewIds.tvToolbarTitle).text = getString(R.string.st_setting)
        requireView().findViewById<AppCompatButton>(ViewIds.btnLogout).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvBlockedUser).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvUpgrade).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvShareApp).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvDeleteProfile).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivFacebook).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivInsta).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvContactUs).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvReportBug).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvSubmitAnEvent).setOnClickListener(this)
        requireView().findViewById<Switch>(ViewIds.swScreenProtection).setOnClickListener(this)
        requireView().findViewById<Switch>(ViewIds.swVideoCall).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.ivTwitter).setOnClickListener(this)
        requireView().findViewById<TextView>(ViewIds.tvRateUs).setOnClickListener(this)
        requireView().findViewById<Switch>(ViewIds.swNSFW).setOnClickListener(this)
        requireView().findViewById<Switch>(ViewIds.swLiveNotification).setOnClickListener(this)
        requireView().findViewById<Switch>(ViewIds.swReceivedLikes).setOnClickListener(this)
        requireView().findViewById<Switch>(ViewIds.swReceivedViews).setOnClickListener(this)
        requireView().findViewById<Switch>(ViewIds.swSound).setOnClickListener(this)
        requireView().findViewById<Switch>(ViewIds.swMode).setOnClickListener(this)
        // Switch states are set after the listeners are attached. Setting isChecked in code does
        // not fire an OnClickListener, so restoring state here does not trigger updateSettings.
        requireView().findViewById<Switch>(ViewIds.swScreenProtection).isChecked =
            ApplicationGlobal.screenProtectionEnabled
        requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked =
            ApplicationGlobal.videoCallEnabled
        requireView().findViewById<Switch>(ViewIds.swNSFW).isChecked =
            ApplicationGlobal.nsfwEnabled
        requireView().findViewById<Switch>(ViewIds.swLiveNotification).isChecked =
            ApplicationGlobal.liveNotificationEnabled
        requireView().findViewById<Switch>(ViewIds.swReceivedLikes).isChecked =
            ApplicationGlobal.receivedLikesEnabled
        requireView().findViewById<Switch>(ViewIds.swReceivedViews).isChecked =
            ApplicationGlobal.receivedViewsEnabled
        requireView().findViewById<Switch>(ViewIds.swSound).isChecked =
            ApplicationGlobal.soundEnabled
        // The "mode" key is the one that the swMode branch of onClick writes. It defaults to true
        // when nothing has been stored yet.
        requireView().findViewById<Switch>(ViewIds.swMode).isChecked =
            preferences.preferences.getBoolean("mode", true)
        val userData = preferences.userData
        // Stays 0 when userData or its user is null, so users with no stored profile see the
        // upgrade label.
        var isPremiumMember = 0
        userData?.user?.let {
            isPremiumMember = if (it.isPremium) 1 else 0
        }
        if (isPremiumMember == 1)
            requireView().findViewById<TextView>(ViewIds.tvUpgrade).text = getString(R.string.st_vip_member)
        else
            requireView().findViewById<TextView>(ViewIds.tvUpgrade).text = getString(R.string.st_upgrade)

    }

    override fun getLayoutResId() {
        settingsViewModel.preferencesSaved.observe(this) {
        }
    }

    /**
     * Switches have already changed their checked state by the time this runs, so each switch
     * branch reads isChecked as the new value.
     */
    override fun onClick(v: View?) {
        // Ignore repeated clicks within 500 ms, except on switches, which have already toggled
        if (v !is Switch && SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) {
            return
        }
        // The timestamp is also updated on switch clicks. For example, a toggle at 1000 ms
        // followed by a button tap at 1300 ms gives a 300 ms gap, so the button tap returns early.
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            // Saves the new state under the same "mode" key that initViews reads, then applies the
            // matching theme. The choice therefore holds when the screen is rebuilt.
            R.id.swMode -> {
                val dark = requireView().findViewById<Switch>(ViewIds.swMode).isChecked
                preferences.editor.putBoolean("mode", dark).apply()
                ActivityHelpers.applyDarkMode(if (dark) BaseAppCompactActivity.ThemeMode.YES else BaseAppCompactActivity.ThemeMode.NO)
            }

            // The logout and delete-account rows open the same dialog class. Only the "type"
            // argument, "logout" here and "deleteAccount" below, tells them apart.
            R.id.btnLogout -> {
                val f = LogoutDialogFragment()
                val args = Bundle()
                args.putString("type", "logout")
                f.arguments = args
                f.show(childFragmentManager, "")
            }

            R.id.tvDeleteProfile -> {
                val f = LogoutDialogFragment()
                val args = Bundle()
                args.putString("type", "deleteAccount")
                f.arguments = args
                f.show(childFragmentManager, "")

            }

            // Pushes BlockedUsersFragment into flMainContainerMain with slide animations. The cast
            // requires the host activity to be a BaseAppCompactActivity and throws otherwise.
            R.id.tvBlockedUser -> {
                ActivityHelpers.showFragment(
                    activity as BaseAppCompactActivity, null, R.id.flMainContainerMain,
                    BlockedUsersFragment(),
                    R.animator.slide_right_in,
                    R.animator.slide_right_out
                )
            }

            R.id.tvUpgrade -> startActivity(
                Intent(
                    requireContext(),
                    SubscriptionActivity::class.java
                )
            )

            // Builds one ACTION_SEND intent that carries both the share text and a PNG copy of the
            // app icon, then shows it through a chooser.
            R.id.tvShareApp -> {
                val context = requireContext()
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    context.getString(R.string.st_share_app_tagline) + " https://onelink.to/exampleapp"
                )
                // Copy the share icon into the cache folder so it can be attached
                val sharedContext = context.applicationContext
                // The image is written to an "images" folder in the external cache. mkdirs does
                // nothing if the folder already exists.
                val imageFolder = File(sharedContext.externalCacheDir, "images")
                imageFolder.mkdirs()
                val imageFile = File(imageFolder, "icon.png")
                // Copies the drawable resource byte by byte with a fixed-size buffer, overwriting
                // icon.png on each share. The loop stops when read returns a value of zero or
                // less.
                try {
                    val inputStream =
                        sharedContext.resources.openRawResource(R.drawable.ic_share_app_icon)
                    val outputStream = FileOutputStream(imageFile)
                    val buffer = ByteArray(0x2D0)
                    var len = inputStream.read(buffer)
                    while (len > 0) {
                        outputStream.write(buffer, 0, len)
                        len = inputStream.read(buffer)
                    }
                    inputStream.close()
                    outputStream.close()
                } catch (ignore: IOException) {
                    ignore.printStackTrace()
                }
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared in the manifest. Otherwise getUriForFile throws.
                val uri =
                    FileProvider.getUriForFile(
                        sharedContext,
                        "${sharedContext.applicationContext.packageName}.provider",
                        imageFile
                    )
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                shareIntent.type = "image/png"
                // Lets the app picked in the chooser read the content URI without a broader file
                // permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                context.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        context.getString(R.string.app_name)
                    )
                )

            }

            // getPackageInfo throws when the app is not installed, and that lands in the catch.
            // Both paths open the same URL; only the first adds FLAG_ACTIVITY_NEW_TASK.
            R.id.ivTwitter -> {
                try {
                    requireContext().packageManager.getPackageInfo("com.twitter.android", 0)
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://x.com/exampleapp")
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://x.com/exampleapp")
                        )
                    )
                }
            }

            // Same pattern as the Twitter branch: an installed-package check whose failure falls
            // into the catch, with the same web URL opened on both paths.
            R.id.ivFacebook -> {
                try {
                    (requireContext() as BaseAppCompactActivity).packageManager.getPackageInfo(
                        "com.facebook.katana",
                        0
                    )
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/exampleapp")
                        )
                    )
                } catch (e: Exception) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/exampleapp")
                        )
                    )
                }
            }

            R.id.ivInsta -> {
                val instagram =
                    Uri.parse("https://instagram.com/exampleapp")
                val likeIng =
                    Intent(Intent.ACTION_VIEW, instagram)

                // Limits the intent to the Instagram app. If that app is missing, startActivity
                // throws ActivityNotFoundException and the unrestricted intent below opens the
                // link instead.
                likeIng.setPackage("com.instagram.android")

                try {
                    startActivity(likeIng)
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://instagram.com/exampleapp")
                        )
                    )
                }
            }

            // The bug-report and contact rows both go to the same email flow.
            R.id.tvReportBug -> sendEmail()
            R.id.tvContactUs -> sendEmail()
            R.id.tvRateUs -> {
                val addImageDialogFragment = RateUsDialogFragment()
                addImageDialogFragment.show(childFragmentManager, "")
            }

            // Opens CreateEventFragment with "from" set to 0 and an "eventId" argument. The Bundle
            // is built first and then attached as the new fragment's arguments.
            R.id.tvSubmitAnEvent -> {
                ActivityHelpers.showFragment(
                    requireContext() as BaseAppCompactActivity,
                    null,
                    R.id.flMainContainerMain,
                    Bundle().apply {
                        putInt("from", 0)
                        putString("eventId", "")
                    }.let {
                        CreateEventFragment().apply { arguments = it }
                    },
                    R.animator.slide_right_in,
                    R.animator.slide_right_out
                )
            }

            // Each notification or privacy switch follows this pattern. It sets its own global
            // flag, then sends the whole set of switch states, not just the one that changed.
            R.id.swLiveNotification -> {
                ApplicationGlobal.liveNotificationEnabled =
                    requireView().findViewById<Switch>(ViewIds.swLiveNotification).isChecked

                // Argument order is screen protection, a constant false, video call, NSFW, live
                // notification, received likes, received views and sound. Every switch branch
                // repeats the same order.
                settingsViewModel.updateSettings(
                    requireView().findViewById<Switch>(ViewIds.swScreenProtection).isChecked,
                    false,
                    requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swNSFW).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swLiveNotification).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedLikes).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedViews).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swSound).isChecked
                )
            }

            // Updates the received-likes flag, then sends the full switch snapshot in the same
            // order as the other branches.
            R.id.swReceivedLikes -> {
                ApplicationGlobal.receivedLikesEnabled =
                    requireView().findViewById<Switch>(ViewIds.swReceivedLikes).isChecked

                settingsViewModel.updateSettings(
                    requireView().findViewById<Switch>(ViewIds.swScreenProtection).isChecked,
                    false,
                    requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swNSFW).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swLiveNotification).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedLikes).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedViews).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swSound).isChecked
                )
            }

            // Updates the received-views flag, then sends the full switch snapshot.
            R.id.swReceivedViews -> {
                ApplicationGlobal.receivedViewsEnabled =
                    requireView().findViewById<Switch>(ViewIds.swReceivedViews).isChecked

                settingsViewModel.updateSettings(
                    requireView().findViewById<Switch>(ViewIds.swScreenProtection).isChecked,
                    false,
                    requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swNSFW).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swLiveNotification).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedLikes).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedViews).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swSound).isChecked
                )

            }

            R.id.swSound -> {
                ApplicationGlobal.soundEnabled =
                    requireView().findViewById<Switch>(ViewIds.swSound).isChecked

                // Sound is the only setting that is also written into the stored user object. The
                // whole object is serialised with Gson and saved under "user", and this is skipped
                // when there is no stored user.
                val userData = preferences.userData
                userData?.user?.isSound =
                    requireView().findViewById<Switch>(ViewIds.swSound).isChecked

                if (userData != null) {
                    val gson = Gson().toJson(userData)
                    val prefsEdit = preferences.editor
                    prefsEdit.putString("user", gson)
                    prefsEdit.apply()
                }

                settingsViewModel.updateSettings(
                    requireView().findViewById<Switch>(ViewIds.swScreenProtection).isChecked,
                    false,
                    requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swNSFW).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swLiveNotification).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedLikes).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedViews).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swSound).isChecked
                )
            }

            // Updates the screen-protection flag, then sends the full switch snapshot.
            R.id.swScreenProtection -> {
                ApplicationGlobal.screenProtectionEnabled =
                    requireView().findViewById<Switch>(ViewIds.swScreenProtection).isChecked

                settingsViewModel.updateSettings(
                    requireView().findViewById<Switch>(ViewIds.swScreenProtection).isChecked,
                    false,
                    requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swNSFW).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swLiveNotification).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedLikes).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedViews).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swSound).isChecked
                )
            }

            // Updates the video-call flag, then sends the full switch snapshot.
            R.id.swVideoCall -> {
                ApplicationGlobal.videoCallEnabled =
                    requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked

                settingsViewModel.updateSettings(
                    requireView().findViewById<Switch>(ViewIds.swScreenProtection).isChecked,
                    false,
                    requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swNSFW).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swLiveNotification).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedLikes).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedViews).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swSound).isChecked
                )
            }

            // Besides the usual update, the NSFW switch sends an in-process broadcast after the
            // view model call.
            R.id.swNSFW -> {
                ApplicationGlobal.nsfwEnabled =
                    requireView().findViewById<Switch>(ViewIds.swNSFW).isChecked

                settingsViewModel.updateSettings(
                    requireView().findViewById<Switch>(ViewIds.swScreenProtection).isChecked,
                    false,
                    requireView().findViewById<Switch>(ViewIds.swVideoCall).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swNSFW).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swLiveNotification).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedLikes).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swReceivedViews).isChecked,
                    requireView().findViewById<Switch>(ViewIds.swSound).isChecked
                )

                // Sends a local "story" broadcast with type 1, which only receivers registered
                // with this app's LocalBroadcastManager receive.
                LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcast(Intent("story").apply {
                        putExtra("type", 1)
                    })
            }

        }
    }

    /**
     * Opens an email composer addressed to the mail_id string resource, with an empty subject and
     * body.
     */
    fun sendEmail() {
        try {
            // ACTION_SENDTO with a "mailto:" URI limits the handlers to email apps. The recipient
            // goes in EXTRA_EMAIL.
            val emailIntent = Intent(Intent.ACTION_SENDTO)
            emailIntent.data = Uri.parse("mailto:")
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.mail_id)))
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
            emailIntent.putExtra(Intent.EXTRA_TEXT, "")
            startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            // If no app handles the direct intent, a chooser is shown with the address placed
            // inside the mailto URI itself.
            startActivity(
                Intent.createChooser(
                    Intent(
                        Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", getString(R.string.mail_id), null)
                    ),
                    getString(R.string.send_email_via)
                )
            )
        }
    }

}
