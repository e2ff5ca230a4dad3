/*
 * Footer view for a SwipeRecyclerView that shows the load-more state: the list calls onLoading,
 * onWaitToLoadMore, onLoadFinish or onLoadError, and each one switches the progress bar and
 * message text. A tap on the footer builds a join point from joinPointStaticPart and hands it to
 * AspectManager.clickEvent, and onLoadMoreTapped then calls the listener stored by
 * onWaitToLoadMore. After a load error, taps on the message text go through RetryClickListener to
 * the OnRetryListener given to setLoadErrRetryListener.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sy.sgxy.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectManager;

/**
 * 加载更多 View
 */
public class MyLoadMoreView extends LinearLayout implements SwipeRecyclerView.LoadMoreView, View.OnClickListener {

    // Static join point of the onClick execution handed to the click aspect
    public static JoinPoint.StaticPart joinPointStaticPart = null;

    /**
     * Null until onWaitToLoadMore stores one, so footer taps before that do nothing.
     */
    public SwipeRecyclerView.LoadMoreListener loadMoreListener;
    /**
     * Read at tap time through getRetryListener, so a listener set after the error still receives
     * the retry.
     */
    public OnRetryListener retryListener;
    public ProgressBar progressBar;
    public TextView messageView;

    static {
        // Fills joinPointStaticPart when the class loads, before any onClick can build a join
        // point from it.
        initStaticPart();
    }

    public MyLoadMoreView(Context context) {
        this(context, null);
    }

    public MyLoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // Starts hidden and stays so until the list reports a loading state through one of the
        // callbacks.
        setVisibility(GONE);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 60dp to pixels, and the added 0.5 rounds instead of truncating: at density 2.0
        // this gives 120.5, stored as 120 px.
        int minHeight = (int) (60 * dm.density + 0.5);
        setMinimumHeight(minHeight);

        inflate(getContext(), R.layout.custom_recycler_view_load_more, this);

        progressBar = findViewById(R.id.progress_bar);
        messageView = findViewById(R.id.tv_load_more_message);

        // The whole footer is the click target for load more, while retry clicks go to messageView
        // alone.
        setOnClickListener(this);
    }

    public static OnRetryListener getRetryListener(MyLoadMoreView view) {
        return view.retryListener;
    }

    public static void initStaticPart() {
        Factory factory = new Factory("MyLoadMoreView.java", MyLoadMoreView.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.sy.westudy.widgets.MyLoadMoreView", "android.view.View", "v", "", "void"),
                111);
    }

    // Body of onClick, run by the click aspect through its closure
    public static final void onLoadMoreTapped(MyLoadMoreView view, View v, JoinPoint joinPoint) {
        // Reads the field at tap time, so it uses the listener from the latest onWaitToLoadMore
        // call.
        SwipeRecyclerView.LoadMoreListener listener = view.loadMoreListener;
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // With no more pages the footer stays visible with a final message, and the text depends
        // on whether the list has any data.
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (dataEmpty) {
                progressBar.setVisibility(GONE);
                messageView.setVisibility(VISIBLE);
                messageView.setText(R.string.support_recycler_data_empty);
            } else {
                progressBar.setVisibility(GONE);
                messageView.setVisibility(VISIBLE);
                messageView.setText(R.string.support_recycler_more_not);
            }
        } else {
            // INVISIBLE rather than GONE keeps the footer's height while more pages are expected.
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
        messageView.setText(
                TextUtils.isEmpty(errorMessage) ? getContext().getString(R.string.support_recycler_load_error)
                        : errorMessage);
        // This listener is set here and never cleared, so from now on taps on the message text go
        // to the retry path rather than load more.
        messageView.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void onWaitToLoadMore(SwipeRecyclerView.LoadMoreListener loadMoreListener) {
        // Keeps the list's listener so that a later tap on the footer can ask for the next page.
        this.loadMoreListener = loadMoreListener;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setVisibility(VISIBLE);
        messageView.setText(R.string.support_recycler_click_load_more);
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        messageView.setVisibility(VISIBLE);
        messageView.setText(R.string.support_recycler_load_more_message);
    }

    @Override
    public void onClick(View v) {
        try {
            // Packs this view and the clicked view into a join point, so the aspect sees the same
            // call that onClick received.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.aspectOf();
            Object[] args = { this, v, joinPoint };
            aspectManager.clickEvent(new MyLoadMoreViewClickTask(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public void setLoadErrRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
