/*
 * Opens each section of NavigationActivity as the signed-in user ann and checks it against the
 * server's data. The sections are the profile cards with their detail page, the online list, who
 * viewed me, tips, settings and the password change. setUp creates ann and a fully described bob,
 * logs ann in and builds the hub. Every view lookup goes through the fragment currently in
 * container_body, so each test first waits for the right section. The last test rebuilds the hub
 * with the server stopped and checks that each loader hides.
 */
package com.teldefen.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldefen.AppTestBase;
import com.teldefen.R;
import com.teldefen.activity.ChatActivity;
import com.teldefen.activity.ProfileInfo;
import com.teldefen.fragments.Online;
import com.teldefen.fragments.Profile;
import com.teldefen.fragments.ProfileDetail;
import com.teldefen.fragments.Resetpasswordfragment;
import com.teldefen.fragments.SettingsFragment;
import com.teldefen.fragments.TipsBlogs;
import com.teldefen.fragments.TipsDetails;
import com.teldefen.fragments.ViewedmeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The hub's sections, each opened as the signed-in user Ann would, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest extends AppTestBase {
    /**
     * The two account ids returned by createUser in openHub.
     */
    private String ann, bob;
    /**
     * Built after logIn, so it opens with ann already stored as the current user.
     */
    private NavigationActivity hub;

    @Before
    public void openHub() throws Exception {
        ann = createUser("ann@example.com", "secret1");
        bob = createUser("bob@example.com", "secret2");
        post("update_profile", "user_id", ann, "username", "Ann");
        // Bob gets every detail field so the detail page has values to compare.
        post("update_profile", "user_id", bob, "username", "Bob", "age", "27", "height", "60",
                "interest", "Cooking", "short_bio", "Likes hiking");
        logIn(ann, "Ann", "ann@example.com", "secret1");
        hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
    }

    @Test
    public void browseProfilesAndOpenOne() throws Exception {
        // The profile cards are the section shown when the hub first opens.
        assertTrue(shown() instanceof Profile);
        RecyclerView cards = view(R.id.recycler_view);
        waitFor(() -> cards.getChildCount() == 2);
        // The signed-in user's own card is listed too: two accounts give the cards Ann and Bob.
        assertEquals(Arrays.asList("Ann", "Bob"), texts(cards, R.id.nametext));

        // Opening bob's card both swaps in ProfileDetail and records ann as a viewer on the
        // server.
        row(cards, 1).findViewById(R.id.rel_card).performClick();
        waitFor(() -> shown() instanceof ProfileDetail);
        assertEquals("27", text(R.id.agetext));
        assertEquals("60", text(R.id.heighttext));
        assertEquals("Cooking", text(R.id.interesttext));
        assertEquals("Likes hiking", text(R.id.edt_shortbio));
        // Bob's profile now lists Ann's view.
        waitFor(() -> viewsOf(bob).length() == 1);
        assertEquals(ann, viewsOf(bob).getJSONObject(0).getJSONObject("viewer_detl").getString("id"));
    }

    @Test
    public void onlineListsTheUsersWhoLoggedIn() throws Exception {
        // The cy account is created only through the raw signup post, and the online list is
        // expected to leave it out.
        post("signup", "email", "cy@example.com", "password", "secret3");
        shadowOf(hub).clickMenuItem(R.id.action_online);
        waitFor(() -> shown() instanceof Online);
        RecyclerView cards = view(R.id.recycler_view);
        waitFor(() -> cards.getChildCount() == 2);
        assertEquals(Arrays.asList("Ann", "Bob"), texts(cards, R.id.nametext));
    }

    @Test
    public void viewedMeListsViewersAndOpensAChatWithAPartner() throws Exception {
        post("profile_view", "user_id", bob, "by_user", ann);
        post("send_message", "sender_id", bob, "receiver_id", ann, "message", "Hi Ann");
        shadowOf(hub).clickMenuItem(R.id.action_viewedme);
        waitFor(() -> shown() instanceof ViewedmeFragment);
        // The vertical list holds viewers and the horizontal one holds chat partners; both rows
        // are bob.
        RecyclerView viewers = view(R.id.recycler_view), partners = view(R.id.recycler_view_hori);
        // The message is not a view: one row.
        waitFor(() -> viewers.getChildCount() == 1 && partners.getChildCount() == 1);
        assertEquals(Arrays.asList("Bob"), texts(viewers, R.id.textname));
        assertEquals(Arrays.asList("Bob"), texts(partners, R.id.textname));

        // Tapping a partner must start ChatActivity with bob stored as the chosen user.
        row(partners, 0).findViewById(R.id.rel_card).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(bob, prefs().getString("USERListIDKey", null));
    }

    @Test
    public void tipsListTheBlogsAndOpenOne() throws Exception {
        // The server's own blog list is fetched first so the screen can be compared with it.
        JSONArray blogs = new JSONArray(post("show_blogs"));
        shadowOf(hub).clickMenuItem(R.id.action_tips);
        waitFor(() -> shown() instanceof TipsBlogs);
        RecyclerView posts = view(R.id.recycler_view);
        // More than one child is needed because row 1 is read below.
        waitFor(() -> posts.getChildCount() > 1);
        JSONObject second = blogs.getJSONObject(1);
        assertEquals(blogs.length(), posts.getAdapter().getItemCount());
        TextView content = row(posts, 1).findViewById(R.id.textname);
        assertEquals(second.getString("post_content"), content.getText().toString());

        // Opening a post swaps in TipsDetails and stores its post_id under POSTIDKey.
        row(posts, 1).findViewById(R.id.rel_card).performClick();
        waitFor(() -> shown() instanceof TipsDetails);
        assertEquals(second.getString("post_content"), text(R.id.textname));
        assertEquals(second.getString("post_id"), prefs().getString("POSTIDKey", null));
    }

    @Test
    public void settingsOpensTheProfileForm() {
        shadowOf(hub).clickMenuItem(R.id.action_settings);
        waitFor(() -> shown() instanceof SettingsFragment);
        view(R.id.relative_profile).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ProfileInfo.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        shadowOf(hub).clickMenuItem(R.id.action_password);
        waitFor(() -> shown() instanceof Resetpasswordfragment);

        // The toast text is matched exactly, wording included.
        changePassword("wrong", "newpass9");
        waitFor(() -> "old password did not match unsuccessfully".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(hub).getNextStartedActivity());
        // The refused change must leave the old password working.
        assertTrue(logsIn("secret1"));

        changePassword("secret1", "newpass9");
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Intent next = shadowOf(hub).getNextStartedActivity();
        // A successful change restarts the hub itself, and only then does the new password log in.
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logsIn("newpass9"));
    }

    @Test
    public void loadersHideWhenTheServerCannotBeReached() {
        // The hub from openHub was built with the server up, so a new one is built after stopping
        // it.
        server.stop();
        hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitFor(() -> view(R.id.avLoadingIndicatorView).getVisibility() == View.GONE);
        shadowOf(hub).clickMenuItem(R.id.action_online);
        // Online is checked only once it is shown, since view() looks inside whichever fragment is
        // current.
        waitFor(() -> shown() instanceof Online && view(R.id.avLoadingIndicatorView).getVisibility() == View.GONE);
        shadowOf(hub).clickMenuItem(R.id.action_password);
        waitFor(() -> shown() instanceof Resetpasswordfragment);
        changePassword("secret1", "newpass9");
        waitFor(() -> view(R.id.avLoadingIndicatorView).getVisibility() == View.GONE);
    }

    /**
     * New and confirm are always the same, so only the old-password check can fail here.
     */
    private void changePassword(String old, String fresh) {
        ((TextView) view(R.id.edt_oldpass)).setText(old);
        ((TextView) view(R.id.edt_newpassword)).setText(fresh);
        ((TextView) view(R.id.edt_confirmpassword)).setText(fresh);
        view(R.id.register).performClick();
    }

    private boolean logsIn(String password) throws Exception {
        // Presence of id in the login answer is the test for a correct password.
        return new JSONObject(post("login", "email", "ann@example.com", "password", password)).has("id");
    }

    private JSONArray viewsOf(String id) {
        try {
            // Checked exceptions are wrapped so the call can sit inside a waitFor condition.
            return new JSONArray(post("viewed_profile_byuser", "user_id", id));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private Fragment shown() {
        // Null until a fragment is placed in container_body; the instanceof checks in the waits
        // handle that.
        return hub.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked, so asking for the wrong view type fails where the result is used.
        // Ids resolve only inside the shown fragment.
        return (T) shown().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the view with this id in each row. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Walks the adapter's item count, not the child count, so every item must have a laid-out
        // holder.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
