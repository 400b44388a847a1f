/*
 * Hosts a three-tab pager of wallet, rewards and history child fragments, with a back button and
 * an info button that opens ConversionRateDialog. The info button is visible only while the
 * rewards page is selected, and selecting that page moves focus to its etPayPalId field. Clicks
 * are gated by a stored click time shared with SignUpFragment.
 */
package com.app.pukka.views.fragments

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.EditText
import androidx.viewpager.widget.ViewPager
import com.app.pukka.R
import com.app.pukka.repository.models.Tab
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.TabsPagerAdapter
import com.app.pukka.views.dialgofragments.ConversionRateDialog
import kotlinx.android.synthetic.main.fragment_gift_hub.*

class GiftHubFragment : BaseFragment(), View.OnClickListener {

    override fun getViewModel(): BaseViewModel? = null

    override fun getLayoutId() = R.layout.fragment_gift_hub

    override fun initViews(savedInstanceState: Bundle?) {

        val tabsList = ArrayList<Tab>()
        tabsList.add(Tab(WalletFragment(), getString(R.string.st_pukka_rubies)))
        tabsList.add(Tab(RewardsFragment(), getString(R.string.st_rewards)))
        tabsList.add(Tab(GiftsHistoryFragment(), getString(R.string.st_history)))

        viewPager.adapter = TabsPagerAdapter(
            childFragmentManager, tabsList
        )
        tabLayout.setupWithViewPager(viewPager)
        // Titles are set again after setupWithViewPager, and these assertions rely on the pager
        // creating at least three tabs.
        tabLayout.getTabAt(0)!!.setText(getString(R.string.st_pukka_rubies))
        tabLayout.getTabAt(1)!!.setText(getString(R.string.st_rewards))
        tabLayout.getTabAt(2)!!.setText(getString(R.string.st_history))

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // This is not called for the page shown at first, so ivInfo starts with its layout
            // visibility.
            override fun onPageSelected(position: Int) {
                if (position == 1) {
                    (this@GiftHubFragment.childFragmentManager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + viewPager.currentItem) as? RewardsFragment)?.apply {
                        requireView().findViewById<EditText>(R.id.etPayPalId).setFocusable(true)
                        requireView().findViewById<EditText>(R.id.etPayPalId).requestFocus()
                    }
                    ivInfo.visibility = View.VISIBLE
                } else {
                    ivInfo.visibility = View.GONE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        ivInfo.setOnClickListener(this)
        ivBack.setOnClickListener(this)

    }

    override fun getLayoutResId() {
    }

    override fun onClick(v: View?) {
        // A click less than 500 ms after the last accepted one, here or in SignUpFragment, is
        // ignored, so clicks at 1000 and 1300 ms keep only the first.
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < 500) {
            return
        }
        androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        when (v?.id) {
            R.id.ivInfo -> {
                ConversionRateDialog().show(
                    childFragmentManager,
                    ""
                )
            }
            R.id.ivBack -> {
                (requireContext() as BaseAppCompactActivity).onBackPressed()
            }
        }
    }
}
