/*
 * Shows a list of tip posts, where each row has the post text and an image. Tapping a row saves
 * that post's id, content, image name and path to the app's shared preferences, then swaps a
 * TipsDetails fragment into the host activity's container. The preferences object is a static
 * field on AppsContants that other screens reuse, so each click reassigns that shared reference
 * before it writes.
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
import com.teldefen.fragments.TipsDetails;
import com.teldefen.other.AppsContants;
import com.teldefen.other.GetterSetter;
import com.bumptech.glide.Glide;

import java.util.List;

public class TipsBlogsAdapter extends RecyclerView.Adapter<TipsBlogsAdapter.ViewHolder> {

    /**
     * The caller's list is stored by reference, not copied. getItemCount and onBindViewHolder read
     * it directly, so the caller must notify the adapter after changing the list.
     */
    List<GetterSetter> dataAdapters;
    Context context;
    Animation expandRemove;
    String strUserId;
    Animation expandInLike;

    public TipsBlogsAdapter(List<GetterSetter> getDataAdapter, Context context) {
        super();
        this.dataAdapters = getDataAdapter;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent gives the row its layout params. The false flag leaves attaching the
        // row to RecyclerView itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tipsblogs, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final GetterSetter dataAdapterOBJ = dataAdapters.get(position);

        holder.textname.setText(dataAdapterOBJ.getPostContent());
        // An empty image name shows the bundled drawable. Otherwise the URL is the path and the
        // name joined as they are, with no separator added, so "dir/" plus "a.jpg" gives
        // "dir/a.jpg".
        if (dataAdapterOBJ.getImageName().equals("")) {
            holder.restro_img.setImageResource(R.drawable.sp);
        } else {
            Glide.with(context).load(dataAdapterOBJ.getPath() + dataAdapterOBJ.getImageName()).into(holder.restro_img);
        }

        holder.rel_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reassigns the static preferences reference that other screens share, so it
                // always points at this context's MyPREFERENCES file.
                AppsContants.sharedpreferences = context.getSharedPreferences(AppsContants.MyPREFERENCES,
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = AppsContants.sharedpreferences.edit();
                editor.putString("POSTIDKey", dataAdapterOBJ.getId());
                editor.putString("POSTCONTENTKey", dataAdapterOBJ.getPostContent());
                editor.putString("POSTIMAGEKey", dataAdapterOBJ.getImageName());
                editor.putString("POSTPATHKey", dataAdapterOBJ.getPath());
                // commit() writes synchronously, so the four keys are stored before the fragment
                // transaction below is started.
                editor.commit();

                TipsDetails fragment = new TipsDetails();

                // The row's context must be an AppCompatActivity, or this cast throws
                // ClassCastException.
                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container_body, fragment).commit();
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

        public TextView interesttext;
        public ImageView restro_img;
        public TextView textname, heighttext;
        RelativeLayout rel_card;

        public ViewHolder(View itemView) {

            super(itemView);
            restro_img = (ImageView) itemView.findViewById(R.id.restro_img);
            textname = (TextView) itemView.findViewById(R.id.textname);
            rel_card = (RelativeLayout) itemView.findViewById(R.id.rel_card);
        }
    }
}
