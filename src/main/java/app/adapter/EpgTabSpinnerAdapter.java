/*
 * Spinner adapter that shows EPG tabs as "subtitle,title" rows and paints the tab at selectedIndex
 * with a highlight background. The same builder serves both the closed spinner and the dropdown
 * rows, so the highlight appears in both. setSelectedIndex only stores the index, and rows pick it
 * up the next time the spinner asks for views.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evberen.ottsdk.model.EPG;
import com.evberen.scope.R;

import java.util.List;

public class EpgTabSpinnerAdapter extends ArrayAdapter<String> {

    private final Context context;
    private final List<EPG.EPGTab> tabs;
    private final LayoutInflater inflater;
    private final int layoutResId;
    int selectedIndex;


    /**
     * The raw list is given to ArrayAdapter and also kept as tabs. Its elements are read as
     * EPG.EPGTab, so they must be EPG.EPGTab instances.
     */
    public EpgTabSpinnerAdapter(Context context, int layoutResId, List tabs, int selected) {
        super(context, layoutResId, 0, tabs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.tabs = tabs;
        selectedIndex = selected;
    }

    /**
     * A new view is inflated on every call and convertView is ignored, so no background from an
     * earlier row carries over.
     */
    private View buildView(int position, View convertView, ViewGroup parent) {
        View parentView = inflater.inflate(layoutResId, parent, false);
        TextView tabTitle = (TextView) parentView.findViewById(R.id.spinnerText);
        if(selectedIndex == position){
            tabTitle.setBackgroundColor(context.getResources().getColor(R.color.read_more_less_color));
        }else{
            tabTitle.setBackgroundColor(context.getResources().getColor(R.color.spinnner_text_bg));
        }
        EPG.EPGTab tab = tabs.get(position);
        // For example, subtitle "Today" and title "Evening" give "Today,Evening", with no space
        // after the comma.
        String date_time = tab.getSubtitle() + ","+tab.getTitle();
        tabTitle.setText(date_time);
        return parentView;
    }

    public void setSelectedIndex(int position){
        selectedIndex = position;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(position, convertView, parent);
    }
}
