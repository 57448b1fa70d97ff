/*
 * Row holder with two language buttons that shows which one is active and reports taps to an
 * ItemChildClickListener. On creation it reads the display language from the OttSDK preference
 * manager. "pot" or "fre" highlights brazilButton; any other value, or no SDK instance, highlights
 * englishButton. Each tap restyles the pair at once. It then passes the tapped view, the row
 * position, the other button and idx to the listener, so the listener can also act on the sibling.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.evberen.ott.MainActivity;
import com.evberen.ottsdk.OttSDK;
import com.evberen.scope.R;

public class LanguageChooserViewHolder extends RecyclerView.ViewHolder {

    public Button englishButton;
    public Button brazilButton;
    /**
     * Used for resource colors and, in the second button's handler, cast to MainActivity, so the
     * holder must be built with a MainActivity context.
     */
    Context context;

    public LanguageChooserViewHolder(Context context, View itemView, MainActivity.ItemChildClickListener listener, String[] options, int idx) {
        super(itemView);
        this.context = context;
        englishButton = itemView.findViewById(R.id.langenglish);
        brazilButton = itemView.findViewById(R.id.langbrazil);
        if(OttSDK.getInstance()!=null) {
            // Matching ignores case, so "POT" and "pot" both select the second button.
            if (OttSDK.getInstance().getPreferenceManager().getDisplayLanguage().equalsIgnoreCase("eng")) {
                setSelectedLanguage(false);
            } else if (OttSDK.getInstance().getPreferenceManager().getDisplayLanguage().equalsIgnoreCase("pot")) {
                setSelectedLanguage(true);
            } else if (OttSDK.getInstance().getPreferenceManager().getDisplayLanguage().equalsIgnoreCase("fre")) {
                setSelectedLanguage(true);
            } else {
                setSelectedLanguage(false);
            }
        }else{
            setSelectedLanguage(false);
        }
        englishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedLanguage(false);
                listener.onItemChildClick(v, getAdapterPosition(), brazilButton, idx);
            }
        });
        brazilButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).setLastUrl("POT");
                setSelectedLanguage(true);
                listener.onItemChildClick(v, getAdapterPosition(), englishButton, idx);
            }
        });


    }

    /**
     * Exactly one button gets white text on the theme color and the other gets warm grey on the
     * background color. true makes brazilButton the active one.
     */
    private void setSelectedLanguage(boolean isbrazil) {
        if (isbrazil) {
            brazilButton.setTextColor(context.getResources().getColor(R.color.white));
            brazilButton.setBackgroundColor(context.getResources().getColor(R.color.rm_theme_color));
            englishButton.setTextColor(context.getResources().getColor(R.color.warmGrey));
            englishButton.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
        } else {
            englishButton.setTextColor(context.getResources().getColor(R.color.white));
            englishButton.setBackgroundColor(context.getResources().getColor(R.color.rm_theme_color));
            brazilButton.setTextColor(context.getResources().getColor(R.color.warmGrey));
            brazilButton.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
        }
    }

}
