/*
 * Hosts the video trimmer view for one video named by the intent, with a maximum duration also
 * taken from the intent. Init registers this activity as both trimmer listeners, shows a loading
 * dialog and starts processing the video on a coroutine. Trimmer callbacks drive the dialog:
 * onTrimStarted shows it, while onError and cancelAction dismiss it. getResult returns the trimmed
 * file's path with RESULT_OK and finishes.
 */
package com.app.pukka.views.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.app.pukka.R
import com.app.pukka.VideoTrimmer.K4LVideoTrimmer
import com.app.pukka.VideoTrimmer.interfaces.OnK4LVideoListener
import com.app.pukka.VideoTrimmer.interfaces.TrimmerListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TrimmerActivity : BaseAppCompactActivity(),
    TrimmerListener, OnK4LVideoListener {

    override fun isTransparentStatusBar(): Boolean =
        false

    override fun getLayoutId() = R.layout.activity_trimmer

    companion object {
        private const val DEFAULT_VALUE = 0
    }
    var videoTrimmer: K4LVideoTrimmer? = null
    var compressPath=""
    /**
     * The initial 15 is always replaced in init by the duration extra, which defaults to 30.
     */
    private var maxDuration:Int?=15
    override fun cancelAction() {
        networkHelper.dismissDialog()
        videoTrimmer!!.destroy()
        finish()
    }

    override fun init() {
        compressPath=intent.getStringExtra("").toString()
        maxDuration=intent.getIntExtra("duration",30)
        videoTrimmer = findViewById(R.id.timeLine)
        // If the layout has no timeLine view, nothing is configured and no loading dialog is
        // shown.
        if (videoTrimmer != null) {
            videoTrimmer!!.setMaxDuration(maxDuration!!)
            videoTrimmer!!.setOnTrimVideoListener(this)
            videoTrimmer!!.setOnK4LVideoListener(this)
            videoTrimmer!!.setVideoURI(Uri.parse(compressPath))
            videoTrimmer!!.setVideoInformationVisibility(true)
            val uri = Uri.parse(compressPath)
            networkHelper.showLoadingDialog()
            val list=ArrayList<Uri>()
            list.add(uri)
            // GlobalScope.launch with no dispatcher runs on Dispatchers.Default, outside the
            // activity lifecycle.
            GlobalScope.launch {
                ProcessVideoCoroutine(this@TrimmerActivity, list).run()
            }
        }
    }


    override fun onError(message: String?) {
        networkHelper.dismissDialog()
        // Posted to the UI thread so the toast works when the error arrives on a worker thread.
        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onVideoPrepared() {
        runOnUiThread { }
    }

    override fun onTrimStarted() {
        networkHelper.showLoadingDialog()
    }

    @SuppressLint("StringFormatInvalid")
    override fun getResult(uri: Uri?) {

        try {
            runOnUiThread { }
            val returnIntent = Intent()
            returnIntent.putExtra("", uri?.path)
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        } catch (e: java.lang.Exception) {
            System.out.println(e)
        }

    }

    override fun handleNavigateUp() {

    }

}
