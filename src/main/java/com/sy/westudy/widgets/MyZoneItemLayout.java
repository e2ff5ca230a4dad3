/*
 * Row with an icon, name text, content text and an optional go arrow. The XML attributes are read
 * into fields first, then the layout is inflated and those fields are applied to its views. The
 * setters afterwards update both the field and the matching view.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sy.sgxy.R;

public class MyZoneItemLayout extends FrameLayout {

    public TextView nameView;
    public TextView contentView;
    public ImageView goIcon;

    @DrawableRes
    public int iconRes;
    public String name;
    public String content;
    public boolean showGoto;

    public MyZoneItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public MyZoneItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyZoneItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The order is required, because initViews shows the name, content and showGoto values
        // that readAttributes has just filled.
        readAttributes(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        inflate(context, R.layout.layout_my_zone_item, this);
        ImageView icon = findViewById(R.id.icon);
        // iconRes is never read from attributes, so at this point it is 0 and the icon gets
        // resource id 0 until setIconRes is called.
        icon.setImageResource(iconRes);

        nameView = findViewById(R.id.name);
        nameView.setText(name);

        contentView = findViewById(R.id.content);
        contentView.setText(content);

        goIcon = findViewById(R.id.go_icon);
        goIcon.setVisibility(showGoto ? VISIBLE : GONE);
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The attributes are read by position in the styleable array: index 2 for the name, 0
            // for the content and 3 for the go flag.
            TypedArray ta = context.obtainStyledAttributes(attrs, com.sy.sgxy.R.styleable.MyZoneItemLayout);
            name = ta.getString(2);
            content = ta.getString(0);
            // The arrow shows by default when the XML omits the flag, but a view built without
            // attrs skips this block and keeps false, which hides it.
            showGoto = ta.getBoolean(3, true);
            ta.recycle();
        }
    }

    public void setIconRes(int iconRes) {
        // The icon view is not kept in a field, so it is looked up again on each call.
        this.iconRes = iconRes;
        ((ImageView) findViewById(R.id.icon)).setImageResource(iconRes);
    }

    public void setContent(String content) {
        this.content = content;
        contentView.setText(content);
    }

    public void setName(String name) {
        this.name = name;
        nameView.setText(name);
    }

    public void setShowGoto(boolean showGoto) {
        this.showGoto = showGoto;
        goIcon.setVisibility(showGoto ? VISIBLE : GONE);
    }
}
