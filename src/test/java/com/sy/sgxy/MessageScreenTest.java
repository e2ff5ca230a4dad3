/*
 * Checks the path from the study room home fragment to the messages screen. A second user connects
 * as a Peer and sends a message, and the test waits until the backend has stored it. It then adds
 * LearnRoomHomeFragment to MainActivity, clicks its messages button and builds MessageActivity
 * from the intent that was started. On that screen the message and a count of 1 must show. Clear
 * must take the count away, and Back must finish the screen.
 */
package com.sy.sgxy;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.standin.State;

import com.sy.westudy.MainActivity;
import com.sy.westudy.activities.MessageActivity;
import com.sy.westudy.fragments.LearnRoomHomeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study room home fragment's messages button opens the messages screen; Back and clear work there. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreenTest {
    /**
     * measure(0, 0) passes unspecified specs and the tall box binds every row, so texts below a
     * screen's height are counted too.
     */
    private static List<String> shown(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return StandIn.texts(list);
    }

    @Test
    public void homeMessagesButtonOpensTheMessagesListWithClearAndBack() throws Exception {
        StandIn.newProcess();
        State state = StandIn.backend().state();
        State.User a = state.createUser("138" + (10_000_000 + state.nextId("msgphones")), null);
        // Age 20 keeps this account from being sent on to registration.
        a.age = 20;
        StandIn.loggedIn(a);
        State.User b = state.createUser("138" + (10_000_000 + state.nextId("msgphones")), null);
        // The peer connects with a token issued for b, so the backend knows who the sender is.
        Peer peer = new Peer(b.id, state.issueToken(b.id));
        assertTrue(peer.connectBlocking(5, TimeUnit.SECONDS));
        peer.send("{\"connectType\":\"app\",\"type\":100,\"message\":\"八点自习室见\",\"toId\":" + a.id + "}");
        // Waits until the row is stored, so the message exists before any screen asks for it.
        StandIn.waitFor(() -> state.table("messages").values().stream()
                .anyMatch(m -> m.get("toId").getAsString().equals(String.valueOf(a.id))));
        peer.closeBlocking();

        StandIn.bindSocketService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LearnRoomHomeFragment home = new LearnRoomHomeFragment();
        try {
            // commitNow attaches the fragment at once, so its view can be looked up right after.
            main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
            TextView welcome = home.getView().findViewById(R.id.text_welcome);
            // The greeting appears only once the logged-in user has been loaded from the backend.
            StandIn.waitFor(() -> welcome.getText().toString().equals("Hi " + a.name + "同学"));
            assertEquals("Hi " + a.name + "同学", welcome.getText().toString());
            // Drops any activity MainActivity started by itself, so the next one read is the one
            // the button starts.
            shadowOf(main).clearNextStartedActivities();
            home.getView().findViewById(R.id.btn_message).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());

            MessageActivity screen = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
            RecyclerView list = screen.messageFragment.requireBinding().messageRecycler;
            StandIn.waitFor(() -> shown(list).contains("八点自习室见"));
            // Besides the text, a count of 1 must show for the unread message.
            assertTrue(shown(list).toString(), shown(list).contains("八点自习室见") && shown(list).contains("1"));
            screen.findViewById(R.id.clear).performClick();
            assertFalse(shown(list).toString(), shown(list).contains("1"));
            // the rows bound again ask for their sender's name: no answer is left on its way
            StandIn.repliesIn();
            screen.findViewById(R.id.back).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            // Neither screen is destroyed here, so both are unregistered by hand to keep the
            // shared EventBus free of them in later tests.
            EventBus.getDefault().unregister(main);
            EventBus.getDefault().unregister(home);
        }
    }
}
