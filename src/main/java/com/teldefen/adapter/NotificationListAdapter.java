/*
 * Binds GetterSetter rows into the notificationlist layout. Each row shows the user name, the
 * short bio, the time and a profile picture. The picture is loaded with Glide from path plus
 * profile_pic, or the bundled logo is used when profile_pic is empty. A type of "0" shows the eye
 * container and any other type shows the message container. No click handling is set.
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

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {
    /**
     * Held by reference; the count and binding follow whatever the caller puts in this list.
     */
    List<GetterSetter> dataAdapters;
    Context context;
    String strUserId;
    Animation expandInLike, expandRemove;

    public NotificationListAdapter(List<GetterSetter> getDataAdapter, Context context) {
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }

    @Override
    public NotificationListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notificationlist, viewGroup, false);
        NotificationListAdapter.ViewHolder viewHolder = new NotificationListAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NotificationListAdapter.ViewHolder viewHolder, final int i) {

        GetterSetter dataAdapterOBJ = dataAdapters.get(i);
        // Both visibilities are set on every bind because holders are recycled. Otherwise a holder
        // last used for type "1" would keep rel_eye hidden when it is reused for a type "0" row.
        if (dataAdapterOBJ.getType().equals("0")) {
            viewHolder.rel_eye.setVisibility(View.VISIBLE);
            viewHolder.rel_msg.setVisibility(View.GONE);
        } else {
            viewHolder.rel_eye.setVisibility(View.GONE);
            viewHolder.rel_msg.setVisibility(View.VISIBLE);
        }
        viewHolder.textname.setText(dataAdapterOBJ.getUserName());
        viewHolder.textdes.setText(dataAdapterOBJ.getShort_bio());
        // The time string is shown as received, with no formatting.
        viewHolder.texttiming.setText(dataAdapterOBJ.getTime());
        // An empty file name shows the logo; otherwise path and file name are joined directly,
        // with no separator added.
        if (dataAdapterOBJ.getProfile_pic().equals("")) {
            viewHolder.image.setImageResource(R.drawable.launchinglogo);
        } else {
            Glide.with(context).load(dataAdapterOBJ.getPath() + dataAdapterOBJ.getProfile_pic()).into(viewHolder.image);
        }


    }

    @Override
    public int getItemCount() {
        return dataAdapters.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textname, texttiming, textdes;
        public ImageView restro_img, eye, msg, image;
        RelativeLayout rel_card, rel_msg, rel_eye;

        public ViewHolder(View itemView) {
            super(itemView);

            // Finds each view once per inflated row so that binding does no lookups.
            rel_card = (RelativeLayout) itemView.findViewById(R.id.rel_card);
            textname = (TextView) itemView.findViewById(R.id.textname);
            textdes = (TextView) itemView.findViewById(R.id.textdes);
            texttiming = (TextView) itemView.findViewById(R.id.texttiming);
            eye = (ImageView) itemView.findViewById(R.id.eye);
            msg = (ImageView) itemView.findViewById(R.id.msg);
            rel_msg = (RelativeLayout) itemView.findViewById(R.id.rel_msg);
            rel_eye = (RelativeLayout) itemView.findViewById(R.id.rel_eye);
            image = (ImageView) itemView.findViewById(R.id.image);
        }


    }


}
