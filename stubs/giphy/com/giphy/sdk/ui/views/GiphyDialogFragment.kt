// Stand-in for the GIPHY SDK (com.giphy.sdk.ui.views.GiphyDialogFragment), not served by the registry.
// The picker offers the stand-in catalogue (com.giphy.sdk.core.StandInCatalogue), filtered by the
// search box and by content type; a tap hands the media to the listener (or to the target
// fragment) as the SDK does, and closes the picker.
package com.giphy.sdk.ui.views

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.giphy.sdk.core.StandInCatalogue
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.RenditionType
import com.giphy.sdk.ui.GPHContentType
import com.giphy.sdk.ui.GPHSettings

class GiphyDialogFragment : DialogFragment() {

    interface GifSelectionListener {
        fun onGifSelected(media: Media, searchTerm: String?, selectedContentType: GPHContentType)
        fun onDismissed(selectedContentType: GPHContentType)
        fun didSearchTerm(term: String)
    }

    var gifSelectionListener: GifSelectionListener? = null

    private lateinit var settings: GPHSettings
    private var contentType = GPHContentType.gif
    private var searchTerm: String? = null
    private var delivered = false
    private var itemsView: LinearLayout? = null
    private var tabsView: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settings = arguments?.getParcelable(SETTINGS_KEY) ?: GPHSettings()
        contentType = settings.selectedContentType
        if (gifSelectionListener == null) {
            gifSelectionListener = activity as? GifSelectionListener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val pad = dp(12)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.rgb(18, 18, 18))
            setPadding(pad, pad, pad, pad)
        }
        val search = EditText(context).apply {
            hint = "Search GIPHY"
            setTextColor(Color.WHITE)
            setHintTextColor(Color.GRAY)
            setSingleLine()
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    searchTerm = s?.toString()?.trim()?.takeIf { it.isNotEmpty() }
                    showItems()
                }
            })
            setOnEditorActionListener { _, _, _ ->
                searchTerm?.let { gifSelectionListener?.didSearchTerm(it) }
                true
            }
        }
        root.addView(search)
        tabsView = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        root.addView(tabsView)
        itemsView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(ScrollView(context).apply { addView(itemsView) })
        showTabs()
        showItems()
        return root
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun showTabs() {
        val tabs = tabsView ?: return
        tabs.removeAllViews()
        for (type in settings.mediaTypeConfig) {
            tabs.addView(TextView(requireContext()).apply {
                text = type.name
                tag = type
                setPadding(dp(8), dp(8), dp(8), dp(8))
                setTextColor(if (type == contentType) Color.rgb(0, 255, 153) else Color.LTGRAY)
                setOnClickListener {
                    contentType = type
                    showTabs()
                    showItems()
                }
            })
        }
    }

    private fun showItems() {
        val items = itemsView ?: return
        items.removeAllViews()
        val term = searchTerm?.lowercase()
        // Search here matches the lowercased term as a substring of each catalogue title, so
        // typing "o" keeps Hello, Love and Wow among the GIFs; nothing is fetched from GIPHY.
        val shown = StandInCatalogue.all().filter { media ->
            media.type == contentType.mediaType && (term == null || (media.title ?: "").lowercase().contains(term))
        }
        for (media in shown) {
            val row = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, dp(4), 0, dp(4))
                setOnClickListener { select(media) }
            }
            row.addView(GPHMediaView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(dp(64), dp(48))
                setMedia(media, settings.renditionType ?: RenditionType.fixedWidthSmall)
            })
            row.addView(TextView(requireContext()).apply {
                text = media.title
                setTextColor(Color.WHITE)
                setPadding(dp(12), 0, 0, 0)
            })
            items.addView(row)
        }
    }

    private fun select(media: Media) {
        delivered = true
        val target = targetFragment
        if (target != null) {
            target.onActivityResult(
                targetRequestCode, Activity.RESULT_OK,
                Intent().putExtra(MEDIA_DELIVERY_KEY, media).putExtra(SEARCH_TERM_KEY, searchTerm)
            )
        } else {
            gifSelectionListener?.onGifSelected(media, searchTerm, contentType)
        }
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!delivered) {
            gifSelectionListener?.onDismissed(contentType)
        }
    }

    companion object {
        const val MEDIA_DELIVERY_KEY = "gph_media_preview_dialog_media"
        const val SEARCH_TERM_KEY = "gph_search_term"
        private const val SETTINGS_KEY = "gph_giphy_settings"
        private const val API_KEY = "gph_giphy_api_key"

        /**
         * The apiKey is stored in the arguments but never read, and verificationMode is ignored,
         * where the SDK's newInstance uses them to set up its client.
         */
        fun newInstance(
            settings: GPHSettings = GPHSettings(),
            apiKey: String? = null,
            verificationMode: Boolean? = null
        ): GiphyDialogFragment {
            val fragment = GiphyDialogFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(SETTINGS_KEY, settings)
                apiKey?.let { putString(API_KEY, it) }
            }
            return fragment
        }
    }
}
