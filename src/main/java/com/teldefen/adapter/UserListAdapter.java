/*
 * Shows a list of users, where each row has a name, short bio, a time label and a profile picture.
 * Tapping a row stores that user's id and name in the shared preferences under the USERList keys,
 * then starts ChatActivity. It uses the same static preferences reference as the other screens, so
 * it reassigns that reference on every click.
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

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

    /**
     * The caller's list is stored by reference, not copied. getItemCount and onBindViewHolder both
     * read it directly.
     */
    List<GetterSetter> dataAdapters;
    Context context;
    Animation expandRemove;
    String strUserId;
    Animation expandInLike;

    public UserListAdapter(List<GetterSetter> getDataAdapter, Context context) {
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.userlist, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final GetterSetter dataAdapterOBJ = dataAdapters.get(position);

        holder.textname.setText(dataAdapterOBJ.getName());
        holder.textdes.setText(dataAdapterOBJ.getShort_bio());
        // The description gets a literal suffix, so a description of "5" is shown as "5 Min Ago".
        // Nothing is computed here.
        holder.texttiming.setText(dataAdapterOBJ.getDescription() + " Min Ago");
        // An empty profile picture name shows the bundled logo. Otherwise path plus file name is
        // loaded, so "dir/" and "p.png" become "dir/p.png".
        if (dataAdapterOBJ.getProfile_pic().equals("")) {
            holder.image.setImageResource(R.drawable.launchinglogo);
        } else {
            Glide.with(context).load(dataAdapterOBJ.getPath() + dataAdapterOBJ.getProfile_pic()).into(holder.image);
        }


        holder.rel_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppsContants.sharedpreferences = context.getSharedPreferences(AppsContants.MyPREFERENCES,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                editor.putString("USERListIDKey", dataAdapterOBJ.getId());
                editor.putString("USERListNameKey", dataAdapterOBJ.getName());
                // commit() writes synchronously, so both keys are stored before ChatActivity is
                // started below.
                editor.commit();

                // The activity is started from the context given to the constructor, not from the
                // clicked view's context.
                context.startActivity(new Intent(context, ChatActivity.class));

            }
        });

    }

    @Override
    public int getItemCount() {
        return dataAdapters.size();
    }
    /**
     * Looks up the row's views once per inflated row, so binding a recycled row does not repeat
     * findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView restro_img;
        public TextView textname, texttiming, textdes;
        public ImageView image;
        RelativeLayout rel_card;

        public ViewHolder(View itemView) {

            super(itemView);
            rel_card = (RelativeLayout) itemView.findViewById(R.id.rel_card);
            textname = (TextView) itemView.findViewById(R.id.textname);
            textdes = (TextView) itemView.findViewById(R.id.textdes);
            texttiming = (TextView) itemView.findViewById(R.id.texttiming);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
