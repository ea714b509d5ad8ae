/*
 * Fetches all users from the backend and lists them through ProfileAdapter. onCreateView builds a
 * new list and calls showusers. The callback maps each JSON object to a GetterSetter, including a
 * "like" field, then attaches the adapter and layout manager. Last it hides the loading indicator,
 * which is also hidden on a parse failure or a network error.
 */
package com.teldefen.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.teldefen.R;
import com.teldefen.adapter.ProfileAdapter;
import com.teldefen.other.GetterSetter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Profile extends Fragment {

    /**
     * Assigned in onCreateView, before showusers runs. The response callback relies on these
     * fields already being set.
     */
    RecyclerView mRecyclerView;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    List<GetterSetter> products;
    AVLoadingIndicatorView loader;

    public Profile() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        loader = view.findViewById(R.id.avLoadingIndicatorView);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Marks the RecyclerView's size as independent of its content, so item changes do not
        // force it to measure itself again.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());

        // The list is rebuilt on every view creation, so a second onCreateView starts empty
        // instead of adding to old rows.
        products = new ArrayList<>();

        showusers();

        return view;
    }

    /**
     * The call is asynchronous. The loader shows at once, and the list is filled only when
     * onResponse runs.
     */
    public void showusers() {
        loader.setVisibility(View.VISIBLE);
        AndroidNetworking.post("https://backend.example/asian_dating/process.php?action=show_users")
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray response) {

                        int j;

                        try {
                            // Every key is read with getString, which throws on a missing key. One
                            // incomplete element aborts the whole loop, and the catch then leaves
                            // the list unattached.
                            for (j = 0; j < response.length(); j++) {
                                JSONObject json = response.getJSONObject(j);

                                GetterSetter GetDataAdapter2 = new GetterSetter();

                                GetDataAdapter2.setId(json.getString("id"));
                                // The username goes into setName, not setUserName, so a row
                                // adapter reading this list has to use getName for it.
                                GetDataAdapter2.setName(json.getString("username"));
                                GetDataAdapter2.setFirstName(json.getString("first_name"));
                                GetDataAdapter2.setLastName(json.getString("last_name"));
                                GetDataAdapter2.setEmail(json.getString("email"));
                                GetDataAdapter2.setHeight(json.getString("height"));
                                GetDataAdapter2.setDob(json.getString("dob"));
                                GetDataAdapter2.setWeight(json.getString("weight"));
                                GetDataAdapter2.setAge(json.getString("age"));
                                GetDataAdapter2.setGender(json.getString("gender"));
                                GetDataAdapter2.setInterest(json.getString("interest"));
                                GetDataAdapter2.setCountry(json.getString("country"));
                                GetDataAdapter2.setShort_bio(json.getString("short_bio"));
                                GetDataAdapter2.setProfile_pic(json.getString("profile_pic"));
                                GetDataAdapter2.setCover_pic(json.getString("cover_pic"));
                                GetDataAdapter2.setStatus(json.getString("status"));
                                GetDataAdapter2.setPath(json.getString("path"));

                                GetDataAdapter2.setPhoneNo(json.getString("phone_no"));
                                GetDataAdapter2.setOnlineStatus(json.getString("online_status"));
                                GetDataAdapter2.setFbId(json.getString("fb_id"));
                                // "like" is read only on this screen. The Online list does not
                                // parse it.
                                GetDataAdapter2.setLike(json.getString("like"));

                                products.add(GetDataAdapter2);
                                Log.e("sda", "" + products.size());

                            }
                            // The adapter gets the same list that was just filled. An empty
                            // response array attaches it with zero rows.
                            mAdapter = new ProfileAdapter(products, getActivity());
                            mRecyclerView.setAdapter(mAdapter);
                            mRecyclerView.setLayoutManager(mLayoutManager);
                            // Here the loader is hidden after the adapter is attached. Online.java
                            // hides it before.
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);

                        } catch (Exception e) {
                            // If parsing fails, only the loader is cleared. Any partly filled
                            // products stay unattached.
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("dfjhdjfhdjf", "" + error.toString());
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                    }
                });
    }
}
