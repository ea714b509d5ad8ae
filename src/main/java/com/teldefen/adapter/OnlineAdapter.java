/*
 * Binds GetterSetter rows into the online layout. Each card shows age, height, interest, country
 * and user name, a cover image and a profile image. The two images are loaded with Glide from path
 * plus their file names. Each one falls back to its own bundled drawable when its file name is
 * empty.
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

public class OnlineAdapter extends RecyclerView.Adapter<OnlineAdapter.ViewHolder> {
    /**
     * Held by reference, so the item count follows the caller's list.
     */
    List<GetterSetter> dataAdapters;
    Context context;
    String strUserId;
    Animation expandInLike, expandRemove;

    public OnlineAdapter(List<GetterSetter> getDataAdapter, Context context) {
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }

    @Override
    public OnlineAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.online, viewGroup, false);
        OnlineAdapter.ViewHolder viewHolder = new OnlineAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OnlineAdapter.ViewHolder viewHolder, final int i) {

        GetterSetter dataAdapterOBJ = dataAdapters.get(i);
        viewHolder.agetext.setText(dataAdapterOBJ.getAge());
        viewHolder.heighttext.setText(dataAdapterOBJ.getHeight());
        viewHolder.interesttext.setText(dataAdapterOBJ.getInterest());
        viewHolder.countrytext.setText(dataAdapterOBJ.getCountry());
        viewHolder.nametext.setText(dataAdapterOBJ.getUserName());
        // The cover and profile checks are independent, so a card can show the fallback cover
        // while still loading a real profile picture.
        if (dataAdapterOBJ.getCover_pic().equals("")) {
            viewHolder.restro_img.setImageResource(R.drawable.sp);
        } else {
            // The address is path followed by the cover file name, joined with no separator added.
            Glide.with(context).load(dataAdapterOBJ.getPath() + dataAdapterOBJ.getCover_pic()).into(viewHolder.restro_img);
        }
        if (dataAdapterOBJ.getProfile_pic().equals("")) {
            // An empty profile_pic shows the logo rather than starting a Glide request.
            viewHolder.image.setImageResource(R.drawable.launchinglogo);
        } else {
            Glide.with(context).load(dataAdapterOBJ.getPath() + dataAdapterOBJ.getProfile_pic()).into(viewHolder.image);
        }

        viewHolder.rel_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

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
         * Looks up every bound view once when the row is inflated; rebinding reuses these
         * references.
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
