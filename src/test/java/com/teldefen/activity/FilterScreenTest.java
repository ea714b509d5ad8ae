/*
 * Checks the filter screen against the local server. The first test opens it from the hub and
 * waits for the country list. It picks a gender, an interest and a country and drags the low
 * thumbs of both range bars. It then submits and checks every field of the show_users request the
 * hub sends next. The second test stops the server first and checks that the loader still hides
 * when loading countries fails.
 */
package com.teldefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldefen.AppTestBase;
import com.teldefen.R;
import com.teldefen.navigation.NavigationActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FilterScreenTest extends AppTestBase {
    @Test
    public void postsTheChosenFilterAndOpensTheHub() throws Exception {
        NavigationActivity hub = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Waiting here lets the hub's first request finish, so the later removal and wait see only
        // the filtered one.
        waitFor(() -> sent.containsKey("show_users")); // the hub's own list, unfiltered
        shadowOf(hub).clickMenuItem(R.id.action_filter);
        FilterScreen filter = Robolectric.buildActivity(FilterScreen.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        Spinner countries = filter.findViewById(R.id.spinner_country);
        waitFor(() -> countries.getAdapter() != null);
        // The spinner must hold one entry for each country the server lists.
        assertEquals(new JSONArray(post("show_country")).length(), countries.getAdapter().getCount());

        ((Spinner) filter.findViewById(R.id.spinner_gender)).setSelection(1);
        ((Spinner) filter.findViewById(R.id.spinner_interest)).setSelection(2);
        countries.setSelection(2);
        // Each range's low thumb dragged from its left end to the middle.
        View ages = filter.findViewById(R.id.seekBar1), heights = filter.findViewById(R.id.seekBar2);
        drag(ages, 0, ages.getWidth() / 2f);
        drag(heights, 0, heights.getWidth() / 2f);
        settle(100);
        String minAge = text(filter, R.id.mintext), minHeight = text(filter, R.id.minheight);
        // The test only needs the low labels to differ from 18 and 42. The exact dragged values
        // are read back and compared with the request below.
        assertNotEquals("18", minAge);
        assertNotEquals("42", minHeight);

        // Cleared so that the wait below matches only the request sent after submit.
        sent.remove("show_users");
        filter.findViewById(R.id.btnsubmit).performClick();
        Intent next = shadowOf(filter).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        waitFor(() -> sent.containsKey("show_users"));
        Map<String, String> showUsers = sent.get("show_users");
        // Gender and interest come from spinner positions 1 and 2. The high thumbs were not
        // dragged, so max_age and max_height keep 35 and 63.
        assertEquals("Female", showUsers.get("gender"));
        assertEquals("Cooking", showUsers.get("interest"));
        assertEquals(minAge, showUsers.get("min_age"));
        assertEquals("35", showUsers.get("max_age"));
        assertEquals(minHeight, showUsers.get("min_height"));
        assertEquals("63", showUsers.get("max_height"));
        assertEquals(countries.getItemAtPosition(2), showUsers.get("country"));
        // The answer is a list, not the object the screen asks for: an error, which hides the loader.
        View loader = filter.findViewById(R.id.avLoadingIndicatorView);
        waitFor(() -> loader.getVisibility() == View.GONE);
    }

    @Test
    public void theLoaderHidesWhenTheCountriesCannotBeLoaded() {
        // Stopped before the screen is built, so the country request fails and only onError can
        // hide the loader.
        server.stop();
        FilterScreen filter = Robolectric.buildActivity(FilterScreen.class).setup().get();
        View loader = filter.findViewById(R.id.avLoadingIndicatorView);
        waitFor(() -> loader.getVisibility() == View.GONE);
    }

    private static void drag(View bar, float fromX, float toX) {
        // Touches at mid-height. Only a down and an up event are sent, 10 ms apart, with no move
        // events between them.
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static String text(FilterScreen filter, int id) {
        return ((TextView) filter.findViewById(id)).getText().toString();
    }
}
