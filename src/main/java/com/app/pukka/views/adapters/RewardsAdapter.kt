/*
 * Lists received gifts with a trailing load-more footer for a rewards fragment. Each gift row
 * shows the sender's avatar and nsfw marker, a gradient-painted value, a two-font "sender sent
 * item" label, an image and a reformatted date. The fragment fills gifts and sets isLoading.
 * Binding the footer while isLoading is true calls RewardsListener.onLoadMore on the fragment and
 * shows the spinner. getDrawableId and bind are helpers used during row binding.
 */
package com.app.pukka.views.adapters

import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.RecievedGift
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.inflateView
import com.app.pukka.views.fragments.RewardsFragment
import com.app.pukka.views.utils.CustomTypefaceSpan
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView

class RewardsAdapter constructor(val mContext: RewardsFragment) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val gifts = ArrayList<RecievedGift>()
    var isLoading = false
    /**
     * Turns an image file name into a drawable resource id by removing ".png" and looking the name
     * up in the app package, so "rose.png" looks up "rose". getIdentifier returns 0 when no
     * drawable has that name.
     */
    fun getDrawableId(imageName: String): Int {
        return mContext.requireContext().resources
            .getIdentifier(
                imageName.replace(".png", ""),
                "drawable", mContext.requireContext().packageName
            )

    }

    /**
     * Builds one spannable from text1 in the regular font followed by text2 in the bold font, then
     * sets it on tv. A caller passing "X sent " and a gift name gets a plain prefix and a bold
     * name.
     */
    fun bind(text1: String, text2: String, tv: TextView) {
        val sb = SpannableStringBuilder()

        val normalText = SpannableString(text1)

        normalText.setSpan(
            CustomTypefaceSpan(
                ResourcesCompat.getFont(mContext.requireContext(), R.font.font_firasans_regular)
            ),
            0,
            normalText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val boldText = SpannableString(text2)

        boldText.setSpan(
            CustomTypefaceSpan(
                ResourcesCompat.getFont(mContext.requireContext(), R.font.font_firasans_bold)
            ),
            0,
            boldText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Append the spans into the builder
        val spans = arrayOf(normalText, boldText)
        for (span in spans) sb.append(span)
        tv.setText(sb, TextView.BufferType.SPANNABLE)
    }

    /**
     * The extra item is the footer, so an empty list still shows one footer row.
     */
    override fun getItemCount(): Int {
        return gifts.size + 1
    }

    // Type 2 is the trailing load-more row, type 1 a gift row
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            gifts.size -> 2
            else -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            1 -> {
                val viewHolder = holder as RewardsViewHolder
                // The gradient runs from (0,0) to (60,20) in the text's own coordinates. CLAMP
                // keeps glyphs beyond that span in the end color.
                val color = LinearGradient(
                    0f, 0f, 60f, 20f,
                    intArrayOf(
                        ContextCompat.getColor(mContext.requireContext(), R.color.gem_color_start),
                        ContextCompat.getColor(mContext.requireContext(), R.color.gem_color_end)
                    ),
                    floatArrayOf(0f, 1f),
                    Shader.TileMode.CLAMP
                )

                viewHolder.itemView.findViewById<TextView>(ViewIds.tvCoinValue).paint.shader = color


                // Unlike the live list, a null images list is handled here and takes the clearing
                // branch.
                if (gifts[viewHolder.absoluteAdapterPosition].userId.images.isNullOrEmpty()
                        .not()
                ) {
                    viewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                        .setImageURI(
                            GeneralFunctions.getUserPhotoUrl(
                                gifts[viewHolder.absoluteAdapterPosition].userId.images!![0]
                            )
                        )
                    // Falls back to a default NsfwImages when no nsfw entry matches the first
                    // image name or the list is null.
                    val nsfw = gifts[viewHolder.absoluteAdapterPosition]
                        .userId
                        .nsfwImages?.firstOrNull { it.name == gifts[viewHolder.absoluteAdapterPosition].userId.images!![0] }
                        ?: NsfwImages()
                    if (nsfw.isNsfw.not()) {
                        viewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                    } else {
                        viewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility =
                            View.VISIBLE
                    }
                } else {
                    viewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                        .setImageURI(null as String?)
                    viewHolder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                }
                // A gemsAmount of exactly 0.0 marks a catalog gift, which shows the gift's own
                // value, name and drawable. Any other amount is a custom tip, which shows that
                // amount with the coin icon.
                if (gifts[viewHolder.absoluteAdapterPosition].gemsAmount == 0.0) {
                    viewHolder.itemView.findViewById<TextView>(ViewIds.tvCoinValue).text =
                        gifts[viewHolder.absoluteAdapterPosition].giftId.gemsAmount.toString()
                    bind(
                        gifts[viewHolder.absoluteAdapterPosition].userId.name.plus(" sent "),
                        gifts[viewHolder.absoluteAdapterPosition].giftId.name,
                        viewHolder.itemView.findViewById<TextView>(ViewIds.tvReceivedGiftName)
                    )

                    // The resource id comes from getDrawableId, and the image is scaled to fit 150
                    // by 150 with the gift placeholder shown until it loads.
                    Glide.with(mContext.requireContext()).load(
                        getDrawableId(gifts[viewHolder.absoluteAdapterPosition].giftId.imageName)
                    ).fitCenter().dontAnimate().override(150, 150).fitCenter()
                        .placeholder(R.drawable.ic_gifts)
                        .into(viewHolder.itemView.findViewById<ImageView>(ViewIds.sdvGiftImage))


                } else {
                    bind(
                        gifts[viewHolder.absoluteAdapterPosition].userId.name.plus(" sent "),
                        mContext.getString(R.string.st_custom_tip),
                        viewHolder.itemView.findViewById<TextView>(ViewIds.tvReceivedGiftName)
                    )

                    viewHolder.itemView.findViewById<TextView>(ViewIds.tvCoinValue).text =
                        gifts[viewHolder.absoluteAdapterPosition].gemsAmount.toString()
                    viewHolder.itemView.findViewById<ImageView>(ViewIds.sdvGiftImage)
                        .setImageResource(
                            R.drawable.ic_coin
                        )
                }
                // createdAt must match yyyy-MM-dd'T'HH:mm:ss, and the row then shows it as
                // day/month/year.
                viewHolder.itemView.findViewById<TextView>(ViewIds.tvTime).text =
                    GeneralFunctions.reformatDate(
                        gifts[viewHolder.absoluteAdapterPosition].createdAt,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )

                // Only the avatar is clickable, and its listener carries code 2, this adapter and
                // the holder.
                viewHolder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage)
                    .setOnClickListener(cat.ereza.customactivityoncrash.activity.DispatchingClickListener(2, this, viewHolder))

            }
        }
        if (holder is LoadMoreViewHolder) {
            // While isLoading is true, binding the footer requests more gifts and shows the
            // spinner. mContext must implement RewardsListener or the cast throws.
            if (isLoading) {
                (mContext as RewardsListener).onLoadMore()
                holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                    View.VISIBLE
            } else {
                holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                    View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // View type 1 gets a gift row and any other type gets the footer layout.
        return if (1 == viewType) RewardsViewHolder(parent.inflateView(R.layout.layout_rewards)) else LoadMoreViewHolder(
            parent.inflateView(R.layout.row_load_more)
        )
    }

    class RewardsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        companion object {
            const val defaultValue = 0
        }
    }

    class LoadMoreViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /**
     * The host fragment implements this so the footer binding can request the next page.
     */
    interface RewardsListener {
        fun onGiftSelected(recievedGift: RecievedGift)
        fun onLoadMore()
    }

}
