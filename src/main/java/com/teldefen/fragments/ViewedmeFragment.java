/*
 * Shows who viewed the current user's profile in a vertical list, plus a horizontal strip of users
 * from the chat_user action. onCreateView reads the user id from shared preferences and starts two
 * independent requests, showviewers and userlist, which both post that id and both drive the same
 * loading indicator. Each response is an array of objects copied field by field into GetterSetter
 * items, and each adapter is attached only after its whole array parses. Because the indicator is
 * shared, whichever request finishes first hides it while the other may still be running.
 */
package com.teldefen.fragments;

import android.content.Context;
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
import com.teldefen.adapter.CurrentUSerListAdapter;
import com.teldefen.adapter.ViewedMeAdapter;
import com.teldefen.other.AppsContants;
import com.teldefen.other.GetterSetter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewedmeFragment extends Fragment {

    RecyclerView mRecyclerView,recycler_view_hori;
    AVLoadingIndicatorView loader;
    /**
     * products holds viewer rows for the vertical list and currentuser holds the chat users for
     * the horizontal one. Both are created empty in onCreateView and only ever appended to.
     */
    List<GetterSetter> products,currentuser;
    RecyclerView.Adapter mAdapter,mAdapter_hori;
    RecyclerView.LayoutManager mLayoutManager,mLayoutManager_hori;
    /**
     * Stays empty when no id has been stored, and the empty string is still posted in both
     * requests.
     */
    String strUserId="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_viewedme, container,false);
        AppsContants.sharedpreferences = getActivity().getSharedPreferences(AppsContants.MyPREFERENCES,
                Context.MODE_PRIVATE);
        strUserId =  AppsContants.sharedpreferences.getString("USERIDKey", "");
        loader = (AVLoadingIndicatorView)v. findViewById(R.id.avLoadingIndicatorView);
        mRecyclerView = (RecyclerView)v. findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        // create an empty list (filled when the viewers load)
        products = new ArrayList<>();
        // Started before recycler_view_hori is looked up; its callback touches only mRecyclerView
        // and products, so that order does not affect it.
        showviewers();

        recycler_view_hori = (RecyclerView)v. findViewById(R.id.recycler_view_hori);
        recycler_view_hori.setHasFixedSize(true);
        // Unlike the vertical list, this layout manager is set up front. reverseLayout true makes
        // the strip start from the right end, so the first user appears rightmost.
        recycler_view_hori.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, true));
        currentuser = new ArrayList<>();
        // Runs in parallel with showviewers; neither waits for the other.
        userlist();

        return v;
    }
    public void showviewers() {
        loader.setVisibility(View.VISIBLE);
        AndroidNetworking.post("https://datingapp.example/asian_dating/process.php?action=viewed_profile_byuser")
                .addBodyParameter("user_id", strUserId)
                .addBodyParameter("type", "0")
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray array) {
                        // the response holds user passwords, so only its size is logged
                        Log.e("sdaaaaaa", "" + array.length());
                        try {
                            for (int i =0;i<array.length();i++){
                                JSONObject object = array.getJSONObject(i);
                                GetterSetter getterSetter=new GetterSetter();
                                // Each row keeps the view record's own fields, including its "id",
                                // separately from the viewer's profile fields read below.
                                getterSetter.setId(object.getString("id"));
                                getterSetter.setUserId(object.getString("user_id"));
                                getterSetter.setByUser(object.getString("by_user"));
                                getterSetter.setViewedAt(object.getString("view_at"));
                                getterSetter.setType(object.getString("type"));
                                getterSetter.setView(object.getString("view"));
                                getterSetter.setPath(object.getString("path"));
                                getterSetter.setTime(object.getString("time"));
                                // viewer_detl is read with getString and parsed again; getString
                                // returns JSON text even when the value is a nested object, so
                                // either a string or an object works.
                                String viewer_detl=object.getString("viewer_detl");
                                JSONObject obj=new JSONObject(viewer_detl);

                                // The viewer's id is stored with setViewId, distinct from the row
                                // id set with setId above.
                                getterSetter.setViewId(obj.getString("id"));
                                getterSetter.setUserName(obj.getString("username"));
                                getterSetter.setFirstName(obj.getString("first_name"));
                                getterSetter.setLastName(obj.getString("last_name"));
                                getterSetter.setEmail(obj.getString("email"));
                                getterSetter.setPhoneNo(obj.getString("phone_no"));
                                getterSetter.setHeight(obj.getString("height"));
                                getterSetter.setDob(obj.getString("dob"));
                                getterSetter.setWeight(obj.getString("weight"));
                                getterSetter.setSkinTone(obj.getString("skin_tone"));
                                getterSetter.setHairColour(obj.getString("hair_color"));
                                getterSetter.setAge(obj.getString("age"));
                                getterSetter.setGender(obj.getString("gender"));
                                getterSetter.setInterest(obj.getString("interest"));
                                getterSetter.setCountry(obj.getString("country"));
                                getterSetter.setShort_bio(obj.getString("short_bio"));
                                getterSetter.setProfile_pic(obj.getString("profile_pic"));
                                getterSetter.setCover_pic(obj.getString("cover_pic"));
                                getterSetter.setStatus(obj.getString("status"));
                                getterSetter.setDescription(obj.getString("description"));
                                getterSetter.setOnlineStatus(obj.getString("online_status"));
                                getterSetter.setFbId(obj.getString("fb_id"));
                                // Any missing key, here or above, throws JSONException and ends
                                // the loop; rows already added stay in products but no adapter is
                                // attached. For example, if the second of four rows lacks "rg_id",
                                // products holds one row and the list stays blank.
                                getterSetter.setRegId(obj.getString("rg_id"));

                                products.add(getterSetter);
                                Log.e("kdkd",products.size()+"");
                            }

                            // The adapter and layout manager are attached only after the whole
                            // array parses.
                            mAdapter = new ViewedMeAdapter(products, getActivity());
                            mRecyclerView.setAdapter(mAdapter);
                            mRecyclerView.setLayoutManager(mLayoutManager);


                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                        } catch (Exception e) {
                            // Logs the exception message and hides the shared indicator, which may
                            // also be covering the userlist request.
                            Log.e("saaaada",e.getMessage());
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

    public void userlist() {
        // Same indicator as showviewers; showing it again changes nothing if it is already
        // visible.
        loader.setVisibility(View.VISIBLE);
        // Posts the user id as "sender_id" rather than "user_id".
        AndroidNetworking.post("https://datingapp.example/asian_dating/process.php?action=chat_user")
                .addBodyParameter("sender_id", strUserId)
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONArray(new JSONArrayRequestListener() {
                    @Override
                    public void onResponse(JSONArray array) {
                        try {
                            for (int i =0;i<array.length();i++){
                                JSONObject object = array.getJSONObject(i);
                                GetterSetter getterSetter=new GetterSetter();
                                // Each object is a flat user record; unlike showviewers there is
                                // no nested detail to parse and no "rg_id" is read.
                                getterSetter.setId(object.getString("id"));
                                // The username goes to setName here, whereas showviewers stores it
                                // with setUserName, so the two lists keep it in different
                                // GetterSetter fields.
                                getterSetter.setName(object.getString("username"));
                                getterSetter.setFirstName(object.getString("first_name"));
                                getterSetter.setLastName(object.getString("last_name"));
                                getterSetter.setEmail(object.getString("email"));
                                getterSetter.setPhoneNo(object.getString("phone_no"));
                                getterSetter.setHeight(object.getString("height"));
                                getterSetter.setDob(object.getString("dob"));
                                getterSetter.setWeight(object.getString("weight"));
                                getterSetter.setSkinTone(object.getString("skin_tone"));
                                getterSetter.setHairColour(object.getString("hair_color"));
                                getterSetter.setAge(object.getString("age"));
                                getterSetter.setGender(object.getString("gender"));
                                getterSetter.setInterest(object.getString("interest"));
                                getterSetter.setCountry(object.getString("country"));
                                getterSetter.setShort_bio(object.getString("short_bio"));
                                getterSetter.setDescription(object.getString("description"));
                                getterSetter.setProfile_pic(object.getString("profile_pic"));
                                getterSetter.setCover_pic(object.getString("cover_pic"));
                                getterSetter.setStatus(object.getString("status"));
                                getterSetter.setOnlineStatus(object.getString("online_status"));
                                getterSetter.setPath(object.getString("path"));
                                getterSetter.setFbId(object.getString("fb_id"));
                                // As in showviewers, a missing key throws and stops the loop,
                                // leaving the horizontal strip without an adapter.
                                currentuser.add(getterSetter);


                                Log.e("sda",currentuser.size()+"");
                            }

                            mAdapter_hori = new CurrentUSerListAdapter(currentuser, getActivity());
                            // Only the adapter is set here because the horizontal layout manager
                            // was attached in onCreateView.
                            recycler_view_hori.setAdapter(mAdapter_hori);


                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                        } catch (Exception e) {
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Both callbacks use the same log tag, so the two requests' errors are
                        // told apart only by their messages.
                        Log.e("dfjhdjfhdjf", "" + error.toString());
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                    }
                });
    }
}
