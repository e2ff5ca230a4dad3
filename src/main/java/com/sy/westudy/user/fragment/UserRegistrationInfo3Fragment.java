/*
 * Lets the user pick one of four identities during registration and sends the choice to the
 * server. initView loads the user id from shared preferences, clears all four options and wires
 * each one to selectStep, which keeps at most one option selected and records its index in step.
 * checkInviteCode turns step into an identity string through identityOf; an empty result shows a
 * prompt and reports false, otherwise the string is posted through UserApi and
 * PersonalInfoCallback reports the outcome. skipInviteCode asks for confirmation instead and
 * reports true only on the positive button. onCreateView must run before initView, and initView
 * before either check method, because those read binding and activity.
 */
package com.sy.westudy.user.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.sy.sgxy.R;
import com.sy.westudy.databinding.FragmentUserRegistration3Binding;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import util.UserApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class UserRegistrationInfo3Fragment extends UserRegistrationBaseFragment {

    /**
     * Index of the chosen identity: 0 before any choice, and 1 to 4 for senior, collage, work and
     * free in that order; identityOf reads it.
     */
    public int step;
    /**
     * Filled in initView from preferences, and 0 when the key is absent; sent as the id in
     * updateUserInfo.
     */
    public long userId;
    @NotNull
    public final String tag = "UserRegistration3";
    @Nullable
    public FragmentUserRegistration3Binding binding;
    /**
     * Set in initView; the dialogs in checkInviteCode, skipInviteCode and PersonalInfoCallback are
     * built on it, so they need initView to have run first.
     */
    public FragmentActivity activity;

    public UserRegistrationInfo3Fragment() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroyPage() {
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Retaining the instance keeps step and userId across configuration changes, so the choice
        // is not reset.
        setRetainInstance(true);
        this.binding = FragmentUserRegistration3Binding.inflate(inflater, container, false);
        LinearLayout root = this.getBinding().getRoot();
        return root;
    }

    @Override
    public void initView(@Nullable View view) {
        FragmentActivity requiredActivity = this.requireActivity();
        this.activity = requiredActivity;
        // SharedPreUtil.getInstance returns null until initInstance has run, so that call must
        // happen earlier.
        SharedPreferences preferences = SharedPreUtil.getInstance().getPreferences();
        this.userId = preferences.getLong("pOCXx_uid", 0L);
        // All four options start cleared, and a click then selects one through selectStep.
        this.getBinding().senior.deselect();
        this.getBinding().collage.deselect();
        this.getBinding().work.deselect();
        this.getBinding().free.deselect();
        getBinding().senior.setOnClickListener(v -> {
            selectStep(1);
        });
        getBinding().collage.setOnClickListener(v -> {
            selectStep(2);
        });
        getBinding().work.setOnClickListener(v -> {
            selectStep(3);
        });
        getBinding().free.setOnClickListener(v -> {
            selectStep(4);
        });

    }

    public final FragmentUserRegistration3Binding getBinding() {
        FragmentUserRegistration3Binding current = this.binding;
        // Throws NullPointerException when called before onCreateView, so misuse fails here rather
        // than at a later view access.
        Objects.requireNonNull(current);
        return current;
    }

    // Deselects the previously chosen identity and selects the new one
    public final void selectStep(int index) {
        // Only a different earlier choice is cleared, and clicking the current option again just
        // reselects it. Example: with step 2 and index 3, collage is deselected, work is selected
        // and step becomes 3.
        if (this.step != index) {
            switch (this.step) {
                case 1:
                    this.getBinding().senior.deselect();
                    break;
                case 2:
                    this.getBinding().collage.deselect();
                    break;
                case 3:
                    this.getBinding().work.deselect();
                    break;
                case 4:
                    this.getBinding().free.deselect();
                    break;
                // Step 0, meaning nothing chosen yet, lands here, so nothing is deselected.
                default:
                    break;
            }
        }

        switch (index) {
            case 1:
                this.getBinding().senior.select();
                break;
            case 2:
                this.getBinding().collage.select();
                break;
            case 3:
                this.getBinding().work.select();
                break;
            case 4:
                this.getBinding().free.select();
                break;
            // An index outside 1 to 4 selects nothing but is still stored, so identityOf later
            // yields an empty string.
            default:
        }

        this.step = index;
    }

    /**
     * Maps a step to the identity value sent to the server; for example, 3 gives "office_worker".
     * Any other value, including the initial 0, gives an empty string.
     */
    public final String identityOf(int step) {
        String identity_result;
        switch (step) {
            case 1:
                identity_result = "primary_and_middle_school";
                break;
            case 2:
                identity_result = "college_student";
                break;
            case 3:
                identity_result = "office_worker";
                break;
            case 4:
                identity_result = "liberals";
                break;
            default:
                identity_result = "";
        }
        return identity_result;
    }

    @Override
    public void checkInviteCode(@NotNull Function1<? super Boolean, Unit> onSuccess) {
        try {
            String identity = identityOf(step);
            // Empty means no option is chosen: a prompt is shown, false is reported and no request
            // is sent.
            if (identity.equals("")) {
                FragmentActivity dialogActivity = this.activity;
                new MaterialAlertDialogBuilder(dialogActivity, R.style.RoundedDialog).setTitle("请选择您的身份。").setPositiveButton("确定", (dialog, which) -> onAlertConfirm(dialog, which)).show();
                onSuccess.invoke(false);
                return;
            }

            // With step 2 the body is {"identity":"college_student"}.
            JSONObject json = new JSONObject();
            json.put("identity", identity);
            Log.d(this.tag, "nextOnClick: " + json);
            UserApi api = UserApi.INSTANCE;
            long id = this.userId;
            String data = json.toString();
            // The callback, not this method, reports the result once the request finishes.
            api.updateUserInfo(id, data, new PersonalInfoCallback(onSuccess, this));
        } catch (Throwable t) {
            // JSONObject.put declares the checked JSONException; rethrow passes any throwable on
            // unchanged.
            throw rethrow(t);
        }
    }

    @Override
    public void skipInviteCode(@NotNull Function1<? super Boolean, Unit> onSuccess) {
        FragmentActivity dialogActivity = this.activity;

        // Only the positive button reports true; the neutral button closes the dialog without
        // invoking onSuccess at all.
        new MaterialAlertDialogBuilder(dialogActivity, R.style.RoundedDialog).setTitle("修改个人资料?").setNeutralButton("关闭", (dialog, which) -> onAlertClose(dialog, which)).setPositiveButton("是", (dialog, which) -> onSaveConfirmed(onSuccess, dialog, which)).show();
    }

    /**
     * Empty handler, because the dialog's own button handling already closes it.
     */
    public static final void onAlertClose(DialogInterface dialog, int which) {
    }

    public static final void onAlertConfirm(DialogInterface dialog, int which) {
    }

    public static final void onSaveConfirmed(Function1 onSuccess, DialogInterface dialog, int which) {
        onSuccess.invoke(true);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed; the
        // return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

    /**
     * Receives the result of updateUserInfo and forwards it as a Boolean to the function given to
     * checkInviteCode.
     */
    public static final class PersonalInfoCallback extends UserApi.Callback<PersonalInfo> {

        public final Function1<Boolean, Unit> onSuccess;
        public final UserRegistrationInfo3Fragment fragment;

        public PersonalInfoCallback(@NotNull Function1<? super Boolean, Unit> onSuccess, UserRegistrationInfo3Fragment fragment) {
            super();
            // The cast drops the wildcard type so the stored function can be invoked with a
            // Boolean.
            this.onSuccess = (Function1) onSuccess;
            this.fragment = fragment;
        }

        @Override
        public void onError(@NotNull Throwable t) {
            FragmentActivity dialogActivity = fragment.activity;

            // The error message becomes the dialog title, and false is then reported.
            new MaterialAlertDialogBuilder(dialogActivity, R.style.RoundedDialog).setTitle(t.getMessage()).setPositiveButton("确定", (dialog, which) -> onDialogConfirm(dialog, which)).show();
            onSuccess.invoke(false);
        }

        public static final void onDialogConfirm(DialogInterface dialog, int which) {
        }

        @Override
        public void onSuccess(@NotNull PersonalInfo result) {
            // The returned PersonalInfo is not read; success alone reports true.
            onSuccess.invoke(true);
        }
    }
}
