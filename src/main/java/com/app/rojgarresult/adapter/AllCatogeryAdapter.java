/*
 * Shows a list of Category entries as rows whose name text is rendered from HTML. Tapping a row
 * writes several preferences and then opens CategotyListDetails in a new task. The preferences are
 * a category code chosen by the adapter's type string, the tapped item's id, the first word of its
 * name, and "Home" as the origin. filter swaps in a new backing list and shows or hides the
 * optional mNOMath view depending on whether that list is empty. Every row view gets the bundled
 * bold font when its holder is created.
 */
package com.app.rojgarresult.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.rojgarresult.R;
import com.app.rojgarresult.catdetail.CategotyListDetails;

import java.util.ArrayList;

public class AllCatogeryAdapter extends RecyclerView.Adapter<AllCatogeryAdapter.MyViewHolder> {
    /**
     * Used for saving preferences, loading the font asset and starting the detail activity.
     */
    Context context;

    private ArrayList<Category> items;
    Category item;
    LinearLayout mNOMath;
    /**
     * Picks the fixed category code saved on click; it must be non-null, since onClick calls
     * type.equals.
     */
    private String type;


    public AllCatogeryAdapter(Context contet, ArrayList<Category> items, String type) {
        this.context = contet;
        this.items = items;
        this.type = type;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_category_item_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // item is a shared field that every bind overwrites, so the click listener reads
        // items at the captured position instead.
        item = items.get(position);
        // The raw name is split on runs of whitespace, so "Admit Card" gives "Admit" as cat_type.
        // A name with leading whitespace gives an empty first element.
        String[] splitStr = items.get(position).getName().split("\\s+");

        // Only the display goes through Html.fromHtml; splitStr above comes from the unrendered
        // name, so entities such as &amp; stay in cat_type.
        holder.mName.setText(Html.fromHtml(item.getName()));

        holder.mMainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each known type maps to one code, for example "result" saves "1". Any other type
                // leaves whatever catogery_id was saved earlier.
                if (type.equals("admission")) {
                    UtilMethods.savePreference(context, "catogery_id", "5");
                } else if (type.equals("imp")) {
                    UtilMethods.savePreference(context, "catogery_id", "8");
                } else if (type.equals("admit")) {
                    UtilMethods.savePreference(context, "catogery_id", "2");
                } else if (type.equals("result")) {
                    UtilMethods.savePreference(context, "catogery_id", "1");
                } else if (type.equals("recruitment")) {
                    UtilMethods.savePreference(context, "catogery_id", "6");
                } else if (type.equals("online")) {
                    UtilMethods.savePreference(context, "catogery_id", "3");
                }

                Intent intent = new Intent(context, CategotyListDetails.class);
                UtilMethods.savePreference(context, "cat_id", items.get(position).getId());
                UtilMethods.savePreference(context, "cat_type", splitStr[0]);
                UtilMethods.savePreference(context, "from", "Home");

                // This flag lets startActivity work even when context is not an Activity, such as
                // an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(intent);
            }
        });
    }

    /**
     * Uses newlist itself as the backing list, not a copy. mNOMath, when set, is shown only when the
     * new list is empty.
     */
    public void filter(ArrayList<Category> newlist) {
        items = newlist;
        if (mNOMath != null) {
            if (newlist.size() == 0) {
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
        // A null list is treated as empty, so no rows are shown.
        return items == null ? 0 : items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mName;
        public LinearLayout mMainlay;

        public MyViewHolder(View view) {
            super(view);

            // Fonts are replaced once per inflated row, before any view lookups. The cast requires
            // the row layout's root to be a ViewGroup.
            new ReplaceFont(context.getAssets(),
                    "fonts/HKGrotesk-Bold.otf")
                    .replaceFonts((ViewGroup) view);

            // Both ids must exist in all_category_item_view; otherwise these fields are null and
            // binding fails.
            mName = view.findViewById(R.id.mName);
            mMainlay = view.findViewById(R.id.mMainlay);

        }
    }
}
