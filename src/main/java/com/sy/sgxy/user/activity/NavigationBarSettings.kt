/*
 * Builds a mock-up of the app's bottom navigation bar and home tab strip, and lets the user hide
 * optional tabs with four switches. initViewsAndEvents adds four tabs to each strip. It then reads
 * four stored flags, which default to true, and hides the matching preview child by index. Each
 * switch stores its flag at once, shows or hides that child, and sets changed. Leaving through the
 * back button or the back key restarts the app from MainActivity when changed is set, and
 * otherwise just finishes.
 */
package com.sy.sgxy.user.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kongzue.dialogx.dialogs.WaitDialog
import com.sy.sgxy.MainActivity
import com.sy.sgxy.R
import com.sy.sgxy.activities.BaseActivity
import com.sy.sgxy.databinding.ActivityNavigationBarSettingsBinding
import com.sy.sgxy.utils.SharedPreUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import y2.a_2
import y7.f_2

class NavigationBarSettings : BaseActivity() {
    private lateinit var binding: ActivityNavigationBarSettingsBinding
    /**
     * Any switch toggle sets this and nothing clears it, so turning a switch off and back on still
     * counts as a change and triggers the restart on exit.
     */
    var changed:Boolean = false

    private val dpConverter=  { dp: Float ->
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Returns 0 because the layout comes from the view binding inflated in setContentView below,
     * which ignores its layoutResID argument.
     */
    override fun getContentViewLayoutID(): Int {
        return 0  // 使用ViewBinding所以不需要布局ID
    }

    override fun initViewsAndEvents() {
        // 设置tab布局
        addBottomTab(binding.viewTab, R.drawable.tab_myinfo, "我的")
        addBottomTab(binding.viewTab, R.drawable.tab_study_circle, "学习圈")
        addBottomTab(binding.viewTab, R.drawable.tab_postback, "消息")
        addBottomTab(binding.viewTab, R.drawable.tab_study_room, "自习室")

        // 设置home tab布局
        addHomeTab(binding.homeTabLayout, "连麦", true)
        addHomeTab(binding.homeTabLayout, "发现", false)
        addHomeTab(binding.homeTabLayout, "专注计时", false)
        addHomeTab(binding.homeTabLayout, "学习群", false)

        // 设置开关初始状态
        val preferences = SharedPreUtil.getInstance().preferences
        binding.switchStudyCircle.isChecked = preferences.getBoolean("showStudyCircle", true)
        binding.switchRecommendation.isChecked = preferences.getBoolean("showRecommendation", true)
        binding.switchFocusTimer.isChecked = preferences.getBoolean("showFocusTimer", true)
        binding.switchStudyGroup.isChecked = preferences.getBoolean("showStudyGroup", true)

        // Only bottom child 1 and home children 1 to 3 are bound to switches. The indices follow
        // the add order above, so reordering those calls would make a switch hide the wrong tab.
        if(!binding.switchStudyCircle.isChecked)
            binding.viewTab.getChildAt(1).visibility = android.view.View.GONE
        if(!binding.switchRecommendation.isChecked)
            binding.homeTabLayout.getChildAt(1).visibility = android.view.View.GONE
        if(!binding.switchFocusTimer.isChecked)
            binding.homeTabLayout.getChildAt(2).visibility = android.view.View.GONE
        if(!binding.switchStudyGroup.isChecked)
            binding.homeTabLayout.getChildAt(3).visibility = android.view.View.GONE

        // 设置开关监听器
        binding.switchStudyCircle.setOnCheckedChangeListener { _, isChecked ->
            preferences.edit().putBoolean("showStudyCircle", isChecked).apply()
            val viewTab = binding.viewTab.getChildAt(1)
            // The flag was already stored by apply() above, so the setting is kept even if the
            // user never confirms. saveAndRestart itself writes no preference.
            changed = true
            if(isChecked)
                viewTab.visibility = android.view.View.VISIBLE
            else
                viewTab.visibility = android.view.View.GONE
        }

        binding.switchRecommendation.setOnCheckedChangeListener { _, isChecked ->
            preferences.edit().putBoolean("showRecommendation", isChecked).apply()
            val homeTab = binding.homeTabLayout.getChildAt(1)
            changed = true
            if(isChecked)
                homeTab.visibility = android.view.View.VISIBLE
            else
                homeTab.visibility = android.view.View.GONE
        }

        binding.switchFocusTimer.setOnCheckedChangeListener { _, isChecked ->
            preferences.edit().putBoolean("showFocusTimer", isChecked).apply()
            val  homeTab= binding.homeTabLayout.getChildAt(2)
            changed = true
            if(isChecked)
                homeTab.visibility = android.view.View.VISIBLE
            else
                homeTab.visibility = android.view.View.GONE
        }

        binding. switchStudyGroup.setOnCheckedChangeListener { _, isChecked ->
            preferences.edit().putBoolean("showStudyGroup", isChecked).apply()
            val homeTab = binding.homeTabLayout.getChildAt(3)
            changed = true
            if(isChecked)
                homeTab.visibility = android.view.View.VISIBLE
            else
                homeTab.visibility = android.view.View.GONE
        }

        // Unlike the back key in onKeyDown, this button restarts without asking for confirmation.
        binding.back.setOnClickListener {
            // 检查是否有设置发生变化
            if(changed) {
                saveAndRestart()
            }else{
                finish()
            }
        }

    }


    /**
     * Adds one vertical tab to the home strip, with a title 38 dp high and as wide as
     * measureTabWidth returns. A selected tab gets a 16 sp title with 3 dp top padding plus a 50×6
     * dp underline image. An unselected tab gets a 14 sp title and no underline. Only 连麦 is added
     * as selected.
     */
    private fun addHomeTab(homeTabLayout: LinearLayout, title: String, selected: Boolean) {
        val tabLayout = LinearLayout(this)
        tabLayout.orientation = LinearLayout.VERTICAL
        tabLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        // Add TextView
        val textView = TextView(this)
        val textWidth = measureTabWidth(title)
        val layoutParams = LinearLayout.LayoutParams(textWidth, dpConverter(38f))
        layoutParams.weight = 1f
        textView.layoutParams = layoutParams
        textView.gravity = Gravity.CENTER
        textView.text = title

        if (selected) {
            textView.setPadding(0, dpConverter(3f), 0, 0)
            textView.textSize = 16F
        } else {
            textView.textSize = 14F
        }

        tabLayout.addView(textView)

        // Add bottom line if tab is selected
        if (selected) {
            val lineView = ImageView(this)
            lineView.layoutParams = LinearLayout.LayoutParams(dpConverter(50f), dpConverter(6f))
            lineView.setImageResource(R.drawable.home_tab_line)
            tabLayout.addView(lineView)
        }
        homeTabLayout.addView(tabLayout)
    }

    /**
     * Adds one bottom tab with a 24 dp icon over a 10 sp black label. Width 0 with weight 1 splits
     * the strip evenly, so each of the four tabs takes a quarter of its width.
     */
    private fun addBottomTab(viewTab: LinearLayout, iconResource: Int, title: String) {
        val tabLayout = LinearLayout(this)
        tabLayout.orientation = LinearLayout.VERTICAL
        tabLayout.gravity = Gravity.CENTER
        tabLayout.layoutParams = LinearLayout.LayoutParams(
            0,
            LinearLayout.LayoutParams.MATCH_PARENT,
            1f
        )

        // Add ImageView
        val imageView = ImageView(this)
        imageView.setImageDrawable(ContextCompat.getDrawable(this, iconResource))
        imageView.layoutParams = LinearLayout.LayoutParams(dpConverter(24f), dpConverter(24f))
        tabLayout.addView(imageView)

        // Add TextView
        val textView = TextView(this)
        textView.text = title
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.BLACK)
        textView.textSize = 10F
        tabLayout.addView(textView)

        // Set padding
        val padding = 16
        // The padding is 16 raw pixels, not dp. That is 8 dp at density 2.0 but only about 5.3 dp
        // at density 3.0.
        tabLayout.setPadding(padding, padding, padding, padding)

        viewTab.addView(tabLayout)
    }

    /**
     * Measures the title with a new Paint at 20 sp, scales the width by 1.1 and truncates it. It
     * also converts 50 dp of padding to pixels, and both values go to f_2.b for the result. For
     * example, at density 2.0 the padding is 100 px, and a title measuring 80 px gives 88.
     */
    private fun measureTabWidth(title: String): Int {
        val paint = Paint()
        paint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            20f,
            resources.displayMetrics
        )

        val textWidth = paint.measureText(title)
        val padding = 50
        val paddingPx = (padding * resources.displayMetrics.density).toInt()

        return f_2.b(paddingPx, (1.1*textWidth).toInt())
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With changes, the key is consumed by returning true, and a dialog offers only a
            // confirm button. Dismissing that dialog leaves the user on this screen with the flags
            // already stored. Without changes, the activity finishes and false is returned.
            if(changed) {
                MaterialAlertDialogBuilder(this, R.style.MyTheme_RoundedCorners_MyAlertDialog)
                    .setTitle("保存更改并更新导航栏设置")
                    .setPositiveButton("确定") { _, _ ->
                        saveAndRestart()
                    }
                    .show()
                return true
            }else{
                finish()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * Shows a wait dialog, then waits 1000 ms on the main thread. It then starts MainActivity with
     * NEW_TASK and CLEAR_TASK, which removes every existing activity in the task so the app starts
     * again from MainActivity. This screen finishes with a fade.
     */
    private fun saveAndRestart() {
        WaitDialog.show(this, "正在保存更改...")
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            // 重启APP
            val intent = Intent(this@NavigationBarSettings, MainActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
            overridePendingTransition(android.R.anim.fade_in, R.anim.fade_out)
        }
    }

    /**
     * Inflates the view binding and sets its root as the content, so binding is initialized only
     * after this runs. Any earlier access to binding would throw
     * UninitializedPropertyAccessException.
     */
    override fun setContentView(layoutResID: Int) {
        binding = ActivityNavigationBarSettingsBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    override fun setStatusBar() {
        a_2.p(this, null)
        a_2.i(this)
    }

    override fun destroyViewAndThing() {
    }
}
