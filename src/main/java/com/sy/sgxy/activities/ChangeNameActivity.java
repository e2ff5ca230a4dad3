/*
 * Lets the user edit a name received in the intent's "name" extra and returns the edited text as
 * the activity result. initViews must run first because it assigns the header, rightButton and
 * nameInput fields that bindListeners and updateRightButton rely on. It prefills the input and
 * attaches a watcher that caps the text at 15 characters. bindListeners then adds the header
 * clicks and a second watcher that restyles the right button after each edit.
 */
package com.sy.sgxy.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.sgxy.R;
import com.sy.sgxy.widgets.CustomBaseHeader;

import y2.StatusBarUtil;

/**
 * 修改名称页面
 */
public class ChangeNameActivity extends BaseActivity {

    public CustomBaseHeader header;
    public EditText nameInput;
    public TextView rightButton;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_change_name;
    }

    @Override
    public void initViewsAndEvents() {
        initViews();
        bindListeners();
    }

    @Override
    public void destroyViewAndThing() {

    }

    public final void bindListeners() {
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
                // Returns the current text, possibly empty, under the "name" key with RESULT_OK;
                // the left click finishes without setting any result.
                Intent intent = new Intent();
                intent.putExtra("name", nameInput.getText().toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                updateRightButton(content);
            }
        });
    }

    public final void initViews(){
        header = findViewById(R.id.header);
        rightButton = header.getTvRight();
        nameInput = findViewById(R.id.edt_name);
        String name = getIntent().getStringExtra("name");
        if(name == null){
            name = "";
        }
        // A 20-character name keeps its first 15 characters; a 5-character one stays whole, since
        // min(15, 5) is 5.
        name = name.substring(0, Math.min(15, name.length()));
        nameInput.setText(name);
        nameInput.setSelection(name.length());

        // Called directly because no text watcher is attached yet when setText runs above, so
        // without it the button would keep its layout styling until the first edit.
        updateRightButton(name);

        // Consume Enter key down events
        nameInput.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String curInput = s.toString();
                // An edit that pushes the text past 15 characters, such as pasting up to 18, is
                // cut to the first 15 with the cursor at the end. The setText call runs the
                // watchers again, but 15 characters no longer pass this check.
                if(curInput.length() > 15){
                    try {
                        nameInput.setText(curInput.substring(0, 15));
                        nameInput.setSelection(15);
                    }catch (Exception ignore){}
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public final void updateRightButton(String content){
        // Even a single space counts as content and enables the button.
        if(content.length() > 0){
            rightButton.setTextColor(getResources().getColor(R.color.blue_color));
            rightButton.setClickable(true);
        } else {
            rightButton.setTextColor(Color.parseColor("#B3B1B1"));
            rightButton.setClickable(false);
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_color), 0);
        StatusBarUtil.setLightMode(this);
    }
}
