package com.sy.westudy.user.adapters

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sy.sgxy.R
import com.sy.westudy.user.bean.TargetBean
import com.sy.westudy.widgets.IdentityCardSelector
import com.sy.westudy.widgets.RoundBackgroundSpan
import app.util.DensityUtil

/**
 * (Joined from the com.sy.sgxy copy.) Adapter over one flat list in which header rows and selectable target rows are mixed. It keeps
 * the caller's list reference, so changes to that list show after a notify call.
 */
internal class ExamTargetListAdapterKotlin(
    private val targetList: List<TargetBean>,
    private val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds every holder ever created so a click can find and reset the card marked selected.
     * Entries are only added here and only read by onItemClick.
     */
    private val viewHolders = ArrayList<RecyclerView.ViewHolder>()
    private var selectedPosition = RecyclerView.NO_POSITION
    private val normalTextColor =
        ContextCompat.getColor(context, R.color.ex_list_normal_text_color)
    private val normalStrokeColor =
        ContextCompat.getColor(context, R.color.id_card_stroke_color_normal)
    /**
     * Optional. When unset, clicks still animate the selection but report nothing.
     */
    var checkTargetListener: ((Int) -> Unit)? = null

    //绘制条目
    inner class ExamTargetItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val textView: TextView
        /**
         * Marks the card that currently shows the checked colors. onItemClick clears the others
         * before setting this.
         */
        var selected: Boolean = false

        init {
            textView = itemView.findViewById<TextView>(R.id.exam_item)
        }
    }

    //绘制标题View
    inner class ExamTargetHeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: TextView

        init {
            titleView = itemView.findViewById<TextView>(R.id.exam_header)
        }
    }

    override fun getItemCount(): Int {
        return targetList.size
    }

    /**
     * 1 means a header and 2 a selectable target. onCreateViewHolder and onBindViewHolder branch
     * on the same values.
     */
    override fun getItemViewType(position: Int): Int {
        if (targetList[position].isHeader) {
            return 1
        }

        return 2
    }

    /**
     * The span covers every character but the last. Callers append a space so the span covers
     * exactly the name: "数学 " has length 3, so the span is 0..2.
     */
    private fun buildHeaderText(text: String): SpannableString {
        val builder = RoundBackgroundSpan(
            ContextCompat.getColor(context, R.color.login_btn_common_color),
            DensityUtil.dp2px(context, 6f),
            DensityUtil.dp2px(context, 18f),
            ContextCompat.getColor(context, R.color.ex_list_normal_text_color)
        )

        val spanStr = SpannableString(text)
        spanStr.setSpan(builder, 0, text.length - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spanStr
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val itemType = getItemViewType(position)

        val targetBean = targetList[position]

        if (itemType == 1) {
            val headerHolder = viewHolder as ExamTargetHeaderViewHolder
            // This trailing space is the character the span leaves out. It also keeps the text at
            // least one long, so the span end is never negative.
            val headValue = targetBean.targetName + " "
            val spanStr = buildHeaderText(headValue)
            headerHolder.titleView.setText(spanStr, TextView.BufferType.SPANNABLE)
        } else {
            val itemViewHolder = viewHolder as ExamTargetItemViewHolder
            val textView = itemViewHolder.textView

            // The item layout's background must be a GradientDrawable or this cast throws. The
            // animators change this same drawable in place; mutate() keeps its state apart from
            // the other cards inflated from the same resource.
            val cardBg = itemViewHolder.textView.background.mutate() as GradientDrawable

            val isSelected = position == selectedPosition
            if (itemViewHolder.selected != isSelected) {
                animateSelection(
                    cardBg,
                    R.color.ex_list_check_bg_color,
                    R.color.ex_list_check_text_color,
                    isSelected
                )
                itemViewHolder.selected = isSelected
            }

            val targetName = targetBean.targetName
            textView.text = targetName
            // The position is captured at bind time and reported to the listener as an index into
            // targetList.
            textView.setOnClickListener { v: View ->
                onItemClick(
                    cardBg,
                    itemViewHolder,
                    position,
                    v
                )
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        var viewHolder: RecyclerView.ViewHolder
        if (viewType == 1) {
            val headerView = inflater.inflate(
                R.layout.item_ex_target_header, viewGroup, false
            )
            viewHolder = ExamTargetHeaderViewHolder(headerView)
        }else {
            val targetView = inflater.inflate(
                R.layout.item_ex_target_selection_item, viewGroup, false
            )

            viewHolder = ExamTargetItemViewHolder(targetView)
        }

        viewHolders.add(viewHolder)
        return viewHolder
    }


    private fun onItemClick(
        cardBg: GradientDrawable,
        viewHolder: ExamTargetItemViewHolder,
        position: Int,
        v: View
    ) {
        // The listener gets the position before any animation starts.
        if (checkTargetListener != null) {
            checkTargetListener!!.invoke(position)
        }

        animateSelection(
            cardBg,
            R.color.ex_list_check_bg_color,
            R.color.ex_list_check_text_color,
            true
        )


        // Animates out any card still flagged and clears its flag. The clicked card is flagged
        // only after this loop.
        for (otherHolder in viewHolders) {
            if (otherHolder is ExamTargetItemViewHolder) {
                val selected = otherHolder.selected
                if (selected && otherHolder !== viewHolder) {
                    animateSelection(
                        otherHolder.textView.background as GradientDrawable,
                        R.color.ex_list_check_bg_color,
                        R.color.ex_list_check_text_color,
                        false
                    )
                    otherHolder.selected = false
                }
            }
        }
        viewHolder.selected = true
        selectedPosition = position
    }

    /**
     * Selecting animates the fill from the normal stroke color to backgroundColor, and the outline
     * from the normal text color to textColor. Deselecting runs both the other way. Each animation
     * takes 200 ms.
     */
    private fun animateSelection(
        cardBg: GradientDrawable,
        backgroundColor: Int,
        textColor: Int,
        select: Boolean
    ) {
        val fillColor = ContextCompat.getColor(context, backgroundColor)
        val formFillColor: Int
        val toFillColor: Int
        if (select) {
            formFillColor = normalStrokeColor
            toFillColor = fillColor
        } else {
            formFillColor = fillColor
            toFillColor = this.normalStrokeColor
        }
        val strokeColor = ContextCompat.getColor(context, textColor)

        val formStrokeColor: Int
        val toStrokeColor: Int
        if (select) {
            formStrokeColor = normalTextColor
            toStrokeColor = strokeColor
        } else {
            formStrokeColor = strokeColor
            toStrokeColor = normalTextColor
        }

        // If either resolved color is 0, the drawable is left unchanged.
        if (strokeColor != 0 && fillColor != 0) {
            val fillColorAnimator =
                ValueAnimator.ofObject(IdentityCardSelector.ColorEvaluator(), formFillColor, toFillColor)
            fillColorAnimator.setDuration(200)
            fillColorAnimator.addUpdateListener { animation: ValueAnimator ->
                updateFillColor(
                    cardBg,
                    animation
                )
            }
            fillColorAnimator.start()

            val strokeTextAnimator =
                ValueAnimator.ofObject(IdentityCardSelector.ColorEvaluator(), formStrokeColor, toStrokeColor)
            strokeTextAnimator.setDuration(200)
            val strokeWidth = DensityUtil.dp2px(context, 2f)
            strokeTextAnimator.addUpdateListener { animation: ValueAnimator ->
                updateStrokeWidth(
                    cardBg,
                    animation,
                    strokeWidth
                )
            }
            strokeTextAnimator.start()
        }
    }

    companion object {
        private fun updateFillColor(cardBg: GradientDrawable, animator: ValueAnimator) {
            val color = animator.animatedValue as Int
            cardBg.setColor(color)
        }

        private fun updateStrokeWidth(cardBg: GradientDrawable, animator: ValueAnimator, strokeWidth: Int) {
            val color = animator.animatedValue as Int
            // Only the stroke color changes per frame. The width stays the card background's 2dp.
            cardBg.setStroke(strokeWidth, color)
        }
    }
}
