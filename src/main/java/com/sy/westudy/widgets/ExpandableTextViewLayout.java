package com.sy.westudy.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sy.sgxy.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * A vertical layout whose text is collapsed to a limited number of lines and can be expanded
 * and collapsed again with an animation.
 */
public class ExpandableTextViewLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Shows the toggle's state on the toggle view. bindView must run before setExpanded, because
     * both implementations keep the view passed to bindView and setExpanded uses it.
     */
    public interface ExpandIndicator {
        public void setExpanded(boolean expanded);
        public void bindView(View view);
    }
    /**
     * Swaps the bound TextView between two strings read from the layout attributes. A string is
     * null when its attribute is unset.
     */
    public static class TextExpandIndicator implements ExpandIndicator {
        // 全文和收起
        public final String expandedText, collapsedText;
        public TextView textView;

        public TextExpandIndicator(String expandedText, String collapsedText) {
            this.expandedText = expandedText;
            this.collapsedText = collapsedText;
        }

        @Override
        public void setExpanded(boolean expanded) {
            // Throws NullPointerException unless bindView has run first.
            textView.setText(expanded ? expandedText : collapsedText);
        }

        @Override
        public void bindView(View view) {
            textView = (TextView) view;
        }
    }

    public static class DrawableExpandIndicator implements ExpandIndicator {
        public final Drawable expandedDrawable, collapsedDrawable;
        public TextView textView;

        public DrawableExpandIndicator(Drawable expandedDrawable, Drawable collapsedDrawable) {
            this.expandedDrawable = expandedDrawable;
            this.collapsedDrawable = collapsedDrawable;
        }

        @Override
        public void setExpanded(boolean expanded) {
            // Sets one of two fixed labels on the bound TextView.
            textView.setText(expanded?"全文":"收起");
        }

        @Override
        public void bindView(View view) {
            // The toggle view must contain a TextView with id collapseText. If it is missing,
            // textView is null and setExpanded throws.
            textView= (TextView) view.findViewById(R.id.collapseText);
        }
    }

    public static final String TAG = ExpandableTextViewLayout.class.getSimpleName();

    /**
     * A monitor of expand state.
     */
    public interface OnExpandStateChangeListener {

        /**
         * Called when the expand/collapse animation has been finished.
         *
         * @param textView - TextView being expanded/collapsed.
         * @param isExpanded - The current state.
         */
        public void onExpandStateChanged(TextView textView, boolean isExpanded);

    }

    /**
     * The animation of expand/collapse the text view.
     *
     */
    public class ExpandAnimation extends Animation {

        /**
         * Animates this layout's height linearly from startHeight to endHeight over
         * animationDuration ms, keeping the text's max height in step.
         */
        public final int startHeight;

        public final int endHeight;

        public final View target;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Worked example: start 200, end 500, interpolatedTime 0.5 gives 350. With
            // collapseOffset 60, the text may be at most 290 high.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // 文字的最大高度为新高度减去折叠偏移
            textView.setMaxHeight(newHeight - collapseOffset);

            // Fades the text from alphaValue up to opaque. For example, alphaValue 0.4 at time 0.5
            // gives 0.7. When alphaValue is exactly 1 this step is skipped.
            if (Float.compare(alphaValue, 1.0f) != 0) {
                setAlphaCompat(textView, alphaValue + interpolatedTime * (1.0f - alphaValue));
            }

            // The height is written into the layout params and a layout is requested so that the
            // parent really resizes. A transformation alone would not change the bounds.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    /**
     * View.setAlpha only exists from API 11. Below that, a zero-length AlphaAnimation with
     * fillAfter holds the value, which replaces any animation already running on the view.
     */
    @TargetApi(11)
    public static void applyAlpha(View view, float value) {
        if (ExpandableTextViewLayout.hasAlphaSupport()) {
            view.setAlpha(value);
        } else {
            final Animation animation = new AlphaAnimation(value, value);
            animation.setDuration(0);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        }
    }

    public static float getAlphaValue(ExpandableTextViewLayout view) {
        return view.alphaValue;
    }

    public static int getAnimationDuration(ExpandableTextViewLayout view) {
        return view.animationDuration;
    }

    public static OnExpandStateChangeListener getExpandStateListener(ExpandableTextViewLayout view) {
        return view.expandStateListener;
    }

    /**
     * Helper method to return the height of the TextView in the layout.
     *
     * @param textView - TextView working with
     * @return the measured height
     */
    public static int getTextHeight(@NonNull TextView textView) {
        // Gives the height of every laid-out line plus compound padding. getLayout() is null until
        // the TextView has been measured, so call this only after a measure pass.
        return (textView.getLayout().getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop()
                + textView.getCompoundPaddingBottom());
    }

    /*
     * Whether the current API is at least API-11.
     */
    public static boolean hasAlphaSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isCollapsed(ExpandableTextViewLayout view) {
        return view.collapsed;
    }

    public static void setAlphaCompat(View view, float alpha) {
        ExpandableTextViewLayout.applyAlpha(view, alpha);
    }

    public static boolean setAnimating(ExpandableTextViewLayout view, boolean animating) {
        view.animating = animating;
        return animating;
    }

    public static int getCollapseOffset(ExpandableTextViewLayout view) {
        return view.collapseOffset;
    }

    public static int setCollapseOffset(ExpandableTextViewLayout view, int offset) {
        view.collapseOffset = offset;
        return offset;
    }

    /**
     * The text view being expanded/collapsed.
     */
    public TextView textView;

    /**
     * The view which toggles expanding/collapsing.
     */
    public View toggleView;

    /**
     * The maximum collapsed lines.
     */
    public int maxCollapsedLines;

    /**
     * Whether the TextView has been collapsed.
     */
    public boolean collapsed = true;

    /**
     * Save the state of the toggle for the item with a position in the list.
     */
    public SparseBooleanArray collapsedStatus;

    /**
     * The saved position in the list.
     */
    public int position;

    /**
     * The duration of the expand/collapse animation.
     */
    public int animationDuration;

    /**
     * The starting alpha of the expand/collapse animation.
     */
    public float alphaValue;

    /**
     * True if the animation is in progress.
     */
    public boolean animating;


    /**
     * The callback for expanding/collapsing.
     */
    public OnExpandStateChangeListener expandStateListener;

    /*
     * An indicator to the expanding/collapsing.
     */
    public ExpandIndicator expandIndicator;

    /**
     * The ids of the sub views.
     */
    @IdRes
    public int expandableTextId = R.id.expandable_text, expandCollapseId = R.id.expand_collapse;
    public int deleteTextRightId = R.id.delete_text_right, deleteTextBelowId = R.id.delete_text_below;

    public ExpandableTextViewLayout(Context context) {
        this(context, null);
    }

    public ExpandableTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(attrs);
    }

    @TargetApi(11)
    public ExpandableTextViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initAttributes(attrs);
    }

    @Nullable
    public CharSequence getText() {
        if (textView == null) {
            return "";
        }
        return textView.getText();
    }

    /**
     * Bind the sub views of layout.
     */
    public final void initViews() {
        // Runs from onFinishInflate, after initAttributes has set the ids and the indicator. The
        // text and toggle children must exist, or this throws. The delete buttons may be absent,
        // so they can be null.
        textView = (TextView) findViewById(expandableTextId);
        toggleView = findViewById(expandCollapseId);
        expandIndicator.bindView(this.toggleView);
        // The collapsed flag is passed here. While collapsed, the indicator receives true.
        expandIndicator.setExpanded(collapsed);
        toggleView.setOnClickListener(this);
        deleteTextRightView= (ImageView) findViewById(deleteTextRightId);
        deleteTextBelowView= (ImageView) findViewById(deleteTextBelowId);
    }

    public ImageView deleteTextRightView;
    public ImageView deleteTextBelowView;

    public boolean deleteButtonsHidden;

    /**
     * Hides both delete buttons.
     */
    public void hideDeleteButtons() {
        // Unlike the other delete-button code, this has no null check, so both delete views must
        // exist.
        deleteTextRightView.setVisibility(View.INVISIBLE);
        deleteTextBelowView.setVisibility(View.INVISIBLE);
        // Keeps onMeasure from showing the right-hand button again.
        deleteButtonsHidden=true;
    }

    /**
     * Bind the attributes with this layout.
     *
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public final void initAttributes(AttributeSet attrs) {
        // The getters read positions in the ExpandableTextViewLayout styleable. The defaults are 8
        // collapsed lines, 0 ms animation, alpha 1 (no fade) and animation enabled.
        final TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, com.sy.sgxy.R.styleable.ExpandableTextViewLayout);
        this.maxCollapsedLines = typedArray.getInt(8, 8);
        this.animationDuration = typedArray.getInt(1, 0);
        this.alphaValue = typedArray.getFloat(0, 1.0f);
        this.expandableTextId = typedArray.getResourceId(7, R.id.expandable_text);
        this.expandCollapseId = typedArray.getResourceId(3, R.id.expand_collapse);
        this.animationEnabled=typedArray.getBoolean(5,true);
        expandIndicator = createExpandIndicator(getContext(), typedArray);
        typedArray.recycle();

        this.setOrientation(LinearLayout.VERTICAL);
        // Starts hidden. setText shows it only for non-empty text.
        this.setVisibility(View.GONE);
    }

    /**
     * Type 0 (the default) builds a drawable indicator and type 1 a text indicator; any other
     * value throws. Both types read the same two attribute positions, once as drawables and once
     * as strings.
     */
    public static ExpandIndicator createExpandIndicator(@NonNull Context context,TypedArray typedArray) {
        int type = typedArray.getInt(6, 0);
        final ExpandIndicator expandIndicator;
        switch (type) {
            // image button type
            case 0: {
                final Drawable expandDrawable = typedArray.getDrawable(4);
                final Drawable collapseDrawable = typedArray.getDrawable(2);
                expandIndicator = new DrawableExpandIndicator(expandDrawable, collapseDrawable);
                break;
            }
            // text view type
            case 1: {
                final String expandText = typedArray.getString(4);
                final String collapseText = typedArray.getString(2);
                expandIndicator = new TextExpandIndicator(expandText, collapseText);
                break;
            }
            default:
                throw new IllegalStateException("Must be of enum: ExpandableTextView_expandToggleType, one of EXPAND_INDICATOR_IMAGE_BUTTON or EXPAND_INDICATOR_TEXT_VIEW.");
        }
        return expandIndicator;
    }

    public boolean animationEnabled;

    /**
     * The body of {@link #onClick(View)}, run through the click aspect.
     */
    public static final void onClickBody(ExpandableTextViewLayout layout, View view, JoinPoint joinPoint) {
        // The toggle is hidden when the text fits in maxCollapsedLines, so clicks do nothing then.
        if (layout.toggleView.getVisibility() != View.VISIBLE) {
            return;
        }

        // The state flips before the animation starts. The indicator and collapsedStatus already
        // hold the target state while the animation runs.
        layout.collapsed = !layout.collapsed;
        layout.expandIndicator.setExpanded(layout.collapsed);
        if (layout.collapsedStatus != null) {
            layout.collapsedStatus.put(layout.position, layout.collapsed);
        }

        // A new animation is created for every toggle.
        final Animation animation;
        // While this is true, onInterceptTouchEvent takes all touches away from the children.
        // ToggleAnimationListener resets it when the animation ends.
        layout.animating=true;
        if (layout.collapsed) {
            // Collapses back to collapsedHeight, which onMeasure recorded while the text was
            // limited.
            animation = layout.new ExpandAnimation(
                    layout, (layout.getHeight()), (layout.collapsedHeight));
        } else {
            // Grows by the hidden part of the text. Example: layout 300, text view 200 and full
            // text 500 give 300 + 500 - 200 = 600.
            animation = layout.new ExpandAnimation(
                    layout, (layout.getHeight()),
                    (layout.getHeight() + layout.fullTextHeight - layout.textView.getHeight()));
        }

        animation.setFillAfter(true);
        animation.setAnimationListener(new ToggleAnimationListener(layout));

        // Cancels a toggle that is still running before the new one starts.
        layout.clearAnimation();
        layout.startAnimation(animation);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        this.initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning true while animating routes touches to this layout instead of the toggle or
        // the links.
        return animating;
    }

    /**
     * collapsedHeight is the measured height with the text limited. collapseOffset is this
     * layout's height minus the text view's height. fullTextHeight is the height of the text with
     * no line limit.
     */
    public int collapsedHeight, collapseOffset, fullTextHeight;
    public boolean measurePending;


    /**
     * 测量
     * 先测量完整文字的高度，如果行数超过 maxCollapsedLines，再测量折叠后的高度
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first measure after setText does the two-pass work. While GONE, measurePending
        // stays set, so that work waits until the layout is visible.
        if (!measurePending || this.getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        measurePending=false;
        // This the first time to execute onMeasure() after the new text is set, use NO_MAX to make
        // sure we can measure the full text height.
        /*
         * 第一次测量：**测量无限制行数**的文字的高度
         */
        this.toggleView.setVisibility(View.GONE);
        if(deleteTextRightView!=null&&!deleteButtonsHidden)deleteTextRightView.setVisibility(View.VISIBLE);
        // First pass: no line limit, so the line count and the full height are known.
        this.textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Short text keeps the toggle GONE and leaves the stored heights from earlier text
        // unchanged.
        if (textView.getLineCount() <= maxCollapsedLines) {
            // If the text is short enough, we don't need to show the toggle text view
            return;
        }

        /*
         * 第二次测量：测量有限制条件的高度
         */
        // Get the height of the text view (layout).
        fullTextHeight = getTextHeight(textView);
        // In order to measure the collapsed height of the text view, we need to set the maxLines.
        if(collapsed)textView.setMaxLines(maxCollapsedLines);
        // Make the expand/collapse layout visible, for we need to measure the expand/collapse height.
        this.toggleView.setVisibility(View.VISIBLE);
        // Whenever the toggle shows, the right-hand delete button is hidden.
        if(deleteTextRightView!=null)deleteTextRightView.setVisibility(View.GONE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(collapsed){
            // getHeight() is only valid after layout, so the offset is read in a posted task.
            // Until that task runs, collapseOffset keeps its previous value, 0 at first.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    collapseOffset = ExpandableTextViewLayout.this.getHeight() - textView.getHeight();
                }
            });
            // Only recorded while collapsed. An item bound expanded keeps the previous value.
            collapsedHeight=ExpandableTextViewLayout.this.getMeasuredHeight();
        }
    }

    /**
     * Set the data of this layout
     *
     * @param text            The content of the expandable TextView
     * @param collapsedStatus The saved collapse states, keyed by position
     * @param position        The position of this item
     */
    public void bindWithState(@Nullable CharSequence text, @NonNull SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;

        // Positions with no saved state count as collapsed.
        final boolean isCollapsed = collapsedStatus.get(position, true);
        // Drops any animation left on a recycled view before its state is reset.
        this.clearAnimation();
        this.collapsed = isCollapsed;
        this.expandIndicator.setExpanded(collapsed);

        setText(text);
    }
    public void setDeleteButtonOnClickListener(OnClickListener listener){
        if(deleteTextRightView!=null)deleteTextRightView.setOnClickListener(listener);
        if(deleteTextBelowView!=null)deleteTextBelowView.setOnClickListener(listener);
    }
    /*
     Set the listener to listen for the expanding/collapsing events.

     @param listener The callback will be invoked after expanding/collapsing.
     */
    public void setOnExpandStateChangeListener(@Nullable OnExpandStateChangeListener listener) {
        this.expandStateListener = listener;
    }

    /**
     * Vertical orientation is the only supported orientation.
     */
    @Override
    public void setOrientation(int orientation) {
        // initAttributes calls this with VERTICAL. Only HORIZONTAL is rejected.
        if (orientation == HORIZONTAL) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Sets the text along with its visibilities of views for the initial state.
     */
    public void setText(@Nullable CharSequence text) {
        // Makes the next onMeasure redo the two-pass measure for this text.
        measurePending = true;
        setLinkTexy(text);
        // Null or empty text hides the whole layout. The TextView then keeps its previous content.
        this.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        this.clearAnimation();
        // Undoes the fixed height an animation wrote into the params. The layout must already have
        // LayoutParams.
        this.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ExpandableTextViewLayout.this.requestLayout();

    }

    private void setLinkTexy(@Nullable CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            //　Do nothing.
            return;
        }

        SpannableString spannableString = new SpannableString(text);
        // Each web URL found by Linkify also gets a colour span over the same range.
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        int length = text.length();
        URLSpan[] urlSpans = spannableString.getSpans(0, length, URLSpan.class);
        for (URLSpan span : urlSpans) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.base_blue)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        // Without a movement method the URL spans would not react to taps.
        textView.setMovementMethod(LinkTextView.LinkTouchMethod.getInstance());
    }


    public static JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("ExpandableTextViewLayout.java",
                ExpandableTextViewLayout.class);
        // Static join point for onClick(View), built once per class and passed to the click
        // aspect.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.ExpandableTextViewLayout",
                        "android.view.View", "view", "", "void"), 128);
    }

    @Override
    public void onClick(android.view.View view) {
        try {
            // The click goes through AspectManager.aroundOnClick, with this layout, the view and
            // the join point packed into a ClickClosure.
            AspectManager.aspectOf()
                    .aroundOnClick(
                            new ClickClosure(new Object[]{this, view, Factory.makeJP(onClickStaticPart, this,
                                    this, view)}).linkClosureAndJoinPoint(
                                    69648));
        } catch (Throwable throwable) {
            // Any throwable from the advice, including checked ones, leaves unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so a checked exception escapes here without a throws clause.
        throw (T) thrown;
    }

}
