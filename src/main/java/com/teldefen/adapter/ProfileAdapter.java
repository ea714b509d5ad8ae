/*
 * Shows profile cards and, when one is tapped, saves that profile to shared preferences and
 * replaces the content of container_body with a ProfileDetail fragment. Each card shows age,
 * height, interest, country and name, plus cover and profile pictures that fall back to bundled
 * drawables when their file names are empty. Ten values are stored under fixed keys, and the
 * fragment is created with no arguments, so the selection reaches it only through preferences. The
 * tap casts the view's context to AppCompatActivity, so the list must be shown inside an
 * AppCompatActivity.
 */
package com.teldefen.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldefen.R;
import com.teldefen.fragments.ProfileDetail;
import com.teldefen.other.AppsContants;
import com.teldefen.other.GetterSetter;
import com.bumptech.glide.Glide;

import java.util.List;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ViewHolder> {
    /**
     * Held by reference; the adapter reads the caller's list directly.
     */
    List<GetterSetter> dataAdapters;
    Context context;
    String strUserId;
    Animation expandInLike, expandRemove;

    public ProfileAdapter(List<GetterSetter> getDataAdapter, Context context) {
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }

    @Override
    public ProfileAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.profile, viewGroup, false);
        ProfileAdapter.ViewHolder viewHolder = new ProfileAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ProfileAdapter.ViewHolder viewHolder, final int i) {

        final GetterSetter dataAdapterOBJ = dataAdapters.get(i);
        viewHolder.agetext.setText(dataAdapterOBJ.getAge());
        viewHolder.heighttext.setText(dataAdapterOBJ.getHeight());
        viewHolder.interesttext.setText(dataAdapterOBJ.getInterest());
        viewHolder.countrytext.setText(dataAdapterOBJ.getCountry());
        // The name comes from getName, not getUserName.
        viewHolder.nametext.setText(dataAdapterOBJ.getName());
        // An empty cover name shows the bundled drawable; otherwise the address is path followed
        // by the file name.
        if (dataAdapterOBJ.getCover_pic().equals("")) {
            viewHolder.restro_img.setImageResource(R.drawable.sp);
        } else {
            Glide.with(context).load(dataAdapterOBJ.getPath() + dataAdapterOBJ.getCover_pic()).into(viewHolder.restro_img);
        }
        if (dataAdapterOBJ.getProfile_pic().equals("")) {
            viewHolder.image.setImageResource(R.drawable.launchinglogo);
        } else {
            Glide.with(context).load(dataAdapterOBJ.getPath() + dataAdapterOBJ.getProfile_pic()).into(viewHolder.image);
              }

        // The listener captures the row bound at this moment, so a recycled card saves the profile
        // it currently shows.
        viewHolder.rel_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reassigns the static preferences field shared with other classes before editing
                // it.
                AppsContants.sharedpreferences = context.getSharedPreferences(AppsContants.MyPREFERENCES,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                editor.putString("IDKey", dataAdapterOBJ.getId());
                editor.putString("NAMEKey", dataAdapterOBJ.getName());
                editor.putString("AGEKey", dataAdapterOBJ.getAge());
                editor.putString("HEIGHTKey", dataAdapterOBJ.getHeight());
                // Weight is stored even though the card does not display it.
                editor.putString("WEIGHTKey", dataAdapterOBJ.getWeight());
                editor.putString("INTRESTKey", dataAdapterOBJ.getInterest());
                editor.putString("SHORTBIOKey", dataAdapterOBJ.getShort_bio());
                editor.putString("COVERPICKey", dataAdapterOBJ.getCover_pic());
                editor.putString("PROFILEPICKey", dataAdapterOBJ.getProfile_pic());
                editor.putString("PATHKey", dataAdapterOBJ.getPath());
                // commit writes synchronously, so the keys are in place before the fragment is
                // created and reads them.
                editor.commit();

                // replace removes whatever fragment is in container_body. With no addToBackStack,
                // Back does not return to this list.
                ProfileDetail nextFrag = new ProfileDetail();
                ((AppCompatActivity) view.getContext()).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container_body, nextFrag)
                        .commit();

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataAdapters.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView agetext, heighttext, interesttext, countrytext, nametext;
        RelativeLayout rel_card;
        public ImageView restro_img, image;

        /**
         * Each view is found once per inflated card and reused when the holder is rebound.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            rel_card = (RelativeLayout) itemView.findViewById(R.id.rel_card);
            agetext = (TextView) itemView.findViewById(R.id.agetext);
            heighttext = (TextView) itemView.findViewById(R.id.heighttext);
            restro_img = (ImageView) itemView.findViewById(R.id.restro_img);
            image = (ImageView) itemView.findViewById(R.id.image);
            interesttext = (TextView) itemView.findViewById(R.id.interesttext);
            countrytext = (TextView) itemView.findViewById(R.id.countrytext);
            nametext = (TextView) itemView.findViewById(R.id.nametext);


        }


    }


}
