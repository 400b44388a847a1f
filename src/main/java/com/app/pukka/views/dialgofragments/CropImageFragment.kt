/*
 * Full-screen dialog that shows image paths in a horizontal list that pages one image at a time,
 * lets the user crop the image in view, and hands the edited list back. Paths arrive as the
 * "imageUrl" string-list argument and are copied into the MediaAdapter. ScrollPositionTracker
 * keeps firstVisiblePosition on the page being shown. The crop icon opens the cropper activity on
 * that path, and a successful result overwrites the same index in imageUrls before the adapter is
 * refilled. The save icon sends imageUrls to the target fragment through onActivityResult, then
 * dismisses the dialog.
 */
package com.app.pukka.views.dialgofragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.utils.AppGlobal
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.adapters.MediaAdapter
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File

class CropImageFragment : BaseDialogFragment(), View.OnClickListener {
    /**
     * Built on first access, which is in setupViews; the adapter keeps its own mediaPaths list, so
     * changes to imageUrls show only after they are copied in again.
     */
    private val adapter by lazy { return@lazy MediaAdapter(this) }
    /**
     * Replaced by the argument list in setupViews; a cropped path overwrites its entry in place,
     * and the whole list is what save returns.
     */
    private var imageUrls: ArrayList<String> = arrayListOf()
    /**
     * Written by ScrollPositionTracker on each scroll and read as the index into imageUrls. It
     * starts at 0, so cropping before any scroll uses the first image, and imageUrls must not be
     * empty at that point.
     */
    var firstVisiblePosition = 0

    override fun getLayoutResId(): Int {
        return R.layout.dialog_cropper;
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * No view model backs this dialog, so observeViewModel below has nothing to observe.
     */
    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun observeViewModel() {
    }

    override fun setupViews() {
        // Each step looks the toolbar up again. Together they set the primary tint, a close icon,
        // a white check icon, the crop title, and show the crop and save icons.
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), R.color.colorPrimary))
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .setNavigationIcon(R.drawable.ic_close)
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<ImageView>(R.id.ivToolbarRightIcon)
            .setColorFilter(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<ImageView>(R.id.ivToolbarRightIcon)
            .setImageResource(R.drawable.ic_check_save)
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<ImageView>(R.id.ivCrop)
            .visibility = View.VISIBLE
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<ImageView>(R.id.ivToolbarRightIcon)
            .visibility = View.VISIBLE
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<TextView>(R.id.tvToolbarTitleStart)
            .text = getString(R.string.st_crop_adjust)
        // The caller must put a string list under "imageUrl"; if it is absent, the !! throws
        // before the list is shown.
        imageUrls = arguments?.getStringArrayList("imageUrl")!!

        // The crop and save icons share onClick, which tells them apart by view id.
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<ImageView>(R.id.ivCrop)
            .setOnClickListener(this)
        view!!.findViewById<Toolbar>(R.id.toolbar)
            .findViewById<ImageView>(R.id.ivToolbarRightIcon)
            .setOnClickListener(this)

        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Clear, then add, so that mediaPaths holds exactly the argument paths, in order, even if
        // setupViews runs again.
        adapter.mediaPaths.clear()
        adapter.mediaPaths.addAll(imageUrls)
        adapter.notifyDataSetChanged()

        // PagerSnapHelper settles the list on one whole page per swipe, so the first visible item
        // is the image on screen; the tracker relies on that to pick the crop target.
        view!!.findViewById<RecyclerView>(R.id.recyclerView)
            .let { recyclerView ->
                val snapHelper =
                    androidx.recyclerview.widget.PagerSnapHelper()
                snapHelper.attachToRecyclerView(recyclerView)
                val layoutManager = LinearLayoutManager(
                    requireContext(),
                    RecyclerView.HORIZONTAL,
                    false
                )
                recyclerView.layoutManager = layoutManager
                recyclerView.addOnScrollListener(ScrollPositionTracker(layoutManager, this))
            }
    }

    override fun onClick(v: View?) {
        // Repeated taps in quick succession are dropped, so only one cropper or one result is
        // started.
        if (AppGlobal.isFastClick()) return
        when (v?.id) {
            R.id.ivCrop -> {
                onCropImage()
            }
            R.id.ivToolbarRightIcon -> {
                // The request code is the one the caller set with the target fragment. The Intent
                // carries the full list, including any cropped paths, under "imageUrl". The dialog
                // is dismissed whether or not a target exists.
                if (targetFragment != null) {
                    targetFragment!!.onActivityResult(
                        targetRequestCode,
                        Activity.RESULT_OK,
                        Intent().putExtra("imageUrl", imageUrls)
                    )
                }
                dismiss()
            }
        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    private fun onCropImage() {
        // For example, with imageUrls [a, b, c] and the second page in view, position 1 selects b.
        val file = File(imageUrls[firstVisiblePosition])
        Log.e("hjhjhj", "onCropImage: " + file.exists())
        // FileProvider.getUriForFile needs this authority to match a declared provider whose paths
        // cover the file, and it throws IllegalArgumentException otherwise.
        val context1 = requireContext().packageName + ".provider"
        val uri = FileProvider.getUriForFile(requireContext(), context1, file)
        // Rectangle crop with the save icon and the crop title
        val builder = CropImage.activity(uri)
            .setCropShape(CropImageView.CropShape.RECTANGLE)
            .setCropMenuCropButtonIcon(R.drawable.ic_check_save)
            .setActivityTitle(getString(R.string.st_crop_adjust))
            .setMultiTouchEnabled(false)
            .setFixAspectRatio(false)
        // With no attached context, nothing is started and the list stays as it was.
        context?.let {
            // Starts with request code 203, matched in onActivityResult.
            builder.start(it, this)
        }

    }

    /**
     * A cancelled or failed crop leaves imageUrls unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            203 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val result = CropImage.getActivityResult(data)
                    val path = result!!.uri.path!!
                    // The cropped file's path replaces the entry at the current index. With [a, b,
                    // c] and position 1 this gives [a, cropped, c], which the adapter is then
                    // refilled from.
                    imageUrls[firstVisiblePosition] = path
                    adapter.mediaPaths.clear()
                    adapter.mediaPaths.addAll(imageUrls)
                    adapter.notifyDataSetChanged()
                }
            }
        }

    }
}
