/*
 * An ArrayAdapter for Category that puts each name into android.R.id.text1 of the given row
 * layout. Filtering matches names by case-insensitive prefix against a snapshot taken at
 * construction. When there are matches, it replaces the adapter's contents with them.
 * convertResultToString turns a chosen result back into its name, the text an AutoCompleteTextView
 * puts in its box.
 */
package com.app.rojgarresult.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

public class ProductSearchAdapter extends ArrayAdapter<Category> {
    private ArrayList<Category> items;
    private ArrayList<Category> itemsAll;  // unfiltered copy of the initial items
    private ArrayList<Category> suggestions;  // matches of the current filter
    private int viewResourceId;
    Context mycontext;

    public ProductSearchAdapter(Context context, int viewResourceId, ArrayList<Category> ite) {
        super(context, viewResourceId, ite);
        // This is the same list handed to super, so clear and add in publishResults change what
        // getView reads here.
        this.items = ite;
        // ArrayList.clone is a shallow copy: a new list holding the same Category objects.
        // Filtering always searches this starting set.
        this.itemsAll = (ArrayList<Category>) ite.clone();
        this.suggestions = new ArrayList<Category>();
        this.viewResourceId = viewResourceId;
        this.mycontext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(viewResourceId, null);
        }

        Category category = items.get(position);
        if (category != null) {
            // The row layout needs android.R.id.text1; without it the name is not shown.
            TextView nameLabel = v.findViewById(android.R.id.text1);
            if (nameLabel != null) {
                nameLabel.setText(category.getName());
            }
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public String convertResultToString(Object resultValue) {
            return ((Category) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // Each pass fills a new list, so a pass can't change the list that an earlier
                // pass's publishResults is still reading on the UI thread.
                suggestions = new ArrayList<Category>();
                for (Category category : itemsAll) {
                    // A prefix test, so "ban" matches "Bank Jobs" but not "State Bank".
                    if (category.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                        suggestions.add(category);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives empty results with count 0, so publishResults leaves the
                // shown list as it was.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            ArrayList<Category> filteredList = (ArrayList<Category>) results.values;
            // Only a non-empty match set replaces the contents. When nothing matches, the previous
            // suggestions remain.
            if (results != null && results.count > 0) {
                clear();
                for (Category c : filteredList) {
                    add(c);
                }
                notifyDataSetChanged();
            }
        }
    };
}
