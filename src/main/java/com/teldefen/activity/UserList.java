/*
 * Fetches the chat users for the signed-in user and lists them in a RecyclerView. onCreate reads
 * the stored user id from shared preferences under USERIDKey, which is empty when absent. It then
 * binds the views, creates an empty products list and the layout manager, and calls userlist.
 * userlist posts the id as sender_id and turns each JSON object in the array response into a
 * GetterSetter. Only after that loop does it attach a UserListAdapter and the layout manager. The
 * back arrow finishes the activity.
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
import com.teldefen.adapter.UserListAdapter;
import com.teldefen.other.AppsContants;
import com.teldefen.other.GetterSetter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserList extends AppCompatActivity {
    AVLoadingIndicatorView loader;
    /**
     * Rows built from the response; the adapter is handed this same list.
     */
    List<GetterSetter> products;
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    String strUserId = "";
    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        // AppsContants.sharedpreferences is a static field shared with other classes, and it is
        // reassigned here before it is read.
        AppsContants.sharedpreferences = getSharedPreferences(AppsContants.MyPREFERENCES,
                Context.MODE_PRIVATE);
        strUserId = AppsContants.sharedpreferences.getString("USERIDKey", "");
        loader = (AVLoadingIndicatorView) findViewById(R.id.avLoadingIndicatorView);
        back = (ImageView) findViewById(R.id.arrow);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells the RecyclerView that item changes do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(UserList.this);
        // Must exist before userlist runs, because the response callback appends to it.
        products = new ArrayList<>();
        // The request is asynchronous, so onCreate goes on to set up the back button without
        // waiting.
        userlist();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void userlist() {
        loader.setVisibility(View.VISIBLE);
        AndroidNetworking.post("https://backend.example/asian_dating/process.php?action=chat_user")
                .addBodyParameter("sender_id", strUserId)
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Each getString throws if its key is missing, so one incomplete object
                        // ends the loop. The rows added before it stay in products, but the
                        // adapter is not attached, because the catch skips that step.
                        try {
                            // An empty array skips the loop and attaches an adapter with no rows.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObj = response.getJSONObject(i);
                                GetterSetter dataAdapterOBJ = new GetterSetter();
                                dataAdapterOBJ.setId(jsonObj.getString("id"));
                                dataAdapterOBJ.setName(jsonObj.getString("username"));
                                dataAdapterOBJ.setFirstName(jsonObj.getString("first_name"));
                                dataAdapterOBJ.setLastName(jsonObj.getString("last_name"));
                                dataAdapterOBJ.setEmail(jsonObj.getString("email"));
                                dataAdapterOBJ.setPhoneNo(jsonObj.getString("phone_no"));

                                dataAdapterOBJ.setHeight(jsonObj.getString("height"));
                                dataAdapterOBJ.setDob(jsonObj.getString("dob"));
                                dataAdapterOBJ.setWeight(jsonObj.getString("weight"));
                                dataAdapterOBJ.setSkinTone(jsonObj.getString("skin_tone"));
                                dataAdapterOBJ.setHairColour(jsonObj.getString("hair_color"));
                                dataAdapterOBJ.setAge(jsonObj.getString("age"));
                                dataAdapterOBJ.setGender(jsonObj.getString("gender"));
                                dataAdapterOBJ.setInterest(jsonObj.getString("interest"));
                                dataAdapterOBJ.setCountry(jsonObj.getString("country"));
                                dataAdapterOBJ.setShort_bio(jsonObj.getString("short_bio"));
                                dataAdapterOBJ.setDescription(jsonObj.getString("description"));
                                dataAdapterOBJ.setProfile_pic(jsonObj.getString("profile_pic"));
                                dataAdapterOBJ.setCover_pic(jsonObj.getString("cover_pic"));
                                dataAdapterOBJ.setStatus(jsonObj.getString("status"));
                                dataAdapterOBJ.setOnlineStatus(jsonObj.getString("online_status"));
                                dataAdapterOBJ.setPath(jsonObj.getString("path"));
                                dataAdapterOBJ.setFbId(jsonObj.getString("fb_id"));

                                // products is not cleared in this method, so each call appends to
                                // what earlier calls added.
                                products.add(dataAdapterOBJ);
                                Log.e("sda", "" + products.size());
                            }


                            // The adapter is built only after every row is parsed, so the list
                            // appears complete in one step.
                            mAdapter = new UserListAdapter(products, UserList.this);
                            mRecyclerView.setAdapter(mAdapter);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);

                        } catch (Exception e) {
                            // A parse failure only hides the loader; nothing is shown to the user.
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);

                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // Network failures are only logged here, and the loader is hidden.
                        Log.e("dfjhdjfhdjf", "" + error.toString());
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                    }
                });
    }

}
