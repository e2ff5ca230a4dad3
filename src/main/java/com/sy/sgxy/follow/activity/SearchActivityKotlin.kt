/*
 * Provides a screen for searching study buddies by name or ID, showing the matches in a paged list
 * with a button to send a buddy request. A text watcher keeps the prompt, the ID link and the mode
 * flag in step with the input. Each search trigger (keyboard search key, the emptyText tap, the ID
 * link, refresh and load-more) goes through loadSearchPage, which shows the spinner and picks the
 * name or ID request. Replies land in showResults or showLoadError, which update the shared
 * results list, page and total and redraw the adapter. The adapter reads that same list and the
 * current keyword, and sends taps back to the activity.
 */
package com.sy.sgxy.follow.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.sy.sgxy.R
import com.sy.sgxy.activities.BaseActivity
import com.sy.sgxy.databinding.ActivitySearchBinding
import com.sy.sgxy.follow.bean.SearchData
import com.sy.sgxy.user.activity.PersonalInfoActivityKotlin
import com.sy.sgxy.user.bean.PersonalInfo
import com.sy.sgxy.utils.SharedPreUtil
import com.sy.sgxy.widgets.ColoredSpaceItemDecoration
import com.sy.sgxy.widgets.CommonConfirmDialog

import common.ApiService
import common.DensityUtil

import r2.h_2

import x3.f_2

import y2.a_2

class SearchActivityKotlin : BaseActivity() {
    private lateinit var binding: ActivitySearchBinding

    /**
     * Read once at startup and used as the sender of buddy requests; it is -1 when nothing was
     * stored.
     */
    private var currentUserId: Long = 0
    private var adapter: SearchResultAdapter? = null
    /**
     * Total match count from the last reply. It is compared with results.size to decide whether
     * load-more fetches another page, and with 30 to decide whether the tip bar may show.
     */
    private var total = 0
    // Set when the ID lookup link is tapped; selects the search-by-ID request
    private var isSearchMode = false
    private var loadingAnimation: RotateAnimation? = null
    private var results: MutableList<PersonalInfo> = ArrayList()
    /**
     * Set from the input; both requests send it, and the adapter reads it to highlight names.
     */
    private var keyword = ""
    /**
     * Last page requested or loaded. Load-more raises it before the request, and a failed
     * load-more lowers it again.
     */
    private var page = 1
    private var hintText: SpannableString = SpannableString("")

    override fun destroyViewAndThing() {}

    override fun getContentViewLayoutID(): Int {
        return 0
    }

    override fun initViewsAndEvents() {
        currentUserId =
            SharedPreUtil.getInstance().preferences.getLong("pOCXx_uid", -1)

        binding.backIcon.setOnClickListener { v -> onBackClick(v) }

        // Turns the clear icon a full turn about its centre every 1000 ms, repeating until
        // clearAnimation is called.
        loadingAnimation = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        loadingAnimation?.duration = 1000
        loadingAnimation?.repeatCount = Animation.INFINITE
        loadingAnimation?.interpolator = LinearInterpolator()

        binding.refreshLayout.visibility = View.GONE
        binding.filterLayout.visibility = View.VISIBLE
        binding.subtitleText.visibility = View.VISIBLE

        // The whole hint is grey first; applyHighlight then puts bold black spans over the two key
        // phrases.
        hintText = SpannableString("输入学伴名字或ID进行搜索")
        hintText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_999999)), 0,
            hintText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        applyHighlight(hintText, "学伴名字")
        applyHighlight(hintText, "ID")

        binding.hintText.text = hintText
        binding.countText.paintFlags = binding.countText.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.labelText.paintFlags = binding.labelText.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Emptying the input drops the old results and returns to the starting hint
                // layout.
                if (s.isEmpty()) {
                    results.clear()
                    adapter!!.notifyDataSetChanged()
                    showHintState()
                    return
                }

                // Leaving ID mode after a finished ID search hides its result layout so the new
                // keyword prompt shows.
                if (isSearchMode) {
                    binding.refreshLayout.visibility = View.GONE
                    binding.hintText.visibility = View.VISIBLE
                    binding.clearIcon.visibility = View.GONE
                    binding.countText.visibility = View.GONE
                    binding.bottomLayout.visibility = View.GONE
                }

                // Any edit switches back to name search; ID search comes back only when the ID
                // link is tapped again.
                isSearchMode = false
                keyword = s.toString()
                binding.hintText.text = "搜索学伴 “$s”"
                binding.subtitleText.visibility = View.GONE

                // The ID link is offered only for short letters-and-digits input: "abc123" (6
                // chars) shows it, while "abcd12345" (9 chars) or any non-Latin text hides it.
                val pattern = Regex("^[a-zA-Z0-9]+$")
                if (pattern.matches(s) && s.length < 8) {
                    binding.countText.text = "使用 ID 查询学伴"
                    binding.countText.visibility = View.VISIBLE
                } else {
                    binding.countText.visibility = View.GONE
                }
            }
        })

        // Only the keyboard's search action is consumed (returns true); other actions return false
        // and go on to default handling.
        binding.searchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.searchInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                loadSearchPage(1)
                return@setOnEditorActionListener true
            }
            false
        }

        results = ArrayList()
        val divider = DensityUtil.dp2px(this, 1f)
        val itemDecoration = ColoredSpaceItemDecoration(divider, LinearLayoutManager.VERTICAL, false)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        itemDecoration.setDividerColor(Color.parseColor("#EDEDED"))
        binding.resultList.addItemDecoration(itemDecoration)
        binding.resultList.layoutManager = layoutManager
        adapter = SearchResultAdapter(this, results)
        binding.resultList.adapter = adapter

        binding.emptyText.setOnClickListener { v -> onSearchClick(v) }
        binding.countText.setOnClickListener { v -> onClearClick(v) }
        binding.refreshLayout.y { refreshlayout -> onRefresh(refreshlayout) }
        binding.refreshLayout.x { refreshlayout -> onLoadMore(refreshlayout) }
        binding.tipText.setOnClickListener { v -> onCloseHintClick(v) }
        binding.labelText.setOnClickListener { v -> onHelpClick(v) }
        binding.subtitleText.setOnClickListener { v -> onHelpIconClick(v) }
    }

    /**
     * Inflates the view binding and sets its root, ignoring layoutResID. The lateinit binding must
     * be set here before initViewsAndEvents reads it, or access throws.
     */
    override fun setContentView(layoutResID: Int) {
        binding = ActivitySearchBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    override fun setStatusBar() {
        a_2.g(this, resources.getColor(R.color.white), 0)
        a_2.i(this)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    /**
     * Name search from the input: empty text gives a toast and no request.
     */
    private fun onSearchClick(v: View) {
        keyword = binding.searchInput.text.toString()
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_LONG).show()
            return
        }
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        loadSearchPage(1)
    }

    /**
     * The ID link: with non-empty input it switches to ID search and loads page 1.
     */
    private fun onClearClick(v: View) {
        if ("" == binding.searchInput.text.toString()) return
        isSearchMode = true
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchInput.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        loadSearchPage(1)
    }

    /**
     * Pull-to-refresh reloads from page 1 with the current mode and keyword.
     */
    private fun onRefresh(refreshlayout: f_2) {
        loadSearchPage(1)
        binding.refreshLayout.a(100)
    }

    /**
     * Example: total 45 with 30 rows loaded raises page to 2 and fetches it; once results.size
     * reaches total, no request is made.
     */
    private fun onLoadMore(refreshlayout: f_2) {
        if (total > results.size) {
            loadSearchPage(++page)
        } else {
            binding.refreshLayout.m()
        }
    }

    private fun onCloseHintClick(v: View) {
        showCloseDialog()
    }

    private fun onHelpClick(v: View) {
        startActivity(Intent(this, SearchHelpKotlin::class.java))
    }

    private fun onHelpIconClick(v: View) {
        startActivity(Intent(this, SearchHelpKotlin::class.java))
    }

    /**
     * Only the first case-insensitive match is styled; if the text is not found, nothing changes.
     */
    private fun applyHighlight(
        spanString: SpannableString,
        text: String,
        color: Int = Color.BLACK
    ) {
        val start = spanString.indexOf(text, 0, true)
        val end = start + text.length
        if (start >= 0) {
            spanString.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanString.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    private fun currentKeyword(): String = keyword

    /**
     * Also clears results. The caller notifies the adapter beforehand, so the list is already
     * blank.
     */
    private fun showHintState() {
        binding.refreshLayout.visibility = View.GONE
        binding.filterLayout.visibility = View.VISIBLE
        binding.hintText.visibility = View.VISIBLE
        binding.clearIcon.visibility = View.VISIBLE
        binding.countText.visibility = View.GONE
        binding.bottomLayout.visibility = View.GONE
        binding.subtitleText.visibility = View.VISIBLE
        binding.hintText.text = hintText
        binding.clearIcon.setImageResource(R.drawable.clear)
        binding.clearIcon.clearAnimation()
        results.clear()
    }

    /**
     * Swaps the clear icon for the spinning loading image; the result handlers stop it.
     */
    private fun showLoadingState() {
        binding.filterLayout.visibility = View.VISIBLE
        binding.hintText.visibility = View.GONE
        binding.clearIcon.visibility = View.VISIBLE
        binding.countText.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE
        binding.clearIcon.setImageResource(R.drawable.list_loading)
        binding.clearIcon.startAnimation(loadingAnimation)
    }

    /**
     * Shows the message in the hint text and empties the list. The adapter is not notified here;
     * showResults does that at its end.
     */
    private fun showEmptyState(message: String) {
        binding.refreshLayout.visibility = View.GONE
        binding.filterLayout.visibility = View.VISIBLE
        binding.hintText.visibility = View.VISIBLE
        binding.clearIcon.visibility = View.GONE
        binding.countText.visibility = View.GONE
        binding.bottomLayout.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE
        binding.hintText.text = message
        binding.clearIcon.clearAnimation()
        results.clear()
    }

    /**
     * Page 1 shows the message in place of the list. A later page keeps the loaded rows and only
     * steps `page` back and ends the load-more.
     */
    private fun showLoadError(message: String, page: Int) {
        if (page == 1) {
            showEmptyState(message)
            return
        }
        // Example: load-more raised page from 2 to 3, and the request failed; page goes back to 2,
        // so the next load-more asks for 3 again.
        this.page = page - 1
        binding.clearIcon.clearAnimation()
        binding.clearIcon.visibility = View.GONE
        binding.refreshLayout.c(100)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The spinner starts before the request so it shows during the wait. isSearchMode decides
     * which request is sent.
     */
    private fun loadSearchPage(page: Int) {
        showLoadingState()
        if (isSearchMode) {
            searchById(page)
        } else {
            searchByKeyword(page)
        }
    }

    /**
     * The callback captures page, so the reply is handled for the page that was asked for even if
     * later requests changed the field.
     */
    private fun searchByKeyword(page: Int) {
        ApiService.instance.searchBuddy(keyword, page, object : ApiService.Callback<SearchData>() {
            override fun onSuccess(searchData: SearchData) {
                showResults(searchData, page)
            }

            override fun onError(t: Throwable) {
                showLoadError("请求失败", page)
            }
        })
    }

    /**
     * Sends the same keyword as the name search; only the request and its error text differ.
     */
    private fun searchById(page: Int) {
        ApiService.instance.searchBuddyById(keyword, page, object : ApiService.Callback<SearchData>() {
            override fun onSuccess(searchData: SearchData) {
                showResults(searchData, page)
            }

            override fun onError(t: Throwable) {
                showLoadError("未找到学伴", page)
            }
        })
    }

    /**
     * total and page are stored and the spinner stopped before the null check, so a reply with
     * null rows still updates them but leaves the list and adapter untouched.
     */
    private fun showResults(searchData: SearchData, page: Int) {
        total = searchData.total
        this.page = page
        binding.clearIcon.clearAnimation()
        binding.clearIcon.visibility = View.GONE
        val items = searchData.rows ?: return

        // Page 1 replaces the list and scrolls to the top; later pages append below the rows
        // already loaded.
        if (page == 1) {
            binding.refreshLayout.visibility = View.VISIBLE
            if (items.size > 0) {
                binding.resultList.scrollToPosition(0)
                results.clear()
                results.addAll(items)
            } else {
                // An empty first page hides the list again (shown just above) and shows the
                // not-found message instead.
                showEmptyState("未找到学伴")
            }
        } else {
            results.addAll(items)
            binding.refreshLayout.c(100)
        }

        // More than 30 matches may show the tip bar, but only if it was not turned off earlier.
        if (total > 30) {
            showBuddyTip()
        } else {
            binding.bottomLayout.visibility = View.GONE
        }

        adapter!!.notifyDataSetChanged()
    }

    private fun showBuddyTip() {
        val sp = getSharedPreferences("userInfo", MODE_PRIVATE)
        // Defaults to true, so the tip shows until the user confirms the close dialog once.
        if (sp.getBoolean("BuddyTip", true)) {
            binding.bottomLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Saves the flag as false, so showBuddyTip keeps the bar hidden in later searches too.
     */
    private fun dismissBuddyTip() {
        val sp = getSharedPreferences("userInfo", MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean("BuddyTip", false)
        editor.apply()
        binding.bottomLayout.visibility = View.GONE
    }

    /**
     * Confirming runs dismissBuddyTip. The width is changed after show(), once the dialog window
     * exists.
     */
    private fun showCloseDialog() {
        val dialog = CommonConfirmDialog(this)
        dialog.setTitleText("关闭提示")
        dialog.setContentText("关闭后，您可以前往 [我的] - [帮助] 页面查看相关内容。")
        dialog.setContentGravity(3)
        dialog.setOnConfirmListener { dismissBuddyTip() }
        dialog.show()

        val win = dialog.window!!
        val p = win.attributes
        // Example: a 1080 px wide display gives a dialog 864 px wide.
        p.width = (windowManager.defaultDisplay.width * 0.8).toInt()
        dialog.window!!.attributes = p
    }

    /**
     * The row's model is marked sent before the request, so a second tap sends nothing; an error
     * puts it back to 0. Either answer redraws the row from the model.
     */
    private fun sendFriendRequest(id: Long, holder: SearchResultAdapter.ViewHolder) {
        // Looked up by id in the current list; if it is not found, info is null and no row changes
        // before the request.
        val info = results.firstOrNull { it.id == id }
        info?.isFriend = 2
        ApiService.instance.addFriend(currentUserId, id, object : ApiService.Callback<h_2<*, *>>() {
            override fun onSuccess(result: h_2<*, *>) {
                // Searched again by id, since the list may have changed during the request; if the
                // row is gone, nothing is redrawn.
                val index = results.indexOfFirst { it.id == id }
                if (index >= 0) adapter!!.notifyItemChanged(index)
            }

            override fun onError(t: Throwable) {
                info?.isFriend = 0
                val index = results.indexOfFirst { it === info }
                if (index >= 0) adapter!!.notifyItemChanged(index)
                Toast.makeText(applicationContext, "添加学伴失败", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Holds the activity so a bind can read the current keyword and so a row's button can call
     * sendFriendRequest.
     */
    class SearchResultAdapter(
        private val context: SearchActivityKotlin,
        private val data: MutableList<PersonalInfo>
    ) : RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatar: ImageView = itemView.findViewById(R.id.avatar)
            val nameView: TextView = itemView.findViewById(R.id.userName)
            val targetView: TextView = itemView.findViewById(R.id.targetTv)
            val stateView: TextView = itemView.findViewById(R.id.friend_state)
            /**
             * Read while the inflated view has no parent yet, so this is the item view itself; the
             * whole row opens the profile.
             */
            val rootView: View = itemView.rootView
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.search_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The keyword is read at bind time, so rows redrawn after more typing highlight the
            // new text.
            val searchText = context.currentKeyword()
            val info = data[position]

            Glide.with(context).load(info.avatarUrl).into(holder.avatar)
            val title = info.name
            val learnTarget = info.currentLearnTargetName
            // An empty learning target shows fixed placeholder text instead.
            val target = if (TextUtils.isEmpty(learnTarget)) "当前未设置目标" else learnTarget

            val spanString = SpannableString(title)
            // Case-insensitive first match. Example: keyword "li" and name "Lily" give start 0 and
            // end 2, so "Li" is drawn blue.
            val start = title.indexOf(searchText, 0, true)
            val end = start + searchText.length

            if (start >= 0) {
                spanString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_3F7BFF)),
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            holder.nameView.text = spanString
            holder.targetView.text = target

            val isFriend = info.isFriend
            // 0 shows the add button, 1 already a buddy, 2 request sent; any other value hides the
            // button.
            when (isFriend) {
                0 -> {
                    holder.stateView.text = " 添加 "
                    holder.stateView.setTextColor(ContextCompat.getColor(context, R.color.white))
                    holder.stateView.setBackgroundResource(R.drawable.btn_state_add)
                }
                1 -> {
                    holder.stateView.text = "已是学伴"
                    holder.stateView.setTextColor(Color.parseColor("#A2A2A2"))
                    holder.stateView.setBackgroundResource(R.drawable.btn_state_buddy)
                }
                2 -> {
                    holder.stateView.text = "已发送"
                    holder.stateView.setTextColor(Color.parseColor("#A2A2A2"))
                    holder.stateView.setBackgroundResource(R.drawable.btn_state_sent)
                }
                else -> holder.stateView.visibility = View.INVISIBLE
            }

            holder.stateView.setOnClickListener { v -> onAddFriendClick(isFriend, info, holder, v) }
            holder.rootView.setOnClickListener { v -> onProfileClick(info, v) }
        }

        private fun onAddFriendClick(index: Int, info: PersonalInfo, holder: ViewHolder, v: View) {
            if (index == RecyclerView.NO_POSITION) return
            // Checks the model's current isFriend, so only a row still at 0 sends a request.
            if (info.isFriend == 0) context.sendFriendRequest(info.id, holder)
        }

        private fun onProfileClick(info: PersonalInfo, v: View) {
            val intent = Intent(context, PersonalInfoActivityKotlin::class.java)
            // The profile screen gets the row's id under the "userId" key.
            intent.putExtra("userId", info.id)
            context.startActivity(intent)
        }

        override fun getItemCount(): Int = data.size
    }
}
