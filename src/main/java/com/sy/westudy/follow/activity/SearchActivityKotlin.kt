/*
 * Lets the user look up other users by name or by ID, pages the matches into a pull-to-refresh
 * list and sends friend requests from it. A button press or the keyboard search action sets the
 * mode and calls search(1), which picks one of two paged UserApi requests; both callbacks end in
 * handleSearchResult or the empty and error paths. The activity and the adapter share one results
 * list, changed only in place, together with keyword, searchById, page and totalCount. Each
 * load-more asks for page + 1, and a failed load-more moves page back. The adapter reads keyword
 * back from the activity and hands friend requests to addFriend.
 */
package com.sy.westudy.follow.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sy.sgxy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.databinding.ActivitySearchBinding
import com.sy.westudy.follow.bean.SearchData
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.ColoredSpaceItemDecoration
import com.google.gson.internal.LinkedTreeMap
import com.jaeger.library.StatusBarUtil
import app.util.DensityUtil
import util.UserApi
import com.scwang.smart.refresh.layout.api.RefreshLayout

class SearchActivityKotlin : BaseActivity() {

    lateinit var binding: ActivitySearchBinding
    var currentUserId: Long = 0L
    lateinit var adapter: SearchResultAdapter
    /**
     * Total match count from the last successful response; onLoadMore compares it with
     * results.size to decide whether more pages exist.
     */
    private var totalCount: Int = 0
    private var keyword: String = ""

    /**
     * Set only in onEditorAction and onSearchClick, and read by search, so refresh and load-more
     * keep whichever mode those last chose.
     */
    private var searchById: Boolean = false
    /**
     * Last page requested. onLoadMore increments it before the request and the error callbacks
     * step it back, so a failed page is asked for again on the next load-more.
     */
    private var page = 1

    var loadingAnimation: RotateAnimation? = null

    /**
     * The adapter is built with this same instance, so the list is changed through clear and
     * addAll and must not be reassigned after initViewsAndEvents creates the adapter.
     */
    var results: MutableList<PersonalInfo> = mutableListOf()

    var hintText: SpannableString = SpannableString("")

    /**
     * The layout ID passed in is ignored; the view comes from the generated binding, and binding
     * is assigned here, so code that reads binding depends on this having run first.
     */
    override fun setContentView(layoutResID: Int) {
        binding = ActivitySearchBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    override fun setStatusBar() {
        StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    override fun destroyViewAndThing() {

    }

    override fun getContentViewLayoutID(): Int {
        return 0
    }


    fun onBackClick(view: View) {
        finish()
    }

    /**
     * Returns true only for the search action, which marks it as handled; other IME actions are
     * returned as unhandled.
     */
    fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            manager.hideSoftInputFromWindow(
                binding.searchEdit.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            // Searches with the keyword kept by the text watcher and the mode currently checked in
            // the radio group, which is by name unless the ID option is checked.
            searchById = binding.radioGroup.checkedRadioButtonId == R.id.radio_right
            search(1)
        }
        return actionId == EditorInfo.IME_ACTION_SEARCH
    }

    /**
     * Changes only the input hint; searchById is read from the checked button when a search is
     * started, not here.
     */
    fun onRadioChanged(
        group: RadioGroup,
        @IdRes checkedId: Int
    ) {
        when (checkedId) {
            R.id.radio_left -> {
                binding.searchEdit.hint = "请输入道友名称"
            }

            R.id.radio_right -> {
                binding.searchEdit.hint = "请输入道友ID"
            }
        }
    }

    /**
     * If no radio button is checked, the else branch shows a toast and no request is sent.
     */
    fun onSearchClick(view: View) {
        keyword = binding.searchEdit.text.toString()
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_LONG).show()
            return
        }
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(
            binding.searchEdit.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
        // A refresh reuses the mode chosen at the last button press or keyboard search.
        when (binding.radioGroup.checkedRadioButtonId) {
            R.id.radio_left -> {
                searchById = false
                search(1)
            }

            R.id.radio_right -> {
                searchById = true
                search(1)
            }

            else -> {
                Toast.makeText(this@SearchActivityKotlin, "请选择一个搜索类别", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The refresh indicator is closed after 100 ms without waiting for the response, which later
     * arrives through the search callbacks.
     */
    fun onRefresh(it: RefreshLayout) {
        search(1)
        binding.refreshLayout.finishRefresh(100)
    }

    /**
     * For example, with totalCount 45 and 40 rows loaded, page goes from 2 to 3 and page 3 is
     * requested; once results.size reaches 45, the footer switches to the no-more-data state.
     */
    fun onLoadMore(it: RefreshLayout) {
        if (totalCount <= results.size) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            search(++page)
        }
    }

    /**
     * Sends the keyword through UserApi.searchUsers. The callbacks capture the page argument, so a
     * late response is applied to the page that was asked for.
     */
    fun searchById(page: Int) {
        UserApi.searchUsers(keyword, page, object : UserApi.Callback<SearchData>() {
            override fun onSuccess(searchData: SearchData) {
                // An empty first page clears earlier results, shows the tips view and returns.
                if (page == 1 && searchData.total == 0) {
                    clearResults()
                    adapter.notifyDataSetChanged()
                    binding.tips.visibility = View.VISIBLE
                    return
                }
                binding.tips.visibility = View.GONE
                handleSearchResult(searchData, page)
            }

            override fun onError(t: Throwable) {
                // A failed load-more restores page to the last loaded page and closes the footer
                // as failed, leaving the rows already shown in place.
                if (page > 1) {
                    this@SearchActivityKotlin.page = page - 1
                    binding.refreshLayout.finishLoadMore(false)
                    return
                }
                // A failed first page hides the list and empties the shared results, and the
                // adapter is then told to redraw.
                showEmpty("未找到道友")
                adapter.notifyDataSetChanged()
            }
        })
    }

    fun showEmpty(hint: String?) {
        binding.refreshLayout.visibility = View.GONE
        results.clear()
    }

    fun clearResults() {
        binding.refreshLayout.visibility = View.GONE
        results.clear()
    }

    /**
     * Picks the request from searchById, so callers have to set that flag before calling.
     */
    fun search(page: Int) {
        if (searchById) {
            searchById(page)
        } else {
            searchByName(page)
        }
    }

    /**
     * Same flow as searchById, but sends the keyword through UserApi.searchFriends.
     */
    fun searchByName(page: Int) {
        UserApi.searchFriends(keyword, page, object : UserApi.Callback<SearchData>() {
            override fun onSuccess(searchData: SearchData) {
                if (page == 1 && searchData.total == 0) {
                    clearResults()
                    adapter.notifyDataSetChanged()
                    binding.tips.visibility = View.VISIBLE
                    return
                }
                binding.tips.visibility = View.GONE
                handleSearchResult(searchData, page)
            }

            override fun onError(t: Throwable) {
                if (page > 1) {
                    this@SearchActivityKotlin.page = page - 1
                    binding.refreshLayout.finishLoadMore(false)
                    return
                }
                showEmpty("请求失败")
                adapter.notifyDataSetChanged()
            }
        })
    }

    fun showBuddyTip() {
        // Reads the BuddyTip flag from the private userInfo preferences, with true as the default
        // when the key is missing.
        val pp = getSharedPreferences("userInfo", MODE_PRIVATE)
        pp.getBoolean("BuddyTip", true)
    }

    /**
     * page is stored before rows are checked, so a response with null rows still updates
     * totalCount and page but returns without redrawing.
     */
    fun handleSearchResult(data: SearchData, page: Int) {
        totalCount = data.total
        this.page = page
        val list = data.rows ?: return
        // A first page replaces the whole list and scrolls to the top, while later pages are
        // appended and close the load-more footer after 100 ms.
        if (page == 1) {
            binding.refreshLayout.visibility = View.VISIBLE
            if (list.size > 0) {
                //顶部回弹
                binding.searchRecycler.scrollToPosition(0)
                results.clear()
                results.addAll(list)
            } else {
                showEmpty("未找到道友")
            }
        } else {
            results.addAll(list)
            binding.refreshLayout.finishLoadMore(100)
        }
        // The buddy tip is considered only when the server reports more than 30 matches.
        if (totalCount > 30) {
            showBuddyTip()
        }
        adapter.notifyDataSetChanged()
    }

    override fun initViewsAndEvents() {
        // The stored user ID is sent as the sender in friend requests, and -1 is used when it is
        // missing.
        currentUserId = SharedPreUtil.getInstance().preferences.getLong("pOCXx_uid", -1)

        binding.back.setOnClickListener(this::onBackClick)

        // Spins a full turn around the view's own center every second, repeating forever at a
        // steady speed.
        loadingAnimation = RotateAnimation(
            0f, 360f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f
        )
        loadingAnimation?.also {
            it.duration = 1000
            it.repeatCount = RotateAnimation.INFINITE
            it.interpolator = LinearInterpolator()
        }
        binding.refreshLayout.visibility = View.GONE

        // The grey span covers the whole hint, and highlightText then adds black bold spans over
        // the two keywords.
        hintText = SpannableString("输入道友名字或ID进行搜索")
        hintText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.bar_grey_90)),
            0, hintText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        highlightText(hintText, "道友名字")
        highlightText(hintText, "ID")
        binding.searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Clearing the field empties and hides the results; keyword is updated only for
            // non-empty text.
            override fun afterTextChanged(s: Editable) {
                if (s.length == 0) {
                    results.clear()
                    adapter.notifyDataSetChanged()
                    clearResults()
                    return
                }
                keyword = s.toString()
            }
        })
        binding.searchEdit.setOnEditorActionListener(this::onEditorAction)

        binding.radioGroup.setOnCheckedChangeListener(this::onRadioChanged)

        // The list is created here, before the adapter, so the adapter and the activity hold the
        // same list.
        results = mutableListOf()

        val spacing = DensityUtil.dp(this, 1f)
        val itemDecoration = ColoredSpaceItemDecoration(spacing, LinearLayout.VERTICAL, false)
        val layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        itemDecoration.setDividerColor(Color.parseColor("#EDEDED"))
        binding.searchRecycler.addItemDecoration(itemDecoration)
        binding.searchRecycler.setLayoutManager(layoutManager)
        adapter = SearchResultAdapter(this, results)
        binding.searchRecycler.setAdapter(adapter)

        binding.search.setOnClickListener(this::onSearchClick)
        binding.refreshLayout.setOnRefreshListener { it: RefreshLayout ->
            onRefresh(it)
        }
        binding.refreshLayout.setOnLoadMoreListener { it: RefreshLayout ->
            onLoadMore(it)
        }
    }

    /**
     * Finds only the first case-insensitive match. For "输入道友名字或ID进行搜索", "道友名字" gives 2 to 6 and
     * "ID" gives 7 to 9. When there is no match, beginIndex is -1 and nothing is styled.
     */
    fun highlightText(string: SpannableString, stringToFind: String, colorToFind: Int = Color.BLACK) {
        val beginIndex = string.indexOf(stringToFind, 0, true)
        val endIndex = beginIndex + stringToFind.length
        if (beginIndex >= 0) {
            string.setSpan(StyleSpan(Typeface.BOLD), beginIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(
                ForegroundColorSpan(colorToFind),
                beginIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * On success the matching row's isFriend is set to the sent state and the row is redrawn, so a
     * rebind keeps the sent look.
     */
    fun addFriend(targetId: Long, holder: SearchResultAdapter.ViewHolder) {
        // The row is found by ID rather than by position because the list can be replaced while
        // the request is pending; if the user is no longer listed, nothing changes.
        UserApi.getFriendRecord(currentUserId, targetId, object : UserApi.Callback<LinkedTreeMap<*, *>>() {
            override fun onSuccess(result: LinkedTreeMap<*, *>) {
                val index = results.indexOfFirst { it.id == targetId }
                if (index < 0) return
                results[index].isFriend = 2
                // Holders are recycled, so the holder is updated directly only while it still
                // shows the same position.
                if (holder.adapterPosition == index) {
                    holder.stateView.setText("已发送")
                    holder.stateView.setTextColor(Color.parseColor("#A2A2A2"))
                    holder.stateView.setBackgroundResource(R.drawable.friend_send_btn_bg)
                }
                adapter.notifyItemChanged(index)
            }

            override fun onError(t: Throwable) {
                Toast.makeText(applicationContext, "添加道友失败", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Reads straight from the activity's results list, so every change there must be followed by a
     * notify call on this adapter.
     */
    class SearchResultAdapter(
        private val activity: SearchActivityKotlin,
        private val items: List<PersonalInfo>
    ) :
        RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_search_friend_item, parent, false)
            return ViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * currentIndex receives the isFriend value captured at bind time. A value of -1 returns at
         * once, and otherwise a request is sent only while info.isFriend is still 0, so a row that
         * addFriend has marked 2 sends nothing further.
         */
        fun onFriendButtonClick(
            currentIndex: Int,
            info: PersonalInfo,
            holder: ViewHolder,
            view: View
        ) {
            if (currentIndex == -1) return

            if (info.isFriend == 0) {
                activity.addFriend(info.id, holder)
            }
        }

        fun openProfile(info: PersonalInfo, view: View) {
            val userId = info.id
            val intent = Intent(activity, PersonalInfoActivityKotlin::class.java)
            intent.putExtra("userId", userId)
            activity.startActivity(intent)
        }

        /**
         * Rows are redrawn from item state on every bind, so isFriend has to be updated in the
         * list for a change to last.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val keyword = activity.keyword
            val info = items[position]
            Glide.with(activity)
                .load(info.avatarUrl)
                .into(holder.avatar)
            val userName = info.name
            var learnTarget: CharSequence? = info.currentLearnTargetName
            // A null or empty target name is shown as a fixed placeholder text.
            if (TextUtils.isEmpty(learnTarget)) learnTarget = "当前未设置目标"
            val nameWithColor = SpannableString(userName)
            // Colors the first case-insensitive match of the current keyword. For example, the
            // name "Alice" with keyword "li" colors indices 1 to 3.
            val index = userName.indexOf(keyword, ignoreCase = true)
            if (index >= 0) {
                nameWithColor.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            activity,
                            R.color.base_blue
                        )
                    ), index, index + keyword.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            holder.nameView.text = nameWithColor
            holder.targetView.text = learnTarget
            val isFriend = info.isFriend
            // 0 offers the add button, 1 means already friends, 2 means a request has been sent,
            // and any other value hides the button.
            when (isFriend) {
                0 -> {
                    holder.stateView.text = " 添加 "
                    holder.stateView.setTextColor(ContextCompat.getColor(activity, R.color.white))
                    holder.stateView.setBackgroundResource(R.drawable.follow_btn_bg)
                }

                1 -> {
                    holder.stateView.text = "已是道友"
                    holder.stateView.setTextColor(Color.parseColor("#A2A2A2"))
                    holder.stateView.setBackgroundResource(R.drawable.unfollow_btn_bg)
                }

                2 -> {
                    holder.stateView.text = "已发送"
                    holder.stateView.setTextColor(Color.parseColor("#A2A2A2"))
                    holder.stateView.setBackgroundResource(R.drawable.friend_send_btn_bg)
                }

                else -> {
                    holder.stateView.visibility = View.INVISIBLE
                }
            }
            // The listener captures the isFriend value read at bind time and passes it as the
            // first argument.
            holder.stateView.setOnClickListener {
                onFriendButtonClick(
                    isFriend,
                    info,
                    holder,
                    it
                )
            }
            holder.rootView.setOnClickListener { openProfile(info, it) }
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar: ImageView = itemView.findViewById(R.id.avatar)
            val nameView: TextView = itemView.findViewById(R.id.userName)
            val targetView: TextView = itemView.findViewById(R.id.targetTv)
            val stateView: TextView = itemView.findViewById(R.id.friend_state)
            val rootView: View = itemView.rootView
        }
    }
}
