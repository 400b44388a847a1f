/*
 * Opens a deep link target picked by the intent's "linkType" extra: an event detail, a user
 * profile, or a story fetched by id. It then binds StoriesViewModel's story, action and loading
 * LiveData to observers tied to this activity.
 */
package com.app.pukka.views.activities

import androidx.lifecycle.ViewModelProvider
import com.app.pukka.R
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.networkrequests.RetrofitClient
import com.app.pukka.viewmodels.StoriesViewModel
import com.app.pukka.viewmodels.StorySingleCallback
import com.app.pukka.views.fragments.EventDetailFragment
import com.app.pukka.views.fragments.UserProfileFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeepLinkActivity : BaseAppCompactActivity() {
    private val viewModel2: StoriesViewModel by lazy { ViewModelProvider(this).get(
        StoriesViewModel::class.java) }
    override fun onBackPressed() {
        this.navigateBack()
    }
    override fun handleNavigateUp() {}
    private var storyId: String = ""
    override fun isTransparentStatusBar(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        // A missing extra reads as 0, so a link without a type opens the event detail, with an
        // empty eventId when that extra is absent too.
        if (intent?.getIntExtra("linkType", 0) == 0) {
            ActivityHelpers.showFragment(
                this, null,
                R.id.flMainContainerMain, EventDetailFragment.newInstance(intent?.getStringExtra("eventId") ?: "", arrayListOf()),
                hideAllOther = true
            )
        } else if (intent?.getIntExtra("linkType", 0) == 2) {
            ActivityHelpers.showFragment(
                this, null,
                R.id.flMainContainerMain, UserProfileFragment.newInstance(1,intent?.getStringExtra("userId") ?: "", ""),
                hideAllOther = true
            )
        }
        else {
            // Any linkType other than 0 or 2, for example 1, takes this branch and loads the story
            // asynchronously.
            storyId = intent?.getStringExtra("") ?: ""
            // Loading is raised before the request; LiveData hands its latest value to an observer
            // when it starts observing, so the DialogEventObserver registered below still sees it.
            viewModel2.isLoading.value = true
            val disposable = viewModel2.disposables
            val callback = StorySingleCallback(viewModel2)
            // The request runs on the io scheduler and reaches StorySingleCallback on the main
            // thread; apiService!! throws if the client has not been set up.
            val storyRequest = RetrofitClient.apiService!!.getStoryById(storyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            val subscriber = ResponseObserver(callback)
            storyRequest.subscribe(subscriber)
            // The subscriber is kept in the view model's disposables so the request can be
            // disposed together with them.
            disposable.add(subscriber)
        }
        viewModel2.singleStory.observe(this, StoryUpdateObserver(0, this))
        viewModel2.actionDone.observe(this, UiUpdateObserver(0, this))
        viewModel2.isLoading.observe(this, DialogEventObserver(0, this))
    }

}
