/*
 * Lists User entries as rows whose text is the User's email field, rendered from HTML. Tapping a
 * row saves that text under title and the row's file under file, then starts SliderDetail. filter
 * swaps in a new list, toggles the empty-state view when set, and rebinds every row.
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
import com.app.rojgarresult.activity.SliderDetail;
import com.app.rojgarresult.adapter.ReplaceFont;
import com.app.rojgarresult.adapter.User;
import com.app.rojgarresult.adapter.UtilMethods;

import java.util.ArrayList;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.MyViewHolder> {
    private ArrayList<User> items;
    Context context;
    User item;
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
            // The holder reads the adapter's context, so it needs the constructor to have run
            // first; the row root must be a ViewGroup for the cast.
            ReplaceFont mFont = new ReplaceFont(context.getAssets(), "fonts/HKGrotesk-Bold.otf");
            mFont.replaceFonts((ViewGroup) view);

            item_name = view.findViewById(R.id.mName);
            mMainlay = view.findViewById(R.id.mMainlay);
        }
    }


    public TextAdapter(Context context, ArrayList<User> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.text_list_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        item = items.get(position);
        // The email field supplies the row's visible text; fromHtml turns its markup and entities
        // into styled text.
        holder.item_name.setText(Html.fromHtml(item.getEmail()));
        // A TextView's marquee scrolls only while it is selected, so this starts the scroll when
        // the layout sets marquee ellipsizing.
        holder.item_name.setSelected(true);

        holder.mMainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads items.get(position) rather than item, which later binds overwrite; both
                // preferences are saved before SliderDetail starts.
                UtilMethods.savePreference(context, "title", items.get(position).getEmail());
                UtilMethods.savePreference(context, "file", items.get(position).getFile());

                Intent intent = new Intent(context, SliderDetail.class);
                // The context may not be an activity, and starting one from such a context
                // requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    public void filter(ArrayList<User> list) {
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
        return items == null ? 0 : items.size();
    }


}
