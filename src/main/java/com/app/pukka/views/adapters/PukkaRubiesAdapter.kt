/*
 * Lists gifts the user has sent, for WalletFragment, followed by one load-more footer row. Each
 * gift row shows either a catalog gift, with its drawable looked up by name and the gift's coin
 * amount, or a custom tip, with a coin icon and customCoins. Every gift row then adds the
 * recipient's avatar, an nsfw badge and the sent date. The fragment must implement
 * PukkaRubiesListener, since avatar taps and footer binds while loading is true are forwarded to
 * it. The caller fills sentGifts and sets loading; the adapter changes neither.
 */
package com.app.pukka.views.adapters

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.NsfwImages
import com.app.pukka.repository.models.SendedGift
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.fragments.WalletFragment
import com.app.pukka.views.utils.CustomTypefaceSpan
import com.bumptech.glide.Glide
import com.facebook.drawee.view.SimpleDraweeView

class PukkaRubiesAdapter(mContext: WalletFragment) : RecyclerView.Adapter<ViewHolder>() {

    val sentGifts = ArrayList<SendedGift>()
    val fragment: WalletFragment = mContext
    /**
     * Read only when the footer binds: true shows the spinner and asks the listener for the next
     * page.
     */
    var loading = false
    /**
     * Strips every ".png" from the name and resolves the rest as a drawable in the app's package,
     * so "gift.png" looks up drawable "gift". getIdentifier returns 0 when no such drawable
     * exists.
     */
    fun getImageResId(imageName: String): Int {
        return fragment.requireContext().resources.getIdentifier(
            imageName.replace(".png", ""),
            "drawable",
            fragment.requireContext().packageName
        )
    }

    /**
     * Writes normalText in the regular font followed directly by text2 in the bold font, with no
     * separator added. Each span covers its whole part, so an empty part adds nothing.
     */
    fun bindStyledText(normalText: String, text2: String, boldTextView: TextView) {
        val spannableStringBuilder = SpannableStringBuilder()

        // Normal part
        val normalSpannable = SpannableString(normalText)
        normalSpannable.setSpan(
            CustomTypefaceSpan(
                ResourcesCompat.getFont(
                    fragment.requireContext(),
                    R.font.font_firasans_regular
                )
            ), 0, normalText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Bold part
        val boldSpannable = SpannableString(text2)
        boldSpannable.setSpan(
            CustomTypefaceSpan(
                ResourcesCompat.getFont(
                    fragment.requireContext(),
                    R.font.font_firasans_bold
                )
            ), 0, text2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // Combine both parts
        val combinedSpannable = arrayOf<CharSequence>(normalSpannable, boldSpannable)
        for (span in combinedSpannable) {
            spannableStringBuilder.append(span)
        }

        // Set the combined text
        boldTextView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE)
    }



    class RubiesViewHolder(itemView: View) : ViewHolder(itemView) {

        companion object {
            private const val DEFAULT_VALUE = 0
        }
    }

    class LoadMoreViewHolder(itemView: View) : ViewHolder(itemView)

    /**
     * One extra row holds the footer. For example, 5 gifts give 6 rows: positions 0 to 4 are gifts
     * and position 5 is the footer. An empty list still shows the footer.
     */
    override fun getItemCount(): Int {
        return sentGifts.size + 1
    }

    /**
     * Type 2 occurs only at the last position, which is the footer row added by getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == sentGifts.size)
            2
        else
            1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {


        return if (viewType == 1)
            RubiesViewHolder(
                ActivityHelpers.inflateView(
                    parent,
                    R.layout.layout_pukka_rubies

                )
            )
        else
            LoadMoreViewHolder(
                ActivityHelpers.inflateView(
                    parent,
                    R.layout.row_load_more

                )
            )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (1 == viewType) {

            val rubiesViewHolder = holder as RubiesViewHolder
            // A customCoins value of 0 marks a catalog gift; any other value is a custom tip whose
            // amount is that number.
            if (sentGifts[rubiesViewHolder.absoluteAdapterPosition].customCoins == 0) {
                val textView: TextView = holder.itemView.findViewById(ViewIds.tvCoinValue)
                textView.text =
                    sentGifts[rubiesViewHolder.absoluteAdapterPosition].giftId.coinsAmount.toString()

                val normalText = fragment.getString(R.string.st_you_sent)
                val boldText = sentGifts[rubiesViewHolder.absoluteAdapterPosition].giftId.name


                val titleTextView: TextView = holder.itemView.findViewById(ViewIds.tvSendGiftName)


                bindStyledText(normalText, boldText, titleTextView)

                // Loads the drawable id from getImageResId into the gift image at 150 by 150,
                // showing the gifts icon as a placeholder meanwhile.
                Glide.with(fragment.requireContext())
                    .load(getImageResId(sentGifts[rubiesViewHolder.absoluteAdapterPosition].giftId.imageName))
                    .fitCenter()
                    .dontAnimate()
                    .override(150, 150)
                    .fitCenter()
                    .placeholder(R.drawable.ic_gifts)
                    .into(holder.itemView.findViewById<ImageView>(ViewIds.sdvGiftImage))

            }else{

                // A custom tip reads no gift entry: the title uses the custom tip string and the
                // image is the fixed coin icon.
                val normalText = fragment.getString(R.string.st_you_sent)
                val boldText =  fragment.getString(R.string.st_custom_tip)


                val titleTextView: TextView = holder.itemView.findViewById(ViewIds.tvSendGiftName)


                bindStyledText(normalText, boldText, titleTextView)

                val textView: TextView = holder.itemView.findViewById(ViewIds.tvCoinValue)
                textView.text =
                    sentGifts[rubiesViewHolder.absoluteAdapterPosition].customCoins.toString()

                holder.itemView.findViewById<ImageView>(ViewIds.sdvGiftImage).setImageResource(R.drawable.ic_coin)

            }
            // userId.images must be non-null, because !! throws otherwise. The avatar and badge
            // are set from the first entry, and cleared when the list is empty.
            if (sentGifts[rubiesViewHolder.absoluteAdapterPosition].userId.images!!.isNotEmpty())
            {
                holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(
                    GeneralFunctions.getUserPhotoUrl(
                        sentGifts[rubiesViewHolder.absoluteAdapterPosition].userId.images!![0])
                )




                // Looks for the nsfwImages entry named like the first image. When the list is null
                // or has no match, a default-constructed NsfwImages is used instead, and its
                // isNsfw decides the badge.
                val nsfwImages: NsfwImages =
                    sentGifts[rubiesViewHolder.absoluteAdapterPosition].userId.nsfwImages?.find {

                        (it.name == sentGifts[rubiesViewHolder.absoluteAdapterPosition].userId.images!![0])
                    } ?: NsfwImages()
                if (!nsfwImages.isNsfw) {
                    holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.VISIBLE
                }
            } else {
                holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setImageURI(null as String?)
                holder.itemView.findViewById<ImageView>(ViewIds.nsfw).visibility = View.GONE
            }


            // createdAt is parsed with the yyyy-MM-dd'T'HH:mm:ss pattern and shown as
            // day/month/year.
            val textViewDate: TextView = holder.itemView.findViewById(ViewIds.tvTimeDate)
            textViewDate.text = GeneralFunctions.reformatDate(
                sentGifts[rubiesViewHolder.absoluteAdapterPosition].createdAt,
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd/MM/yyyy",
            )

            // Only the avatar is clickable, and the gift is read by the row's position at the time
            // of the tap. The cast throws ClassCastException on tap if the fragment does not
            // implement PukkaRubiesListener.
            holder.itemView.findViewById<SimpleDraweeView>(ViewIds.sdvUserImage).setOnClickListener(
                View.OnClickListener {
                    (fragment as PukkaRubiesAdapter.PukkaRubiesListener).onGiftSelected(
                        sentGifts[rubiesViewHolder.absoluteAdapterPosition]
                    )
                }
            )


        } else {

            val loadViewHolder = holder as LoadMoreViewHolder

            // The adapter never clears loading, so each bind of the footer while loading stays
            // true calls onLoadMore again before the spinner is shown.
            if (loading) {
                (fragment as PukkaRubiesAdapter.PukkaRubiesListener).onLoadMore()
                holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                    View.VISIBLE
            } else {
                holder.itemView.findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                    View.GONE
            }
        }
    }

    /**
     * Implemented by the host fragment: onGiftSelected receives the tapped gift and onLoadMore
     * asks for the next page.
     */
    interface PukkaRubiesListener {
        fun onGiftSelected(gift: SendedGift)
        fun onLoadMore()

    }
}
