/*
 * Adapter for a RecyclerView of Category items inflated from popular_list_view. Binding stores the
 * item in a shared field but sets no text, image or listener, so every row shows its layout
 * exactly as inflated and the list decides only how many rows appear. filter swaps in a new list,
 * toggles the empty-state view when one is set, and rebinds.
 */
package com.app.rojgarresult.mainadapter;

import android.content.Context;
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

import java.util.ArrayList;

public class PopularJobAdapter extends RecyclerView.Adapter<PopularJobAdapter.MyViewHolder> {
    private ArrayList<Category> items;
    Context context;
    Category item;
    /**
     * mNOMath is never assigned here; filter leaves it alone until it is set from outside.
     */
    LinearLayout mNOMath;
    private String mClassToLaunch;
    private String mClassToLaunchPackage;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView item_name;
        public LinearLayout mMainlay;
        public ImageView  mMainImg;

        public MyViewHolder(View view) {
            super(view);
            // The holder uses the adapter's stored context and casts the row to ViewGroup, so the
            // layout root must be one; the font reaches every view under it.
            ReplaceFont mFont = new ReplaceFont(context.getAssets(), "fonts/HKGrotesk-Bold.otf");
            mFont.replaceFonts((ViewGroup) view);

            item_name = view.findViewById(R.id.mName);
            mMainlay = view.findViewById(R.id.mMainlay);
        }
    }


    public PopularJobAdapter(Context context, ArrayList<Category> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popular_list_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Only the shared item field changes, so the row's item_name and mMainlay keep their
        // inflated content.
        item = items.get(position);

    }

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
