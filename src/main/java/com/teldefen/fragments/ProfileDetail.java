/*
 * Shows one stored profile and then records a view of it on the backend. onCreateView reads the
 * profile's fields and two ids from the shared preferences, each defaulting to an empty string
 * when absent. It fills the text views and loads the cover and profile pictures, then calls
 * viewprofile. viewprofile posts the user_id and by_user ids, and its callback only parses the
 * reply and hides the loading indicator, so the screen content never depends on the response.
 */
package com.teldefen.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.teldefen.R;
import com.teldefen.other.AppsContants;
import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import org.json.JSONObject;

public class ProfileDetail extends Fragment {

    public TextView agetext, heighttext, interesttext;
    public ImageView restro_img, image;
    RelativeLayout rel_card;
    /**
     * strUserId starts as an empty string but is always overwritten in onCreateView before
     * viewprofile reads it.
     */
    String strUserId = "", coverpic, profilepic, shortbio, age, height, weight, intrest, ID, path, name;
    TextView edt_shortbio;
    AVLoadingIndicatorView loader;

    public ProfileDetail() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_detail, container, false);

        // This reassigns the static preferences reference that the list adapters also set, so all
        // of them read and write the same MyPREFERENCES file.
        AppsContants.sharedpreferences = getActivity().getSharedPreferences(AppsContants.MyPREFERENCES,
                Context.MODE_PRIVATE);

        // Every read defaults to an empty string. A key that was never stored sends an empty
        // user_id or by_user and turns off the image loads below.
        strUserId = AppsContants.sharedpreferences.getString("USERIDKey", "");
        ID = AppsContants.sharedpreferences.getString("IDKey", "");
        name = AppsContants.sharedpreferences.getString("NAMEKey", "");
        age = AppsContants.sharedpreferences.getString("AGEKey", "");
        height = AppsContants.sharedpreferences.getString("HEIGHTKey", "");
        weight = AppsContants.sharedpreferences.getString("WEIGHTKey", "");
        intrest = AppsContants.sharedpreferences.getString("INTRESTKey", "");
        shortbio = AppsContants.sharedpreferences.getString("SHORTBIOKey", "");
        coverpic = AppsContants.sharedpreferences.getString("COVERPICKey", "");
        profilepic = AppsContants.sharedpreferences.getString("PROFILEPICKey", "");
        path = AppsContants.sharedpreferences.getString("PATHKey", "");

        rel_card = (RelativeLayout) view.findViewById(R.id.rel_card);
        agetext = (TextView) view.findViewById(R.id.agetext);
        agetext.setText(age);
        heighttext = (TextView) view.findViewById(R.id.heighttext);
        heighttext.setText(height);
        restro_img = (ImageView) view.findViewById(R.id.restro_img);
        image = (ImageView) view.findViewById(R.id.image);
        edt_shortbio = (TextView) view.findViewById(R.id.edt_shortbio);
        edt_shortbio.setText(shortbio);
        interesttext = (TextView) view.findViewById(R.id.interesttext);
        interesttext.setText(intrest);

        loader = view.findViewById(R.id.avLoadingIndicatorView);

        // An empty cover name shows the bundled drawable. Otherwise path plus name is loaded, so
        // "dir/" and "c.jpg" become "dir/c.jpg".
        if (coverpic.equals("")) {
            restro_img.setImageResource(R.drawable.sp);
        } else {
            Glide.with(getActivity()).load(path + coverpic).into(restro_img);
        }

        // The profile picture uses the same rule as the cover but falls back to the logo drawable.
        // Both images share one path value.
        if (profilepic.equals("")) {
            image.setImageResource(R.drawable.launchinglogo);
        } else {
            Glide.with(getActivity()).load(path + profilepic).into(image);
        }

        // This runs after loader is looked up, because viewprofile makes it visible straight away.
        viewprofile();

        return view;
    }

    public void viewprofile() {
        loader.setVisibility(View.VISIBLE);
        // strUserId is sent as user_id and ID as by_user. Both come from the preferences read in
        // onCreateView.
        AndroidNetworking.post("https://backend.example/asian_dating/process.php?action=profile_view")
                .addBodyParameter("user_id", strUserId)
                .addBodyParameter("by_user", ID)
                .setTag("text")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    @SuppressLint("NewApi")
                    public void onResponse(JSONObject response) {

                        try {
                            // The reply counts as a record only when it has an "id" key. Otherwise
                            // the else branch shows a short toast.
                            if (response.has("id")) {
                                // getString throws if a key is missing
                                response.getString("id");
                                response.getString("user_id");
                                response.getString("by_user");

                                // Reading result also throws if the key is missing, which sends
                                // control to the catch. Both outcomes below only hide the loader.
                                String result = response.getString("result");

                                if (result.equals("successfully")) {

                                    loader.clearAnimation();
                                    loader.setVisibility(View.GONE);

                                } else {
                                    loader.clearAnimation();
                                    loader.setVisibility(View.GONE);
                                }
                            } else {
                                // The toast text is the literal word "else". It tells nothing more
                                // about why the reply had no id.
                                Toast.makeText(getActivity(), "else", Toast.LENGTH_SHORT).show();
                                loader.clearAnimation();
                                loader.setVisibility(View.GONE);

                            }
                        } catch (Exception e) {
                            // Any JSONException from the reads above ends here, and the only
                            // effect is hiding the loader.
                            loader.clearAnimation();
                            loader.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // A failed request hides the loader with nothing shown to the user. The
                        // fields already displayed stay unchanged.
                        loader.clearAnimation();
                        loader.setVisibility(View.GONE);
                    }
                });
    }
}
