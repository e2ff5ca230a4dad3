/*
 * A card view that inflates a layout, fills its title, subtitle and image from XML attributes, and
 * can be switched between a selected and an unselected look. select() and deselect() each scale a
 * check mark in or out and animate the background's stroke color between gray and the primary
 * color. The selected flag stops the scale animation from replaying on repeat calls, but the color
 * animation runs on every call. ColorEvaluator mixes the two colors, and the companion's
 * updateBorderColor turns each animated value into a 2dp stroke on the background drawable.
 */
package com.sy.westudy.widgets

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
import com.sy.sgxy.R.styleable

class IdentityCardSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {



    /**
     * Converts dp to whole pixels using the screen density, for example 2f at density 2.0 gives 4;
     * toInt() drops any fraction.
     */
    val dpToPx: (Float) -> Int = { dp ->
        val density = context.resources.displayMetrics
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, density).toInt()
    }

    private lateinit var textIdentity: TextView
    private lateinit var textSubtitle: TextView
    private lateinit var imageStudent: ImageView
    private lateinit var background: RelativeLayout
    private lateinit var done : ImageView
    /**
     * Starts false, so the first deselect() skips the scale animation and leaves the check mark as
     * the layout defines it.
     */
    private var selected = false
    /**
     * Runs before primaryColor and grayColor below are set, because Kotlin initializes properties
     * in declaration order, so these two calls must not read the colors.
     */
    init {
        initViews(context)
        readAttributes(context, attrs)
    }

    private var primaryColor: Int = ContextCompat.getColor(context, R.color.colorPrimary)
    private var grayColor: Int = ContextCompat.getColor(context, R.color.lightGray)
    /**
     * The stroke goes from gray to primary even when the card is already selected, since only the
     * scale step checks the flag.
     */
    fun select() {
        animateSelection(true)
        animateBackgroundColor(grayColor, primaryColor, true)
    }

    fun deselect() {
        animateSelection(false)
        animateBackgroundColor(primaryColor, grayColor, false)
    }

    private fun animateBackgroundColor(startColor: Int, endColor: Int, animate: Boolean) {
        // A color of 0 is fully transparent black, so that pair is skipped and the stroke keeps
        // its current color.
        if (startColor == 0 || endColor == 0) {
            return
        }

        val colorAnim = ValueAnimator.ofObject(ColorEvaluator(), startColor, endColor)
        colorAnim.duration = 200
        // Each frame repaints the stroke with the current mixed color.
        colorAnim.addUpdateListener { animator ->
            updateBorderColor(this@IdentityCardSelector, animator)
        }
        colorAnim.start()
    }

    private fun animateSelection(selected: Boolean) {
        // Returning here keeps the check mark from replaying its scale animation when the state is
        // already set.
        if (this.selected == selected) {
            return
        }

        this.selected = selected

        val startScale = if (selected) 0f else 1f
        val endScale = if (selected) 1f else 0f

        // Both axes scale around the view's centre, from 0 to 1 to show the check mark or from 1
        // to 0 to hide it.
        val animation = ScaleAnimation(startScale, endScale,
            startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 300
        // Keeps the end scale after the animation, so a hidden mark stays at size 0 until it is
        // set to GONE.
        animation.fillAfter = true

        if (selected) {
            // Shown before the scale starts so the grow is visible from size 0.
            done.visibility = View.VISIBLE
        } else {
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    // Hidden only when the shrink ends, so the animation can be seen before the
                    // view leaves the layout.
                    done.visibility = View.GONE
                }
            })
        }

        done.startAnimation(animation)
    }

    private fun initViews(context: Context) {
        // Passing this as the root attaches the layout's views to the card, so the findViewById
        // calls below find them.
        View.inflate(context, R.layout.identity_card_selector, this)

        textIdentity = findViewById(R.id.text_identity)
        textSubtitle = findViewById(R.id.text_subtitle)
        imageStudent = findViewById(R.id.image_student)
        background = findViewById(R.id.background)
        done = findViewById(R.id.done)
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, styleable.IdentitySelectionCard).apply {
            // Indexes 1 and 2 are read as strings and index 0 as a resource id. A missing string
            // becomes null and so clears the text.
            val identityText = getString(1)
            val subtitleText = getString(2)
            val identityImage = getResourceId(0, -1)

            // The -1 default means no image attribute, and then the layout's own image is kept.
            if (identityImage != -1) {
                imageStudent.setImageResource(identityImage)
            }

            textIdentity.text = identityText
            textSubtitle.text = subtitleText
        }
    }

    // Interpolates each ARGB channel linearly between the two colors.
    class ColorEvaluator : TypeEvaluator<Int> {
        /**
         * A null input counts as 0. Each channel is cut to an int, so red 0 to 200 at fraction 0.5
         * gives 100.
         */
        override fun evaluate(fraction: Float, startValue: Int?, endValue: Int?): Int {
            val startA = Color.alpha(startValue ?: 0).toFloat()
            val startR = Color.red(startValue ?: 0).toFloat()
            val startG = Color.green(startValue ?: 0).toFloat()
            val startB = Color.blue(startValue ?: 0).toFloat()

            val endA = Color.alpha(endValue ?: 0).toFloat()
            val endR = Color.red(endValue ?: 0).toFloat()
            val endG = Color.green(endValue ?: 0).toFloat()
            val endB = Color.blue(endValue ?: 0).toFloat()

            return Color.argb(
                (startA + (endA - startA) * fraction).toInt(),
                (startR + (endR - startR) * fraction).toInt(),
                (startG + (endG - startG) * fraction).toInt(),
                (startB + (endB - startB) * fraction).toInt()
            )
        }
    }

    companion object {
        private fun updateBorderColor(
            selector: IdentityCardSelector,
            animator: ValueAnimator
        ) {
            val color = animator.animatedValue as Int
            // The cast fails unless the view held in the background field has a GradientDrawable.
            // That field shadows View.background, so the second .background is the
            // RelativeLayout's own drawable. mutate() keeps its state apart from the other cards
            // inflated from the same resource.
            val drawable = selector.background.background.mutate() as GradientDrawable
            drawable.setStroke(selector.dpToPx(2f), color)
        }
    }
}
