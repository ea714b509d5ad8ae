/*
 * Drives a chat end to end against the local server. It creates two users, gives the partner a
 * display name, has the partner send one message and stores the other user as logged in. The test
 * then goes from the hub to the chats list, the partner's card and the chat. It checks the title
 * and the loaded history, sends a reply through the screen and confirms the server saw it from
 * both sides. Last, it checks that a blank message is refused without any request.
 */
package com.teldefen.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldefen.AppTestBase;
import com.teldefen.R;
import com.teldefen.navigation.NavigationActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends AppTestBase {
    @Test
    public void showsTheChatAndSendsATypedMessage() throws Exception {
        String ann = createUser("ann@example.com", "secret1");
        String bob = createUser("bob@example.com", "secret2");
        // The username is what the partner list and the chat title show.
        post("update_profile", "user_id", bob, "username", "Bob");
        post("send_message", "sender_id", bob, "receiver_id", ann, "message", "Hello Ann");
        logIn(ann, "Ann", "ann@example.com", "secret1");

        // Hub -> Chats -> Bob.
        NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(hub).clickMenuItem(R.id.action_chats);
        UserList users = Robolectric.buildActivity(UserList.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        RecyclerView partners = users.findViewById(R.id.recycler_view);
        // Waits until the list request has filled exactly one card, the partner's.
        waitFor(() -> partners.getChildCount() == 1);
        partners.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rel_card).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(users).getNextStartedActivity()).setup().get();

        ListView lines = chat.findViewById(R.id.list);
        TextView message = chat.findViewById(R.id.edt_message);
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.textname)).getText().toString());
        // One line: the partner's message, labelled with the partner's name because its sender is
        // not the stored user.
        waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
        assertEquals("Bob: Hello Ann", lines.getAdapter().getItem(0));

        message.setText("Hi Bob");
        chat.findViewById(R.id.send).performClick();
        // A second line means the send succeeded and showchat reloaded. The new line is last, and
        // its sender is the stored user, so it reads "Me: Hi Bob".
        waitFor(() -> lines.getAdapter().getCount() == 2);
        assertEquals("Me: Hi Bob", lines.getAdapter().getItem(1));
        assertEquals("", message.getText().toString());
        // Bob sees it in his chat and among his notifications, as a message from Ann.
        JSONArray bobsChat = new JSONArray(post("show_chat", "sender_id", bob, "receiver_id", ann));
        assertEquals("Hi Bob", bobsChat.getJSONObject(1).getString("message"));
        // Type 1 asks for the partner's notifications. Their first entry names the sender as
        // viewer, so a sent message also reaches the partner's notifications.
        JSONArray bobsNotes = new JSONArray(post("viewed_profile_byuser", "user_id", bob, "type", "1"));
        assertEquals(ann, bobsNotes.getJSONObject(0).getJSONObject("viewer_detl").getString("id"));

        message.setText("  ");
        chat.findViewById(R.id.send).performClick();
        // A fixed wait instead of waitFor, because nothing should arrive. The history still
        // holding two messages shows no send went out.
        settle(300);
        assertEquals("Please enter Message", ShadowToast.getTextOfLatestToast());
        assertEquals(2, new JSONArray(post("show_chat", "sender_id", ann, "receiver_id", bob)).length());
    }
}
