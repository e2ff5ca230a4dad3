/*
 * Lets the user pick one of four identities and returns the pick to the caller. The starting
 * identity arrives as the string extra "identity", and parseIdentity turns it into a code from 1
 * to 4, or 0 when it is missing or unknown. Taps on the four items call selectIdentity with fixed
 * codes, which moves the selection from the previous item to the new one and records
 * selectedIdentity. Save finishes without a result when nothing changed. Otherwise it returns the
 * key from identityToKey under "identity" with RESULT_OK.
 */
package com.sy.sgxy.user.activity;

import android.content.Intent;
import android.view.View;

import com.sy.sgxy.activities.BaseActivity;
import com.sy.sgxy.databinding.ActivityInfoStep3Binding;

import t7.m_2;

import y2.a_2;

public final class SetUserIdEntityActivity extends BaseActivity {
    public ActivityInfoStep3Binding binding;
    /**
     * Code parsed from the launching intent. Save compares against it to decide whether to send a
     * result.
     */
    public int originalIdentity;
    /**
     * Code of the currently selected item, 0 until selectIdentity first runs with a nonzero code.
     * selectIdentity reads it to know which item to clear.
     */
    public int selectedIdentity;

    /**
     * The layoutResID argument is ignored: the content always comes from ActivityInfoStep3Binding,
     * whose root becomes the content view. The status bar is styled right after.
     */
    @Override
    public void setContentView(int layoutResID) {
        ActivityInfoStep3Binding inflated = ActivityInfoStep3Binding.inflate(getLayoutInflater());
        m_2.e(inflated, "inflate(layoutInflater)");
        // The binding is kept so the other methods reach the four items, the back button and the
        // save button through it.
        this.binding = inflated;
        if (inflated == null) {
            m_2.v("binding");
            inflated = null;
        }
        super.setContentView(inflated.getRoot());
        setStatusBar();
    }

    /**
     * Each of the four item handlers below passes a fixed code: primary 1, college 2, office 3,
     * liberals 4. These codes must match parseIdentity and identityToKey.
     */
    public static final void onPrimarySelected$lambda$0(SetUserIdEntityActivity setUserIdEntityActivity, View view) {
        m_2.f(setUserIdEntityActivity, "this$0");
        setUserIdEntityActivity.selectIdentity(1);
    }

    public static final void onCollegeSelected$lambda$1(SetUserIdEntityActivity setUserIdEntityActivity, View view) {
        m_2.f(setUserIdEntityActivity, "this$0");
        setUserIdEntityActivity.selectIdentity(2);
    }

    public static final void onOfficeSelected$lambda$2(SetUserIdEntityActivity setUserIdEntityActivity, View view) {
        m_2.f(setUserIdEntityActivity, "this$0");
        setUserIdEntityActivity.selectIdentity(3);
    }

    public static final void onLiberalsSelected$lambda$3(SetUserIdEntityActivity setUserIdEntityActivity, View view) {
        m_2.f(setUserIdEntityActivity, "this$0");
        setUserIdEntityActivity.selectIdentity(4);
    }

    /**
     * Back finishes without setting a result.
     */
    public static final void onBackClicked$lambda$4(SetUserIdEntityActivity setUserIdEntityActivity, View view) {
        m_2.f(setUserIdEntityActivity, "this$0");
        setUserIdEntityActivity.finish();
    }

    /**
     * Save: when selectedIdentity equals originalIdentity the screen just finishes, so the caller
     * receives no result data. Otherwise the key is returned with result code -1, which is
     * RESULT_OK. Example: starting with "college_student" (2) and tapping office (3) returns
     * "office_worker".
     */
    public static final void onSaveClicked$lambda$5(SetUserIdEntityActivity setUserIdEntityActivity, View view) {
        m_2.f(setUserIdEntityActivity, "this$0");
        boolean unchanged = false;
        if (setUserIdEntityActivity.selectedIdentity == setUserIdEntityActivity.originalIdentity) {
            unchanged = true;
        }
        if (unchanged) {
            setUserIdEntityActivity.finish();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("identity", setUserIdEntityActivity.identityToKey(setUserIdEntityActivity.selectedIdentity));
        setUserIdEntityActivity.setResult(-1, intent);
        setUserIdEntityActivity.finish();
    }

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public void initViewsAndEvents() {
        // Parsed first, because selectIdentity at the end of this method uses it.
        this.originalIdentity = parseIdentity(getIntent().getStringExtra("identity"));
        ActivityInfoStep3Binding primaryBinding = this.binding;
        ActivityInfoStep3Binding saveBinding = null;
        if (primaryBinding == null) {
            m_2.v("binding");
            primaryBinding = null;
        }
        // All four items are unselected up front because selectIdentity only clears the one item
        // recorded in selectedIdentity, which is still 0 on the first call.
        primaryBinding.primaryItem.unselect();
        ActivityInfoStep3Binding collegeBinding = this.binding;
        if (collegeBinding == null) {
            m_2.v("binding");
            collegeBinding = null;
        }
        collegeBinding.collegeItem.unselect();
        ActivityInfoStep3Binding officeBinding = this.binding;
        if (officeBinding == null) {
            m_2.v("binding");
            officeBinding = null;
        }
        officeBinding.officeItem.unselect();
        ActivityInfoStep3Binding liberalsBinding = this.binding;
        if (liberalsBinding == null) {
            m_2.v("binding");
            liberalsBinding = null;
        }
        liberalsBinding.liberalsItem.unselect();
        ActivityInfoStep3Binding primaryClickBinding = this.binding;
        if (primaryClickBinding == null) {
            m_2.v("binding");
            primaryClickBinding = null;
        }
        SetUserIdEntityActivity activity = this;
        // The handlers capture this activity and read its fields when tapped, not when they are
        // wired.
        primaryClickBinding.primaryItem.setOnClickListener(view -> onPrimarySelected$lambda$0(activity, view));
        ActivityInfoStep3Binding collegeClickBinding = this.binding;
        if (collegeClickBinding == null) {
            m_2.v("binding");
            collegeClickBinding = null;
        }
        collegeClickBinding.collegeItem.setOnClickListener(view -> onCollegeSelected$lambda$1(activity, view));
        ActivityInfoStep3Binding officeClickBinding = this.binding;
        if (officeClickBinding == null) {
            m_2.v("binding");
            officeClickBinding = null;
        }
        officeClickBinding.officeItem.setOnClickListener(view -> onOfficeSelected$lambda$2(activity, view));
        ActivityInfoStep3Binding liberalsClickBinding = this.binding;
        if (liberalsClickBinding == null) {
            m_2.v("binding");
            liberalsClickBinding = null;
        }
        liberalsClickBinding.liberalsItem.setOnClickListener(view -> onLiberalsSelected$lambda$3(activity, view));
        ActivityInfoStep3Binding backClickBinding = this.binding;
        if (backClickBinding == null) {
            m_2.v("binding");
            backClickBinding = null;
        }
        backClickBinding.backButton.setOnClickListener(view -> onBackClicked$lambda$4(activity, view));
        ActivityInfoStep3Binding currentBinding = this.binding;
        if (currentBinding == null) {
            m_2.v("binding");
        } else {
            saveBinding = currentBinding;
        }
        saveBinding.saveButton.setOnClickListener(view -> onSaveClicked$lambda$5(activity, view));
        // Highlights the starting item. With a code of 0 nothing is highlighted and
        // selectedIdentity stays 0, so saving without a tap finishes without a result.
        selectIdentity(this.originalIdentity);
    }

    @Override
    public void destroyViewAndThing() {
    }

    @Override
    public void setStatusBar() {
        a_2.p(this, (View) null);
        a_2.i(this);
    }

    public final String identityToKey(int identity) {
        // Inverse of parseIdentity for codes 1 to 4; any other code gives an empty string.
        return identity != 1 ? identity != 2 ? identity != 3 ? identity != 4 ? "" : "liberals" : "office_worker" : "college_student" : "primary_and_middle_school";
    }

    /**
     * Null or any unrecognised string gives 0, which no item uses, so nothing starts selected.
     */
    public final int parseIdentity(String identity) {
        if (identity != null) {
            switch (identity) {
                case "primary_and_middle_school":
                    return 1;
                case "college_student":
                    return 2;
                case "office_worker":
                    return 3;
                case "liberals":
                    return 4;
                default:
                    break;
            }
        }
        return 0;
    }

    public final void selectIdentity(int identity) {
        ActivityInfoStep3Binding target;
        int previous = this.selectedIdentity;
        // Tapping the item that is already selected skips the unselect step and calls select on it
        // again.
        if (previous != identity) {
            // Example: with previous 2 and identity 4, collegeItem is cleared here, then
            // liberalsItem is selected below.
            if (previous == 1) {
                ActivityInfoStep3Binding previousBinding = this.binding;
                if (previousBinding == null) {
                    m_2.v("binding");
                    previousBinding = null;
                }
                previousBinding.primaryItem.unselect();
            } else if (previous == 2) {
                ActivityInfoStep3Binding previousBinding = this.binding;
                if (previousBinding == null) {
                    m_2.v("binding");
                    previousBinding = null;
                }
                previousBinding.collegeItem.unselect();
            } else if (previous == 3) {
                ActivityInfoStep3Binding previousBinding = this.binding;
                if (previousBinding == null) {
                    m_2.v("binding");
                    previousBinding = null;
                }
                previousBinding.officeItem.unselect();
            } else if (previous == 4) {
                ActivityInfoStep3Binding previousBinding = this.binding;
                if (previousBinding == null) {
                    m_2.v("binding");
                    previousBinding = null;
                }
                previousBinding.liberalsItem.unselect();
            }
        }
        // Codes outside 1 to 4 select no item but are still stored in selectedIdentity.
        if (identity == 1) {
            ActivityInfoStep3Binding currentBinding = this.binding;
            if (currentBinding == null) {
                m_2.v("binding");
                currentBinding = null;
            }
            currentBinding.primaryItem.select();
        } else if (identity == 2) {
            ActivityInfoStep3Binding currentBinding = this.binding;
            if (currentBinding == null) {
                m_2.v("binding");
                currentBinding = null;
            }
            currentBinding.collegeItem.select();
        } else if (identity == 3) {
            ActivityInfoStep3Binding currentBinding = this.binding;
            if (currentBinding == null) {
                m_2.v("binding");
                currentBinding = null;
            }
            currentBinding.officeItem.select();
        } else if (identity == 4) {
            ActivityInfoStep3Binding currentBinding = this.binding;
            if (currentBinding == null) {
                m_2.v("binding");
                target = null;
            } else {
                target = currentBinding;
            }
            target.liberalsItem.select();
        }
        this.selectedIdentity = identity;
    }
}
