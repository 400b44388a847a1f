/*
 * Full-screen story viewer that reads the story groups and the selected story id from the
 * launching intent, inserts ad entries for non-premium users, and shows the list in a pager opened
 * at the selected group. Next and previous requests animate a fake drag across one page width,
 * with FakeDragUpdateListener applying each step and lastDragOffset preventing overlapping swipes.
 * A local broadcast receiver, registered in init and removed in onDestroy, keeps the favourite
 * flags in the list up to date.
 */
package com.example.storie.screen

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.WindowManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.app.pukka.R
import com.app.pukka.repository.models.Stories
import com.app.pukka.repository.models.Story
import com.app.pukka.repository.models.User
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.StoryPagerAdapter
import com.app.pukka.views.fragments.StoryPreviewFragment
import com.c2m.storyviewer.screen.StoryNavigationListener
import com.google.android.gms.ads.MobileAds
import kotlinx.android.synthetic.main.stories_activity.*

class StoriesActivity : BaseAppCompactActivity(), StoryNavigationListener {
    private var currentPosition = 0
    // Last animator value applied by FakeDragUpdateListener; 0 means no swipe is running, and
    // animatePageSwipe starts a new one only in that state.
    var lastDragOffset = 0
    private lateinit var pagerAdapter: StoryPagerAdapter

    private var stories: ArrayList<Stories> = ArrayList()
    private var storyId : String = ""
    // Listens for local "story" broadcasts and sets the favourite flag on the user of the group at
    // the given position.
    private val favouriteReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            context?.apply {
                try{
                    val position =
                        intent?.getIntExtra("EXTRA_POSITION", 0)
                    val favourite = intent?.getBooleanExtra("favType",false)
                    // The position indexes the list after any ad entries were inserted; a bad
                    // index or missing extras throws, and the catch drops that update.
                    stories[position!!].user.isFavourite = favourite!!
                }catch (e:Exception){}
            }
        }
    }

    override fun init() {
        // Keeps the display awake while stories are playing.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        val bManager = LocalBroadcastManager.getInstance(this)
        val intentFilter: IntentFilter = IntentFilter("story")
        bManager.registerReceiver(favouriteReceiver, intentFilter)
        // Receive input from the calling activity
        intent.let { 
            currentPosition = it.getIntExtra("position", INITIAL_INDEX)
            // The stories and storyId extras are required; the !! throws if either is missing.
            this.stories = (it.getParcelableArrayListExtra<Stories>("stories") as ArrayList<Stories>?)!!
            this.storyId = it.getStringExtra("storyId")!!
        }
        val authToken = preferences.getUserData()
        val user: User? = authToken?.user
        // Premium is true only when saved auth data exists and its user is flagged premium; every
        // other case gets ads.
        val premium = authToken != null && user != null && user.isPremium

        if(!premium) {
            val stories = Stories().apply {
                this.stories = arrayListOf(Story(add = true))
            }
            val interVal = 2
            var counter = 0
            // The range is fixed from the starting size, so insertions don't extend the loop; the
            // same ad entry object fills every slot. Trace for A,B,C,D,E: ad inserted at 2 then at
            // 5, giving A,B,ad,C,D,ad,E.
            for (index in 0..this.stories.size) {
                if (counter == interVal) {
                    this.stories.add(index, stories)
                    counter = 0
                } else {
                    counter++
                }
            }
        }
        // Replaces the position extra with the index of the group whose user id matches storyId,
        // or -1 if none matches.
        val calculate =  this.stories.indexOfFirst { (it.user._id == storyId) }
        this.currentPosition = calculate

        MobileAds.initialize(this, AdsInitializationListener())

        pagerAdapter = StoryPagerAdapter(supportFragmentManager,this.stories)
        viewPager.apply {
            adapter = pagerAdapter
            // Opens at the computed group without a scroll animation.
            setCurrentItem(currentPosition, false)
            setPageTransformer(true, com.example.storie.utils.StoryPageTransformer())
            addOnPageChangeListener(StoriesPageChangeListener(this@StoriesActivity))

        }

    }

    override fun handleNavigateUp() {
    }

    companion object {
        private const val INITIAL_INDEX = 0
    }

    override fun isTransparentStatusBar(): Boolean = false

    override fun getLayoutId(): Int = R.layout.stories_activity

    // Unregisters the receiver added in init so it is not left registered after the activity is
    // destroyed.
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favouriteReceiver)
        super.onDestroy()
    }

    // Swipes back only when a previous page exists; any exception from the swipe is swallowed.
    override fun onPrevious() {
        val currentItem = viewPager.currentItem
        if (currentItem > 0) {
            try {
                animatePageSwipe(false)
            }catch (e:Exception){}
        }
    }
    // Updated by StoriesPageChangeListener on every page selection.
    var currentPage = 0
    override fun onNext() {
        val currentItem = viewPager.currentItem + 1
        val noOfPages = viewPager.adapter?.count ?: 0

        // Example: with 5 pages at index 4, the next index 5 is not below 5, so the viewer
        // navigates back instead of swiping.
        if (currentItem < noOfPages) {
            try {
                animatePageSwipe(true)
            }catch (e:Exception){}
        } else {
            navigateBack()
        }
    }

    private fun animatePageSwipe(reverse: Boolean) {
        // A nonzero offset means a swipe is still animating, so this request is ignored;
        // beginFakeDrag can also refuse, and then nothing runs.
        if (lastDragOffset == 0) {
            if (viewPager.beginFakeDrag()) {
                val animator =
                    ValueAnimator.ofInt(0, viewPager.width).also {
                        it.duration = 400
                        it.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()
                    }
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    // End and cancel both detach the drag updater, close the fake drag and reset
                    // the offset, so later swipes can start again.
                    override fun onAnimationEnd(animation: Animator) {
                        animator.removeAllUpdateListeners()
                        if (viewPager.isFakeDragging) viewPager.endFakeDrag()
                        lastDragOffset = 0
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        animator.removeAllUpdateListeners()
                        if (viewPager.isFakeDragging) viewPager.endFakeDrag()
                        lastDragOffset = 0
                    }
                })

                animator.addUpdateListener(FakeDragUpdateListener(this, reverse))
                animator.start()
            }
        }
    }

    override fun onBackPressed() {
        // Finishes outright when a StoryPreviewFragment fills the main container; otherwise it
        // navigates back, and both paths then send a local "onBackPressed" broadcast.
        if(supportFragmentManager.findFragmentById(R.id.flMainContainerMain)is StoryPreviewFragment){
            finish()
        }else{
            navigateBack()
        }
        val intent = Intent("onBackPressed")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
    }
}
