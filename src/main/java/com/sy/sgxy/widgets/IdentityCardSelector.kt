/*
 * A card-style FrameLayout that inflates a title, a subtitle, an image, a background and a
 * check-mark view, fills them from XML attributes, and animates between selected and unselected
 * looks. select and deselect each start two animations: a 300 ms scale of the check mark and a 200
 * ms blend of the background's stroke color between two resource colors. The isCardSelected flag
 * gates only the check-mark animation; the stroke animation runs on every call.
 */
package com.sy.sgxy.widgets

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sy.sgxy.R

class IdentityCardSelector @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var textIdentity: TextView
    private lateinit var textSubtitle: TextView
    private lateinit var imageStudent: ImageView
    private lateinit var background: RelativeLayout
    private lateinit var done: ImageView

    // Colors
    private val selectedColor = ContextCompat.getColor(context, R.color.blue_primary)
    private val unselectedColor = ContextCompat.getColor(context, R.color.border_color)

    private var isCardSelected = false
    /**
     * Converts dp to whole pixels using the display density, truncating any fraction; here it sets
     * the 2dp stroke width.
     */
    val dpToPx: (Float) -> Int = DpToPx(context)

    /**
     * Inflation must come first, because readAttributes writes into the lateinit views and would
     * throw if they were still unassigned.
     */
    init {
        inflateViews(context)
        readAttributes(context, attrs)
    }

    fun select() {
        animateSelection(true)
        // This restarts from the unselected color even if the card is already selected, so
        // repeated calls replay the stroke fade.
        animateBackground(unselectedColor, selectedColor, true)
    }

    fun deselect() {
        animateSelection(false)
        animateBackground(selectedColor, unselectedColor, false)
    }

    fun inflateViews(context: Context) {
        inflate(context, R.layout.layout_identity_selector, this)
        textIdentity = findViewById(R.id.text_identity)
        textSubtitle = findViewById(R.id.text_subtitle)
        imageStudent = findViewById(R.id.image_student)
        background = findViewById(R.id.background)
        done = findViewById(R.id.done)
    }

    fun readAttributes(context: Context, attrs: AttributeSet?) {
        val attributeSet = context.obtainStyledAttributes(attrs, R.styleable.IdentitySelectionCard)
        // Indices into the IdentitySelectionCard styleable: 1 = title, 2 = subtitle, 0 = image
        val identity = attributeSet.getString(1)
        val subtitle = attributeSet.getString(2)
        // -1 marks a missing image attribute, which leaves the image set by the layout unchanged.
        val imageResId = attributeSet.getResourceId(0, -1)

        if (imageResId != -1) {
            imageStudent.setImageResource(imageResId)
        }
        textIdentity.text = identity
        textSubtitle.text = subtitle
    }

    fun animateSelection(selected: Boolean) {
        // Calling select twice, or deselect twice, leaves the check mark as it is.
        if (isCardSelected == selected) return
        isCardSelected = selected
        // The pair holds the from and to scale, used for both axes; the pivot is the view's own
        // center.
        val scale = if (selected) 0f to 1f else 1f to 0f
        val scaleAnimation = ScaleAnimation(scale.first, scale.second, scale.first, scale.second,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 300
            // Keeps the final scale after the animation ends, so the mark stays full size or
            // shrunk to nothing.
            fillAfter = true
            if (selected) {
                // The mark is shown before growing from 0 so the growth is visible; on deselect it
                // is hidden only in onAnimationEnd, after the shrink has played.
                done.visibility = View.VISIBLE
            } else {
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationRepeat(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        done.visibility = View.GONE
                    }
                })
            }
        }
        done.startAnimation(scaleAnimation)
    }

    fun animateBackground(startColor: Int, endColor: Int, selectState: Boolean) {
        // A color of 0 is fully transparent black; if either end is 0, no stroke animation runs.
        if (startColor == 0 || endColor == 0) return

        val colorAnimation = ValueAnimator.ofObject(ColorEvaluator(), startColor, endColor).apply {
            duration = 200
            addUpdateListener { updateBackgroundStroke(it) }
        }
        colorAnimation.start()
    }

    private fun updateBackgroundStroke(animator: ValueAnimator) {
        val color = animator.animatedValue as Int
        // The background view's drawable must be a GradientDrawable, or this cast throws.
        val drawable = background.background as GradientDrawable
        drawable.setStroke(dpToPx(2f), color)
    }

    private class ColorEvaluator : TypeEvaluator<Int> {
        /**
         * Interpolates each ARGB channel linearly and truncates it; for example, with red going
         * from 0 to 200 at fraction 0.25, the result is 50.
         */
        override fun evaluate(fraction: Float, startValue: Int?, endValue: Int?): Int {
            val start = startValue ?: 0
            val end = endValue ?: 0
            val startAlpha = Color.alpha(start)
            val startRed = Color.red(start)
            val startGreen = Color.green(start)
            val startBlue = Color.blue(start)
            val endAlpha = Color.alpha(end)
            val endRed = Color.red(end)
            val endGreen = Color.green(end)
            val endBlue = Color.blue(end)
            return Color.argb(
                (startAlpha + fraction * (endAlpha - startAlpha)).toInt(),
                (startRed + fraction * (endRed - startRed)).toInt(),
                (startGreen + fraction * (endGreen - startGreen)).toInt(),
                (startBlue + fraction * (endBlue - startBlue)).toInt()
            )
        }
    }

    private class DpToPx(private val context: Context) : (Float) -> Int {
        /**
         * For example, at a density of 1.5, 2dp gives 3.0 and so 3 px; at 2.0 it gives 4 px.
         */
        override fun invoke(dp: Float): Int {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics
            ).toInt()
        }
    }
}
