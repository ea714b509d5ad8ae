/*
 * Opens the notification list from the hub's menu for a user who has one profile view and one
 * message, both from the same sender. It checks that each row shows the sender's name with only
 * the matching icon. A second test checks that the loader hides when the server is down.
 */
package com.teldefen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldefen.AppTestBase;
import com.teldefen.R;
import com.teldefen.navigation.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationListTest extends AppTestBase {
    @Test
    public void showsViewsWithTheEyeAndMessagesWithTheMessageIcon() throws Exception {
        String ann = createUser("ann@example.com", "secret1");
        String bob = createUser("bob@example.com", "secret2");
        post("update_profile", "user_id", bob, "username", "Bob");
        post("profile_view", "user_id", bob, "by_user", ann);
        post("send_message", "sender_id", bob, "receiver_id", ann, "message", "Hi Ann");
        // Signs in as the receiver, so the list built below belongs to ann.
        logIn(ann, "Ann", "ann@example.com", "secret1");

        NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(hub).clickMenuItem(R.id.action_notifications);
        // Building from the intent the menu click started gives the screen the same extras it
        // would get in the app.
        NotificationList screen = Robolectric.buildActivity(NotificationList.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Rows arrive only after the server answers; two rows are the one message and the one
        // view.
        waitFor(() -> list.getChildCount() == 2);

        // Newest first: the message, then the view.
        View message = list.findViewHolderForAdapterPosition(0).itemView;
        View view = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Bob", ((TextView) message.findViewById(R.id.textname)).getText().toString());
        // A message row shows rel_msg and hides rel_eye, and a view row does the opposite.
        assertEquals(View.VISIBLE, message.findViewById(R.id.rel_msg).getVisibility());
        assertEquals(View.GONE, message.findViewById(R.id.rel_eye).getVisibility());
        assertEquals("Bob", ((TextView) view.findViewById(R.id.textname)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rel_eye).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rel_msg).getVisibility());
    }

    @Test
    public void theLoaderHidesWhenTheServerCannotBeReached() {
        // Stopped before the screen is built, so its very first request fails.
        server.stop();
        NotificationList screen = Robolectric.buildActivity(NotificationList.class).setup().get();
        View loader = screen.findViewById(R.id.avLoadingIndicatorView);
        // Passes only if the loader is set to GONE on the error path as well.
        waitFor(() -> loader.getVisibility() == View.GONE);
    }
}
