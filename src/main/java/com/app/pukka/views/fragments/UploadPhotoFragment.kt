package com.app.pukka.views.fragments

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.S3CallbackUploader
import com.app.pukka.utils.StoragePaths
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.InstagramViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.adapters.FilterAdapter
import com.app.pukka.views.dialgofragments.CallbackObserver
import com.app.pukka.views.dialgofragments.SwitchObserver
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.fragment_upload_photo.*
import kotlinx.android.synthetic.main.layout_date_time_picker.view.*
import java.io.File

class UploadPhotoFragment : MediaPickerFragment(), View.OnClickListener
{
    companion object
    {
        const val DEFAULT_STATE = 0
    }

    val genderAdapter = lazy { FilterAdapter(this) }
    val seekingAdapter = lazy { FilterAdapter(this) }
    private val uploadViewModel by lazy { ViewModelProvider(this).get(InstagramViewModel::class.java) }

    // Each entry is either a plain file name, shown through GeneralFunctions.getUserPhotoUrl, or a
    // local path, shown as a file URI and uploaded before the profile is submitted. Index N-1
    // belongs to slot userImageN, and new picks are appended at the end.
    private val imageList = ArrayList<String>()
    // Kept alongside imageList: onImagesSelected adds one NsfwImages per new path, built from its
    // file name, and each delete button removes the same index from both lists.
    private val nsfwImages = ArrayList<NsfwImages>()
    // Reset to 0 each time a batch of uploads starts from the Next button.
    var uploadIndex = 0
    // Left empty, it makes Next show the invalid_dob message. It is filled from stored user data
    // when the DOB field is hidden in initViews.
    var dob = ""


    override fun onDestroyView()
    {
        super.onDestroyView()
    }


    override fun getLayoutId(): Int = R.layout.fragment_upload_photo

    // Returns the same fragment-scoped InstagramViewModel that observeData and submitProfile use.
    override fun getViewModel(): BaseViewModel = uploadViewModel

    override fun observeData()
    {
        // Both LiveData observers use this fragment as lifecycle owner, so they only receive
        // updates while the fragment is active.
        uploadViewModel.codeRequestSuccess.observe(this, CallbackObserver(8, this))
        uploadViewModel.filterData.observe(this, SwitchObserver(5, this))
    }

    override fun onClick(v: View?)
    {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - d.a_4 < 500L) return
        d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id)
        {
            R.id.btnNext ->
            {
                // Checks run in order, name first, then date of birth, then photos, and only the
                // first failing check shows a message.
                if (etDisplayName.text.toString().trim().isBlank())
                {
                    showMessage(
                        null, getString(R.string.empty_display_name)
                    )
                } else if (dob.isEmpty())
                {
                    showMessage(
                        null, getString(R.string.invalid_dob)
                    )
                } else
                    when
                    {
                        // With no photos there is nothing to upload, so the profile is submitted
                        // at once with the empty list.
                        imageList.isEmpty() ->
                        {
                            submitProfile(imageList)
                        }
                        else ->
                        {
                            // The button is made unclickable and the progress bar shown before
                            // uploads start, so another tap cannot start a second batch.
                            btnNext.run {
                                isClickable = false
                                text = getString(R.string.st_uploading)
                            }
                            mediaUploadingProgress.visibility = View.VISIBLE

                            uploadIndex = 0
                            val imageIds = ArrayList<String>()
                            val filesToUpload = ArrayList<String>()
                            // Only local paths need uploading, so totalIndex counts those alone.
                            // Example: for ["a.jpg", "/p/x.jpg", "/p/y.jpg"], totalIndex is 2 and
                            // imageIds ends as ["a.jpg", "x.jpg", "y.jpg"].
                            imageList.forEach { if (!GeneralFunctions.isPlainFileName(it)) filesToUpload.add(it) }

                            val totalIndex = filesToUpload.size
                            imageList.forEach { mediaPath ->
                                if (!GeneralFunctions.isPlainFileName(mediaPath))
                                {
                                    val file = File(mediaPath)
                                    // Every callback gets the same imageIds list and the same
                                    // totalIndex, so they all share one view of the batch.
                                    S3CallbackUploader(requireContext())
                                        .upload(
                                            file,
                                            "balmam/user_photos",
                                            UploadResultCallback(this, totalIndex, imageIds)
                                        )
                                    // The name is added when the upload is started, not when it
                                    // finishes, so imageIds keeps slot order no matter which
                                    // upload completes first.
                                    imageIds.add(file.name)
                                } else imageIds.add(mediaPath)
                            }
                        }
                    }
            }
            R.id.userImage1 ->
            {
                // A slot opens the picker only while its index is empty, so tapping a filled slot
                // does nothing. The third argument to showPictureOptions drops by one per slot,
                // from 6 here to 1 for slot six.
                if (imageList.getOrNull(DEFAULT_STATE) == null)
                {
                    showPictureOptions(this, StoragePaths.picturesPath, 6, 2)
                }
            }

            R.id.userImage2 ->
            {
                if (imageList.getOrNull(1) == null)
                {
                    showPictureOptions(this, StoragePaths.picturesPath, 5, 2)
                }
            }
            R.id.userImage3 ->
            {
                if (imageList.getOrNull(2) == null)
                {
                    showPictureOptions(this, StoragePaths.picturesPath, 4, 2)
                }
            }
            R.id.userImage4 ->
            {
                if (imageList.getOrNull(3) == null)
                {
                    showPictureOptions(this, StoragePaths.picturesPath, 3, 2)
                }
            }
            R.id.userImage5 ->
            {
                if (imageList.getOrNull(4) == null)
                {
                    showPictureOptions(this, StoragePaths.picturesPath, 2, 2)
                }
            }
            R.id.userImage6 ->
            {
                if (imageList.getOrNull(5) == null)
                {
                    showPictureOptions(this, StoragePaths.picturesPath, 1, 2)
                }
            }
            R.id.ivDeleteOne ->
            {
                // Removing an entry shifts every later entry down one index. Redrawing through
                // onImagesSelected with an empty list adds nothing but moves the remaining photos
                // forward. Example: with three photos, deleting slot one puts old entries 1 and 2
                // into slots one and two, and slot three is cleared.
                imageList.removeAt(DEFAULT_STATE)
                nsfwImages.removeAt(DEFAULT_STATE)
                ivDeleteOne.visibility = View.GONE
                // Clears the picture before the redraw. The redraw sets it again if a later photo
                // moved into this slot.
                userImage1.setImageURI("")
                onImagesSelected(ArrayList())
            }
            R.id.ivDeleteTwo ->
            {
                imageList.removeAt(1)
                nsfwImages.removeAt(1)
                ivDeleteTwo.visibility = View.GONE
                userImage2.setImageURI("")
                onImagesSelected(ArrayList())
            }
            R.id.ivDeleteThree ->
            {
                imageList.removeAt(2)
                nsfwImages.removeAt(2)
                ivDeleteThree.visibility = View.GONE
                userImage3.setImageURI("")
                onImagesSelected(ArrayList())
            }
            R.id.ivDeleteFour ->
            {
                imageList.removeAt(3)
                nsfwImages.removeAt(3)
                ivDeleteFour.visibility = View.GONE
                userImage4.setImageURI("")
                onImagesSelected(ArrayList())
            }
            R.id.ivDeleteFive ->
            {
                imageList.removeAt(4)
                nsfwImages.removeAt(4)
                ivDeleteFive.visibility = View.GONE
                userImage5.setImageURI("")
                onImagesSelected(ArrayList())
            }
            R.id.ivDeleteSix ->
            {
                imageList.removeAt(5)
                nsfwImages.removeAt(5)
                ivDeleteSix.visibility = View.GONE
                userImage6.setImageURI("")
                onImagesSelected(ArrayList())
            }
            // Opens a bottom sheet date picker for the date of birth. setMustBeOnFuture(false)
            // allows past dates to be chosen.
            R.id.etDob -> {
                hideKeyboard()
                val mBottomSheetDialog =
                    requireContext().let { BottomSheetDialog(it) }
                // The fragment's root view is cast to ViewGroup as the parent for inflating the
                // picker layout.
                val sheetView: View =
                    ActivityHelpers.inflateView(view as ViewGroup, R.layout.layout_date_time_picker)
                sheetView.tvDateTitle.text =
                    getString(R.string.dob)
                sheetView.single_day_picker
                    .setMustBeOnFuture(false)
                // The save button gets the sheet, this fragment and the dialog, so the chosen date
                // can be read, handed back to the fragment and the sheet closed.
                sheetView.tvSave.setOnClickListener(
                    DobConfirmListener(
                        sheetView,
                        this,
                        mBottomSheetDialog
                    )
                )
                //adding layout to bottom sheet dialog
                mBottomSheetDialog.setContentView(sheetView)
                //show dialog
                mBottomSheetDialog.show()
            }
        }
    }

    // New paths are appended to imageList. Then all six slots are redrawn from imageList, which is
    // also how the delete buttons refresh the screen.
    override fun onImagesSelected(mediaUrls: ArrayList<String>)
    {
        imageList.addAll(mediaUrls)
        mediaUrls.forEach { nsfwImages.add(NsfwImages(File(it).name)) }
        // For each slot, a filled index shows the delete icon and the image. Plain names load from
        // the user photo URL and local paths from a file URI. An empty index hides the icon and
        // clears the image.
        if (imageList.getOrNull(0) != null)
        {
            ivDeleteOne.visibility = View.VISIBLE
            userImage1.setImageURI(
                if (GeneralFunctions.isPlainFileName(imageList[0]))
                    GeneralFunctions.getUserPhotoUrl(imageList[0]) else GeneralFunctions.getFileUri(
                    File(imageList[0])
                )
            )
        } else
        {
            ivDeleteOne.visibility = View.GONE
            userImage1.setImageURI("")
        }

        if (imageList.getOrNull(1) != null)
        {
            ivDeleteTwo.visibility = View.VISIBLE
            userImage2.setImageURI(
                if (GeneralFunctions.isPlainFileName(imageList[1]))
                    GeneralFunctions.getUserPhotoUrl(imageList[1]) else GeneralFunctions.getFileUri(
                    File(imageList[1])
                )
            )

        } else
        {
            ivDeleteTwo.visibility = View.GONE
            userImage2.setImageURI("")
        }

        if (imageList.getOrNull(2) != null)
        {
            ivDeleteThree.visibility = View.VISIBLE
            userImage3.setImageURI(
                if (GeneralFunctions.isPlainFileName(imageList[2]))
                    GeneralFunctions.getUserPhotoUrl(imageList[2]) else GeneralFunctions.getFileUri(
                    File(imageList[2])
                )
            )

        } else
        {
            ivDeleteThree.visibility = View.GONE
            userImage3.setImageURI("")
        }

        if (imageList.getOrNull(3) != null)
        {
            ivDeleteFour.visibility = View.VISIBLE
            userImage4.setImageURI(
                if (GeneralFunctions.isPlainFileName(imageList[3]))
                    GeneralFunctions.getUserPhotoUrl(imageList[3]) else GeneralFunctions.getFileUri(
                    File(imageList[3])
                )
            )

        } else
        {
            ivDeleteFour.visibility = View.GONE
            userImage4.setImageURI("")
        }

        if (imageList.getOrNull(4) != null)
        {
            ivDeleteFive.visibility = View.VISIBLE
            userImage5.setImageURI(
                if (GeneralFunctions.isPlainFileName(imageList[4]))
                    GeneralFunctions.getUserPhotoUrl(imageList[4]) else GeneralFunctions.getFileUri(
                    File(imageList[4])
                )
            )

        } else
        {
            ivDeleteFive.visibility = View.GONE
            userImage5.setImageURI("")
        }

        if (imageList.getOrNull(5) != null)
        {
            ivDeleteSix.visibility = View.VISIBLE
            userImage6.setImageURI(
                if (GeneralFunctions.isPlainFileName(imageList[5]))
                    GeneralFunctions.getUserPhotoUrl(imageList[5]) else GeneralFunctions.getFileUri(
                    File(imageList[5])
                )
            )

        } else
        {
            ivDeleteSix.visibility = View.GONE
            userImage6.setImageURI("")
        }
    }

    // Sets up the toolbar title, click handling for the six slots, the six delete icons, Next and
    // the DOB field. It also attaches both filter lists and decides whether the DOB field is
    // shown.
    override fun initViews()
    {
        tvToolbarTitle.text =
            getString(R.string.st_my_profile)
        btnNext.setOnClickListener(this)

        userImage6.setOnClickListener(this)
        userImage1.setOnClickListener(this)
        userImage2.setOnClickListener(this)
        userImage3.setOnClickListener(this)
        userImage4.setOnClickListener(this)
        userImage5.setOnClickListener(this)

        ivDeleteOne.setOnClickListener(this)
        ivDeleteTwo.setOnClickListener(this)
        ivDeleteThree.setOnClickListener(this)
        ivDeleteFour.setOnClickListener(this)
        ivDeleteFive.setOnClickListener(this)
        ivDeleteSix.setOnClickListener(this)

        etDob.setOnClickListener(this)

        // Reading .value creates each lazy FilterAdapter here. submitProfile later reads the items
        // of these same instances.
        rvGender.adapter = genderAdapter.value
        rvSeeking.adapter = seekingAdapter.value

        // The DOB field and age label show when the stored user has a non-blank googleId or,
        // failing that, a non-blank instagramId.
        if (!preferences.getUserData()?.user?.googleId.isNullOrBlank())
        {
            etDob.visibility = View.VISIBLE
            tvAge.visibility = View.VISIBLE
        } else
        {
            if (!preferences.getUserData()?.user?.instagramId.isNullOrBlank())
            {
                etDob.visibility = View.VISIBLE
                tvAge.visibility = View.VISIBLE
            } else
            {
                // Otherwise the field stays hidden and dob comes from the stored user's dob. If
                // none is stored it becomes "", and Next then reports an invalid date of birth.
                etDob.visibility = View.GONE
                tvAge.visibility = View.GONE
                dob =
                    preferences.getUserData()?.user?.dob?.toString() ?: ""
            }
        }

        uploadViewModel.fetchData()
        // Registers UserNameWatcher, which receives the fragment, for text changes in the display
        // name.
        etDisplayName.addTextChangedListener(UserNameWatcher(this))
    }

    // The imageList parameter hides the field of the same name, so the caller chooses which list
    // is sent. nsfwImages, the display name, both adapters' items and dob are read from the
    // fragment at the moment of the call.
    fun submitProfile(imageList: ArrayList<String>)
    {
        uploadViewModel.submitProfile(
            imageList,
            nsfwImages,
            etDisplayName.text.toString(),
            genderAdapter.value.items,
            seekingAdapter.value.items,
            dob
        )
    }
}
