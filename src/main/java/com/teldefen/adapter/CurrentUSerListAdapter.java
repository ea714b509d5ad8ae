/*
 * Binds GetterSetter rows into the currentuserlist layout and opens ChatActivity when a row is
 * tapped. Each row shows the name, the short bio and the description followed by " Min Ago". The
 * picture is loaded with Glide from path plus profile_pic, or the bundled logo is used when
 * profile_pic is empty. A tap stores the row's id and name under USERListIDKey and USERListNameKey
 * in shared preferences before starting ChatActivity; the Intent itself carries no extras.
 */
package com.teldefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldefen.R;
import com.teldefen.activity.ChatActivity;
import com.teldefen.other.AppsContants;
import com.teldefen.other.GetterSetter;
import com.bumptech.glide.Glide;

import java.util.List;

public class CurrentUSerListAdapter extends RecyclerView.Adapter<CurrentUSerListAdapter.ViewHolder> {
    /**
     * Held by reference, so changes the caller makes to this list show up in getItemCount and
     * binding.
     */
    List<GetterSetter> dataAdapters;
    Context context;
    String strUserId;
    Animation expandInLike, expandRemove;

    public CurrentUSerListAdapter(List<GetterSetter> getDataAdapter, Context context) {
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }

    @Override
    public CurrentUSerListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.currentuserlist, viewGroup, false);
        CurrentUSerListAdapter.ViewHolder viewHolder = new CurrentUSerListAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CurrentUSerListAdapter.ViewHolder viewHolder, final int i) {

        final GetterSetter dataAdapterOBJ = dataAdapters.get(i);
        viewHolder.textname.setText(dataAdapterOBJ.getName());
        viewHolder.textdes.setText(dataAdapterOBJ.getShort_bio());
        // A description of "5" is shown as "5 Min Ago".
        viewHolder.texttiming.setText(dataAdapterOBJ.getDescription() + " Min Ago");

        // Only an empty file name picks the logo. Otherwise the address is path followed by the
        // file name, so "p/" and "a.jpg" give "p/a.jpg".
        if (dataAdapterOBJ.getProfile_pic().equals("")) {
            viewHolder.image.setImageResource(R.drawable.launchinglogo);
        } else {
            Glide.with(context).load(dataAdapterOBJ.getPath() + dataAdapterOBJ.getProfile_pic()).into(viewHolder.image);
        }
        // A new listener is set on every bind. It captures the row bound at that moment, so a
        // recycled holder opens the chat for its current row.
        viewHolder.rel_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppsContants.sharedpreferences = context.getSharedPreferences(AppsContants.MyPREFERENCES,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                editor.putString("USERListIDKey", dataAdapterOBJ.getId());
                editor.putString("USERListNameKey", dataAdapterOBJ.getName());
                // commit writes synchronously, so the values are stored before ChatActivity is
                // started.
                editor.commit();
                context.startActivity(new Intent(context, ChatActivity.class));
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataAdapters.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textname, texttiming, textdes;
        public ImageView restro_img, image;
        RelativeLayout rel_card;

        public ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per inflated row and reused on every rebind.
            rel_card = (RelativeLayout) itemView.findViewById(R.id.rel_card);
            textname = (TextView) itemView.findViewById(R.id.textname);
            textdes = (TextView) itemView.findViewById(R.id.textdes);
            texttiming = (TextView) itemView.findViewById(R.id.texttiming);
            image = (ImageView) itemView.findViewById(R.id.image);


        }


    }


}
