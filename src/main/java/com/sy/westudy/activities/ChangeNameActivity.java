/*
 * Edits a name passed in the "name" extra and returns it under the same key with RESULT_OK when
 * the header's right button is tapped; the left button closes with no result. The right button is
 * theme green and clickable only while the text is not empty, checked once at start and after each
 * edit. Names are cut to 15 characters on entry and while typing, and Enter key-down events are
 * swallowed.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sgxy.R;
import com.sy.westudy.widgets.CustomBaseHeader;

import java.util.Objects;

import com.jaeger.library.StatusBarUtil;

public class ChangeNameActivity extends BaseActivity {
    public CustomBaseHeader header;
    public EditText nameEdit;
    public TextView rightText;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_change_name;
    }

    @Override
    public void initViewsAndEvents() {
        // initViews must run first, because bindListeners uses the header and nameEdit that
        // initViews assigns.
        initViews();
        bindListeners();
    }

    public final void bindListeners() {
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                Intent intent = new Intent();
                intent.putExtra("name", nameEdit.getText().toString());

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();

                // Runs after every edit, including a cut made by the length watcher, so the button
                // state follows the text shown.
                updateConfirmButton(name);
            }
        });
    }

    public final void initViews() {
        header = findViewById(R.id.header_change_name);
        rightText = header.getTvRight();
        nameEdit = findViewById(R.id.edit_name);

        // A missing extra becomes an empty string, which leaves the confirm button grey and
        // unclickable.
        String oriStr = getIntent().getStringExtra("name") != null ?
                Objects.requireNonNull(getIntent().getStringExtra("name")) : "";
        // Cuts the starting name to at most 15 characters: a 20-character name keeps its first 15,
        // and an 8-character name is kept whole.
        int allowMaxNameLength = Math.min(15, oriStr.length());
        String allowStr = oriStr.substring(0, allowMaxNameLength);
        nameEdit.setText(allowStr);
        nameEdit.setSelection(allowStr.length());

        updateConfirmButton(allowStr);

        nameEdit.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            }
            return false;
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Text of 17 or more characters is cut to its first 15, and the cursor moves to
                // the end. The catch discards any exception from setText or setSelection.
                if (text.length() > 16) {
                    try {
                        nameEdit.setText(text.substring(0, 15));
                        nameEdit.setSelection(15);
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public final void updateConfirmButton(String name) {
        if (name.length() > 0) {
            rightText.setTextColor(getResources().getColor(R.color.theme_green));
            rightText.setClickable(true);
        } else {
            rightText.setTextColor(Color.parseColor("#B3B1B1"));
            rightText.setClickable(false);
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }
}
