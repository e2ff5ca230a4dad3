/*
 * Walks a signed-in user through the profile screens on Robolectric with real graphics, against a
 * backend whose State the tests create users in and read back. The helpers form one chain: logIn
 * signs the device in, openMyTab goes from the launcher page to MainActivity's 我的 tab, openEditor
 * and openNameEditor follow the taps that start each editor, and returnResult hands an editor's
 * result back by hand. Each test then checks the screens and what the backend stored. The
 * close-early tests destroy profile pages before replies arrive and require that delivering those
 * replies does not crash.
 */
package com.sy.sgxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import backend.standin.State;

import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.ChangeNameActivity;
import com.sy.westudy.activities.EditPersonInfoActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.fragments.NewMyFragment;
import com.sy.westudy.user.activity.SetUserIdEntityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.sy.sgxy.StandIn.idle;
import static com.sy.sgxy.StandIn.waitFor;

/** The 我的 tab → edit profile → change the nickname (and birthday, identity, avatar), saved and shown back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real image decoding for the avatar's crop
public class ProfileEditTest {
    /**
     * Main launcher intent given to LoginSelectionPage; openMyTab then builds MainActivity from
     * whatever intent that page starts next.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);


    /**
     * This test's backend State, taken afresh in every setUp; tests create users in it and read
     * back what the app saved.
     */
    private State state;

    @Before
    public void setUp() {
        StandIn.newProcess();
        state = StandIn.backend().state();
    }

    /**
     * Creates a user with a unique phone number and signs the device in as that user. The number
     * is "137" followed by 10_000_000 plus the next "j21phones" id, so an id of 5 gives
     * "13710000005", eleven digits while the id stays below 90_000_000. Age 20 and the given name
     * are set before StandIn.loggedIn, whose return value is passed back.
     */
    private State.User logIn(String name) {
        State.User u = state.createUser("137" + (10_000_000 + state.nextId("j21phones")), null);
        u.age = 20;
        u.name = name;
        return StandIn.loggedIn(u);
    }

    /** From the launcher to MainActivity, then the 我的 tab with the profile loaded. */
    private NewMyFragment openMyTab(String name) throws InterruptedException {
        StandIn.bindSocketService();
        // The launcher page is built with setup, and the activity it starts next, read from its
        // shadow, is what MainActivity is then built from.
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, LAUNCHER).setup().get();
        idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity())
                .setup().get();
        idle();
        ((ViewGroup) main.bottomNavigationBar.getChildAt(0)).getChildAt(3).performClick();
        idle();
        NewMyFragment my = null;
        // Scans MainActivity's fragments and keeps the last NewMyFragment found; assertNotNull
        // fails the test when there is none.
        for (Fragment f : main.fragments) {
            if (f instanceof NewMyFragment) {
                my = (NewMyFragment) f;
            }
        }
        assertNotNull(my);
        // my is assigned inside the loop, so it cannot be captured by a lambda; this copy is never
        // reassigned and can be.
        NewMyFragment tab = my;
        // Waits until the tab has its personalInfo and shows the expected name. The assertEquals
        // after it reports the difference if waitFor returned without that.
        waitFor(() -> tab.personalInfo != null && name.equals(tab.getBinding().userName.getText().toString()));
        assertEquals(name, tab.getBinding().userName.getText().toString());
        return tab;
    }

    /**
     * Taps the tab's edit button, checks that the intent started targets EditPersonInfoActivity,
     * and builds that activity with setup from the same intent.
     */
    private EditPersonInfoActivity openEditor(NewMyFragment my) {
        my.getBinding().editInfo.performClick();
        Intent edit = shadowOf(my.getActivity()).getNextStartedActivity();
        assertEquals(EditPersonInfoActivity.class.getName(), edit.getComponent().getClassName());
        return Robolectric.buildActivity(EditPersonInfoActivity.class, edit).setup().get();
    }

    /** Opens the name editor from the profile editor, as its name row does. */
    private static ChangeNameActivity openNameEditor(EditPersonInfoActivity editor) {
        // The name row is found by its id and clicked; the intent it starts is checked and then
        // used to build ChangeNameActivity.
        editor.findViewById(R.id.layout_name).performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(ChangeNameActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChangeNameActivity.class, intent).setup().get();
    }

    /** The name editor's result handed back to the profile editor that asked for it. */
    private static void returnResult(EditPersonInfoActivity editor, ChangeNameActivity change) {
        // The name editor must already be finishing after its confirm tap. Its result code and
        // intent go to the profile editor together with the intent the editor started for a
        // result, which is how receiveResult finds the matching request code.
        assertTrue(change.isFinishing());
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
    }

    @Test
    public void aNewNicknameIsSavedAndShownOnTheProfileAndTheMyTab() throws Exception {
        State.User me = logIn("旧名字");
        NewMyFragment my = openMyTab("旧名字");
        EditPersonInfoActivity editor = openEditor(my);
        assertEquals("旧名字", editor.nameView.getText().toString());

        ChangeNameActivity change = openNameEditor(editor);
        assertEquals("旧名字", change.nameEdit.getText().toString());
        // The new name ends with the user id modulo 1000, so a user with id 1234 types "学习达人234".
        String typed = "学习达人" + me.id % 1000;
        change.nameEdit.setText(typed);
        // Any non-empty text makes the confirm text tappable; the empty case is covered by the
        // next test.
        assertTrue(change.rightText.isClickable());
        change.rightText.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        returnResult(editor, change);

        // The saved name and the success toast are awaited together, because both come from the
        // backend's reply after returnResult. The asserts after it report which of the two was
        // missing.
        waitFor(() -> typed.equals(state.user(me.id).name) && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(typed, state.user(me.id).name);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(typed, editor.nameView.getText().toString());
        // The "username" key of the "userInfo" preferences must hold the new name as well, besides
        // the editor's own view.
        assertEquals(typed, RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .getString("username", null));

        // the 我的 tab reloads from the backend (pull to refresh) and shows the new name,
        // and the profile editor opened again starts from it
        NewMyFragment.onRefresh(my);
        // onRefresh is static and takes the tab. The name is awaited because the reload's answer
        // comes back after the call returns.
        waitFor(() -> typed.equals(my.getBinding().userName.getText().toString()));
        assertEquals(typed, my.getBinding().userName.getText().toString());
        // A fresh editor opened from the refreshed tab must start from the new name, so the tab
        // passes on the info it reloaded.
        assertEquals(typed, openEditor(my).nameView.getText().toString());
    }

    @Test
    public void anEmptyNicknameCannotBeConfirmedAndIsRefusedWithTheOldNameKept() throws Exception {
        State.User me = logIn("原来的名字");
        NewMyFragment my = openMyTab("原来的名字");
        EditPersonInfoActivity editor = openEditor(my);
        ChangeNameActivity change = openNameEditor(editor);

        // emptied, the confirm text turns grey and can't be tapped
        change.nameEdit.setText("");
        // Emptied, the confirm text is both unclickable and drawn in grey #B3B1B1, so the name
        // editor alone blocks an empty name.
        assertFalse(change.rightText.isClickable());
        assertEquals(Color.parseColor("#B3B1B1"), change.rightText.getCurrentTextColor());

        // only blanks get through the editor; the backend refuses them and the old name comes back
        change.nameEdit.setText("   ");
        // Three spaces count as non-empty for the editor, so confirm is tappable again and the
        // blank name reaches the backend. Only the backend's refusal, shown as a toast, rejects
        // it.
        assertTrue(change.rightText.isClickable());
        change.rightText.performClick();
        returnResult(editor, change);
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // After the refusal neither the editor's view nor the stored name has changed.
        assertEquals("原来的名字", editor.nameView.getText().toString());
        assertEquals("原来的名字", state.user(me.id).name);
    }

    @Test
    public void theOwnProfileShowsWhiteStatusBarIconsOverItsHeaderAndDarkOnesCollapsed() throws Exception {
        logIn("状态栏");
        NewMyFragment my = openMyTab("状态栏");
        // Tapping the avatar on the 我的 tab starts the user's own profile page, which is built from
        // that started intent.
        my.getBinding().userAvatar.performClick();
        Activity profile = Robolectric.buildActivity(com.sy.westudy.user.activity.PersonalInfoActivityKotlin.class,
                shadowOf(my.getActivity()).getNextStartedActivity()).setup().get();
        // The decor view carries the window's system UI flags and all the page's texts, so both
        // kinds of check read it.
        android.view.View decor = profile.getWindow().getDecorView();
        // loaded: the name, and the diary and group tabs (empty)
        waitFor(() -> StandIn.texts(decor).contains("状态栏") && profile.findViewById(R.id.diary_recycler).getVisibility()
                == android.view.View.GONE && profile.findViewById(R.id.group_recycler).getVisibility() == android.view.View.GONE);
        // Loaded means the name is on screen and both the diary and group lists are GONE, which is
        // how the page looks for a new user with neither.
        assertTrue(StandIn.texts(decor).contains("状态栏"));
        // The light-status-bar flag is clear, so the icons are light (white) over the expanded
        // header.
        assertEquals(0, decor.getSystemUiVisibility() & android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // the app bar scrolled shut
        java.lang.reflect.Method scrolled = com.google.android.material.appbar.AppBarLayout.class
                .getDeclaredMethod("onOffsetChanged", int.class);
        // onOffsetChanged(int) is not public on AppBarLayout, so it is fetched by reflection and
        // made accessible before it is called.
        scrolled.setAccessible(true);
        // A negative offset means the bar scrolled up, here by 100 pixels. After the call the
        // light-status-bar flag must be set, giving dark icons.
        scrolled.invoke(profile.findViewById(R.id.app_bar), -100);
        assertTrue((decor.getSystemUiVisibility() & android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void aProfilePageClosedBeforeItsInfoArrivesTakesTheAnswerWithoutCrashing() throws Exception {
        // Only create, start and resume run, not setup, so the page's queued main-looper work has
        // not run yet when it is destroyed.
        State.User me = logIn("关得快");
        org.robolectric.android.controller.ActivityController<com.sy.westudy.user.activity.PersonActivity> person =
                Robolectric.buildActivity(com.sy.westudy.user.activity.PersonActivity.class, new Intent(
                        RuntimeEnvironment.getApplication(), com.sy.westudy.user.activity.PersonActivity.class)
                        .putExtra("userId", me.id)).create().start().resume();
        // back pressed before the main looper runs (setup would run it): the homepage answer lands on the destroyed page
        person.pause().stop().destroy();
        // repliesIn delivers the pending homepage reply to the destroyed page. The test passes if
        // that throws nothing and the page still reports destroyed.
        StandIn.repliesIn();
        assertTrue(person.get().isDestroyed());
    }

    @Test
    public void theOtherProfilePagesClosedBeforeTheirInfoArrivesTakeTheAnswerWithoutCrashing() throws Exception {
        State.User me = logIn("走得急");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The older PersonalInfoActivity and PersonalInfoActivityKotlin open the same user id, so
        // each class's reply handling is exercised on a destroyed page.
        org.robolectric.android.controller.ActivityController<com.sy.westudy.user.activity.PersonalInfoActivity> older =
                Robolectric.buildActivity(com.sy.westudy.user.activity.PersonalInfoActivity.class, new Intent(app,
                        com.sy.westudy.user.activity.PersonalInfoActivity.class).putExtra("userId", me.id))
                        .create().start().resume();
        org.robolectric.android.controller.ActivityController<com.sy.westudy.user.activity.PersonalInfoActivityKotlin> newer =
                Robolectric.buildActivity(com.sy.westudy.user.activity.PersonalInfoActivityKotlin.class, new Intent(app,
                        com.sy.westudy.user.activity.PersonalInfoActivityKotlin.class).putExtra("userId", me.id))
                        .create().start().resume();
        // both closed before the main looper runs: the profile answers land on destroyed pages
        older.pause().stop().destroy();
        newer.pause().stop().destroy();
        // Both pages are destroyed before repliesIn, so every profile reply arrives after
        // onDestroy.
        StandIn.repliesIn();
        assertTrue(older.get().isDestroyed() && newer.get().isDestroyed());
    }

    /** Stands for the picker's own screen, which hands the crop result back to itself. */
    public static class CropHost extends Fragment {
        /**
         * Code and data of the last result delivered to this fragment; the avatar test reads them
         * after the crop engine has run.
         */
        int resultCode;
        Intent result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.result = data;
        }
    }

    @Test
    public void aNewIdentityDescriptionBirthdayAndCroppedAvatarAreSavedAndShownWhenTheEditorOpensAgain() throws Exception {
        State.User me = logIn("生日头像");
        NewMyFragment my = openMyTab("生日头像");
        EditPersonInfoActivity editor = openEditor(my);

        // identity: 上班族
        editor.findViewById(R.id.layout_identity).performClick();
        // The identity row starts SetUserIdEntityActivity for a result. That same intent builds
        // the activity and is passed back to receiveResult, so the request code matches.
        Intent who = shadowOf(editor).getNextStartedActivityForResult().intent;
        SetUserIdEntityActivity identity = Robolectric.buildActivity(SetUserIdEntityActivity.class, who).setup().get();
        // The work option is picked and confirmed. The backend then stores "office_worker" while
        // the editor shows 上班族.
        identity.binding.work.performClick();
        identity.binding.ok.performClick();
        shadowOf(editor).receiveResult(who, shadowOf(identity).getResultCode(), shadowOf(identity).getResultIntent());
        waitFor(() -> "office_worker".equals(state.user(me.id).identity));
        assertEquals("上班族", editor.identityView.getText().toString());

        // description: typed in its editor
        editor.findViewById(R.id.layout_description).performClick();
        // The description editor follows the same pattern: start for a result, type, confirm, hand
        // the result back.
        Intent des = shadowOf(editor).getNextStartedActivityForResult().intent;
        com.sy.westudy.activities.ChangeDescriptionActivity d =
                Robolectric.buildActivity(com.sy.westudy.activities.ChangeDescriptionActivity.class, des).setup().get();
        ((android.widget.EditText) d.findViewById(R.id.edit_description)).setText("每天进步一点");
        d.findViewById(R.id.right_text).performClick();
        shadowOf(editor).receiveResult(des, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        waitFor(() -> "每天进步一点".equals(state.user(me.id).quotations));
        assertEquals("每天进步一点", editor.descriptionView.getText().toString());

        // birthday: a day picked in the date picker
        editor.findViewById(R.id.layout_birth).performClick();
        // The birth row opens a DatePickerDialog, read after idle as the latest dialog shown.
        idle();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May, and the positive button saves
        // "1995-05-20". That string must appear both in the backend and in the editor's birth
        // view.
        date.updateDate(1995, 4, 20);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1995-05-20".equals(state.user(me.id).birthday));
        assertEquals("1995-05-20", editor.birthView.getText().toString());

        // avatar: a 60x40 photo picked in PictureSelector, cropped square by its crop engine, then uploaded
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Read access to storage is granted before the avatar tap, as for a user who already
        // allowed it.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        java.io.File photo = new java.io.File(app.getCacheDir(), "me.jpg");
        java.io.File cut = new java.io.File(app.getCacheDir(), "me-cut.jpg");
        // A 60x40 JPEG at quality 90 is written to the cache as the picked photo. A square crop of
        // it comes out 40 pixels on each side, the shorter edge.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        editor.findViewById(R.id.avatar).performClick();
        idle();
        // After the avatar tap, the selector config from SelectorProviders holds the crop engine
        // and result listener the editor set up.
        com.luck.picture.lib.config.SelectorConfig picker =
                com.luck.picture.lib.config.SelectorProviders.getInstance().getSelectorConfig();
        // commitNow adds the CropHost synchronously, so it is attached before the crop engine gets
        // it as the fragment that receives the crop result.
        CropHost host = new CropHost();
        editor.getSupportFragmentManager().beginTransaction().add(host, "crop").commitNow();
        // The engine crops from the photo's URI into the cut file's URI; the empty list and the 69
        // are passed as given.
        picker.cropFileEngine.onStartCrop(host, android.net.Uri.fromFile(photo), android.net.Uri.fromFile(cut),
                new java.util.ArrayList<>(), 69);
        idle();
        // If the crop did not return OK, the failure message shows the UCrop error extra.
        // Otherwise both output sides must be 40, the square from the 60x40 source.
        assertEquals(String.valueOf(host.result.getSerializableExtra("com.yalantis.ucrop.Error")), Activity.RESULT_OK, host.resultCode);
        assertEquals(40, host.result.getIntExtra("com.yalantis.ucrop.ImageWidth", 0));
        assertEquals(40, host.result.getIntExtra("com.yalantis.ucrop.ImageHeight", 0));
        // The picker's result is built by hand: a JPEG whose path and real path are the photo,
        // marked as cut with the crop output as cut path. It is then passed as a one-item list to
        // the listener the editor registered.
        com.luck.picture.lib.entity.LocalMedia picked = new com.luck.picture.lib.entity.LocalMedia();
        picked.setPath(photo.getAbsolutePath());
        picked.setRealPath(photo.getAbsolutePath());
        picked.setCutPath(cut.getAbsolutePath());
        picked.setCut(true);
        picked.setMimeType("image/jpeg");
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> result = new java.util.ArrayList<>();
        result.add(picked);
        picker.onResultCallListener.onResult(result);
        // The stored URL must start with "avatar/<user id>/" and end in ".jpg", for example
        // "avatar/1234/…jpg" for user 1234. The "avatars" table must hold a row with that URL
        // whose size is larger than the cut file.
        waitFor(() -> state.user(me.id).avatarUrl.startsWith("avatar/" + me.id + "/"));
        String url = state.user(me.id).avatarUrl;
        assertTrue(url, url.startsWith("avatar/" + me.id + "/") && url.endsWith(".jpg"));
        assertTrue(state.table("avatars").values().stream().anyMatch(a -> url.equals(a.get("url").getAsString())
                && a.get("size").getAsLong() > cut.length()));

        // the 我的 tab reloads, and the editor opened from it shows what the backend kept
        NewMyFragment.onRefresh(my);
        // The tab's reloaded personalInfo must carry the new URL before the editor reopens, so the
        // fresh editor shows what the backend kept for all four fields.
        waitFor(() -> url.equals(my.personalInfo.getAvatarUrl()));
        EditPersonInfoActivity again = openEditor(my);
        assertEquals("上班族", again.identityView.getText().toString());
        assertEquals("1995-05-20", again.birthView.getText().toString());
        assertEquals("每天进步一点", again.descriptionView.getText().toString());
        assertEquals(url, again.avatarUrl);
    }
}
