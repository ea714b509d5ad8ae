/*
 * Settings screen whose only wired action is a tap on the profile row, which starts ProfileInfo as
 * a new activity.
 */
package com.teldefen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.teldefen.R;
import com.teldefen.activity.ProfileInfo;

public class SettingsFragment extends Fragment {
    RelativeLayout relative_profile;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container,false);
        relative_profile = (RelativeLayout)v.findViewById(R.id.relative_profile);
        relative_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are put on the intent.
                Intent intent = new Intent(getActivity(), ProfileInfo.class);
                startActivity(intent);
            }
        });
      return v;
    }
  }
