/*
 * Hosts the signed-in area. onCreate puts a Profile fragment into container_body on first
 * creation. The options menu either swaps the fragment in that container or starts a separate
 * screen. Sections shown as fragments share this activity and its container, and each choice
 * replaces what is there. FilterScreen, NotificationList and UserList open as their own activities
 * above it, so back from them returns here.
 */
package com.teldefen.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.teldefen.R;
import com.teldefen.activity.FilterScreen;
import com.teldefen.activity.NotificationList;
import com.teldefen.activity.UserList;
import com.teldefen.fragments.Online;
import com.teldefen.fragments.Profile;
import com.teldefen.fragments.Resetpasswordfragment;
import com.teldefen.fragments.SettingsFragment;
import com.teldefen.fragments.TipsBlogs;
import com.teldefen.fragments.ViewedmeFragment;

/**
 * The hub after sign-in: one fragment at a time in container_body, starting with Profile, and an
 * options menu that reaches every section.
 */
public class NavigationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // On re-creation the fragment manager restores the fragment shown before.
        if (savedInstanceState == null) {
            displayFragment(new Profile());
        }
    }

    // Replaced without the back stack, as the adapters do when they open a detail fragment.
    private void displayFragment(Fragment fragment) {
        // The replaced fragment is discarded, so back leaves this activity instead of stepping
        // through earlier sections. Each menu choice also builds a new fragment, so a section does
        // not keep its state between visits.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_body, fragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation, menu);
        // Returning true is what makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids not listed here go to the superclass, and its answer is returned as it stands.
        int id = item.getItemId();
        if (id == R.id.action_profile) {
            displayFragment(new Profile());
        } else if (id == R.id.action_online) {
            displayFragment(new Online());
        } else if (id == R.id.action_viewedme) {
            displayFragment(new ViewedmeFragment());
        } else if (id == R.id.action_tips) {
            displayFragment(new TipsBlogs());
        } else if (id == R.id.action_settings) {
            displayFragment(new SettingsFragment());
        } else if (id == R.id.action_password) {
            displayFragment(new Resetpasswordfragment());
        } else if (id == R.id.action_filter) {
            startActivity(new Intent(NavigationActivity.this, FilterScreen.class));
        } else if (id == R.id.action_notifications) {
            startActivity(new Intent(NavigationActivity.this, NotificationList.class));
        } else if (id == R.id.action_chats) {
            startActivity(new Intent(NavigationActivity.this, UserList.class));
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Reports the click as handled for every id matched above.
        return true;
    }
}
