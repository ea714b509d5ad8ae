/*
 * Fills in and submits the profile form on ProfileInfo, then reads the account back through a
 * login post to check what reached the server. In the first test, submitting with no username only
 * shows a toast. Picking two pictures sends nothing; the single submit after it uploads every
 * field and both pictures, and then opens the hub. The second test shows the form is sent without
 * any pictures. pick() answers the picker and cropper screens, and widthOf downloads a stored
 * picture to tell the two apart.
 */
package com.teldefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;

import com.teldefen.AppTestBase;
import com.teldefen.R;
import com.teldefen.navigation.NavigationActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class ProfileInfoTest extends AppTestBase {
    /**
     * JUnit deletes the folder and the PNG written into it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void profileIsUploadedWithBothPicturesAndOpensTheHub() throws Exception {
        // An empty name is stored at login, which is why the first submit below finds no username.
        logIn(createUser("ann@example.com", "secret"), "", "ann@example.com", "secret");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileInfo info = Robolectric.buildActivity(ProfileInfo.class).setup().get();
        Spinner country = info.findViewById(R.id.spinner_country);
        // The country spinner is filled only after a server answer, so selecting a country before
        // this wait could fail.
        waitFor(() -> country.getCount() > 0);

        info.findViewById(R.id.btnsubmit).performClick();
        // The toast is read at once, with no wait, because this check runs before any request.
        assertEquals("Please enter USername", ShadowToast.getTextOfLatestToast());

        ((EditText) info.findViewById(R.id.edt_email)).setText("annie");
        ((EditText) info.findViewById(R.id.edt_shortbio)).setText("Likes tea");
        info.findViewById(R.id.radio_female).performClick();
        ((Spinner) info.findViewById(R.id.spinner_age)).setSelection(3);
        ((Spinner) info.findViewById(R.id.spinner_intrest)).setSelection(1);
        country.setSelection(1);
        // A real PNG on disk, so the Uri given to the picker points at content that can be
        // decoded.
        File png = folder.newFile("picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The widths 30 and 40 differ on purpose, so the checks at the end can tell the profile
        // picture from the cover picture.
        pick(info, R.id.gallery, png, 30);
        pick(info, R.id.cov_gallery, png, 40);
        settle(100);
        // Picking pictures posts nothing; the upload waits for the submit.
        assertFalse(actions.contains("update_profile"));

        info.findViewById(R.id.btnsubmit).performClick();
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(NavigationActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Exactly one update_profile means both pictures and all fields went in a single request.
        assertEquals(1, Collections.frequency(actions, "update_profile"));
        JSONObject user = new JSONObject(post("login", "email", "ann@example.com", "password", "secret"));
        // Expected values: the age spinner's position 3 is sent as 21, the female radio as gender
        // 2, interest position 1 as Singing, and country position 1 as India.
        assertEquals("annie Likes tea 21 2 Singing India", user.getString("username") + " " + user.getString("short_bio")
                + " " + user.getString("age") + " " + user.getString("gender") + " " + user.getString("interest")
                + " " + user.getString("country"));
        // path plus the stored file name is the picture's URL; its decoded width shows the cropped
        // 30-wide bitmap was uploaded, not the 4×4 file.
        assertEquals(30, widthOf(user.getString("path") + user.getString("profile_pic")));
        assertEquals(40, widthOf(user.getString("path") + user.getString("cover_pic")));
    }

    @Test
    public void profileWithoutPicturesIsUploadedToo() throws Exception {
        // No storage permissions are granted and no pictures are picked, so the upload has text
        // fields only.
        logIn(createUser("ann@example.com", "secret"), "", "ann@example.com", "secret");
        ProfileInfo info = Robolectric.buildActivity(ProfileInfo.class).setup().get();
        ((EditText) info.findViewById(R.id.edt_email)).setText("annie");
        ((EditText) info.findViewById(R.id.edt_shortbio)).setText("Likes tea");
        info.findViewById(R.id.btnsubmit).performClick();
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(NavigationActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals("annie", new JSONObject(post("login", "email", "ann@example.com", "password", "secret")).getString("username"));
    }

    /** Taps a picture button, then answers the picker with the file and the cropper with a bitmap. */
    private static void pick(Activity info, int button, File png, int width) {
        info.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(info);
        // The cropper is queued only after the picker's result arrives, so the second
        // getNextStartedActivity must follow this receiveResult.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888)));
    }

    private static int widthOf(String url) throws Exception {
        // A blocking OkHttp call; try-with-resources closes the response after the body bytes are
        // read.
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            byte[] png = response.body().bytes();
            return BitmapFactory.decodeByteArray(png, 0, png.length).getWidth();
        }
    }
}
