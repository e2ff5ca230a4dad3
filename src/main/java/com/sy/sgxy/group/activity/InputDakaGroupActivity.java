/*
 * Lets the user edit one text value, either a group name or a group description, and hands it back
 * to the caller as an activity result. init reads the "type" extra and sets up the single input
 * box, its length cap and its live character counter for that mode. SaveClickListener later reads
 * the same type field to decide which result extra to fill. The input must be non-empty before the
 * screen returns RESULT_OK and finishes.
 */
package com.sy.sgxy.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.utils.SharedPreUtil;
import com.sy.sgxy.widgets.CustomBaseHeader;

import y2.StatusBarUtil;

/**
 * 用于编辑群名称和群简介的activity
 * 1：群名称
 * 2：群简介
 */
public class InputDakaGroupActivity extends BaseActivity {
    public View nameRowView;
    public TextView hiddenView;
    public View footerView;
    public TextView counterView;
    public EditText contentInput;
    /**
     * Mode taken from the "type" extra: 1 edits a name, 2 a description, and -1 when the extra is
     * absent, in which case no mode-specific setup runs.
     */
    public int type;
    public String groupId;
    public long uid;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_input_daka_group;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {
        CustomBaseHeader headerView = findViewById(R.id.header_view);
        headerView.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        uid = preferences.getLong("pOCXx_uid", -1);
        TextView saveView = headerView.getTvRight();
        saveView.setTextColor(getResources().getColor(R.color.color_E54C35));
        saveView.setOnClickListener(new SaveClickListener(this));
        contentInput = findViewById(R.id.content_input);
        hiddenView = findViewById(R.id.hidden_view);
        footerView = findViewById(R.id.footer_view);
        counterView = findViewById(R.id.counter_view);
        nameRowView = findViewById(R.id.group_name_row);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", -1);
        groupId = intent.getStringExtra("groupId");
        String content = intent.getStringExtra("content");
        // Each branch sets the visible rows, line limits, hint and a LengthFilter whose cap
        // matches the denominator its counter shows, so the count cannot pass the shown maximum.
        switch (type) {
            case 1:
                nameRowView.setVisibility(View.VISIBLE);
                hiddenView.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                contentInput.setMaxLines(1);
                headerView.setHeaderTitle("编辑群名称");
                contentInput.setHint("请输入群名称");
                // Ten-character cap; TextView also applies input filters in setText, so prefilled
                // content longer than ten characters is cut to its first ten.
                contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                contentInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String contentText = s.toString();
                        // Counter text is the current length over the cap, e.g. a three-character
                        // name gives "3/10".
                        counterView.setText(contentText.length() + "/10");
                    }
                });
                // Runs after the watcher is attached, so the prefilled text fires afterTextChanged
                // and the counter starts at the real length instead of blank.
                contentInput.setText(content);
                break;
            case 2:
                headerView.setHeaderTitle("编辑群简介");
                nameRowView.setVisibility(View.GONE);
                hiddenView.setVisibility(View.GONE);
                footerView.setVisibility(View.VISIBLE);
                // Description mode shows at least four lines and, unlike the name mode, sets no
                // maximum line count.
                contentInput.setMinLines(4);
                contentInput.setHint("群主很懒，什么都没有写哦！");
                contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                contentInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String contentText = s.toString();
                        counterView.setText(contentText.length() + "/500");
                    }
                });
                contentInput.setText(content);
                break;
            default:
                break;
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_FFFFFF), 0);
        StatusBarUtil.setLightStatusBar(this);
    }

    /**
     * Static listener that holds the activity explicitly; it checks the input, writes the result
     * extra named for the current mode and closes the screen.
     */
    public static class SaveClickListener implements View.OnClickListener {

        private final InputDakaGroupActivity activity;

        public SaveClickListener(InputDakaGroupActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String content = activity.contentInput.getText().toString();
            // Empty input is rejected with a toast and the screen stays open, so an empty value is
            // not returned.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(activity.getApplicationContext(), "请先输入内容", Toast.LENGTH_LONG).show();
                return;
            }
            // Reuses the launching intent as the result, so the extras it arrived with, such as
            // "type", travel back alongside the new value.
            Intent resultIntent = activity.getIntent();
            // Mode 1 answers under "name" and mode 2 under "des", the keys the caller reads back;
            // any other mode returns RESULT_OK with no value extra.
            if (activity.type == 1) {
                resultIntent.putExtra("name", content);
            } else if (activity.type == 2) {
                resultIntent.putExtra("des", content);
            }
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }
}
