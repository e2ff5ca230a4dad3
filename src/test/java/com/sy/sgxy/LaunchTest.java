/*
 * Starts LoginSelectionPage with a launcher intent in Robolectric and checks two paths: the terms
 * consent flow, and the shortcut taken when a token is already stored. Each test begins from
 * StandIn.newProcess. launch builds the page and idles the main looper so dialogs posted during
 * setup are shown. dialogs idles again before listing the page's DialogFragments, and click taps a
 * view inside a dialog by id. Consent is kept in the "userInfo" preferences under "show_terms",
 * which the second test writes directly together with "token".
 */
package com.sy.sgxy;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import org.robolectric.RuntimeEnvironment;

import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.activities.PhoneNumberLoginActivitySgxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First launch and consent, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The intent the home screen sends for an app icon: ACTION_MAIN with CATEGORY_LAUNCHER.
     */
    private static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

    @Before
    public void setUp() {
        StandIn.newProcess();
    }

    private LoginSelectionPage launch() {
        LoginSelectionPage page = Robolectric.buildActivity(LoginSelectionPage.class, LAUNCHER).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static List<DialogFragment> dialogs(LoginSelectionPage page) {
        shadowOf(Looper.getMainLooper()).idle();
        return StandIn.dialogs(page);
    }

    private static void click(DialogFragment dialog, int id) {
        // The view is looked up in the dialog's own window, so the dialog must already be showing.
        dialog.getDialog().findViewById(id).performClick();
    }

    @Test
    public void declineTwiceClosesAgreeStoresConsentAndShowsTheChoice() {
        LoginSelectionPage page = launch();
        List<DialogFragment> shown = dialogs(page);
        // A first launch shows exactly one dialog: the terms, tagged UserTermsDialog.
        assertEquals(1, shown.size());
        assertEquals("UserTermsDialog", shown.get(0).getTag());

        click(shown.get(0), R.id.disagree);
        shown = dialogs(page);
        // The deny dialog is the last in the list, so the test does not depend on whether the
        // terms dialog is still listed.
        assertEquals("UserTermsDenyDialog", shown.get(shown.size() - 1).getTag());
        click(shown.get(shown.size() - 1), R.id.disagree);
        // A second refusal finishes the page.
        assertTrue(page.isFinishing());

        // Nothing was stored by refusing, so a new launch asks for consent again.
        page = launch();
        click(dialogs(page).get(0), R.id.agree);
        assertTrue(dialogs(page).isEmpty());
        // Agreeing stores true under show_terms; the default of false makes a missing key fail.
        assertTrue(RuntimeEnvironment.getApplication()
                .getSharedPreferences("userInfo", Context.MODE_PRIVATE).getBoolean("show_terms", false));
        assertEquals(View.VISIBLE, page.findViewById(R.id.phone_login).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.wechat_login).getVisibility());
        page.findViewById(R.id.phone_login).performClick();
        assertEquals(PhoneNumberLoginActivitySgxy.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // a consent once given is not asked again
        assertTrue(dialogs(launch()).isEmpty());
    }

    @Test
    public void storedTokenGoesOnToMainActivity() {
        // commit writes synchronously, so the token and the consent are stored before the page
        // reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
                .edit().putString("token", "bearer t").putBoolean("show_terms", true).commit();
        LoginSelectionPage page = launch();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored-token path opens MainActivity with show_ad set, and the page finishes itself.
        assertTrue(next.getBooleanExtra("show_ad", false));
        assertTrue(page.isFinishing());
    }
}
