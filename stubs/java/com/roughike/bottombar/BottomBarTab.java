// Stand-in for roughike BottomBar's BottomBarTab (bottom-bar 2.x is not served). One tab: an icon
// (R.id.bb_bottom_bar_icon, an AppCompatImageView) above a title (R.id.bb_bottom_bar_title), the
// ids and view types MainActivity looks up. Its view id is the tab id from the tabs XML.
package com.roughike.bottombar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evberen.scope.R;

public class BottomBarTab extends LinearLayout {
    private final AppCompatImageView icon;
    private final TextView title;

    BottomBarTab(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        icon = new AppCompatImageView(context);
        icon.setId(R.id.bb_bottom_bar_icon);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setId(R.id.bb_bottom_bar_title);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void bind(int id, int iconRes, CharSequence text) {
        setId(id);
        if (iconRes != 0) icon.setImageResource(iconRes);
        title.setText(text);
    }

    void setActive(boolean active) {
        setSelected(active);
        setAlpha(active ? 1f : 0.6f);
    }

    public String getTitle() {
        return title.getText() == null ? null : title.getText().toString();
    }
}
