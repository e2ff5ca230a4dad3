/*
 * Shows a full-screen image pager in a Dialog. Callers chain the setters to fill the fields, then
 * call start, which lays out a ViewPager over a black frame with a bottom counter and shows the
 * dialog. The adapter builds one SketchImageView per page on demand, and at that moment reads urls
 * and loadListener from the fields. The load listener, if set, fills each page; otherwise the page
 * displays its URL directly.
 */
package com.sy.westudy.diooto;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import me.panpf.sketch.SketchImageView;

/**
 * Full-screen image viewer (the open-source Diooto the app carries in its own package; written
 * here from the app's calls): pages through the given URLs starting at the chosen position, with
 * an "n/total" indicator; a tap closes it.
 */
public class Diooto {

    public interface OnLoadPhotoBeforeShowBigImageListener {
        /**
         * Called for each page as the pager creates it, in place of displayImage; activity is what
         * findActivity returned and may be null.
         */
        void loadView(SketchImageView imageView, int position, FragmentActivity activity);
    }

    private final Context context;
    /**
     * Starts as GONE, so the counter stays hidden unless a caller sets another visibility.
     */
    private int indicatorVisibility = View.GONE;
    /**
     * Empty by default, so calling start without urls shows an empty pager.
     */
    private String[] urls = new String[0];
    private int type;
    /**
     * true picks the fullscreen theme in start; false keeps the status bar.
     */
    private boolean immersive;
    /**
     * The requested first page, clamped into range by start.
     */
    private int position;
    private RecyclerView sourceList;
    private int sourceImageId;
    /**
     * When null, each page loads straight from urls.
     */
    private OnLoadPhotoBeforeShowBigImageListener loadListener;

    public Diooto(Context context) {
        this.context = context;
    }

    public Diooto indicatorVisibility(int visibility) {
        this.indicatorVisibility = visibility;
        return this;
    }

    public Diooto urls(String[] urls) {
        this.urls = urls;
        return this;
    }

    public Diooto type(int type) {
        this.type = type;
        return this;
    }

    public Diooto immersive(boolean immersive) {
        this.immersive = immersive;
        return this;
    }

    public Diooto position(int position) {
        this.position = position;
        return this;
    }

    /** The list whose item images (by id) are the thumbnails of the shown URLs. */
    public Diooto views(RecyclerView recyclerView, int imageId) {
        this.sourceList = recyclerView;
        this.sourceImageId = imageId;
        return this;
    }

    public Diooto loadPhotoBeforeShowBigImage(OnLoadPhotoBeforeShowBigImageListener listener) {
        this.loadListener = listener;
        return this;
    }

    public Diooto start() {
        // null when no FragmentActivity is in the context chain; it is only passed on to the load
        // listener.
        final FragmentActivity activity = findActivity(context);
        final Dialog dialog = new Dialog(context, immersive
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        // A single URL or none always hides the counter, whatever visibility was set.
        indicator.setVisibility(urls.length > 1 ? indicatorVisibility : View.GONE);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converts 32dp to pixels: at density 3.0 the margin is 96 px, and the int cast drops any
        // fraction.
        indicatorParams.bottomMargin = (int) (32 * context.getResources().getDisplayMetrics().density);
        root.addView(indicator, indicatorParams);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read from the field each time, so the count follows whatever array the field
                // holds.
                return urls.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its own view, so identity decides the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                // A new view per page; destroyItem removes pages the pager drops, so views are
                // never reused.
                SketchImageView imageView = new SketchImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap on any page closes the whole dialog.
                imageView.setOnClickListener(v -> dialog.dismiss());
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The listener replaces the default load entirely and must load the image itself,
                // using page to choose the URL.
                if (loadListener != null) {
                    loadListener.loadView(imageView, page, activity);
                } else {
                    imageView.displayImage(urls[page]);
                }
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int page, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // Pages are 0-based and the text is 1-based, so page 0 of 5 shows 1/5.
                indicator.setText((page + 1) + "/" + urls.length);
            }
        });
        // Clamps the start page: with 5 URLs, position 9 gives 4 and -2 gives 0; with no URLs, min
        // gives -1 and max lifts it to 0.
        int start = Math.max(0, Math.min(position, urls.length - 1));
        pager.setCurrentItem(start, false);
        // Set directly because onPageSelected does not fire when the start is page 0, the current
        // page already; with no URLs this shows 1/0.
        indicator.setText((start + 1) + "/" + urls.length);
        dialog.setContentView(root);
        dialog.show();
        return this;
    }

    /**
     * Unwraps ContextWrapper layers until it meets a FragmentActivity. A plain Activity or an
     * application context ends at a non-wrapper base and gives null.
     */
    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
