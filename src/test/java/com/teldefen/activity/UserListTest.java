/*
 * Opens the chat list from the hub for a user who has messaged one of two other users. The partner
 * must come first and the user's own account must not be listed. Tapping a row stores that partner
 * in preferences and starts ChatActivity. A second test checks that the loader hides when the
 * server is down.
 */
package com.teldefen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class UserListTest extends AppTestBase {
    @Test
    public void listsChatPartnersFirstAndOpensAChat() throws Exception {
        String ann = createUser("ann@example.com", "secret1");
        String bob = createUser("bob@example.com", "secret2");
        String cy = createUser("cy@example.com", "secret3");
        post("update_profile", "user_id", bob, "username", "Bob");
        post("update_profile", "user_id", cy, "username", "Cy");
        // Only ann and cy have a conversation, so Cy is the chat partner expected at the top.
        post("send_message", "sender_id", ann, "receiver_id", cy, "message", "Hi Cy");
        logIn(ann, "Ann", "ann@example.com", "secret1");

        NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(hub).clickMenuItem(R.id.action_chats);
        UserList screen = Robolectric.buildActivity(UserList.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Three accounts give two rows because ann's own account is left out.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Cy", name(list, 0));
        assertEquals("Bob", name(list, 1));

        // Tapping the first row must select Cy: the id and name stored below are what the chat
        // screen is given.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rel_card).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cy, prefs().getString("USERListIDKey", null));
        assertEquals("Cy", prefs().getString("USERListNameKey", null));
    }

    @Test
    public void theLoaderHidesWhenTheServerCannotBeReached() {
        // Stopped before the screen is built, so the list request fails at once.
        server.stop();
        UserList screen = Robolectric.buildActivity(UserList.class).setup().get();
        View loader = screen.findViewById(R.id.avLoadingIndicatorView);
        waitFor(() -> loader.getVisibility() == View.GONE);
    }

    /**
     * Throws NullPointerException if the row at this position has not been laid out.
     */
    private static String name(RecyclerView list, int position) {
        TextView name = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textname);
        return name.getText().toString();
    }
}
