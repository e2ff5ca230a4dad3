/*
 * Offers two kinds of target, exam and other, as clickable layouts, and can block leaving until
 * one is chosen. When the activity is started with the "isFromDelete" extra set to true, both the
 * header back action and the system back key show a notice and keep the screen open.
 * ExamClickListener and OtherClickListener set selectedTarget to 1 or 2 through the static
 * helpers, refresh the two backgrounds and open the next screen.
 */
package com.sy.westudy.user.activity;

import android.widget.LinearLayout;
import android.widget.Toast;

import com.sy.sgxy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.jaeger.library.StatusBarUtil;

public class ChooseLearnTargetActivity extends BaseActivity {
    public LinearLayout examLayout;
    public LinearLayout otherLayout;
    /**
     * Read once in init from the "isFromDelete" intent extra; it is false when the extra is
     * absent.
     */
    public boolean fromDelete;

    /**
     * Static helpers that let the separate listener classes change the selection and redraw it;
     * this one returns the value it stored.
     */
    public static int setSelectedTarget(ChooseLearnTargetActivity activity, int selected) {
        activity.selectedTarget = selected;
        return selected;
    }

    public static void refreshSelection(ChooseLearnTargetActivity activity) {
        activity.updateSelectionBackground();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_choose_learn_target;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init() {
        fromDelete = getIntent().getBooleanExtra("isFromDelete",false);
        CustomBaseHeader baseHeader = (CustomBaseHeader) findViewById(R.id.header);
        baseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                if(blockIfFromDelete()){
                    return;
                }else{
                    finish();
                }
            }

            @Override
            public void rightClick() {

            }
        });
        examLayout = (LinearLayout) findViewById(R.id.layout_exam);
        examLayout.setOnClickListener(new ExamClickListener(this));
        otherLayout = (LinearLayout) findViewById(R.id.layout_other);
        otherLayout.setOnClickListener(new OtherClickListener(this));
    }

    /**
     * Shows the notice only when the flag is set and returns the flag, so both back paths stop
     * exactly when it is true.
     */
    public final boolean blockIfFromDelete(){
        if(fromDelete){
            Toast.makeText(getApplicationContext(), "你必须选择一个目标",Toast.LENGTH_LONG).show();
        }
        return fromDelete;
    }
    /**
     * Both selectedTarget and lastSelected start at 0. A value of 1 highlights the exam layout,
     * and any other value highlights the other layout.
     */
    public int selectedTarget;
    public int lastSelected;
    public final void updateSelectionBackground() {
        // Skips the redraw when nothing changed. Clicking exam twice: the first call compares 1
        // with 0 and redraws, and the second compares 1 with 1 and returns.
        if(selectedTarget == lastSelected){
            return;
        }
        if(selectedTarget == 1){
            examLayout.setBackgroundResource(R.drawable.choose_target_select_bg);
            otherLayout.setBackgroundResource(R.drawable.set_learn_target_btn_bg);
        }else{
            examLayout.setBackgroundResource(R.drawable.set_learn_target_btn_bg);
            otherLayout.setBackgroundResource(R.drawable.choose_target_select_bg);
        }
        lastSelected = selectedTarget;
    }

    @Override
    public void onBackPressed() {
        if(blockIfFromDelete()){
            return;
        }else{
            super.onBackPressed();
        }
    }

    /**
     * 设施状态的背景颜色及字体颜色
     */
    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),
                0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }
}
