/*
 * Shows a dialog's country list as rows with a formatted name and code, the dial code and a flag
 * image. Rows are created from the dialog's activity inflater and bound from the countries list.
 * The row's parent layout gets its click listener once, when the holder is created, not on each
 * bind.
 */
package com.app.pukka.views.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.ViewIds
import com.app.pukka.repository.models.Country
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.RecyclerClickListener
import com.app.pukka.views.dialgofragments.CountryCodeDialogFragment
import com.facebook.drawee.view.SimpleDraweeView
import java.util.ArrayList

class CountryCodeAdapter(mCountryCodesDialogFragment: CountryCodeDialogFragment, val countries: ArrayList<Country>):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val dialog: CountryCodeDialogFragment = mCountryCodesDialogFragment
    private val inflater: LayoutInflater = LayoutInflater.from(mCountryCodesDialogFragment.activity)

    init {
        // References the flag drawables directly
        arrayListOf<Int>(
            R.drawable.ao,R.drawable.aq,R.drawable.ag,R.drawable.aw,R.drawable.bd,R.drawable.by,R.drawable.bz,
            R.drawable.bj,R.drawable.bt,R.drawable.bw,R.drawable.kh,R.drawable.cd,R.drawable.cg,R.drawable.ck,
            R.drawable.ci,R.drawable.cz,R.drawable.dk,R.drawable.do_flag,R.drawable.dj,R.drawable.dm,R.drawable.ec,
            R.drawable.eg,R.drawable.gq,R.drawable.er,R.drawable.fk,R.drawable.pf,R.drawable.gm,R.drawable.gh,
            R.drawable.gi,R.drawable.gg,R.drawable.gp,R.drawable.gy,R.drawable.va,R.drawable.hn,R.drawable.hk,
            R.drawable.iq,R.drawable.im,R.drawable.il,R.drawable.jm,R.drawable.je,R.drawable.jo,
            R.drawable.kz,R.drawable.ke,R.drawable.kp,R.drawable.ly,R.drawable.mo,R.drawable.mw,R.drawable.mq,
            R.drawable.mu,R.drawable.yt,R.drawable.md,R.drawable.mc,R.drawable.mz,R.drawable.np,R.drawable.nz,
            R.drawable.ni,R.drawable.nu,R.drawable.nf,R.drawable.pw,R.drawable.py,R.drawable.pe,R.drawable.pr,
            R.drawable.qa,R.drawable.re,R.drawable.bl,R.drawable.lk,R.drawable.sj,R.drawable.tj,R.drawable.tc,
            R.drawable.gb,R.drawable.us,R.drawable.uy,R.drawable.vn,R.drawable.vu,R.drawable.vg,R.drawable.wf,
            R.drawable.ye,R.drawable.zm,R.drawable.zw
        )
    }


    /**
     * This is a separate copy of countries, taken once at construction, so later edits to
     * countries do not reach it. Item count and binding both read countries, not this list.
     */
    val filteredCountries = ArrayList<Country>().apply { addAll(countries) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.row_country, parent, false)
        return CountryCodeViewHolder(view)
    }

    /**
     * The count comes from countries, the same list onBindViewHolder indexes, so positions always
     * stay in range of it.
     */
    override fun getItemCount(): Int = countries.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CountryCodeViewHolder
        val country = countries[position]
        viewHolder.rowView.apply {
            findViewById<TextView>(ViewIds.tvCountryName).text =
                String.format(dialog.getString(R.string.country_name_code_placeholder), country.name, country.code)
            findViewById<TextView>(ViewIds.tvCountryCode).text = country.dial_code
            // `do` is a reserved word, so that flag is named do_flag. For example, "DO" becomes
            // "do_flag" and "US" becomes "us". Kotlin's lowercase() uses the root locale.
            val assetName = if (country.code == "DO") "do_flag" else country.code.lowercase()
            // The flag name is turned into a drawable id through GeneralFunctions using the
            // dialog's context, so the dialog must be attached when a row binds.
            findViewById<SimpleDraweeView>(ViewIds.sdvFlagImage)
                .setImageResource(GeneralFunctions.getDrawableId(dialog.requireContext(), assetName))
        }
    }

    inner class CountryCodeViewHolder(val rowView: View) : RecyclerView.ViewHolder(rowView) {
        init {
            // The listener gets viewId 1, this adapter and this holder. Since it is set once per
            // holder, the row must be resolved when the click happens, not from the position at
            // bind time.
            rowView.findViewById<LinearLayout>(ViewIds.llParent).setOnClickListener(RecyclerClickListener(1, this@CountryCodeAdapter, this))
        }
    }
}
