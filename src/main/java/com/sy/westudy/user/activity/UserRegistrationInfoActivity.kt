/*
 * Runs a four-page profile registration flow in a ViewPager2 whose pages change only through the
 * floating next button and the back key. A tap on next sets the submitting flag and morphs the
 * button into a spinning loading circle. It then asks the current page's checkInviteCode, and on
 * success waits one second, restores the button and moves to the next page or finishes. Back asks
 * the page's skipInviteCode, then steps back a page or, on the first page, shows a dialog whose
 * confirmation sets exitConfirmed. The page list lives in a nested ViewModel and is rebuilt from
 * restored fragments each time the views are initialised.
 */
package com.sy.westudy.user.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.transition.platform.MaterialSharedAxis
import com.sy.sgxy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.user.fragment.UserRegistrationBaseFragment
import com.sy.westudy.user.fragment.UserRegistrationInfo1Fragment
import com.sy.westudy.user.fragment.UserRegistrationInfo2Fragment
import com.sy.westudy.user.fragment.UserRegistrationInfo3Fragment
import com.sy.westudy.user.fragment.UserRegistrationInfo4Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.jaeger.library.StatusBarUtil

class UserRegistrationInfoActivity : BaseActivity() {

    private lateinit var nextFab: FloatingActionButton
    private lateinit var viewPager: ViewPager2
    private lateinit var btnMissingCode: TextView

    /**
     * The same list the view model holds; the adapter and the key and submit handlers index it by
     * viewPager.currentItem, so its order is the page order.
     */
    private lateinit var fragmentList: List<UserRegistrationBaseFragment>
    /**
     * True while a check or its one-second delay is pending; further taps are ignored until it is
     * cleared on failure or after the delay.
     */
    private var submitting = false
    /**
     * Once true, onKeyDown stops consuming the back key, so the activity can be left.
     */
    private var exitConfirmed = false

    private val initialFragmentName = "UserRegistrationInfo1"


    private lateinit var viewModel: UserRegistrationInfoViewModel
    private lateinit var rotateAnimator: ObjectAnimator
    private lateinit var loadingDrawable: Drawable
    private lateinit var nextDrawable: Drawable

    /**
     * Runs only after the current page allowed skipping. The dialog's single button sets
     * exitConfirmed before calling onBackPressed, so later back presses are no longer swallowed.
     */
    private fun navigateBack() {
        val currentIndex = viewPager.currentItem
        if (currentIndex > 0) {
            viewPager.setCurrentItem(currentIndex - 1)
        } else {
            MaterialAlertDialogBuilder(this, R.style.RoundedDialog)
                .setTitle("稍后设置个人资料")
                .setMessage("填写个人资料可以让我们为您提供更个性化的服务。\n稍后也可以在个人中心进行修改。")
                .setNeutralButton("暂不设置") { _, _ ->
                    exitConfirmed = true
                    onBackPressed()
                }
                .show()
        }
    }

    /**
     * Moves all four corners of nextFab together from one size to another over 160 ms, building a
     * fresh ShapeAppearanceModel on every frame; onEnd is called from onAnimationEnd.
     */
    private fun animateCornerRadius(from: Float, to: Float, onEnd: () -> Unit = {}) {
        ValueAnimator.ofFloat(from, to).apply {
            duration = 160L
            addUpdateListener {
                val value = it.animatedValue as Float
                val newShape = ShapeAppearanceModel.builder()
                    .setTopLeftCornerSize(value)
                    .setTopRightCornerSize(value)
                    .setBottomLeftCornerSize(value)
                    .setBottomRightCornerSize(value)
                    .build()
                nextFab.shapeAppearanceModel = newShape
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    override fun initViewsAndEvents() {
        nextFab = findViewById(R.id.next_fab)
        viewPager = findViewById(R.id.viewPager)
        btnMissingCode = findViewById(R.id.btn_missing_code)

        loadingDrawable = AppCompatResources.getDrawable(this, R.drawable.line_loading_two_tone_loop)!!
        nextDrawable = AppCompatResources.getDrawable(this, R.drawable.baseline_arrow_forward_24)!!
        nextFab.setImageDrawable(nextDrawable)
        // One full turn per second, repeating until cancelled; only showLoadingState starts it,
        // and only while a submit is still pending.
        rotateAnimator = ObjectAnimator.ofFloat(nextFab, "rotation", 0f, 360f).apply {
            duration = 1000L
            repeatCount = ObjectAnimator.INFINITE
        }
        // Leaves the button upright and idle until a submit begins.
        rotateAnimator.cancel()
        nextFab.rotation = 0f
        // The fragments are stored in the view model. Each activity instance reuses the pages the
        // fragment manager restored after recreation and builds any that are missing, so no page
        // belongs to a destroyed activity.
        viewModel.fragments.value = mutableListOf(
            restoredPage(0) ?: UserRegistrationInfo1Fragment(),
            restoredPage(1) ?: UserRegistrationInfo2Fragment(),
            restoredPage(2) ?: UserRegistrationInfo3Fragment(),
            restoredPage(3) ?: UserRegistrationInfo4Fragment()
        ).also {
            viewModel.fragments.postValue(it)
        }
        fragmentList = viewModel.fragments.value!!

        // Pages are taken from fragmentList instead of being created here, so each position shows
        // the restored or newly built page chosen above.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragmentList.size

            override fun createFragment(position: Int): Fragment = fragmentList[position]

        }
        viewPager.offscreenPageLimit = 2
        // Swiping is off, so pages change only through submitCurrentFragment and navigateBack,
        // which consult the page first.
        viewPager.isUserInputEnabled = false

        // A change from 32 to 32 applies the 32-pixel corner shape at once; the loading and reset
        // animations start from and return to this size.
        animateCornerRadius(32f, 32f)

        nextFab.setOnClickListener {
            submitCurrentFragment()
        }

        viewPager.setCurrentItem(0)

        // Takes the same submit path as the next button, including the submitting guard.
        btnMissingCode.setOnClickListener {
            nextFab.callOnClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so it is already set if the base class reaches
        // initViewsAndEvents, which writes to it.
        viewModel = ViewModelProvider(this)[UserRegistrationInfoViewModel::class.java]
        window.allowEnterTransitionOverlap = true
        // The caller may pick the shared-axis direction through the extra; without it the
        // transition slides along X.
        val axis = intent.getIntExtra("activity_shared_axis_axis", MaterialSharedAxis.X)
        val enter = MaterialSharedAxis(axis, true)
        enter.addTarget(R.id.end_activity)

        window.enterTransition = enter
        val exit = MaterialSharedAxis(axis, false)
        exit.addTarget(R.id.end_activity)
        window.returnTransition = exit
        super.onCreate(savedInstanceState)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The page decides whether back may proceed; navigateBack runs only when the callback
            // reports ok.
            fragmentList[viewPager.currentItem].skipInviteCode { ok ->
                if (ok) navigateBack()
            }
            // The back key is consumed until the user has confirmed leaving
            return !exitConfirmed
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    private fun showLoadingState() {
        // A radius of half the height plus one makes the button a full circle; for a 56-pixel
        // button that is 28 + 1 = 29.
        animateCornerRadius(32f, (nextFab.height / 2 + 1).toFloat()) {
            // Rotation starts only if the check has not already finished during the 160 ms morph.
            if (submitting) rotateAnimator.start()
        }
        nextDrawable.alpha = 255
        ObjectAnimator.ofInt(nextDrawable, "alpha", 255, 0).apply {
            duration = 100L
            start()
        }
        loadingDrawable.alpha = 0
        ObjectAnimator.ofInt(loadingDrawable, "alpha", 0, 255).apply {
            duration = 60L
            start()
        }
        nextFab.setImageDrawable(loadingDrawable)
        // CENTER keeps the loading drawable at its own size instead of scaling it to the button.
        nextFab.scaleType = ImageView.ScaleType.CENTER
    }

    private fun resetNextButtonState() {
        // Cancelling stops the turn at whatever angle it reached, so the rotation is reset to 0
        // explicitly.
        if (rotateAnimator.isRunning) {
            rotateAnimator.cancel()
            nextFab.rotation = 0f
        }
        animateCornerRadius((nextFab.height / 2 + 1).toFloat(), 32f)
        // The arrow is loaded from its resource rather than reusing nextDrawable, whose alpha was
        // animated towards 0.
        nextFab.setImageResource(R.drawable.baseline_arrow_forward_24)
    }

    fun getNextFab(): FloatingActionButton {
        return nextFab
    }

    /**
     * FragmentStateAdapter tags its fragments "f" followed by the item id, which equals the
     * position here, so page 2 is found under "f2".
     */
    private fun restoredPage(position: Int): UserRegistrationBaseFragment? =
        supportFragmentManager.findFragmentByTag("f$position") as? UserRegistrationBaseFragment

    private fun submitCurrentFragment() {
        if (submitting) return
        submitting = true
        // Captured now so the page advanced after the delay is the one that was checked.
        val current = viewPager.currentItem
        showLoadingState()
        // On failure the flag and the button are reset at once and the page stays put.
        fragmentList[current].checkInviteCode { ok ->
            if (!ok) {
                submitting = false
                resetNextButtonState()
                return@checkInviteCode
            }
            // The one-second pause runs on the main thread, so the view updates after it are made
            // from the UI thread.
            GlobalScope.launch(Dispatchers.Main) {
                delay(1000)
                submitting = false
                resetNextButtonState()
                advancePage(current)
            }
        }
    }

    private fun advancePage(current: Int) {
        // With four pages, current 0 to 2 moves forward one page; current 3 finishes the activity
        // with a fade.
        if (current < fragmentList.size - 1) {
            viewPager.setCurrentItem(current + 1)
        } else {
            finish()
            overridePendingTransition(android.R.anim.fade_in,R.anim.fade_out)
        }
        // The missing-code button shows only on the first page and is updated only here, after
        // each successful step.
        btnMissingCode.visibility = if (viewPager.currentItem == 0) View.VISIBLE else View.GONE
    }

    override fun destroyViewAndThing() {
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_user_registration

    class UserRegistrationInfoViewModel : ViewModel() {
        /**
         * Survives recreation, but initViewsAndEvents replaces its list each time with pages owned
         * by the current activity.
         */
        val fragments: MutableLiveData<MutableList<UserRegistrationBaseFragment>> =
            MutableLiveData()
    }
}
