/*
 * Runs a four-page profile wizard in a ViewPager2 that cannot be swiped, so pages change only
 * through the floating next button and the back key. On a tap, the current page validates through
 * onNext while the button turns into a spinning circle. On success there is a one-second pause,
 * then the wizard moves one page forward, or on the last page it closes. Back asks the current
 * page through onBack, then steps one page back, or on the first page shows a dialog that offers
 * to skip. The page instances live in a ViewModel and are rebuilt from the fragment manager's tags
 * after recreation.
 */
package com.sy.sgxy.user.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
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
import com.sy.sgxy.activities.BaseActivity
import com.sy.sgxy.user.fragment.UserRegistrationBaseFragment
import com.sy.sgxy.user.fragment.UserRegistrationInfo1Fragment
import com.sy.sgxy.user.fragment.UserRegistrationInfo2Fragment
import com.sy.sgxy.user.fragment.UserRegistrationInfo3Fragment
import com.sy.sgxy.user.fragment.UserRegistrationInfo4Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.StatusBarUtil

class UserRegistrationInfoActivity : BaseActivity() {

  class UserRegistrationInfoViewModel : ViewModel() {
    val fragmentsLiveData = MutableLiveData<List<UserRegistrationBaseFragment>>()
  }

  private val pageTag = "UserRegistrationInfo1"

  /**
   * onKeyDown returns this for the back key, and it stays false until the skip dialog's neutral
   * button sets it.
   */
  private var exitRequested = false
  /**
   * Guards against double taps while a page is still validating. It is cleared on failure or after
   * the post-success delay.
   */
  var submitting = false

  lateinit var viewPager: ViewPager2
  lateinit var nextFab: FloatingActionButton


  lateinit var nextDrawable: Drawable
  lateinit var loadingDrawable: Drawable
  lateinit var rotateAnimator: ObjectAnimator



  lateinit var fragmentList: List<UserRegistrationBaseFragment>

  lateinit var viewModel: UserRegistrationInfoViewModel

  override fun setStatusBar() {
    StatusBarUtil.setTranslucent(this, null)
    StatusBarUtil.setLightMode(this)
  }

  override fun initViewsAndEvents() {
    nextFab = findViewById<FloatingActionButton>(R.id.next_fab)
    viewPager = findViewById<ViewPager2>(R.id.viewPager)

    loadingDrawable = AppCompatResources.getDrawable(
      this,
      R.drawable.progress_circular_drawable
    )!!
    nextDrawable = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_forward)!!
    nextFab.setImageDrawable(nextDrawable)
    // The animator makes one full turn per second, repeating until cancelled. It is cancelled and
    // unrotated here so the button starts idle.
    rotateAnimator = ObjectAnimator.ofFloat(nextFab, "rotation", 0f, 360f).apply {
      duration = 1000
      repeatCount = ObjectAnimator.INFINITE
    }.also {
      it.cancel()
      nextFab.rotation = 0f
    }

     with(viewModel.fragmentsLiveData) {
      // Reuse the pages the fragment manager restored after recreation and build any that are missing
      value = mutableListOf<UserRegistrationBaseFragment>(
        restoredPage(0) ?: UserRegistrationInfo1Fragment(),
        restoredPage(1) ?: UserRegistrationInfo2Fragment(),
        restoredPage(2) ?: UserRegistrationInfo3Fragment(),
        restoredPage(3) ?: UserRegistrationInfo4Fragment()
      )
    }
    // This is the same list the ViewModel holds, so the adapter and the click and back handlers
    // share the page instances.
    fragmentList = viewModel.fragmentsLiveData.value!!




    // The adapter hands out the stored instances instead of new ones. FragmentStateAdapter tags
    // each page "f" plus its item id, which by default is its position, and restoredPage relies on
    // that tag.
    viewPager.adapter = object : FragmentStateAdapter(this) {
      override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
      }

      override fun getItemCount(): Int {
        return fragmentList.size
      }
    }
    // With a limit of 2 and four pages, the neighbouring pages stay created while the user moves
    // between steps.
    viewPager.offscreenPageLimit = 2
    // Swiping is disabled, so every page change goes through advancePage or goBack and always
    // passes the page's own checks.
    viewPager.isUserInputEnabled = false



    // Animating from 32 to 32 only applies the resting corner radius as a shape, with no visible
    // change.
    animateCorners(32f, 32f)
    nextFab.setOnClickListener(::onNextClicked)
    viewPager.setCurrentItem(0)

  }

  /**
   * @see BaseActivity.onCreate
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    // The ViewModel is fetched before super.onCreate so it is ready for anything that base call
    // triggers.
    viewModel = ViewModelProvider(this).get(UserRegistrationInfoViewModel::class.java)
    window.allowEnterTransitionOverlap = true

    // Apply activity transition
    // The transition info is specified in the intent extras
    // It provides a specified axis: X, Y, or Z
    with(intent.getIntExtra("activity_shared_axis_axis", 0)) {
      window.enterTransition = MaterialSharedAxis(this, true).apply {
        addTarget(R.id.header_layout)
      }
      window.returnTransition = MaterialSharedAxis(this, false).apply {
        addTarget(R.id.header_layout)
      }
    }
    super.onCreate(savedInstanceState)

  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    return when (keyCode) {
      KeyEvent.KEYCODE_BACK -> {
        // The page decides whether leaving is allowed, and only a true result steps back. The
        // key's return value does not wait for that answer.
        fragmentList[viewPager.currentItem].onBack { result ->
          if (result) goBack()
        }
        exitRequested
      }

      else -> super.onKeyDown(keyCode, event)
    }
  }

  private fun transitionToLoading() {
    val oldHeight = nextFab.height
    // A radius of height/2 + 1 rounds the button fully, e.g. height 56 gives 29. Rotation starts
    // only if the submission is still pending when the morph ends.
    animateCorners(32f, (oldHeight / 2 + 1).toFloat()) {
      if (submitting) {
        rotateAnimator.start()
      }
    }

    // The arrow fades out in 100 ms while the spinner fades in over 60 ms. The spinner is centred
    // so it is not scaled during rotation.
    nextDrawable.alpha = 255
    ObjectAnimator.ofInt(nextDrawable, "alpha", 255, 0).apply {
      duration = 100
      start()
    }
    loadingDrawable.alpha = 0
    ObjectAnimator.ofInt(loadingDrawable, "alpha", 0, 255).apply {
      duration = 60
      start()
    }
    nextFab.setImageDrawable(loadingDrawable)
    nextFab.scaleType = ImageView.ScaleType.CENTER


  }

  private fun resetNextButton() {
    // The rotation is reset to 0 so the restored arrow is upright.
    if (rotateAnimator.isRunning) {
      rotateAnimator.cancel()
      nextFab.rotation = 0f
    }
    val newHeight = nextFab.height
    animateCorners((newHeight / 2 + 1).toFloat(), 32f)
    nextFab.setImageResource(R.drawable.ic_arrow_forward)
  }

  private fun onNextClicked(view: View?) {
    submitInfo()
  }

  private fun submitInfo() {
    if (submitting) {
      return
    }
    submitting = true

    // The index is captured before the asynchronous callback, so the page that was validated is
    // the one advanced from.
    val currentIndex = viewPager.currentItem

    transitionToLoading()
    fragmentList[currentIndex].onNext { result ->
      if (!result) {
        submitting = false
        resetNextButton()
        return@onNext
      }
      // The delay runs on the main thread, so the flag reset and the page change touch views
      // safely.
      GlobalScope.launch(Dispatchers.Main) {
        delay(1000)
        submitting = false
        resetNextButton()
        advancePage(currentIndex)
      }

    }
  }

  private fun advancePage(currentIndex: Int) {
    // With four pages, index 3 is the last one, so it finishes the activity instead of moving on.
    if (currentIndex < fragmentList.size - 1) {
      viewPager.setCurrentItem(currentIndex + 1)
    } else {
      finish()
      overridePendingTransition(
        android.R.anim.fade_in,
        R.anim.slide_down_out
      )

    }
  }

  private fun goBack() {
    var currentIndex = viewPager.currentItem

    if (currentIndex > 0) {
      viewPager.setCurrentItem(--currentIndex)
    } else {
      MaterialAlertDialogBuilder(
        this,
        R.style.Theme_Material3_Light_Dialog
      )
        .setTitle("稍后设置个人资料")
        .setMessage("填写个人资料可以让我们为您提供更个性化的服务。\n稍后也可以在个人中心进行修改。")
        .setNeutralButton("暂不设置") { dialog, which ->
          // Respond to neutral button press
          exitRequested = true
          onBackPressed()
        }
        .show()
    }

  }


  /**
   * This returns null when no fragment has that tag yet, as on first launch, so the caller builds
   * a fresh page.
   */
  private fun restoredPage(position: Int): UserRegistrationBaseFragment? =
    supportFragmentManager.findFragmentByTag("f$position") as? UserRegistrationBaseFragment

  /**
   * This is the default callback for animateCorners when nothing should follow the morph.
   */
  private object NoOpAction : () -> Unit {
    override fun invoke() {}
  }

  private class CallbackAnimatorListener(
    private val callback: () -> Unit
  ) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {}

    /**
     * Android also calls onAnimationEnd after a cancel, so the callback can run for a cancelled
     * animation too.
     */
    override fun onAnimationEnd(animator: Animator) {
      callback()
    }

    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}
  }

  /**
   * Each frame sets all four corners to the animated radius, giving a uniform shape.
   */
  private fun updateFabCorners(animation: ValueAnimator) {
    val radius = animation.animatedValue as Float
    val shapeAppearanceModel = ShapeAppearanceModel.builder()
      .setTopLeftCornerSize(radius)
      .setTopRightCornerSize(radius)
      .setBottomLeftCornerSize(radius)
      .setBottomRightCornerSize(radius)
      .build()
    nextFab.shapeAppearanceModel = shapeAppearanceModel
  }

  /**
   * Every corner morph lasts 160 ms and then runs the callback.
   */
  private fun animateCorners(from: Float, to: Float, callback: () -> Unit = NoOpAction) {
    ValueAnimator.ofFloat(from, to).apply {
      duration = 160
      addUpdateListener(::updateFabCorners)
      addListener(CallbackAnimatorListener(callback))
      start()
    }
  }

  override fun getContentViewLayoutID(): Int = R.layout.activity_user_registration_info

  override fun destroyViewAndThing() {
  }
}
