/*
 * Shows a list of users, where each row has a username, short bio, a time string and a profile
 * picture. Unlike the other list adapters, it attaches no click handler and writes nothing to
 * preferences, so it only displays data.
 */
package com.teldefen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldefen.R;
import com.teldefen.other.GetterSetter;
import com.bumptech.glide.Glide;

import java.util.List;

public class ViewedMeAdapter extends RecyclerView.Adapter<ViewedMeAdapter.ViewHolder> {

    /**
     * The caller's list is stored by reference, not copied. Its size decides how many rows are
     * shown.
     */
    List<GetterSetter> dataAdapters;
    Context context;
    Animation expandRemove;
    String strUserId;
    Animation expandInLike;

    public ViewedMeAdapter(List<GetterSetter> getDataAdapter, Context context) {
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewedme, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        GetterSetter dataAdapterOBJ = dataAdapters.get(position);

        // This reads getUserName, not getName, so the list must be filled through the matching
        // setter.
        holder.textname.setText(dataAdapterOBJ.getUserName());
        holder.textdes.setText(dataAdapterOBJ.getShort_bio());
        holder.texttiming.setText(dataAdapterOBJ.getTime());

        // An empty profile picture name shows the bundled logo. Otherwise path plus file name is
        // loaded through Glide with this adapter's context.
        if (dataAdapterOBJ.getProfile_pic().equals("")) {
            holder.image.setImageResource(R.drawable.launchinglogo);
        } else {
            Glide.with(context).load(dataAdapterOBJ.getPath() + dataAdapterOBJ.getProfile_pic()).into(holder.image);
        }

    }

    @Override
    public int getItemCount() {
        return dataAdapters.size();
    }
    /**
     * Looks up the row's views once per inflated row. rel_card is looked up but no listener is set
     * on it.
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
