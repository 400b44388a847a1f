/*
 * Runs an edit-profile screen that fills a form, six photo slots and one video slot from the user
 * data stored in preferences, then sends the edited profile to the server. imageList and
 * nsfwImageList are kept in step by index: picker callbacks, delete clicks and the slot drag
 * listeners change them, and updateImageViews redraws the slots from them. A local broadcast named
 * "intentProfile" supplies a newly trimmed video, setting videoPath and nsfwVideo. On save, any
 * photos that are local files are uploaded first, each upload getting an UploadCountCallback.
 * saveProfile then reads the form, starts the video upload if one is needed, collects the selected
 * filters and sends one EditProfileRequestModel through FiltersInteractor. initViews registers the
 * receiver and onDestroyView removes it.
 */
package com.app.pukka.views.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.enum_.RequestStatus
import com.app.pukka.repository.interactors.FiltersInteractor
import com.app.pukka.repository.models.EditProfileRequestModel
import com.app.pukka.repository.models.FromAddress
import com.app.pukka.repository.models.HivStatus
import com.app.pukka.repository.models.Links
import com.app.pukka.repository.models.MyFilter
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.PermissionRequester
import com.app.pukka.utils.S3CallbackUploader
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.ProfileUpdateCallback2
import com.app.pukka.viewmodels.ProfileViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.activities.DialogEventObserver
import com.app.pukka.views.activities.UiUpdateObserver
import com.app.pukka.views.activities.VideoPlayerActivity
import com.app.pukka.views.adapters.CategoryFilterAdapter
import com.app.pukka.views.adapters.FilterAdapter3
import com.app.pukka.views.dialgofragments.CameraDialogFragment
import com.app.pukka.views.dialgofragments.VideoRecorderFragment
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.makeramen.roundedimageview.RoundedImageView
import com.brividex.rangeseekbar.RangeSeekBar
import java.io.File

class EditProfileFragment : MediaPickerFragment(), View.OnClickListener, RangeSeekBar.b, FilterAdapter3.FilterListener {

    /**
     * Backing field for editProfileViewModel; it stays null until the first read of that property.
     */
    private var viewModel:ProfileViewModel?=null
    /**
     * The adapter is built on first read: initViews binds it to rvFilters, and saveProfile later
     * reads its categories to collect selected filters.
     */
    val filterAdapter = lazy { CategoryFilterAdapter(this) }
    /**
     * Set back to 0 before each photo-upload batch in onClick; this class never increments it.
     */
    var uploadedCount = 0
    /**
     * Photo entries in slot order. A plain file name is treated as already on the server and shown
     * through getUserPhotoUrl. Any other entry is treated as a local path: it is shown from the
     * file and uploaded on save.
     */
    val imageList=ArrayList<String>()
    /**
     * Moderation records that match imageList by index. This list can be shorter than imageList,
     * so every read guards with getOrNull before indexing.
     */
    val nsfwImageList=ArrayList<NsfwImages>()
    /**
     * Holds the stored videoUrl, a local path from the broadcast, or empty for no video. Empty
     * makes a tap on ivVideo open the recorder instead of the player.
     */
    var videoPath=""
    /**
     * Moderation record sent with the video; it is replaced by a fresh NsfwImages when the video
     * changes or is deleted.
     */
    var nsfwVideo=NsfwImages()
    /**
     * Seeded from the stored user in initViews and sent unchanged in saveProfile unless something
     * reassigns it first.
     */
    var dob=""
    /**
     * This and the two address objects below start as default instances, and in this class they
     * are only passed into the request.
     */
    private val hivStatus=HivStatus()
    private val fromAddress=FromAddress()
    private val livesInAddress=FromAddress()

    /**
     * Creates the model through ViewModelProvider on the first read, scoped to this fragment, then
     * returns the cached instance on every later call.
     */
    val editProfileViewModel: ProfileViewModel
        get() {
            if (viewModel == null) {
                viewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
            }
            return viewModel as ProfileViewModel
        }

    /**
     * Registered in initViews for "intentProfile" local broadcasts and unregistered in
     * onDestroyView.
     */
    private val uploadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null context is ignored, so nothing is touched when the broadcast carries no
            // context.
            context ?: return
            try {
                // Path of the trimmed video picked for the profile
                videoPath = intent?.getStringExtra("trimView").toString()
                // A new video gets a fresh record with its file name, isNsfw false and status
                // PENDING, so saveProfile sends it as pending rather than reusing the old video's
                // status.
                nsfwVideo= NsfwImages()
                nsfwVideo.name=File(videoPath).name
                nsfwVideo.isNsfw=false
                nsfwVideo.uploadStatus=RequestStatus.PENDING.label
                requireView().findViewById<ImageView>(R.id.ivDeleteVideo).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivPlay).visibility=View.VISIBLE
                // Glide loads a frame of the local video into ivVideo, showing the upload
                // placeholder while it loads.
                Glide.with(requireContext()).load(videoPath).centerCrop().placeholder(R.drawable.ic_video_upload)
                    .into(requireView().findViewById<RoundedImageView>(R.id.ivVideo))
            } catch (e: Exception) {
                // requireView and requireContext throw once the view or context is gone, so a late
                // broadcast is caught and printed here instead of crashing.
                println(e)
            }
        }
    }

    override fun a0(minValue: Int, maxValue: Int) {

    }

    /**
     * A change in the filter list removes focus from both text fields.
     */
    override fun onFilterChanged() {
        requireView().findViewById<EditText>(R.id.etDisplayName).clearFocus()
        requireView().findViewById<EditText>(R.id.etABoutMe).clearFocus()
    }

    fun onFilterCleared() {

    }

    override fun getLayoutId() = R.layout.fragment_edit_profile


    /**
     * The base class gets the same lazily created ProfileViewModel that the rest of this fragment
     * uses.
     */
    override fun getViewModel(): BaseViewModel = editProfileViewModel


    /**
     * Observes allFilters with a UiUpdateObserver and loginSuccess with a DialogEventObserver,
     * both built with code 6. Both observers are tied to the fragment's own lifecycle, not to its
     * view's lifecycle.
     */
    override fun getLayoutResId() {
        editProfileViewModel.allFilters.observe(
            this,
            UiUpdateObserver(6, this)
        )
        editProfileViewModel.loginSuccess.observe(
            this,
            DialogEventObserver(6, this)
        )
    }

    /**
     * Builds and sends the profile request. imageList is the list of names to send: the field
     * itself when no upload was needed, or the names prepared in onClick. Text fields are trimmed,
     * the switches and filter selections are read as they stand, and the call's result goes to
     * ProfileUpdateCallback2 along with the same image list.
     */
    fun saveProfile(imageList:ArrayList<String>) {
        val viewModel = editProfileViewModel
        val nsfwImageList=nsfwImageList
        val videoPath=videoPath
        val nsfwVideo=nsfwVideo
        val aboutMe=requireView().findViewById<EditText>(R.id.etABoutMe).text.toString().trim()
        val dob=dob
        val showAgeStatus=requireView().findViewById<Switch>(R.id.swMode).isChecked
        val showTravelStatus=requireView().findViewById<Switch>(R.id.swTravelStatus).isChecked
        val categories=filterAdapter.value.categories
        val displayName=requireView().findViewById<EditText>(R.id.etDisplayName).text.toString().trim()
        val lowerLimit=FilterAdapter3.minHeightCm
        val upperLimit=FilterAdapter3.minWeightKg
        val snapChat=requireView().findViewById<EditText>(R.id.etSnapChatName).text.toString().trim()
        val instagram=requireView().findViewById<EditText>(R.id.etInstagramName).text.toString().trim()
        val linkedIn=requireView().findViewById<EditText>(R.id.etLinkedInName).text.toString().trim()
        val facebook=requireView().findViewById<EditText>(R.id.etFacebookName).text.toString().trim()
        val youtube=requireView().findViewById<EditText>(R.id.etYoutubeName).text.toString().trim()
        val twitter=requireView().findViewById<EditText>(R.id.etTwitterName).text.toString().trim()
        val tiktokName = requireView().findViewById<EditText>(R.id.etTikTokName).text.toString().trim()

        var uniqueFileName = ""
        // Three video cases: empty videoPath leaves uniqueFileName empty; a plain name is sent as
        // it is; a local path starts an upload and sends just the file name. The request below is
        // built straight after upload() returns.
        if (videoPath.isNotEmpty()) {
            if (!GeneralFunctions.isPlainFileName(videoPath)) {
                val file = File(videoPath)
                uniqueFileName = file.name
                // The uploader is given the application context rather than the fragment.
                S3CallbackUploader(requireActivity().application).upload(file, "balmam/user_videos")
            } else {
                uniqueFileName = videoPath
            }
        }
        // Only filters with at least one selected option are sent
        val myFilterList = ArrayList<MyFilter>()
        // Walks categories, then filter groups, then filters, and uses !! at each level, so a null
        // list at any level throws. For example, a category with two groups of three filters,
        // where only one filter has options A and B selected, yields one MyFilter whose
        // filterValue holds A and B.
        for (i in categories.indices) {
            for (j in categories[i].filters!!.indices) {
                for (k in categories[i].filters!![j].filters!!.indices) {
                    if (categories[i].filters!![j].filters!![k].selectedOptions!!.isNotEmpty()) {
                        val f = MyFilter()
                        f.filterName = categories[i].filters!![j].filters!![k].filterName
                        f.order = categories[i].filters!![j].filters!![k].order
                        f.filterId = categories[i].filters!![j].filters!![k]._id
                        if (categories[i].filters!![j].filters!![k].selectedOptions != null) {
                            f.filterValue!!.addAll(categories[i].filters!![j].filters!![k].selectedOptions!!)
                        }
                        myFilterList.add(f)
                    }
                }
            }
        }
        // Loading is switched on before the request starts; the callback receives the view model.
        viewModel.isLoading.value = true
        // The subscription returned by editProfile is collected in the view model's disposables.
        viewModel.disposables.add(
            (viewModel.interactor as FiltersInteractor).editProfile(
                EditProfileRequestModel(imageList,nsfwImageList,nsfwVideo,myFilterList,uniqueFileName,videoPath,aboutMe,
                    dob,displayName,upperLimit,lowerLimit,showAgeStatus,showTravelStatus,fromAddress,livesInAddress,hivStatus
                ,Links(facebook,instagram,linkedIn,snapChat,youtube,tiktokName,twitter)),ProfileUpdateCallback2(viewModel,imageList))
        )
    }

    /**
     * Appends to both lists in step: each picked path also gets a moderation record named after
     * its file. No limit is applied here, but updateImageViews draws only indices 0 to 5.
     */
    override fun onImagesSelected(strings: ArrayList<String>) {
        imageList.addAll(strings)
        strings.forEach{
           nsfwImageList.add(NsfwImages(File(it).name))
        }

        updateImageViews()
    }
    /**
     * Only an OK result with request code 13456 is handled; that code is the one btnVerify sets on
     * CameraDialogFragment. The captured image path under "Camera_Image" is passed as the "image"
     * argument to VerifyImageFragment, which is shown in flMainContainerMain.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode){
            if (13456 == requestCode){
                val pictureIntent =data?.getStringExtra("Camera_Image")
                if (pictureIntent!=null){
                    val verifyImageFragment=VerifyImageFragment()
                    val bundle=Bundle()
                    bundle.putString("image",pictureIntent)
                    verifyImageFragment.arguments=bundle
                    // Assumes the hosting context is a BaseAppCompactActivity; any other host
                    // makes this cast throw.
                    ActivityHelpers.showFragment(requireContext() as BaseAppCompactActivity, null,
                        R.id.flMainContainerMain,verifyImageFragment,R.animator.slide_right_in,R.animator.slide_right_out,false,1897)
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tvToolbarTitle).text =
            getString(R.string.st_edit_profile)
        // Registered here and removed in onDestroyView, so the receiver is live only while the
        // view exists.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(uploadReceiver,
            IntentFilter("intentProfile"))
        // Age is computed from the stored dob with the pattern yyyy-MM-dd, then the year suffix
        // string is appended.
        requireView().findViewById<TextView>(R.id.tvAge).text = GeneralFunctions.getAge(
            preferences.getUserData()!!.user!!.dob, "yyyy-MM-dd")
            .toString() + getString(R.string.st_yr)
        requireView().findViewById<EditText>(R.id.etABoutMe).setText(preferences.getUserData()!!.user.aboutMe)
        requireView().findViewById<EditText>(R.id.etDisplayName)
            .setText(preferences.getUserData()!!.user.displayName)
        // Length counters out of 18 and 1000 are filled from the stored values; the watchers added
        // below handle later edits.
        requireView().findViewById<TextView>(R.id.tvLimitUserName).text =
            "" + preferences.getUserData()!!.user.displayName.length + "/18"
        requireView().findViewById<TextView>(R.id.tvLimitAboutMe).text =
            "" + preferences.getUserData()!!.user.aboutMe.length + "/1000"
        requireView().findViewById<Switch>(R.id.swMode).isChecked= preferences.getUserData()!!.user.showAgeStatus
        requireView().findViewById<Switch>(R.id.swTravelStatus).isChecked=preferences.getUserData()!!.user.showTravelStatus
        dob= preferences.getUserData()!!.user.dob
        // With no stored video only the add icon shows; with a stored video the delete and play
        // icons show instead.
        if (preferences.getUserData()!!.user.videoUrl.isBlank()){
            requireView().findViewById<ImageView>(R.id.ivDeleteVideo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivPlay).visibility=View.GONE
            requireView().findViewById<ImageView>(R.id.ivAddVideo).visibility=View.VISIBLE
        }
        else{
            requireView().findViewById<ImageView>(R.id.ivDeleteVideo).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivPlay).visibility=View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivAddVideo).visibility=View.GONE
        }
        requireView().findViewById<EditText>(R.id.etSnapChatName).setText(preferences.getUserData()!!.user.links.snapchat)
        requireView().findViewById<EditText>(R.id.etInstagramName).setText(preferences.getUserData()!!.user.links.instagram)
        requireView().findViewById<EditText>(R.id.etLinkedInName).setText(preferences.getUserData()!!.user.links.linkedIn)
        requireView().findViewById<EditText>(R.id.etFacebookName).setText(preferences.getUserData()!!.user.links.facebook)
        requireView().findViewById<EditText>(R.id.etYoutubeName).setText(preferences.getUserData()!!.user.links.youtube)
        requireView().findViewById<EditText>(R.id.etTwitterName).setText(preferences.getUserData()!!.user.links.twitter)
        requireView().findViewById<EditText>(R.id.etTikTokName).setText(preferences.getUserData()!!.user.links.tiktok)
        // A stored video loads its thumbnail from the local file named videoName when that file
        // exists, and from the remote URL built by getUserVideoUrl otherwise.
        if (preferences.getUserData()?.user!!.videoUrl.isNotBlank()){
            Glide.with(requireContext()).load(
                if (File(preferences.getUserData()!!.user!!.videoName).exists()) {
                    GeneralFunctions.getFileUri(File(preferences.getUserData()!!.user!!.videoName))

                } else {
                    GeneralFunctions.getUserVideoUrl(preferences.getUserData()!!.user!!.videoUrl)
                }
            ).centerCrop().placeholder(R.drawable.ic_video_upload)
                .into(requireView().findViewById<RoundedImageView>(R.id.ivVideo))

            // The video status icon shows a pending or denied badge for PENDING or REJECTED, and
            // is hidden for any other status or when there is no record.
            if (preferences.getUserData()!!.user.nsfwVideo!=null && preferences.getUserData()!!.user.nsfwVideo?.uploadStatus==RequestStatus.PENDING.label){
                requireView().findViewById<ImageView>(R.id.ivVideoStatus).visibility=View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivVideoStatus).setImageResource(R.drawable.ic_nsfw_pending)
            }
            else if (preferences.getUserData()!!.user.nsfwVideo!=null && preferences.getUserData()!!.user.nsfwVideo?.uploadStatus==RequestStatus.REJECTED.label){
                requireView().findViewById<ImageView>(R.id.ivVideoStatus).visibility=View.VISIBLE
                requireView().findViewById<ImageView>(R.id.ivVideoStatus).setImageResource(R.drawable.ic_denied)
            }
            else{
                requireView().findViewById<ImageView>(R.id.ivVideoStatus).visibility=View.GONE
            }
            // The form now holds the server's video reference, so a save with no change passes it
            // back; saveProfile decides through isPlainFileName whether it needs an upload.
            videoPath=preferences.getUserData()!!.user!!.videoUrl
            // With no stored record, a fresh NsfwImages is used so nsfwVideo is never null.
            nsfwVideo= preferences.getUserData()!!.user.nsfwVideo ?: NsfwImages()
        }
        else{
            requireView().findViewById<ImageView>(R.id.ivVideoStatus).visibility=View.GONE
        }
        // Both lists are cleared before reloading, so calling initViews again does not duplicate
        // photos.
        imageList.clear()
        nsfwImageList.clear()
        preferences.getUserData()!!.user.images?.let { imageList.addAll(it) }
        if (!preferences.getUserData()!!.user.nsfwImages.isNullOrEmpty()){
            nsfwImageList.addAll(preferences.getUserData()!!.user.nsfwImages!!)
        }
        updateImageViews()

        // Every delete icon, the video slot, age, save and verify are routed to onClick, which
        // tells them apart by view id.
        requireView().findViewById<ImageView>(R.id.ivDeleteOne).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivDeleteTwo).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivDeleteThree).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivDeleteFour).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivDeleteFive).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivDeleteSix).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivDeleteVideo).setOnClickListener(this)
        requireView().findViewById<RoundedImageView>(R.id.ivVideo).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvAge).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener(this)
        requireView().findViewById<MaterialButton>(R.id.btnVerify).setOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rvFilters).adapter = filterAdapter.value
        // The watchers and touch listener receive this fragment or the view they act on.
        requireView().findViewById<EditText>(R.id.etABoutMe).addTextChangedListener(AboutMeTextWatcher(this))
        requireView().findViewById<EditText>(R.id.etABoutMe).setOnTouchListener(AboutMeTouchListener())
        requireView().findViewById<EditText>(R.id.etDisplayName).addTextChangedListener(
            UserNameWatcher(this)
        )
        // Each of the six photo views gets a touch listener and a drag listener that both hold
        // this fragment.
        val imageViews = listOf(
            requireView().findViewById<SimpleDraweeView>(R.id.userImage1),
            requireView().findViewById<SimpleDraweeView>(R.id.userImage2),
            requireView().findViewById<SimpleDraweeView>(R.id.userImage3),
            requireView().findViewById<SimpleDraweeView>(R.id.userImage4),
            requireView().findViewById<SimpleDraweeView>(R.id.userImage5),
            requireView().findViewById<SimpleDraweeView>(R.id.userImage6)
        )
        for (imageView in imageViews) {
            imageView.setOnTouchListener(ImageTouchListener(this, imageView))
            imageView.setOnDragListener(ImageDragListener(this))
        }
    }


    override fun onDestroyView() {
        // Runs before super, while requireContext still returns the context used to register.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(uploadReceiver)
        super.onDestroyView()
    }

    /**
     * Redraws slots 0 to 5 from imageList and nsfwImageList. A filled slot shows its image and
     * delete icon; its status badge is updated only when an NSFW record exists at the same index,
     * otherwise the badge keeps its previous state. An empty slot hides its delete and status
     * icons and resets its image. Example: two images with one record leaves slots 1 and 2 filled,
     * with a badge decided only for slot 1.
     */
    fun updateImageViews() {
        if (imageList.getOrNull(0) != null) {
            requireView().findViewById<SimpleDraweeView>(R.id.userImage1).setImageURI(
                if (GeneralFunctions.isPlainFileName(imageList[0])) GeneralFunctions.getUserPhotoUrl(
                    imageList[0]
                ) else GeneralFunctions.getFileUri(File(imageList[0]))
            )
            requireView().findViewById<ImageView>(R.id.ivDeleteOne).visibility = View.VISIBLE
            // The status badge maps PENDING to the pending icon, REJECTED to the denied icon, and
            // any other value to hidden.
            if (nsfwImageList.getOrNull(0)!=null){
                if (nsfwImageList[0].uploadStatus==RequestStatus.PENDING.label){
                    requireView().findViewById<ImageView>(R.id.ivImage1Status).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivImage1Status).setImageResource(R.drawable.ic_nsfw_pending)
                }
                else if (nsfwImageList[0].uploadStatus==RequestStatus.REJECTED.label){
                    requireView().findViewById<ImageView>(R.id.ivImage1Status).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivImage1Status).setImageResource(R.drawable.ic_denied)
                }
                else{
                    requireView().findViewById<ImageView>(R.id.ivImage1Status).visibility=View.GONE
                }

            }
        } else {
            requireView().findViewById<ImageView>(R.id.ivDeleteOne).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivImage1Status).visibility=View.GONE
            requireView().findViewById<SimpleDraweeView>(R.id.userImage1).setImageURI("")
        }
        if (imageList.getOrNull(1) != null) {
            requireView().findViewById<SimpleDraweeView>(R.id.userImage2).setImageURI(
                if (GeneralFunctions.isPlainFileName(imageList[1])) GeneralFunctions.getUserPhotoUrl(
                    imageList[1]
                ) else GeneralFunctions.getFileUri(File(imageList[1]))
            )
            requireView().findViewById<ImageView>(R.id.ivDeleteTwo).visibility = View.VISIBLE
            if (nsfwImageList.getOrNull(1)!=null){
                if (nsfwImageList[1].uploadStatus==RequestStatus.PENDING.label){
                    requireView().findViewById<ImageView>(R.id.ivImage2Status).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivImage2Status).setImageResource(R.drawable.ic_nsfw_pending)
                }
                else if (nsfwImageList[1].uploadStatus==RequestStatus.REJECTED.label){
                    requireView().findViewById<ImageView>(R.id.ivImage2Status).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivImage2Status).setImageResource(R.drawable.ic_denied)
                }
                else{
                    requireView().findViewById<ImageView>(R.id.ivImage2Status).visibility=View.GONE
                }

            }
        } else {
            requireView().findViewById<ImageView>(R.id.ivDeleteTwo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivImage2Status).visibility=View.GONE
            requireView().findViewById<SimpleDraweeView>(R.id.userImage2).setImageURI("")
        }
        if (imageList.getOrNull(2) != null) {
            requireView().findViewById<SimpleDraweeView>(R.id.userImage3).setImageURI(
                if (GeneralFunctions.isPlainFileName(imageList[2])) GeneralFunctions.getUserPhotoUrl(
                    imageList[2]
                ) else GeneralFunctions.getFileUri(File(imageList[2])))
            requireView().findViewById<ImageView>(R.id.ivDeleteThree).visibility = View.VISIBLE
            if (nsfwImageList.getOrNull(2)!=null){
                if (nsfwImageList[2].uploadStatus==RequestStatus.PENDING.label){
                    requireView().findViewById<ImageView>(R.id.ivImage3Status).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivImage3Status).setImageResource(R.drawable.ic_nsfw_pending)
                }
                else if (nsfwImageList[2].uploadStatus==RequestStatus.REJECTED.label){
                    requireView().findViewById<ImageView>(R.id.ivImage3Status).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivImage3Status).setImageResource(R.drawable.ic_denied)
                }
                else{
                    requireView().findViewById<ImageView>(R.id.ivImage3Status).visibility=View.GONE
                }

            }
        } else {
            requireView().findViewById<ImageView>(R.id.ivDeleteThree).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivImage3Status).visibility=View.GONE
            requireView().findViewById<SimpleDraweeView>(R.id.userImage3).setImageURI("")
        }
        if (imageList.getOrNull(3) != null) {
            requireView().findViewById<SimpleDraweeView>(R.id.userImage4).setImageURI(
                if (GeneralFunctions.isPlainFileName(imageList[3])) GeneralFunctions.getUserPhotoUrl(
                    imageList[3]
                ) else GeneralFunctions.getFileUri(File(imageList[3]))
            )
            requireView().findViewById<ImageView>(R.id.ivDeleteFour).visibility = View.VISIBLE
            if (nsfwImageList.getOrNull(3)!=null){
                if (nsfwImageList[3].uploadStatus==RequestStatus.PENDING.label){
                    requireView().findViewById<ImageView>(R.id.ivImage4Status).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivImage4Status).setImageResource(R.drawable.ic_nsfw_pending)
                }
                else if (nsfwImageList[3].uploadStatus==RequestStatus.REJECTED.label){
                    requireView().findViewById<ImageView>(R.id.ivImage4Status).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivImage4Status).setImageResource(R.drawable.ic_denied)
                }
                else{
                    requireView().findViewById<ImageView>(R.id.ivImage4Status).visibility=View.GONE
                }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.ivDeleteFour).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivImage4Status).visibility=View.GONE
            requireView().findViewById<SimpleDraweeView>(R.id.userImage4).setImageURI("")
        }
        if (imageList.getOrNull(4) != null) {
            requireView().findViewById<SimpleDraweeView>(R.id.userImage5).setImageURI(
                if (GeneralFunctions.isPlainFileName(imageList[4])) GeneralFunctions.getUserPhotoUrl(
                    imageList[4]
                ) else GeneralFunctions.getFileUri(File(imageList[4]))
            )
            requireView().findViewById<ImageView>(R.id.ivDeleteFive).visibility = View.VISIBLE
            if (nsfwImageList.getOrNull(4)!=null){
                if (nsfwImageList[4].uploadStatus==RequestStatus.PENDING.label){
                    requireView().findViewById<ImageView>(R.id.ivImage5Status).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivImage5Status).setImageResource(R.drawable.ic_nsfw_pending)
                }
                else if (nsfwImageList[4].uploadStatus==RequestStatus.REJECTED.label){
                    requireView().findViewById<ImageView>(R.id.ivImage5Status).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivImage5Status).setImageResource(R.drawable.ic_denied)
                }
                else{
                    requireView().findViewById<ImageView>(R.id.ivImage5Status).visibility=View.GONE
                }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.ivDeleteFive).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivImage5Status).visibility=View.GONE
            requireView().findViewById<SimpleDraweeView>(R.id.userImage5).setImageURI("")
        }
        if (imageList.getOrNull(5) != null) {
            requireView().findViewById<SimpleDraweeView>(R.id.userImage6).setImageURI(
                if (GeneralFunctions.isPlainFileName(imageList[5])) GeneralFunctions.getUserPhotoUrl(
                    imageList[5]
                ) else GeneralFunctions.getFileUri(File(imageList[5]))
            )
            requireView().findViewById<ImageView>(R.id.ivDeleteSix).visibility = View.VISIBLE
            if (nsfwImageList.getOrNull(5)!=null){
                if (nsfwImageList[5].uploadStatus==RequestStatus.PENDING.label){
                    requireView().findViewById<ImageView>(R.id.ivImage6Status).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivImage6Status).setImageResource(R.drawable.ic_nsfw_pending)
                }
                else if (nsfwImageList[5].uploadStatus==RequestStatus.REJECTED.label){
                    requireView().findViewById<ImageView>(R.id.ivImage6Status).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivImage6Status).setImageResource(R.drawable.ic_denied)
                }
                else{
                    requireView().findViewById<ImageView>(R.id.ivImage6Status).visibility=View.GONE
                }
            }
        } else {
            requireView().findViewById<ImageView>(R.id.ivDeleteSix).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivImage6Status).visibility=View.GONE
            requireView().findViewById<SimpleDraweeView>(R.id.userImage6).setImageURI("")
        }
    }

    /**
     * Filters reload with the flag true on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        editProfileViewModel.loadAllFilters(true)
    }

    /**
     * Clicks are dispatched by view id after a debounce.
     */
    override fun onClick(v: View?) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500L) {
            return
        }
        // The time is stored only after a click is accepted, so rejected taps don't extend the
        // window. Clicks at 1000, 1300 and 1600 ms: the second is dropped and the third passes,
        // because 600 ms have passed since 1000.
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        val id = v?.id
        val imageList=imageList
        val nsfwImageList=nsfwImageList
        when(id){
            R.id.ivDeleteOne->{
                // Removes the same index from both lists so they stay aligned; later photos shift
                // left. Deleting slot 2 of [a, b, c] leaves [a, c], and the redraw moves c into
                // slot 2.
                imageList.removeAt(0)
                if (nsfwImageList.getOrNull(0)!=null){
                    nsfwImageList.removeAt(0)
                }
                updateImageViews()
            }
            R.id.ivDeleteTwo->{
                imageList.removeAt(1)
                if (nsfwImageList.getOrNull(1)!=null){
                    nsfwImageList.removeAt(1)
                }
                updateImageViews()
            }
            R.id.ivDeleteThree-> {
                imageList.removeAt(2)
                if (nsfwImageList.getOrNull(2)!=null){
                    nsfwImageList.removeAt(2)
                }
                updateImageViews()
            }
            R.id.ivDeleteFour->{
                imageList.removeAt(3)
                if (nsfwImageList.getOrNull(3)!=null){
                    nsfwImageList.removeAt(3)
                }
                updateImageViews()
            }
            R.id.ivDeleteFive->{
                imageList.removeAt(4)
                if (nsfwImageList.getOrNull(4)!=null){
                    nsfwImageList.removeAt(4)
                }
                updateImageViews()
            }
            R.id.ivDeleteSix->{
                imageList.removeAt(5)
                if (nsfwImageList.getOrNull(5)!=null){
                    nsfwImageList.removeAt(5)
                }
                updateImageViews()
            }
            R.id.ivDeleteVideo->{
                // Resets the video to the no-video state, so the next tap on ivVideo opens the
                // recorder and a save sends an empty name.
                videoPath=""
                nsfwVideo= NsfwImages()
                requireView().findViewById<ImageView>(R.id.ivDeleteVideo).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.ivVideoStatus).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.ivPlay).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.ivAddVideo).visibility=View.VISIBLE
                Glide.with(requireContext()).load(videoPath).centerCrop().placeholder(R.drawable.ic_video_upload)
                    .into(requireView().findViewById<RoundedImageView>(R.id.ivVideo))
            }
            R.id.ivVideo->{
                // A blank path opens VideoRecorderFragment as a dialog with from=editProfile.
                // Otherwise the player opens with videoPath and the stored videoName.
                if (videoPath.isBlank()){
                    val fragment=VideoRecorderFragment()
                    val bundle=Bundle()
                    bundle.putString("from","editProfile")
                    bundle.putBoolean("transparentStatus",true)
                    fragment.arguments=bundle
                    fragment.show(childFragmentManager, "RecordVideo")
                }
                else{
                    val intent=Intent(requireContext(),VideoPlayerActivity::class.java)
                    intent.putExtra("Video",videoPath)
                    intent.putExtra("VideoName",preferences.getUserData()!!.user.videoName)
                    startActivity(intent)
                }
            }
            R.id.tvAge->{

                // Opens a bottom sheet date picker that allows past dates; its save button is
                // handled by AgeConfirmClickListener, which is given the sheet view, this fragment
                // and the dialog.
                val bottomSheetDialog = BottomSheetDialog(requireContext())
                val viewBottomSheet = ActivityHelpers.inflateView(view as ViewGroup, R.layout.layout_date_time_picker)
                (viewBottomSheet.findViewById<View>(R.id.tvDateTitle) as TextView).text = getString(R.string.dob)
                val singleDateAndTimePicker = viewBottomSheet.findViewById<SingleDateAndTimePicker>(R.id.single_day_picker)
                singleDateAndTimePicker.setMustBeOnFuture(false)
                viewBottomSheet.findViewById<View>(R.id.tvSave).setOnClickListener( AgeConfirmClickListener(viewBottomSheet,this,bottomSheetDialog))
                bottomSheetDialog.setContentView(viewBottomSheet)
                bottomSheetDialog.show()
            }
            R.id.tvSave->{
                // A blank display name, after trimming, stops the save and shows a message.
                if (requireView().findViewById<EditText>(R.id.etDisplayName).text.toString().trim().isBlank()) {
                    showMessage(
                        null,
                        getString(R.string.empty_display_name)
                    )
                } else {
                    // With no photos, the save goes out straight away with the empty list.
                    if (imageList.isEmpty()){
                        saveProfile(imageList)
                    }
                    else{
                        // Save is disabled and the uploading state is shown while photo uploads
                        // run.
                        requireView().findViewById<TextView>(R.id.tvSave).isClickable = false
                        requireView().findViewById<TextView>(R.id.tvToolbarTitle).text = getString(R.string.st_uploading)
                        requireView().findViewById<ProgressBar>(R.id.mediaUploadingProgress).visibility = View.VISIBLE
                        uploadedCount = 0
                        val finalFileNames = ArrayList<String>()
                        // Only local paths need uploading. If only the second and third of three
                        // entries are local, totalFiles is 2.
                        val filesToUpload = imageList.filter { !GeneralFunctions.isPlainFileName(it) }
                        val totalFiles = filesToUpload.size
                        // When every photo is already a server name, the UI is restored and the
                        // save runs directly.
                        if (totalFiles == 0) {
                            requireView().findViewById<TextView>(R.id.tvSave).isClickable = true
                            requireView().findViewById<TextView>(R.id.tvToolbarTitle).text = getString(R.string.st_edit_profile)
                            requireView().findViewById<ProgressBar>(R.id.mediaUploadingProgress).visibility = View.GONE
                            saveProfile(imageList)
                        } else {
                            // Names are added in slot order while the loop runs: local files add
                            // just their file name and server names pass through. In the example
                            // above this gives [first, x.jpg, y.jpg], and that same list instance
                            // goes to every UploadCountCallback.
                            for (imagePath in imageList) {
                                if (!GeneralFunctions.isPlainFileName(imagePath)) {
                                    val file = File(imagePath)
                                    S3CallbackUploader(requireContext()).upload(file, "balmam/user_photos", UploadCountCallback(this, totalFiles, finalFileNames))
                                    finalFileNames.add(file.name)
                                } else {
                                    finalFileNames.add(imagePath)
                                }
                            }
                        }
                    }

                }
            }
            R.id.btnVerify->{
                // With camera permission, CameraDialogFragment opens targeting this fragment with
                // 13456, so its result reaches onActivityResult; without permission, it is
                // requested and nothing else happens on this click.
                if (PermissionRequester(this).hasCameraPermission()) {
                    val verifyDialog = CameraDialogFragment()
                    verifyDialog.setTargetFragment(this,13456)
                    verifyDialog.show(parentFragmentManager, getString(R.string.dialog))
                }
                else{
                    PermissionRequester(this).requestCameraPermission()
                }
            }
        }
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
