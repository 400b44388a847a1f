package com.app.pukka.views.adapters

import android.os.SystemClock
import android.view.View
import androidx.camera.core.impl.utils.d
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.views.interfaces.LiveStreamListener

/**
 * kind 0 expects ReportAdapter with ReportViewHolder; any other value expects
 * StreamCommentsAdapter with CommentViewHolder. A mismatch makes the casts throw.
 */
class AdapterClickListener5(
    val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
    val holder: RecyclerView.ViewHolder,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(p0: View) {
        when (kind) {
            0 -> {
                val reportAdapter = adapter as ReportAdapter
                val reportHolder = holder as ReportAdapter.ReportViewHolder
                // preventing multiple click: taps within 500 ms of the last accepted one are ignored
                if (SystemClock.elapsedRealtime() - d.a_4 >= 500L)
                    d.a_4 = SystemClock.elapsedRealtime()
                else
                    return

                (reportAdapter.fragment as ReportAdapter.ReportListener).onReportSelected(
                    reportAdapter.reports[reportHolder.adapterPosition]
                )
            }

            else -> {
                val commentsAdapter = adapter as StreamCommentsAdapter
                val commentHolder = holder as StreamCommentsAdapter.CommentViewHolder
                (commentsAdapter.context as LiveStreamListener).onFailure(commentsAdapter.comments[commentHolder.absoluteAdapterPosition].userId)
            }
        }
    }
}
