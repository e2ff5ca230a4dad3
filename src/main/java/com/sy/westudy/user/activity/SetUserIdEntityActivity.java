/*
 * Screen for choosing one of four identities, numbered 1 to 4, starting from the key passed in the
 * identity extra. parseIdentity and identityToString convert between keys and numbers, with 0
 * meaning none. selectIdentity keeps the four option views in step with selectedIdentity. On
 * confirm, a changed choice goes back to the caller as its key with RESULT_OK; an unchanged one
 * closes without a result.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.databinding.ActivityInfoStep3SgxyBinding;

import com.jaeger.library.StatusBarUtil;

public final class SetUserIdEntityActivity extends BaseActivity {
    /**
     * Assigned in setContentView; every method that touches the views needs it.
     */
    public ActivityInfoStep3SgxyBinding binding;

    /**
     * Both start at 0. initialIdentity stays fixed after initViewsAndEvents so confirm can tell
     * whether the choice changed.
     */
    public int selectedIdentity;
    public int initialIdentity;


    @Override
    public void initViewsAndEvents() {
        // A missing or unknown extra gives 0.
        this.initialIdentity = parseIdentity(getIntent().getStringExtra("identity"));


        // All four options start deselected, because selectIdentity only deselects the choice
        // stored before.
        binding.senior.deselect();
        binding.collage.deselect();
        binding.work.deselect();
        binding.free.deselect();

        SetUserIdEntityActivity activity = this;
        binding.senior.setOnClickListener(view -> onSelectPrimarySchoolClick(activity, view));
        binding.collage.setOnClickListener(view -> onSelectCollegeClick(activity, view));
        binding.work.setOnClickListener(view -> onSelectOfficeClick(activity, view));
        binding.free.setOnClickListener(view -> onSelectLiberalsClick(activity, view));
        binding.back.setOnClickListener(view -> onBackClick(activity, view));
        binding.ok.setOnClickListener(view -> onConfirmClick(activity, view));

        // selectedIdentity is still 0 here, so nothing is deselected and only the initial option
        // is selected; with 0, nothing is.
        selectIdentity(initialIdentity);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }
    public final int parseIdentity(String identityKey){//用于接收原页面传过来的身份
        if(identityKey != null){
            switch (identityKey){
                case "office_worker":
                    return 3;
                case "college_student":
                    return 2;
                case "liberals":
                    return 4;
                case "primary_and_middle_school":
                    return 1;
                default:
                    break;
            }
        }
        return 0;
    }



    public final void selectIdentity(int identityValue){
        // Tapping the current option skips the deselect and calls select on it again. For example,
        // going from 2 to 3 deselects collage, selects work and stores 3.
        if(this.selectedIdentity != identityValue){
            switch (this.selectedIdentity){//取消前面选中的对象
                case 1:
                    binding.senior.deselect();
                    break;
                case 2:
                    binding.collage.deselect();
                    break;
                case 3:
                    binding.work.deselect();
                    break;
                case 4:
                    binding.free.deselect();
                    break;
                default:
                    break;
            }
        }
        //选中新的对象
        switch (identityValue){
            case 1:
                binding.senior.select();
                break;
            case 2:
                binding.collage.select();
                break;
            case 3:
                binding.work.select();
                break;
            case 4:
                binding.free.select();
                break;
            default:
                break;
        }
        this.selectedIdentity = identityValue;//保存选择
    }

    /**
     * Inverse of parseIdentity; 0 or any other unknown value gives an empty string.
     */
    public final String identityToString(int selectedIdentity){
        switch (selectedIdentity){
            case 1 :
                return "primary_and_middle_school";
            case 2:
                return "college_student";
            case 3:
                return "office_worker";
            case 4:
                return "liberals";
            default:
                return "";
        }
    }

    @Override
    public void setContentView(int layoutResId){
        // layoutResId is ignored; binding stays null until this runs.
        ActivityInfoStep3SgxyBinding binding = ActivityInfoStep3SgxyBinding.inflate(this.getLayoutInflater());//通过界面得到布局
        this.binding = binding;
        super.setContentView(binding.getRoot());//设置内容界面
        this.setStatusBar();
    }

    public static final void onSelectPrimarySchoolClick(final SetUserIdEntityActivity activity, View it) {
        activity.selectIdentity(1);
    }

    public static final void onSelectCollegeClick(final SetUserIdEntityActivity activity, View it) {
        activity.selectIdentity(2);
    }

    public static final void onSelectOfficeClick(final SetUserIdEntityActivity activity, View it) {
        activity.selectIdentity(3);
    }

    public static final void onSelectLiberalsClick(final SetUserIdEntityActivity activity, View it) {
        activity.selectIdentity(4);
    }

    public static final void onBackClick(final SetUserIdEntityActivity activity, View it) {
        activity.finish();
    }

    public static final void onConfirmClick(final SetUserIdEntityActivity activity, View it) {
        // An unchanged choice, including 0 to 0, finishes without setResult, so the caller sees
        // the default cancelled result.
        if (activity.selectedIdentity == activity.initialIdentity) {
            activity.finish();
        } else {
            Intent data = new Intent();
            data.putExtra("identity", activity.identityToString(activity.selectedIdentity));
            // -1 is Activity.RESULT_OK.
            activity.setResult(-1, data);
            activity.finish();
        }

    }

    @Override
    public void destroyViewAndThing() {
    }

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }
}
