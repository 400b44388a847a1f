/*
 * Lets the user pick an app language from a list and save it. The adapter reports a display name,
 * which is mapped back to an ISO language code, and Save writes that code to the global setting
 * and to preferences before closing.
 */
package com.app.pukka.views.activities

import android.view.View
import com.app.pukka.R
import com.app.pukka.utils.ApplicationGlobal
import com.app.pukka.views.adapters.LanguageAdapter
import com.app.pukka.views.fragments.LanguageFragment
import kotlinx.android.synthetic.main.fragment_setting.*
import java.util.Locale

open class SettingActivity : BaseAppCompactActivity(), View.OnClickListener,LanguageAdapter.LanguageListener {

    override fun isTransparentStatusBar(): Boolean =
        false

    override fun getLayoutId() = R.layout.fragment_setting

    companion object {
        private const val DEFAULT_VALUE = 0
    }
    /**
     * Created lazily on first access in init, with this activity as the listener that receives
     * selections.
     */
    private val languageAdapter by lazy { LanguageAdapter(this,LanguageFragment(),false) }

    override fun init() {
        tvToolbarTitle.text = getString(R.string.st_setting)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        btnSave.setOnClickListener(this@SettingActivity)
        ivCancel.setOnClickListener(this@SettingActivity)
        rvLanguage.adapter = languageAdapter
    }

    // The code of the language picked in the list, sent as the locale once saved.
    private var selectedLanguage: String? = null

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnSave -> {
                // If nothing was selected, Save just closes without changing the stored language.
                selectedLanguage?.let {
                    ApplicationGlobal.language = it
                    preferences.editor.putString("language", it).apply()
                }
                finish()
            }
            R.id.ivCancel -> finish()
        }
    }

    override fun onLanguageSelected(name: String) {
        // Matches the English display name against every ISO code, so "French" gives "fr". first
        // returns the earliest match and throws NoSuchElementException if no code matches.
        selectedLanguage = Locale.getISOLanguages().first { Locale(it).getDisplayLanguage(Locale.ENGLISH) == name }
    }

    override fun handleNavigateUp() {

    }
}
