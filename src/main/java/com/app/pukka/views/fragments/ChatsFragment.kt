/*
 * Shows a paged list of chat groups from GroupChatViewModel and opens a chat in MessageActivity
 * when one is tapped. Reloads start from page 0 in four places: pull-to-refresh, onResume, the
 * "chatsRefresh" local broadcast and the receiver's own reset. onLoadMoreRequested is the only
 * place that advances the page. The shared shouldRefresh flag is cleared when a chat is opened, so
 * the next onResume skips one reload and then sets the flag again. The broadcast receiver is
 * registered in onResume and unregistered in onPause, so it only listens while the fragment is
 * resumed.
 */
package com.app.pukka.views.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GroupChatViewModel
import com.app.pukka.viewmodels.UserViewModel
import com.app.pukka.views.Stories.StoryObserver
import com.app.pukka.views.activities.MessageActivity
import com.app.pukka.views.adapters.ChatsAdapter
import com.app.pukka.views.dialgofragments.ChangeObserver2
import kotlinx.android.synthetic.main.fragment_chats_fragment.*

class ChatsFragment : BaseListFragment(), ChatsAdapter.ChatListener {

    // Zero-based page index passed to loadGroups; every reload path sets it back to 0, and only
    // onLoadMoreRequested increments it.
    var page = 0
    // The property would otherwise generate a JVM getter named getChatViewModel, which clashes
    // with the explicit getChatViewModel() function below; renaming the getter avoids that clash.
    @get:JvmName("chatViewModelLazy")
    val chatViewModel by lazy { ViewModelProvider(this as Fragment).get(GroupChatViewModel::class.java) }
    // Assigned with = rather than delegated with by, so this is a Lazy object and its view model
    // is reached through .value.
    val statusViewModel = lazy {
        ViewModelProvider(this as Fragment).get(UserViewModel::class.java)
    }
    // Also a Lazy object; createAdapter reads .value, so every call returns the same adapter
    // instance.
    val chatAdapter = lazy { ChatsAdapter(this) }

    override fun onLoadMoreRequested() {
        // After pages 0 and 1 have loaded, the next request asks for page 2; refreshData is the
        // only caller that passes true as the third argument.
        page++
        getChatViewModel().loadGroups(page, false, false)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_chats_fragment
    }

    override fun getViewModel(): BaseViewModel {
        return getChatViewModel()
    }

    override fun getLayoutResId() {
        subscribeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // Undoes the registration made in onResume, so broadcasts sent while the fragment is
        // paused are not received.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
    }

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null) {
                // The page is reset before the call, so it stays at 0 even when loadGroups throws
                // and the exception is swallowed.
                try {
                    page = 0
                    getChatViewModel().loadGroups(page, false, false)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // True on the first resume, so the list loads. After onChatSelected sets it to false,
        // returning from the chat skips this reload once, and the next line sets it back to true.
        if (shouldRefresh) {
            page = 0
            getChatViewModel().loadGroups(page, false, false)
        }
        shouldRefresh = true

        // listen for chat list refresh requests
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(refreshReceiver, IntentFilter("chatsRefresh"))
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(requireContext())
    }

    override fun createAdapter(): RecyclerView.Adapter<*> {
        return chatAdapter.value
    }

    override fun prepareData() {
    }

    override fun refreshData() {
        page = 0
        getChatViewModel().loadGroups(page, false, true)
    }

    override fun setupViews() {
        toolbar.visibility = View.GONE
        // Swipe gestures on the list rows are handled by ChatSwipeHandler, which receives this
        // fragment and the context.
        ItemTouchHelper(
            ChatSwipeHandler(
                this,
                requireContext()
            )
        ).apply {
            attachToRecyclerView(recyclerView)
        }
    }

    override fun onChatSelected(chat: Chat) {
        val user = getPreferences().getUserData()
        // A missing user or missing user data counts as not premium. With 1 unread message nothing
        // is sent; with 2 or more, the "intentDashboard" broadcast goes out, and the chat still
        // opens either way.
        if (user?.user?.isPremium != true && chat.unreadMsgsCount >= 2) {
            LocalBroadcastManager.getInstance(requireContext())
                .sendBroadcast(Intent("intentDashboard").putExtra("broadCastType", 0))
        }
        Intent(requireContext(), MessageActivity::class.java).apply {
            putExtra("userData", chat)
            putExtra("from", 1)
            putExtra("isChat", true)
            startActivity(this)
        }
        // Cleared after startActivity, so returning from MessageActivity does not reload the list
        // from page 0.
        shouldRefresh = false
    }

    fun getChatViewModel(): GroupChatViewModel {
        return chatViewModel
    }

    private fun subscribeViewModel() {
        // Both observers use the fragment, not its view, as lifecycle owner, so they stay
        // subscribed until the fragment is destroyed.
        chatViewModel.groupsData.observe(this, ChangeObserver2(3, this))
        chatViewModel.conversationSuccess.observe(this, StoryObserver(5, this))
    }

    companion object {
        /**
         * Lives in the companion object, so one value is shared by every instance of this fragment
         * and outlives any single instance.
         */
        var shouldRefresh = true
    }
}
