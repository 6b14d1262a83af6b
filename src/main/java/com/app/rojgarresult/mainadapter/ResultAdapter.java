/*
 * Lists result entries as rows showing each Category's name rendered from HTML. Tapping a row
 * saves its id and name under catogery_id and catogery_name and starts ResultListDetail, which
 * uses the name for its action bar title and the id as the request parameter of its fetch. filter
 * swaps in a new list, toggles the empty-state view when set, and rebinds.
 */
package com.app.rojgarresult.mainadapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.rojgarresult.R;
import com.app.rojgarresult.adapter.Category;
import com.app.rojgarresult.adapter.ReplaceFont;
import com.app.rojgarresult.adapter.UtilMethods;
import com.app.rojgarresult.catdetail.ResultListDetail;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.MyViewHolder> {
    private ArrayList<Category> items;
    Context context;
    Category item;
    /**
     * mNOMath is never assigned in this class; filter leaves it alone until it is set from outside.
     */
    LinearLayout mNOMath;
    private String mClassToLaunch;
    private String mClassToLaunchPackage;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView item_name;
        public LinearLayout mMainlay,mAdlay;
        public ImageView  mMainImg;
        public AdView adView;

        public MyViewHolder(View view) {
            super(view);
            // The holder reads the adapter's context, so it needs the constructor to have run; the
            // row root is cast to ViewGroup and every view under it gets the font.
            ReplaceFont mFont = new ReplaceFont(context.getAssets(), "fonts/HKGrotesk-Bold.otf");
            mFont.replaceFonts((ViewGroup) view);

            item_name = view.findViewById(R.id.mName);
            mMainlay = view.findViewById(R.id.mMainlay);
            mAdlay = view.findViewById(R.id.mAdlay);
            adView = view.findViewById(R.id.ad_view);

        }
    }


    public ResultAdapter(Context context, ArrayList<Category> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cat_list_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        item = items.get(position);
        // fromHtml renders markup and entities in the name, so "A &amp; B" displays as "A & B".
        holder.item_name.setText(Html.fromHtml(item.getName()));

        holder.mMainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ResultListDetail.class);
                // Needed because the context may not be an activity, and starting an activity from
                // a non-activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Both keys are written before startActivity, because ResultListDetail reads
                // catogery_name in onCreate and catogery_id when its request body is built; unlike
                // CatogeryAdapter, no position is saved.
                UtilMethods.savePreference(context, "catogery_id", items.get(position).getId());
                UtilMethods.savePreference(context, "catogery_name", items.get(position).getName());
                context.startActivity(intent);
            }
        });

    }

    /**
     * mNOMath, when set, is shown only when the new list is empty.
     */
    public void filter(ArrayList<Category> list) {
        items = list;
        if (mNOMath != null) {
            if (items.size() == 0) {
                mNOMath.setVisibility(View.VISIBLE);
            } else {
                mNOMath.setVisibility(View.GONE);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }


}
