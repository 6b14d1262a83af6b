/*
 * Lists categories in a RecyclerView, one row per Category with its HTML-rendered name and a book
 * icon chosen by position. Tapping a row saves the row's id, name and position to preferences
 * under catogery_id, catogery_name and position, then starts CategoryList. filter swaps in a new
 * list, toggles the empty-state view when one is set, and rebinds every row.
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
import com.app.rojgarresult.catdetail.CategoryList;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class CatogeryAdapter extends RecyclerView.Adapter<CatogeryAdapter.MyViewHolder> {
    /**
     * May be null, in which case getItemCount reports no rows; filter replaces this reference with
     * the caller's list rather than copying it.
     */
    private ArrayList<Category> items;
    Context context;
    Category item;
    /**
     * mNOMath is never assigned in this class; filter leaves it alone until something outside
     * sets it.
     */
    LinearLayout mNOMath;
    private String mClassToLaunch;
    private String mClassToLaunchPackage;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView item_name;
        public LinearLayout  mMainlay,mAdlay;
        public ImageView mBookIMIg;
        public AdView adView ;

        public MyViewHolder(View view) {
            super(view);
            // The holder reads the adapter's context, so holders can only be made after the
            // constructor has stored it. Casting the row to ViewGroup means the row layout's root
            // must be a ViewGroup, and the font is applied to every view under it.
            ReplaceFont mFont = new ReplaceFont(context.getAssets(), "fonts/HKGrotesk-Bold.otf");
            mFont.replaceFonts((ViewGroup) view);

            item_name = view.findViewById(R.id.mName);
            mMainlay = view.findViewById(R.id.mMainlay);
            mAdlay = view.findViewById(R.id.mAdlay);
            adView = view.findViewById(R.id.ad_view);
            mBookIMIg = view.findViewById(R.id.mBookIMIg);
        }
    }


    public CatogeryAdapter(Context context, ArrayList<Category> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // item is a single shared field overwritten on every bind; the click handler therefore
        // reads items.get(position) instead of item.
        item = items.get(position);
        // fromHtml turns markup in the name into styled text, so "A &amp; B" shows as "A & B".
        holder.item_name.setText(Html.fromHtml(item.getName()));

        holder.mMainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CategoryList.class);
                // The context can be a non-activity context, and starting an activity from one
                // requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UtilMethods.savePreference(context, "catogery_id", items.get(position).getId());
                UtilMethods.savePreference(context, "catogery_name", items.get(position).getName());
                // Position is stored as text; the row at index 3 saves "3".
                UtilMethods.savePreference(context, "position", String.valueOf(position));
                context.startActivity(intent);
            }
        });

        // Every branch sets an image, so a recycled holder never keeps the previous row's icon.
        // Positions 2 and 5 share ic_book4, and position 4 and every position from 6 on, such as
        // 9, get ic_book3.
        if (position==0){
            holder.mBookIMIg.setImageResource(R.drawable.ic_book);
        }else if (position==1){
            holder.mBookIMIg.setImageResource(R.drawable.ic_book1);
        }else if (position==2){
            holder.mBookIMIg.setImageResource(R.drawable.ic_book4);
        }else if (position==3){
            holder.mBookIMIg.setImageResource(R.drawable.ic_book2);
        }else if (position==4){
            holder.mBookIMIg.setImageResource(R.drawable.ic_book3);
        }else if (position==5){
            holder.mBookIMIg.setImageResource(R.drawable.ic_book4);
        }else {
            holder.mBookIMIg.setImageResource(R.drawable.ic_book3);
        }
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
        // Rebinds every visible row, since no per-item change is reported.
        notifyDataSetChanged();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


}
