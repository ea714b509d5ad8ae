/*
 * Shows the users who viewed the signed-in user's profile. onCreate reads the user id that login
 * stored in shared preferences, sets up the RecyclerView and calls showviewers(). That method
 * posts the id and turns each array element, with its nested viewer details, into a GetterSetter
 * appended to products. The adapter and layout manager are attached only after the whole array
 * parses, and the back arrow just finishes the activity.
 */
package com.teldefen.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.teldefen.R;
import com.teldefen.adapter.NotificationListAdapter;
import com.teldefen.other.AppsContants;
import com.teldefen.other.GetterSetter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationList extends AppCompatActivity {
    ImageView back;
    /**
     * Holds USERIDKey from the login preferences; it is the empty string when nothing is stored
     * and is sent to the server unchanged.
     */
    String strUserId="";
    AVLoadingIndicatorView loader;

    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    /**
     * Filled by the showviewers callback and then handed to the adapter.
     */
    List<GetterSetter> products;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_list);

        // Reassigns the static preferences reference in AppsContants that other screens also use.
        AppsContants.sharedpreferences = getSharedPreferences(AppsContants.MyPREFERENCES, Context.MODE_PRIVATE);

        strUserId= AppsContants.sharedpreferences.getString("USERIDKey","");
        loader = (AVLoadingIndicatorView) findViewById(R.id.avLoadingIndicatorView);
        back=(ImageView) findViewById(R.id.arrow);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Declares that the RecyclerView's size does not depend on its items, so adapter changes
        // need not re-measure it.
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        // The list must exist before showviewers() runs, since its callback appends to it.
        products = new ArrayList<GetterSetter>();
        showviewers();


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    public void showviewers(){
        loader.setVisibility(View.VISIBLE);
        AndroidNetworking.post("https://api.datingapp.example/asian_dating/process.php?action=viewed_profile_byuser")
                .addBodyParameter("user_id",strUserId)
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {

                        Log.e("sdaaaaaa",""+response.length());

                        try {

                            // An empty array skips the loop, so an empty adapter is attached and
                            // the loader hidden.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject object =response.getJSONObject(i);
                                GetterSetter getterandSetter = new GetterSetter();
                                getterandSetter.setId(object.getString("id"));
                                getterandSetter.setUserId(object.getString("user_id"));
                                getterandSetter.setByUser(object.getString("by_user"));
                                getterandSetter.setViewedAt(object.getString("view_at"));
                                getterandSetter.setType(object.getString("type"));
                                getterandSetter.setView(object.getString("view"));
                                getterandSetter.setPath(object.getString("path"));
                                getterandSetter.setTime(object.getString("time"));

                                // viewer_detl is read as a string holding JSON and parsed again
                                // into its own object for the viewer fields.
                                String viewdetails=object.getString("viewer_detl");
                                JSONObject details = new JSONObject(viewdetails);

                                // The viewer's own id is stored separately from the top-level
                                // record id set above.
                                getterandSetter.setViewId(details.getString("id"));
                                getterandSetter.setUserName(details.getString("username"));
                                getterandSetter.setFirstName(details.getString("first_name"));
                                getterandSetter.setLastName(details.getString("last_name"));
                                getterandSetter.setEmail(details.getString("email"));
                                getterandSetter.setPhoneNo(details.getString("phone_no"));
                                getterandSetter.setHeight(details.getString("height"));
                                getterandSetter.setDob(details.getString("dob"));
                                getterandSetter.setWeight(details.getString("weight"));
                                getterandSetter.setSkinTone(details.getString("skin_tone"));
                                getterandSetter.setHairColour(details.getString("hair_color"));
                                getterandSetter.setAge(details.getString("age"));
                                getterandSetter.setGender(details.getString("gender"));
                                getterandSetter.setInterest(details.getString("interest"));
                                getterandSetter.setCountry(details.getString("country"));
                                getterandSetter.setShort_bio(details.getString("short_bio"));
                                getterandSetter.setProfile_pic(details.getString("profile_pic"));
                                getterandSetter.setCover_pic(details.getString("cover_pic"));
                                getterandSetter.setStatus(details.getString("status"));
                                getterandSetter.setDescription(details.getString("description"));
                                getterandSetter.setOnlineStatus(details.getString("online_status"));
                                getterandSetter.setFbId(details.getString("fb_id"));
                                getterandSetter.setRegId(details.getString("rg_id"));

                                products.add(getterandSetter);
                                Log.e("kdkd",""+products.size());

                            }
                            // The adapter is attached only after every element parses; a single
                            // missing key jumps to the catch, so no adapter is set and nothing is
                            // listed, though earlier elements remain in products.
                            mAdapter = new NotificationListAdapter(products,NotificationList.this);
                            mRecyclerView.setAdapter(mAdapter);
                            // The layout manager is attached after the adapter, on the success
                            // path only; the RecyclerView lays out nothing until it has both.
                            mRecyclerView.setLayoutManager(mLayoutManager);

                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);

                        }
                        catch (final Exception e) {
                            Log.e("saaaada",e.getMessage());
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // On a network error the failure is logged and the loader hidden, leaving
                        // the list empty.
                        Log.e("dfjhdjfhdjf",""+error.toString());
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);

                    }
                });
    }
}
