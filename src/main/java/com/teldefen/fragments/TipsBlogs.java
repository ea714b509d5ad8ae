/*
 * Loads the list of tips and blog posts from the server when the view is created and shows them in
 * a vertical RecyclerView. showblogs shows the loader and posts the show_blogs action. It turns
 * each array element into a GetterSetter with id, content, image name and path, and only then
 * attaches TipsBlogsAdapter and the layout manager. Any failure hides the loader and leaves the
 * list empty on screen.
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
import com.teldefen.adapter.TipsBlogsAdapter;
import com.teldefen.other.GetterSetter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TipsBlogs extends Fragment {

    RecyclerView mRecyclerView;
    AVLoadingIndicatorView loader;
    /**
     * Recreated empty in onCreateView; showblogs only appends, so a second call without recreating
     * it would list every post twice.
     */
    List<GetterSetter> products;
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tips_blogs, container,false);
        loader = (AVLoadingIndicatorView)v. findViewById(R.id.avLoadingIndicatorView);
        mRecyclerView = (RecyclerView)v. findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        // create an empty list (filled when the blogs load)
        products = new ArrayList<>();
        // Called after the list and layout manager exist, because the callback uses both.
        showblogs();
        return v;
    }
    public void showblogs() {
        loader.setVisibility(View.VISIBLE);
        AndroidNetworking.post("https://datingapp.example/asian_dating/process.php?action=show_blogs")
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
                                // Every key is read with getString, which throws if it is absent,
                                // so one bad element aborts the loop. For example, with three
                                // posts where the second lacks "path", products keeps one item but
                                // no adapter is attached.
                                getterSetter.setId(object.getString("post_id"));
                                getterSetter.setPostContent(object.getString("post_content"));
                                getterSetter.setImageName(object.getString("image_name"));
                                getterSetter.setPath(object.getString("path"));
                                products.add(getterSetter);
                                Log.e("sda",products.size()+"");
                            }

                            // The adapter and layout manager are attached only here, so until the
                            // reply arrives the RecyclerView has neither.
                            mAdapter = new TipsBlogsAdapter(products, getActivity());
                            mRecyclerView.setAdapter(mAdapter);
                            mRecyclerView.setLayoutManager(mLayoutManager);

                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                        } catch (Exception e) {
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Only the indicator is hidden; the list stays empty with no message.
                        Log.e("dfjhdjfhdjf", "" + error.toString());
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                    }
                });
    }
}
