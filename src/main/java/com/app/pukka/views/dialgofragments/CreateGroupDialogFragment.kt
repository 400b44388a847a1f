/*
 * Shows a screen that either creates a group chat or edits an existing one, letting the user pick
 * members from three tabs (picked members, a server-side user search and a locally filtered
 * favourites list) and choose a group image. initViews reads the mode and the chat from the
 * arguments, wires the listeners and starts loading favourites and, in edit mode, the group's
 * details; observeViewModel then feeds each LiveData result into one shared adapter. selectedTab
 * decides which list that adapter shows and which empty-state text appears, while selectedUsers
 * and memberIds hold the picked members that btnSave sends to createGroup or editGroup. Search
 * input passes through DebouncedTextWatcher, which hands over the trimmed text only after typing
 * pauses for 200 ms, and the favourites tab is filtered with updateWithDebouncer.
 */
package com.app.pukka.views.dialgofragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.pukka.R
import com.app.pukka.repository.models.Chat
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.utils.GeneralFunctions
import com.app.pukka.utils.StoragePaths
import com.app.pukka.viewmodels.BaseViewModel
import com.app.pukka.viewmodels.GroupChatViewModel
import com.app.pukka.viewmodels.StoriesViewModel
import com.app.pukka.viewmodels.UserSearchViewModel
import com.app.pukka.views.activities.ActivityHelpers
import com.app.pukka.views.activities.BaseAppCompactActivity
import com.app.pukka.views.adapters.ShareToAdapter2
import com.app.pukka.views.fragments.MediaPickerFragment
import com.app.pukka.views.fragments.UserProfileFragment
import com.app.pukka.views.utils.SlidingConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Acts as the adapter's ShareListener, so row taps arrive in onUserSelected and checkbox changes
 * arrive in onUserChecked.
 */
class CreateGroupDialogFragment : MediaPickerFragment(),View.OnClickListener, ShareToAdapter2.ShareListener {

    /**
     * Set from the "from" argument: 0 creates a group; a few steps test for exactly 1, while save
     * and initViews treat any non-zero value as editing.
     */
    var mode = 0
    /**
     * 0 is the picked-members tab, 1 the user search and 2 the favourites; only onClick changes
     * it, and the search watcher and observers branch on it.
     */
    var selectedTab = 0
    /**
     * Replaced in initViews by the "groupData" argument; when editing it supplies the conversation
     * id, admin, name, image and current members.
     */
    private var chat  = Chat()
    /**
     * Ids already in the group (preloaded when editing) plus ids checked here; onUserChecked
     * refuses any id already present.
     */
    val memberIds: ArrayList<String> = arrayListOf()

    /**
     * Bound to the looper of the thread that builds the fragment, and myLooper()!! throws if that
     * thread has none; it only runs the pull-to-refresh task.
     */
    val handler = Handler(Looper.myLooper()!!)
    /**
     * A swipe cancels any pending refresh and reposts it after this delay, so several swipes
     * within 200 ms end in a single reload.
     */
    val debounceMs = 200L

    /**
     * The one adapter shared by all tabs; switching tab or typing replaces its items instead of
     * swapping adapters.
     */
    val usersAdapter: ShareToAdapter2 by lazy { ShareToAdapter2(this) }
    /**
     * Kept as a Lazy object rather than a delegate, so callers read it through .value; the
     * ViewModel is created on first use and scoped to this fragment.
     */
    val userViewModel = lazy { ViewModelProvider(this)[StoriesViewModel::class.java] }
    private val createGroupViewModel: GroupChatViewModel by lazy {
        ViewModelProvider(this)[GroupChatViewModel::class.java]
    }


    val chatListViewModel = lazy {
        ViewModelProvider(this)[UserSearchViewModel::class.java]
    }

    /**
     * Copy-on-write because onUserChecked removes entries while looping over it, and this list's
     * iterator walks a snapshot instead of throwing ConcurrentModificationException.
     */
    val selectedUsers: CopyOnWriteArrayList<UsersList> = CopyOnWriteArrayList()
    /**
     * Refilled on every favourites load and used both for the favourites tab and as the source for
     * its local filter.
     */
    val favourites: ArrayList<UsersList> = ArrayList()
    /**
     * Empty until an image is picked; when editing it starts as the chat's stored groupImage value
     * rather than a local file path.
     */
    var groupImagePath=""
    override fun getLayoutId(): Int {
        return R.layout.dialog_create_group_fragment
    }

    override fun getViewModel(): BaseViewModel {
        return createGroupViewModel
    }

    override fun observeViewModel() {
        // Search results replace the adapter items whichever tab is showing; an empty result shows
        // the no-user text without the tagline.
        chatListViewModel.value.usersListLiveData.observe(this) { users ->
                run {

                    usersAdapter.updateItems(users)
                    if (users.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility=View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility=View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvNoDataTagline).visibility=View.GONE
                        requireView().findViewById<TextView>(R.id.tvNoDataFound).text =
                            getString(R.string.st_no_user)
                    } else {
                        requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility=View.GONE
                        requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility=View.GONE
                    }

                }
        }

        // In edit mode, every favourite whose id matches a current member is marked checked and
        // added to selectedUsers once, compared by _id. With members A and B and favourites B and
        // C, only B is checked and added; chat.members!! throws if the chat has no member list.
        userViewModel.value.usersList.observe(this) { responseData ->
            run {
                favourites.clear()
                favourites.addAll(responseData)

                if (mode == 1){
                    for (i in chat.members!!){


                        for (user in favourites){
                            if (user._id == i._id){
                                user.isChecked =true
                                if (selectedUsers.none { it._id == user._id }) selectedUsers.add(user)
                            }
                        }
                    }
                }

            }
        }

        chatListViewModel.value.loadingLiveData.observe(this) { isLoading ->

        }

        // A second observer on the same favourites data handles display: on tab 2 an empty list
        // shows the no-favourites text and tagline, otherwise favourites is pushed to the adapter
        // and the message is hidden.
        userViewModel.value.usersList.observe(this) { usersList ->
            if (selectedTab==2 && usersList.isEmpty()) {

                requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvNoDataTagline).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvNoDataFound).text = getText(R.string.st_no_fav_found)
            } else {
                if (selectedTab==2){
                    usersAdapter.updateItems(favourites)
                }

                requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility=View.GONE
                requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility=View.GONE
            }
        }

        // A new group refreshes the groups list and closes this screen
        createGroupViewModel.updateSuccess.observe(this, com.app.pukka.views.activities.ChangeObserver(2, this))
        // In edit mode the members of the group come selected
        createGroupViewModel.groupDetailMessage.observe(this, ChangeObserver(2, this))
        // An edited group goes to its open chat and the groups list, then this screen closes
        createGroupViewModel.updateMessage.observe(this, androidx.compose.runtime.livedata.a(3, this))
    }
    override fun onClick(view: View?) {
        // We will ignore the click if it happens immediately after a previous valid click.
        val MINIMUM_INTERVAL = 500 // Millisecond
        // elapsedRealtime is monotonic, so changes to the wall clock cannot shorten or stretch the
        // 500 ms gap.
        if (SystemClock.elapsedRealtime() - androidx.camera.core.impl.utils.d.a_4 < MINIMUM_INTERVAL) {
            return
        } else {
            // Set the time of the current click.
            androidx.camera.core.impl.utils.d.a_4 = SystemClock.elapsedRealtime()
        }
        // Each tab branch sets selectedTab, highlights its own label and underline, clears the
        // other two, then loads that tab's list into the shared adapter.
        when (view?.id) {
            // The picked-members tab hides the search field and shows the participants count, with
            // the no-selection text when nothing is picked.
            R.id.tvSelected -> {
                requireView().findViewById<EditText>(R.id.etSearchUser).visibility = View.GONE
                selectedTab = 0
                requireView().findViewById<TextView>(R.id.tvSelected).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
                requireView().findViewById<View>(R.id.viewSelected).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
                requireView().findViewById<TextView>(R.id.tvUsers).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryText))
                requireView().findViewById<View>(R.id.viewUsers).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
                requireView().findViewById<TextView>(R.id.tvFavourites).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryText))
                requireView().findViewById<View>(R.id.viewFav).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
                requireView().findViewById<TextView>(R.id.tvParticipants).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvNoDataTagline).visibility = View.GONE
                if (selectedUsers.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvNoDataFound).text = getText(R.string.no_select_user)
                } else {
                    requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility = View.GONE
                }
                usersAdapter.updateItems(selectedUsers)
            }

            // The search tab starts with no rows and a prompt to search; results only arrive once
            // the watcher sends a query. Clearing the text also fires the watcher, which 200 ms
            // later runs its empty-text branch and repeats this same prompt.
            R.id.tvUsers -> {
                requireView().findViewById<EditText>(R.id.etSearchUser).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.etSearchUser).setText("")
                requireView().findViewById<EditText>(R.id.etSearchUser).requestFocus()
                requireView().findViewById<EditText>(R.id.etSearchUser).setSelection(requireView().findViewById<EditText>(R.id.etSearchUser).text.length)
                // Forces the soft keyboard open so the user can type straight into the focused
                // search field.
                val imm= hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
                selectedTab = 1
                requireView().findViewById<TextView>(R.id.tvSelected).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryText))
                requireView().findViewById<View>(R.id.viewSelected).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
                requireView().findViewById<TextView>(R.id.tvUsers).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
                requireView().findViewById<View>(R.id.viewUsers).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
                requireView().findViewById<TextView>(R.id.tvFavourites).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryText))
                requireView().findViewById<View>(R.id.viewFav).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
                requireView().findViewById<TextView>(R.id.tvParticipants).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvNoDataTagline).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvNoDataFound).text = getString(R.string.st_search_user)
                usersAdapter.updateItems(null)
            }

            // Clearing the field also fires the watcher, so 200 ms later its empty-text branch
            // sets favourites on the adapter again because selectedTab is already 2.
            R.id.tvFavourites -> {
                requireView().findViewById<EditText>(R.id.etSearchUser).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.etSearchUser).setText("")
                selectedTab = 2
                requireView().findViewById<TextView>(R.id.tvSelected).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryText))
                requireView().findViewById<View>(R.id.viewSelected).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
                requireView().findViewById<TextView>(R.id.tvUsers).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryText))
                requireView().findViewById<View>(R.id.viewUsers).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.transparent))
                requireView().findViewById<TextView>(R.id.tvFavourites).setTextColor(ContextCompat.getColor(requireContext(), R.color.colorWhite))
                requireView().findViewById<View>(R.id.viewFav).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorSecondary))
                requireView().findViewById<TextView>(R.id.tvParticipants).visibility = View.GONE

                usersAdapter.updateItems(favourites)
                if (favourites.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvNoDataTagline).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvNoDataFound).text = getText(R.string.st_no_fav_found)
                } else {
                    requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvNoDataTagline).visibility = View.GONE
                }
            }
            R.id.ivCamera->{
                showPictureOptions(this, StoragePaths.picturesPath)
            }
            // Mode 0 creates the group with the current user's id, otherwise the existing
            // conversation is edited with its admin id; in both cases the name is trimmed and the
            // current selectedUsers and groupImagePath are sent.
            R.id.btnSave->{
                if (mode ==0){
                    createGroupViewModel.createGroup(preferences.getUserData()!!.user._id,selectedUsers,requireView().findViewById<EditText>(R.id.etGroupName).text.trim().toString(),groupImagePath)
                }else{
                    createGroupViewModel.editGroup(chat.conversationId, chat.admin._id, selectedUsers, requireView().findViewById<EditText>(R.id.etGroupName).text.trim().toString(), groupImagePath)
                }
            }
        }
    }

    override fun onDestroyView() {
        // refreshTask calls requireView(), which would throw once the view is gone, so any pending
        // run is cancelled first.
        handler.removeCallbacks(refreshTask)
        super.onDestroyView()

    }

    override fun onImagesSelected(filePath: ArrayList<String>) {
        // Only the first picked path is used, both for the preview and for groupImagePath; an
        // empty list would throw.
        val file = File(filePath[0])
        requireView().findViewById<SimpleDraweeView>(R.id.ivCamera).setImageURI(GeneralFunctions.getFileUri(file))
        groupImagePath =filePath[0]
    }

    override fun initViews() {
        // Both "from" and "groupData" must be in the arguments, even when creating, or the !!
        // throws.
        mode = arguments?.getInt("from")!!
        chat = arguments?.getParcelable("groupData")!!
        if (mode==0){
            requireView().findViewById<AppCompatTextView>(R.id.tvToolbarTitle).text =getString(R.string.st_create_group)
            requireView().findViewById<AppCompatButton>(R.id.btnSave).text =getString(R.string.st_create)
            // setPadding takes pixels, so the create layout gets a fixed 64 px top inset while the
            // edit layout gets none.
            requireView().findViewById<SlidingConstraintLayout>(R.id.clRootView).setPadding(0,64,0,0)

        }else{
            requireView().findViewById<SlidingConstraintLayout>(R.id.clRootView).setPadding(0,0,0,0)
            requireView().findViewById<AppCompatTextView>(R.id.tvToolbarTitle).text =getString(R.string.st_editgroup)
            requireView().findViewById<AppCompatButton>(R.id.btnSave).text =getString(R.string.btn_continue)
            requireView().findViewById<SimpleDraweeView>(R.id.ivCamera).setImageURI(GeneralFunctions.getUserPhotoUrl(chat.groupImage))
            requireView().findViewById<EditText>(R.id.etGroupName).setText(chat.groupName)
            groupImagePath =chat.groupImage
            // Preloading existing member ids makes onUserChecked reject re-adding someone who is
            // already in the group.
            for (i in chat.members!!.indices) {
                memberIds.add(chat.members!![i]._id)
            }
        }
        requireView().findViewById<EditText>(R.id.etGroupName).isFocusable =true
        requireView().findViewById<EditText>(R.id.etGroupName).requestFocus()

        // The header avatar uses the current user's first image and throws if the user data or its
        // image list is null or empty.
        requireView().findViewById<SimpleDraweeView>(R.id.sdvUserImage).setImageURI(GeneralFunctions.getUserPhotoUrl(preferences.getUserData()!!.user.images!![0]))
        requireView().findViewById<RecyclerView>(R.id.rvRecyclerView).adapter = usersAdapter
        requireView().findViewById<TextView>(R.id.tvSelected).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvUsers).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvFavourites).setOnClickListener(this)
        requireView().findViewById<SimpleDraweeView>(R.id.ivCamera).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.btnSave).setOnClickListener(this)
        // Loads favourites in both modes; only edit mode also fetches the group detail for this
        // conversation.
        userViewModel.value.loadUsersList(false)
        if (mode==1){
            createGroupViewModel.loadGroupDetail(chat.conversationId)
        }
        // Debounces pull-to-refresh through refreshTask, as described at debounceMs.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            handler.removeCallbacks(refreshTask)
            handler.postDelayed(refreshTask,debounceMs)
        }
        // Tab 1 sends the trimmed query to the server; any other tab filters favourites locally.
        requireView().findViewById<EditText>(R.id.etSearchUser).addTextChangedListener(object  : DebouncedTextWatcher(){
            override fun onTextUpdate(s: String) {
                // This runs 200 ms after the last keystroke through a Handler, so the view may
                // already be destroyed and requireView() would throw.
                if (view == null) return
                if (s.isNotEmpty()){
                    if (selectedTab==1){
                        chatListViewModel.value.searchUsers(s.trim(), true)
                    }else{
                        usersAdapter.updateItems(favourites.updateWithDebouncer(s))
                    }
                    // On the search tab the not-found text appears as soon as a query is sent, and
                    // the results observer hides it when a non-empty list arrives. On favourites
                    // the filter runs again to test for matches: with Anna and Ben, "an" keeps
                    // Anna and hides the text, while "zz" matches nothing and shows it.
                    if (selectedTab==1 || (selectedTab==2 && favourites.updateWithDebouncer(s).isEmpty())){
                        requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility =View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvNoDataTagline).visibility =View.GONE
                        requireView().findViewById<TextView>(R.id.tvNoDataFound).text =getString(R.string.st_no_user_found)
                    } else if (selectedTab==2){
                        requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility =View.GONE
                    }
                }else{
                    // With the text cleared, each tab gets its full list back: the search tab
                    // returns to its prompt with no rows.
                    if (selectedTab ==1){
                        requireView().findViewById<TextView>(R.id.tvNoDataFound).visibility =View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvNoDataTagline).visibility =View.GONE
                        requireView().findViewById<TextView>(R.id.tvNoDataFound).text =getString(R.string.st_search_user)
                        usersAdapter.updateItems(null)
                    }else if (selectedTab ==2){
                        usersAdapter.updateItems(favourites)
                    }else{
                        usersAdapter.updateItems(selectedUsers)
                    }

                }
            }
        })
    }
    /**
     * Reloads favourites and stops the spinner straight away, without waiting for the load to
     * finish.
     */
    val refreshTask = Runnable {
        userViewModel.value.loadUsersList(false)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }
    override fun onUserSelected(user: UsersList) {
        // requireContext() must be a BaseAppCompactActivity or the cast throws; the profile opens
        // in flMainContainerMain with slide-in and slide-out animations.
        ActivityHelpers.showFragment(
            requireContext() as BaseAppCompactActivity,
            null,
            R.id.flMainContainerMain,
            UserProfileFragment.newInstanceWithDefault(user._id, 1),
            R.animator.slide_right_in,
            R.animator.slide_right_out,
            false,
            1897
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onUserChecked(mUsersList: UsersList, checkBox: AppCompatCheckBox?) {
        // A checked user joins selectedUsers and memberIds unless their id is already known, in
        // which case only the already-added message is shown.
        if (mUsersList.isChecked) {
            if (memberIds.contains(mUsersList._id)) {
                showMessage(null, getString(R.string.st_user_alredy_added_in_this_group))
            } else {
                selectedUsers.add(mUsersList)
                memberIds.add(mUsersList._id)

            }
        } else {
            // The loop walks a snapshot, so removing the matched user here is allowed, and the
            // picked-members tab refreshes right away when it is showing.
            for (user in selectedUsers) {
                if (user._id == mUsersList._id) {
                    selectedUsers.remove(user)
                    if(memberIds.contains(user._id)) memberIds.remove(user._id)

                    if (selectedTab==0){
                        usersAdapter.updateItems(selectedUsers)
                    }
                }
            }
        }
        // Updated on every path; with three picked users the label reads the st_participants text
        // followed by " 3".
        requireView().findViewById<TextView>(R.id.tvParticipants).text =
            "${getString(R.string.st_participants)} ${selectedUsers.size}"
    }



}


/**
 * Case-insensitive substring match on displayName, with only the keyword trimmed. A keyword of "
 * An" becomes "an" and keeps Anna, while one made only of spaces trims to nothing, matches every
 * name and returns a full copy. An empty keyword returns this same list rather than a copy.
 */
@SuppressLint("NotifyDataSetChanged")
fun ArrayList<UsersList>.updateWithDebouncer(keyword: String): ArrayList<UsersList> {
    if (keyword.isNotEmpty()) {
        val result = ArrayList(this.filter { it.displayName.lowercase().contains(keyword.lowercase().trim()) })
        return result
    }
    return this
}

/**
 * Delivers only the last edit of a burst: each change restarts a 200 ms timer, and onTextUpdate
 * runs once the text has stayed unchanged for that long.
 */
abstract class DebouncedTextWatcher : TextWatcher {
    /**
     * Needs a Looper on the thread that constructs the watcher, or myLooper()!! throws.
     */
    private val handler = Handler(Looper.myLooper()!!)
    private val debounceMs = 200L

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }
    /**
     * Reads s when the timer fires, not when it was posted, so it sends the field's current text,
     * trimmed.
     */
    private val timer = Runnable {
        if (s != null) {
            onTextUpdate(s!!.trim().toString())

        }
    }
    var s:CharSequence? = null
    override fun afterTextChanged(s: Editable?) {
        handler.removeCallbacks(timer)
        // Keeps a reference to the field's live Editable, so the text read later is whatever the
        // field holds at that moment.
        this.s = s
        handler.postDelayed(timer, debounceMs)
    }

    /**
     * Called on the handler's thread with the trimmed text, which can be empty once the field has
     * been cleared.
     */
    abstract fun onTextUpdate(s: String)
}
