/*
 * Handles a tap on a language row by passing the language to the adapter's listener, recording the
 * selection and refreshing the list.
 */
package com.app.pukka.views.adapters

import android.view.View

class LanguageClickListener(
    val adapter:LanguageAdapter,
    val position: Int,
    val holder: LanguageAdapter.LanguageViewHolder
):
    View.OnClickListener {
    override fun onClick(p0: View?) {
        val langList = adapter.languages
        val position = position
        // The language comes from the position captured at bind time. The highlight uses
        // holder.adapterPosition, which can be -1 if the row is no longer bound.
        if(adapter.fromFragment){
            (adapter.fragment as LanguageAdapter.LanguageListener).onLanguageSelected(langList[position])
            adapter.selectedPosition = holder.adapterPosition
            // A full refresh rebinds every row, which clears the previous highlight and draws the
            // new one.
            adapter.notifyDataSetChanged()
        }else{
            (adapter.activity as LanguageAdapter.LanguageListener).onLanguageSelected(langList[position])
            adapter.selectedPosition = holder.adapterPosition
            adapter.notifyDataSetChanged()
        }
    }
}
