/*
 * Walks a new account from the launcher through MainActivity's redirect into
 * UserRegistrationInfoActivity's four steps: invite code, nickname and birthday, identity, and
 * learning target. After each step it checks that the backend's State holds the value. It then
 * returns to MainActivity's 我的 tab and the target card, where the target is replaced through
 * AddNewTargetActivity. Other tests rebuild the registration screen from saved state, tap
 * CreateLearnTargetActivity's disabled Save, and check a target card's outline. Since the screens
 * move on after delays, the steps advance the looper with pass inside waitFor until the page or
 * the stored value appears.
 */
package com.sy.sgxy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtil;
import backend.standin.State;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.fragments.NewMyFragment;
import com.sy.westudy.user.activity.AddNewTargetActivity;
import com.sy.westudy.user.activity.CreateLearnTargetActivity;
import com.sy.westudy.user.activity.MyTargetCardActivity;
import com.sy.westudy.user.activity.UserRegistrationInfoActivity;
import com.sy.westudy.user.adapters.ExamTargetListAdapterKotlin;
import com.sy.westudy.user.bean.TargetBean;
import com.sy.westudy.user.fragment.UserRegistrationInfo2Fragment;
import com.sy.westudy.user.fragment.UserRegistrationInfo3Fragment;
import com.sy.westudy.user.fragment.UserRegistrationInfo4Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;
import static com.sy.sgxy.StandIn.waitFor;

/** A first login goes through the four registration steps, each stored; the target card shows the target. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * The launcher's intent, so LoginSelectionPage starts the way a tap on the app icon starts it.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    private State state;

    @Before
    public void setUp() {
        StandIn.newProcess();
        state = StandIn.backend().state();
        // DialogX's dialogs are cleared and the library is set up with this run's application
        // before each test, so no dialog from an earlier test is found.
        BaseDialog.cleanAll();
        DialogX.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper's work due in the next ms milliseconds (the screens' delays). */
    private static void pass(long ms) {
        // Unlike idle, this moves the looper clock forward by ms, so delayed posts due in that
        // window run. The 1.4 s redirect, for example, needs pass(1500).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private State.User newAccount() {
        // A 136 number from the j5phones counter: id 7 gives 13610000007. Age is left as
        // createUser made it, and the tests treat that as the age-0 account sent to registration.
        State.User u = state.createUser("136" + (10_000_000 + state.nextId("j5phones")), null);
        return StandIn.loggedIn(u);
    }

    private ActivityController<MainActivity> launchMain() {
        StandIn.bindSocketService();
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, LAUNCHER).setup().get();
        idle();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        idle();
        return main;
    }

    private static AlertDialog latestAlert() {
        // Only the latest dialog is looked at, and only when it is a showing AlertDialog;
        // otherwise null. An alert under it is never seen, so the steps click one alert at a time.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    private static List<String> alertTexts(AlertDialog d) {
        return StandIn.texts(d.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }

    private static int currentPage(UserRegistrationInfoActivity reg) {
        // A 0-based step index: 0 is the invite code and 3 the learning target.
        return ((androidx.viewpager2.widget.ViewPager2) reg.findViewById(R.id.viewPager)).getCurrentItem();
    }

    /**
     * A depth-first search for the first TextView whose whole text equals text. A row whose text
     * only contains it does not match. Returns null if none matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void aFirstLoginFillsTheFourStepsAndTheTargetCardShowsTheChosenTarget() throws Exception {
        State.User inviter = state.createUser("135" + (10_000_000 + state.nextId("j5phones")), null);
        // the catalogue's targets: a learning target (type 1), and an exam target (type 0), the kind the
        // card's 修改目标 offers
        String chosen = "英语口语";
        String replacement = "教师资格证";
        State.User me = newAccount();

        // a new account (age 0) is sent on from MainActivity to fill in its details
        ActivityController<MainActivity> mainScreen = launchMain();
        MainActivity main = mainScreen.get();
        waitFor(() -> main.personalInfo != null); // the 1.4 s count from the profile's answer
        // 1500 ms covers the 1.4 s count that starts once personalInfo is set.
        pass(1500);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserRegistrationInfoActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is paused before the registration screen is built and stopped after it, the
        // order used when one activity covers another.
        mainScreen.pause();
        UserRegistrationInfoActivity reg = Robolectric.buildActivity(UserRegistrationInfoActivity.class, next)
                .setup().get();
        mainScreen.stop();
        idle();

        // step 1: an invite code nobody has is refused with the app's message, and the step stays
        EditText code = reg.findViewById(R.id.verify_edit);
        // Picks a code different from the inviter's: 999999, or 999998 when the inviter holds
        // 999999.
        String unknown = inviter.inviteCode.equals("999999") ? "999998" : "999999";
        code.setText(unknown);
        idle();
        // Typing a code raises a confirm alert quoting it. Its positive button sends the code, and
        // the refusal then comes as a second alert.
        assertTrue(alertTexts(latestAlert()).contains("邀请码: " + unknown));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> latestAlert() != null && alertTexts(latestAlert()).contains("该邀请码已失效！"));
        assertTrue(alertTexts(latestAlert()).toString(), alertTexts(latestAlert()).contains("该邀请码已失效！"));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 修改
        // 1100 ms lets any delayed page change run. The step must still be 0, with no
        // invite_relations row for me.
        pass(1100);
        assertEquals(0, currentPage(reg));
        assertTrue(!state.table("invite_relations").containsKey(me.id));

        // the inviter's code is bound
        code.setText(inviter.inviteCode);
        idle();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> state.table("invite_relations").containsKey(me.id));
        // The relation row is keyed by the invitee's id and holds the inviter in inviterId.
        assertEquals(inviter.id, state.table("invite_relations").get(me.id).get("inviterId").getAsLong());
        // The page change is delayed, so each check first advances the looper 100 ms until step 2
        // (index 1) shows.
        waitFor(() -> {
            pass(100);
            return currentPage(reg) == 1;
        });
        assertEquals(1, currentPage(reg));

        // step 2: nickname and birthday (the date picker's preset day)
        View step2 = page(reg, UserRegistrationInfo2Fragment.class).getView();
        // The name field first fills with the account's current name from the backend. Waiting for
        // that fill keeps it from overwriting the name typed next.
        waitFor(() -> me.name.equals(((EditText) step2.findViewById(R.id.edit_name)).getText().toString()));
        ((EditText) step2.findViewById(R.id.edit_name)).setText("新同学" + me.id % 1000);
        // Focusing the birth date field opens a MaterialDatePicker in the step fragment's child
        // manager. The loop keeps the last one found.
        step2.findViewById(R.id.edit_birth_date).requestFocus();
        idle();
        UserRegistrationInfo2Fragment f2 = page(reg, UserRegistrationInfo2Fragment.class);
        MaterialDatePicker<?> picker = null;
        for (Fragment f : f2.getChildFragmentManager().getFragments()) {
            if (f instanceof MaterialDatePicker) {
                picker = (MaterialDatePicker<?>) f;
            }
        }
        assertNotNull(picker);
        picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        pass(200);
        String birthday = ((EditText) step2.findViewById(R.id.edit_birth_date)).getText().toString();
        // birthday is kept both to compare with the stored value and to work out the age shown
        // later on the 我的 tab.
        assertTrue(birthday, birthday.startsWith("1999-") || birthday.startsWith("1998-12-31"));
        reg.findViewById(R.id.next_fab).performClick();
        waitFor(() -> ("新同学" + me.id % 1000).equals(state.user(me.id).name));
        assertEquals(birthday, state.user(me.id).birthday);
        waitFor(() -> {
            pass(100);
            return currentPage(reg) == 2;
        });

        // step 3: identity, four cards told apart by their titles and subtitles
        assertEquals(List.of("大学生", "大学在读", "自由派", "自由学习者", "中小学", "中小学在读", "上班族", "在职学习"),
                StandIn.texts(page(reg, UserRegistrationInfo3Fragment.class).getView()));
        // The collage card is 大学生, stored by the backend as college_student.
        page(reg, UserRegistrationInfo3Fragment.class).getBinding().collage.performClick();
        reg.findViewById(R.id.next_fab).performClick();
        waitFor(() -> "college_student".equals(state.user(me.id).identity));
        assertEquals("college_student", state.user(me.id).identity);
        waitFor(() -> {
            pass(100);
            return currentPage(reg) == 3;
        });

        // step 4: the learning target, from the backend's list
        RecyclerView list = page(reg, UserRegistrationInfo4Fragment.class).getView().findViewById(R.id.exam_recycler);
        waitFor(() -> {
            // The list is measured at exactly 1080 wide and at most 4000 high, then laid out at
            // that height so its rows exist to search. This repeats inside waitFor because the
            // rows come with the backend's reply.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return findText(list, chosen) != null;
        });
        findText(list, chosen).performClick();
        reg.findViewById(R.id.next_fab).performClick();
        waitFor(() -> {
            pass(100);
            // The last step must both store the target and finish the registration screen.
            return chosen.equals(state.user(me.id).currentLearnTargetName) && reg.isFinishing();
        });
        assertEquals(chosen, state.user(me.id).currentLearnTargetName);
        assertTrue(reg.isFinishing());

        // back in MainActivity: the 我的 tab's target card shows the chosen target
        mainScreen.restart().start().resume();
        idle();
        ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(main.fragments.size() - 1).performClick();
        idle();
        NewMyFragment found = null;
        for (Fragment f : main.fragments) {
            if (f instanceof NewMyFragment) {
                found = (NewMyFragment) f;
            }
        }
        NewMyFragment my = found;
        assertNotNull(my);
        waitFor(() -> my.personalInfo != null);
        assertNotNull(my.personalInfo);
        // its tag line: the age the birthday gives, the target, the identity's name; no avatar yet
        int age = java.time.Period.between(java.time.LocalDate.parse(birthday), java.time.LocalDate.now()).getYears();
        assertEquals(age + "岁 | " + chosen + " | 大学生", my.getBinding().targetText.getText().toString());
        assertEquals(0.75f, my.personalInfo.getProfileComplete(), 0f);
        my.getBinding().layoutTarget.performClick();
        Intent card = shadowOf(main).getNextStartedActivity();
        // Clicking the target layout may start other activities first, so the queue is drained
        // until the MyTargetCardActivity intent, or null.
        while (card != null && !MyTargetCardActivity.class.getName().equals(card.getComponent().getClassName())) {
            card = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(card);
        MyTargetCardActivity targetCard = Robolectric.buildActivity(MyTargetCardActivity.class, card).setup().get();
        waitFor(() -> chosen.equals(targetCard.targetText.getText().toString()));
        assertEquals(chosen, targetCard.targetText.getText().toString());
        assertEquals(View.VISIBLE, targetCard.targetLayout.getVisibility());
        assertEquals("修改目标", targetCard.addTargetButton.getText().toString());

        // replacing it: 修改目标 → the exam targets → confirmed, the new target replaces the old one
        targetCard.addTargetButton.performClick();
        // The card starts AddNewTargetActivity for a result. The request's intent is kept so the
        // result can be handed back.
        Intent add = shadowOf(targetCard).getNextStartedActivityForResult().intent;
        assertEquals(AddNewTargetActivity.class.getName(), add.getComponent().getClassName());
        AddNewTargetActivity adding = Robolectric.buildActivity(AddNewTargetActivity.class, add).setup().get();
        waitFor(() -> {
            adding.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            adding.recyclerView.layout(0, 0, 1080, adding.recyclerView.getMeasuredHeight());
            return findText(adding.recyclerView, replacement) != null;
        });
        // The adding list offers exam targets only, so the learning target chosen earlier must not
        // appear.
        assertEquals(null, findText(adding.recyclerView, chosen));
        // The click goes to the row view that holds the text, not to the TextView itself.
        adding.recyclerView.findContainingItemView(findText(adding.recyclerView, replacement)).performClick();
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Picking a row raises a confirm dialog naming the target. Its confirm button saves it and
        // finishes the adding screen.
        assertTrue(StandIn.texts(confirm.getWindow().getDecorView()).contains("你的学习目标确认是" + replacement));
        confirm.findViewById(R.id.confirm).performClick();
        waitFor(() -> {
            pass(100);
            return replacement.equals(state.user(me.id).currentLearnTargetName) && adding.isFinishing();
        });
        assertEquals(replacement, state.user(me.id).currentLearnTargetName);
        // The two activities run on separate controllers, so the adding screen's result code and
        // intent are handed to the card by hand. The card must then show the replacement.
        shadowOf(targetCard).receiveResult(add, shadowOf(adding).getResultCode(), shadowOf(adding).getResultIntent());
        assertEquals(replacement, targetCard.targetText.getText().toString());
    }

    @Test
    public void theStepsRestoredAfterTheAppWasKilledInTheBackgroundStillGoOn() throws Exception {
        newAccount();
        ActivityController<MainActivity> mainScreen = launchMain();
        MainActivity main = mainScreen.get();
        waitFor(() -> main.personalInfo != null);
        pass(1500);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserRegistrationInfoActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<UserRegistrationInfoActivity> first = Robolectric.buildActivity(UserRegistrationInfoActivity.class, next)
                .setup();
        idle();

        // the app goes to the background and is killed; coming back, the screen is rebuilt from its saved state
        android.os.Bundle saved = new android.os.Bundle();
        // saveInstanceState between pause and stop fills saved. Setting up a new controller with
        // that bundle rebuilds the steps from it, as after the process was killed.
        first.pause().saveInstanceState(saved).stop().destroy();
        UserRegistrationInfoActivity reg = Robolectric.buildActivity(UserRegistrationInfoActivity.class, next)
                .setup(saved).get();
        idle();

        // step 1 with no invite code goes on to step 2
        reg.findViewById(R.id.next_fab).performClick();
        waitFor(() -> {
            pass(100);
            return currentPage(reg) == 1;
        });
        assertEquals(1, currentPage(reg));
    }

    @Test
    public void aNewTargetsGreySaveDoesNothingWhileTheBoxIsEmpty() throws Exception {
        newAccount();
        CreateLearnTargetActivity create = Robolectric.buildActivity(CreateLearnTargetActivity.class).setup().get();
        StandIn.repliesIn();
        // The header's right-hand text view is the Save button.
        TextView save = ((com.sy.westudy.widgets.CustomBaseHeader) create.findViewById(R.id.header)).getTvRight();
        // a finger taps the grey Save
        long t = SystemClock.uptimeMillis();
        // Real down and up events are used instead of performClick, which would run a listener
        // even on a view that is not clickable. Point 1,1 lies inside the view.
        save.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        save.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        pass(100);
        StandIn.repliesIn();
        // No failure toast appears, and Save is still not clickable while the box is empty.
        assertFalse("保存目标失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(save.isClickable());
    }

    @Test
    public void aTargetCardKeepsItsTwoDpOutlineWhileItsSelectionAnimates() {
        Context app = RuntimeEnvironment.getApplication();
        // One unselected target. The holder is made with view type 2 and bound to position 0
        // directly, without a RecyclerView.
        ExamTargetListAdapterKotlin adapter = new ExamTargetListAdapterKotlin(List.of(new TargetBean("英语口语", false)), app);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(app), 2);
        adapter.onBindViewHolder(holder, 0);
        TextView card = holder.itemView.findViewById(R.id.exam_item);
        card.performClick();
        pass(100); // frames of the 200 ms selection
        // The background must still be a GradientDrawable whose stroke is 2 dp, turned into pixels
        // by DensityUtil for this density.
        assertEquals(DensityUtil.dp2px(app, 2f), shadowOf((GradientDrawable) card.getBackground()).getStrokeWidth());
    }
}
