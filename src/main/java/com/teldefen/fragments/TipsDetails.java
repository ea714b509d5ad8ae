/*
 * Shows one tip in detail: the post content, image name and image path are read from shared
 * preferences, so they must be stored under the POST keys before this fragment opens. The content
 * goes into textname and the image into restro_img.
 */
package com.teldefen.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldefen.R;
import com.teldefen.other.AppsContants;
import com.bumptech.glide.Glide;

public class TipsDetails extends Fragment {
    public ImageView restro_img;
    RelativeLayout rel_card;
    String strUserId,post_id,post_content,post_image, post_path;
    public TextView textname,heighttext,interesttext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tips_details, container,false);
        AppsContants.sharedpreferences = getActivity().getSharedPreferences(AppsContants.MyPREFERENCES,
                Context.MODE_PRIVATE);
         // Each missing key yields an empty string, so an absent post shows empty text.
         strUserId =  AppsContants.sharedpreferences.getString("USERIDKey", "");
         post_id =  AppsContants.sharedpreferences.getString("POSTIDKey", "");
         post_content =  AppsContants.sharedpreferences.getString("POSTCONTENTKey", "");
         post_image =  AppsContants.sharedpreferences.getString("POSTIMAGEKey", "");
         post_path =  AppsContants.sharedpreferences.getString("POSTPATHKey", "");

        restro_img = (ImageView) v.findViewById(R.id.restro_img);
        textname = (TextView)v. findViewById(R.id.textname);
        textname.setText(post_content);
        rel_card = (RelativeLayout)v. findViewById(R.id.rel_card);

        // An empty image name falls back to the bundled drawable. Otherwise the URL is the plain
        // concatenation of path and name: with "img/" and "a.jpg" Glide loads "img/a.jpg", and a
        // path without a trailing separator would run into the name.
        if(post_image.equals("")){
            restro_img.setImageResource(R.drawable.sp);
        }else {
            Glide.with(getActivity()).load(post_path + post_image).into(restro_img);
        }

        return  v;
    }
}
