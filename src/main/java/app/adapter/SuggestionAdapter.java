/*
 * List adapter for suggestion rows that filters a source array by case-insensitive prefix.
 * originalItems is the pool the filter searches, and items is what the list shows. updateItems
 * replaces both from one list, while filtering replaces only items. getView reuses inflated rows
 * through a holder stored in the view's tag, and it can force each text onto one line with an end
 * ellipsis.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberen.scope.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements Filterable {

    private String[] originalItems;
    private LayoutInflater inflater;
    private ArrayList<String> items;
    private Drawable icon;
    private boolean singleLine;

    public SuggestionAdapter(Context context, String[] originalItems, Drawable icon, boolean singleLine) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.originalItems = originalItems;
        this.icon = icon;
        this.singleLine = singleLine;
    }

    /**
     * The given list becomes items itself, so it must be an ArrayList and later changes to it show
     * up in the adapter. originalItems gets its own array built from that list.
     */
    public void updateItems(List<String> itemslist) {
        if (items != null)
            items.clear();
        originalItems = itemslist.toArray(new String[itemslist.size()]);
        items = (ArrayList<String>) itemslist;
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SuggestionViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.suggest_item, parent, false);
            holder = new SuggestionViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled view already carries its holder in the tag, so the view lookups are not
            // repeated.
            holder = (SuggestionViewHolder) view.getTag();
        }
        String item = (String) getItem(position);
        holder.textView.setText(item);
        // singleLine is fixed at construction, so every row, new or recycled, gets the same
        // styling.
        if(singleLine)
        {
            holder.textView.setSingleLine();
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        return view;
    }

    public ArrayList<String> getItems() {
        return items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // An empty or null constraint leaves values null, and publishResults then keeps
                // the current items rather than restoring the full pool.
                if (!TextUtils.isEmpty(constraint)) {
                    List<String> autocomplete = new ArrayList<String>();
                    for (String suggest : originalItems) {
                        // Both sides are lowercased before the prefix test. For example, "Ap"
                        // matches "apple" and "APRIL" but not "map".
                        if (suggest.toLowerCase().startsWith(constraint.toString().toLowerCase()))
                            autocomplete.add(suggest);
                    }
                    results.values = autocomplete;
                    results.count = autocomplete.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs performFiltering on a worker thread and delivers this call on the
                // main thread, so items is swapped and the list refreshed on the UI thread.
                if (results.values != null) {
                    items = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * The icon is set once, when a row is first inflated, and recycled rows keep it. With a null
     * icon the icon view is never looked up and shows whatever the layout defines.
     */
    private class SuggestionViewHolder {
        TextView textView;
        ImageView iconView;

        public SuggestionViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.suggestion_text);
            if (icon != null) {
                iconView = (ImageView) view.findViewById(R.id.suggestion_icon);
                iconView.setImageDrawable(icon);
            }
        }

    }
}
