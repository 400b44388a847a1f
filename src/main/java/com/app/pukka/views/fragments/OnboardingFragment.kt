/*
 * Hosts the sign-in and sign-up screens as two ViewPager pages and turns submit or social-icon
 * clicks into calls on the InstagramViewModel. initViews builds the pages and prepares the Google
 * and Facebook clients. Through currentTab, it also keeps the submit button, terms text and
 * checkbox in step with the selected page. getLayoutResId attaches the observers that react to the
 * view model's results. Google and Facebook answers come back through onActivityResult and their
 * callbacks into registerUser, while tokenReceiver turns a broadcast Instagram token into a code
 * request; it is registered in initViews and unregistered in onDestroyView.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.camera.core.impl.utils.d
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.app.pukka.R
import com.app.pukka.repository.models.Tab
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.InstagramViewModel
import com.app.pukka.views.adapters.TabsPagerAdapter
import com.app.pukka.views.dialgofragments.CallbackObserver
import com.app.pukka.views.dialgofragments.DispatchingObserver
import com.app.pukka.views.dialgofragments.InstagramLoginDialog
import com.app.pukka.views.dialgofragments.SwitchObserver
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import kotlinx.android.synthetic.main.fragment_onboarding.*

class OnboardingFragment : BaseFragment(), View.OnClickListener {

    // Created on first access and scoped to this fragment, so the observers, clicks and receiver
    // below all share one view model instance.
    val authViewModel by lazy { ViewModelProvider(this).get(InstagramViewModel::class.java) }

    // Index of the selected page, 0 for sign-in and 1 for sign-up; onPageSelected writes it and
    // the submit click reads it to find the page whose data to send.
    var currentTab = DEFAULT_TAB
    // Both social clients stay null until setupSocialLogin runs near the end of initViews; the
    // click handlers dereference them with !!.
    private var googleSignInClient: GoogleSignInClient? = null
    private var callbackManager: CallbackManager? = null

    override fun getLayoutId(): Int = R.layout.fragment_onboarding

    override fun getViewModel(): BaseViewModel = authViewModel

    override fun initViews(bundle: Bundle?) {
        // The receiver listens for this action string and is removed in onDestroyView, so each
        // created view holds exactly one registration.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(tokenReceiver, IntentFilter("SendTokenBackTOFragment"))

        // Page order matters: index 0 must be LoginFragment and index 1 SignUpFragment, because
        // onPageSelected casts by index and the tab labels below are set by index.
        val tabs = mutableListOf<Tab>()
        tabs.add(
            Tab(
                LoginFragment(),
                getString(R.string.st_sign_in)
            )
        )
        tabs.add(
            Tab(
                SignUpFragment(),
                getString(R.string.st_signup)
            )
        )
        viewPager.adapter = TabsPagerAdapter(childFragmentManager, tabs)
        tabLayout.setupWithViewPager(viewPager)
        // setupWithViewPager fills the labels from the adapter; these lines then replace them, so
        // the second tab reads st_register rather than the st_signup title given to its Tab.
        tabLayout.getTabAt(0)!!.text = getString(R.string.st_sign_in)
        tabLayout.getTabAt(1)!!.text = getString(R.string.st_register)

        // Keeps both pages alive off screen, so text entered on one page survives a switch to the
        // other.
        viewPager.offscreenPageLimit = 2
        // attach a listener to check for changes in states
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        btnSubmit.text = getString(R.string.st_sign_in)
                        tvAuthenticateWith.text = getString(R.string.st_or_continue_with)
                        tvTerms.visibility = View.GONE
                        cbTermsCondition.visibility = View.GONE
                        ((viewPager.adapter as TabsPagerAdapter)
                            .fragmentAt(viewPager.currentItem) as LoginFragment).activity?.let {
                            it.currentFocus?.clearFocus()
                        }
                    }
                    1 -> {
                        btnSubmit.text = getString(R.string.st_signup)
                        tvAuthenticateWith.text = getString(R.string.st_or_continue_with)
                        tvTerms.visibility = View.VISIBLE
                        cbTermsCondition.visibility = View.VISIBLE
                        ((viewPager.adapter as TabsPagerAdapter)
                            .fragmentAt(viewPager.currentItem) as SignUpFragment).activity?.let {
                            it.currentFocus?.clearFocus()
                        }
                    }
                }
                // Recorded after the views are updated, so the next submit targets the page now
                // shown.
                currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // A user with no stored date of birth, or no stored user at all, starts on sign-up.
        // Because the listener is already attached, moving to page 1 runs onPageSelected and
        // switches the button and terms views to sign-up.
        if (preferences.getUserData()?.user?.dob.isNullOrBlank()) {
            viewPager.currentItem = 1
        } else {
            viewPager.currentItem = 0
        }
        btnSubmit.setOnClickListener(this)
        ivGoogle.setOnClickListener(this)
        ivFacebook.setOnClickListener(this)
        ivInsta.setOnClickListener(this)
        cbTermsCondition.setOnClickListener(this)

        setupSocialLogin()
        (getText(R.string.agree_to_terms_and_conditions) as SpannedString).apply span@{
            SpannableStringBuilder(this@span).apply {
                // Annotation spans mark the link ranges inside the resource text; the builder
                // copies the same span objects, so their start and end can be read from it.
                val annotationList = this@span.getSpans(0, this@span.length, Annotation::class.java)
                for (span in annotationList) {
                    val spanStart = getSpanStart(span)
                    val spanEnd = getSpanEnd(span)
                    // Each annotated range becomes a PolicyLinkSpan built from that annotation and
                    // this fragment, covering exactly the annotated characters.
                    val clickableSpan = PolicyLinkSpan(span, this@OnboardingFragment)
                    setSpan(clickableSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                tvTerms.text = this
                // Without LinkMovementMethod the TextView would not pass taps on to the clickable
                // spans.
                tvTerms.movementMethod = LinkMovementMethod.getInstance()
            }
        }


    }

    override fun getLayoutResId() {
        // A requested code opens the OTP screen, a social login goes on to Home or to profile
        // setup, and an Instagram code is exchanged for a login.
        authViewModel.codeRequestSuccess.observe(this, CallbackObserver(6, this))
        authViewModel.loginSuccess.observe(this, SwitchObserver(4, this))
        authViewModel.instagramCode.observe(this, DispatchingObserver(4, this))
    }

    /**
     * Google sign-in answers in onActivityResult under request code 34; Facebook answers through
     * the callback manager.
     */
    private fun setupSocialLogin() {
        // requestEmail makes the signed-in account carry the email that onGoogleLoginResult
        // forwards.
        googleSignInClient = GoogleSignIn.getClient(
            requireActivity(),
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        )
        callbackManager = CallbackManager.Factory.create()
        // Results reach this callback only after onActivityResult hands them to callbackManager; a
        // cancel does nothing, and an error shows its message or the generic failure text.
        LoginManager.getInstance().registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                onFacebookLoginResult(result)
            }

            override fun onCancel() {}

            override fun onError(error: FacebookException) {
                showMessage(null, error.message ?: getString(R.string.retrofit_failure))
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the Facebook callback manager first, which completes a Facebook
        // login; Google results are picked out by request code 34, the code onClick starts them
        // with.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 34) {
            // A cancelled or failed sign-in throws ApiException and logs nobody in.
            try {
                GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                    ?.let { onGoogleLoginResult(it) }
            } catch (e: ApiException) {
                println(e)
            }
        }
    }

    override fun onClick(v: View?) {
        // Taps less than 500 ms after the time stored in d.a_4 are dropped; otherwise the current
        // time is stored and the click is handled, so a quick double tap sends one request.
        if (SystemClock.elapsedRealtime() - d.a_4 < 500) return else d.a_4 =
            SystemClock.elapsedRealtime()

        when (v?.id) {
            R.id.btnSubmit -> {
                val adapter = viewPager.adapter as TabsPagerAdapter
                // currentTab picks the visible page. A LoginFragment page only checks its email,
                // while a SignUpFragment page registers after the checkbox state is copied into
                // its data.
                val fragment = adapter.fragmentAt(currentTab)
                if (fragment is LoginFragment) {
                    authViewModel.checkEmail(fragment.data)
                } else if (fragment is SignUpFragment) {
                    authViewModel.register(fragment.data.apply {
                        termsConditions = cbTermsCondition.checked
                    })
                }

            }
            R.id.ivGoogle -> {
                startActivityForResult(googleSignInClient!!.signInIntent, 34)
            }
            R.id.ivFacebook -> {
                LoginManager.getInstance().logInWithReadPermissions(
                    this,
                    callbackManager!!,
                    listOf("email", "public_profile")
                )
            }
            R.id.ivInsta -> {
                InstagramLoginDialog().show(childFragmentManager, "")
            }
            R.id.cbTermsCondition -> {
                // Each accepted click flips the checked flag, which the sign-up submit later
                // copies into termsConditions.
                cbTermsCondition.checked = !cbTermsCondition.checked
            }
            else -> Unit
        }

    }

    // Null id, name or email on the account become empty strings, so registerUser always receives
    // non-null text.
    fun onGoogleLoginResult(result: GoogleSignInAccount) {
        authViewModel.registerUser(
            "loginWithGoogle",
            result.id.orEmpty(),
            result.displayName.orEmpty(),
            result.email.orEmpty()
        )
    }

    // Only the Facebook user id is sent; name and email go as empty strings.
    fun onFacebookLoginResult(result: LoginResult) {
        authViewModel.registerUser(
            "loginWithFacebook",
            result.accessToken.userId,
            "",
            ""
        )
    }

    override fun onDestroyView() {
        // Matches the registration in initViews, so broadcasts stop once the views are gone and a
        // recreated view does not add a second registration.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(tokenReceiver)
        super.onDestroyView()
    }

    companion object {
        /**
         * Sign-in page index, used until onPageSelected records another page.
         */
        const val DEFAULT_TAB = 0
    }

    // Created with the fragment, before initViews registers it. It reads the token extra and asks
    // the view model to exchange it, together with four string resources, for an Instagram code. A
    // missing token throws at !!, which the catch prints, so no request is sent.
    private val tokenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                val token = intent.getStringExtra("token")
                authViewModel.requestInstagramCode(
                    requireContext().getString(R.string.insta_app_id),
                    requireContext().getString(R.string.instagram_app_secret),
                    requireContext().getString(R.string.authorization_code),
                    requireContext().getString(R.string.instagram_app_callback_url),
                    token!!
                )
            } catch (e: Exception) {
                println(e)
            }
        }
    }
}
