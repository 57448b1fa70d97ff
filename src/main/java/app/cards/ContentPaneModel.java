/*
 * Builds a content pane row in code at bind time from a header and a list of data rows. bind
 * clears the pane, sets the header title and background image, then appends a title row, one row
 * of text views per data row, and button rows up to the first button. The button and the
 * background image share one click listener, which reports the first button element to the
 * callbacks with the row position and section. Both bind and unbind empty the pane, so views built
 * for one model are not kept into the next bind.
 */
package app.cards;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyHolder;
import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.bumptech.glide.Glide;
import com.evberen.ott.widget.HeaderItemWithControls;
import com.evberen.ottsdk.model.Content;
import com.evberen.scope.R;

import sections.SectionInfo;
import app.utils.OttSdkBridge;
import callbacks.CardClickListener;

import java.util.List;

public class ContentPaneModel extends EpoxyModelWithHolder<ContentPaneModel.ContentPaneHolder> {
    /**
     * Used to build every view and to load images. bind casts it to Activity, so it must be one.
     */
    public Context context;
    /**
     * May be null, which skips the text and button rows. Each element's type string, matched
     * without regard to case, decides whether it becomes text or a button.
     */
    public List<Content.DataRow> dataRows;
    public CardClickListener callbacks;
    public HeaderItemWithControls header;
    /**
     * When null, clicks report an empty section name and position 0.
     */
    public SectionInfo sectionName;
    /** The row's place on the page and its section name, as the row controller built it. */
    public SectionInfo sectionData;
    int viewType;
    int position;
    public int parentViewType;
    /**
     * Shared by the pane's button and its background image. It reads sectionName and position when
     * tapped, not when bound, and passes the first button element, or null if there is none.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ContentPaneModel.this.sectionName != null) {
                CardClickListener callBacks = ContentPaneModel.this.callbacks;
                Content.Elements elements = ContentPaneModel.this.findButtonElement();
                ContentPaneModel cardsModel = ContentPaneModel.this;
                callBacks.onItemSelected(elements, cardsModel.position, cardsModel.sectionName.getName(), ContentPaneModel.this.sectionName.getPosition());
                return;
            }
            ContentPaneModel.this.callbacks.onItemSelected(ContentPaneModel.this.findButtonElement(), ContentPaneModel.this.position, "", 0);
        }
    };

    // Adds each row's first button; stops after the first row that has one.
    private void addButtonRows(ContentPaneHolder object) {
        List<Content.DataRow> list = this.dataRows;
        if (list != null) {
            int n2 = 0;
            // Example: rows [text only, button, button] add the first row hidden and the second
            // row shown, then return, so the third row is never added.
            while (n2 < list.size()) {
                LinearLayout object2 = new LinearLayout(this.context);
                // Horizontal row (0) that wraps its content (-2) and centers its children (17).
                object2.setOrientation(0);
                object2.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                object2.setGravity(17);
                List<Content.Elements> list2 = this.dataRows.get(n2).getElements();
                boolean found = false;
                for (int n3 = 0; n3 < list2.size(); n3++) {
                    if (list2.get(n3).getElementType().equalsIgnoreCase("button")) {
                        object2.addView(this.createButton(list2.get(n3), object));
                        found = true;
                        break;
                    }
                }
                // Rows without a button are added hidden (8 is GONE); the one holding the button is shown.
                object2.setVisibility(found ? 0 : 8);
                object.contentPane.addView(object2);
                if (found) {
                    return;
                }
                ++n2;
            }
        }
    }

    private void addTextRows(ContentPaneHolder object) {
        List<Content.DataRow> list = this.dataRows;
        if (list != null) {
            int n2 = 0;
            // Every data row gets a row view, even one with no text elements, which is then added
            // empty.
            while (n2 < list.size()) {
                LinearLayout object2 = new LinearLayout(this.context);
                object2.setOrientation(0);
                // Text rows fill the width and wrap their content's height.
                object2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                object2.setGravity(17);
                List<Content.Elements> list2 = this.dataRows.get(n2).getElements();
                int n3 = 0;
                while (n3 < list2.size()) {
                    if (list2.get(n3).getElementType().equalsIgnoreCase("text")) {
                        // Each text view has weight 1.0, so two text elements in one row split its
                        // width in half.
                        object2.addView(this.createTextView(list2.get(n3), object));
                    }
                    ++n3;
                }
                object.contentPane.addView(object2);
                ++n2;
            }
        }
    }

    private void addTitle(ContentPaneHolder object) {
        LinearLayout object2 = new LinearLayout(this.context);
        object2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        object2.setGravity(17);
        TextView textView = new TextView(this.context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        // -1 is opaque white. The same padding dimension is applied to all four sides of the
        // title.
        textView.setTextColor(-1);
        textView.setText(this.header.getTitle());
        textView.setPadding(object.contentPane.getResources().getDimensionPixelSize(R.dimen.content_pane_title_padding), object.contentPane.getResources().getDimensionPixelSize(R.dimen.content_pane_title_padding), object.contentPane.getResources().getDimensionPixelSize(R.dimen.content_pane_title_padding), object.contentPane.getResources().getDimensionPixelSize(R.dimen.content_pane_title_padding));
        object2.addView(textView);
        object.contentPane.addView(object2);
    }

    /**
     * Scans rows in order and returns the first element typed as a button, which is the same one
     * addButtonRows shows. Returns null when dataRows is null or holds no button.
     */
    private Content.Elements findButtonElement() {
        List<Content.DataRow> list = this.dataRows;
        if (list != null) {
            int n2 = 0;
            while (n2 < list.size()) {
                List<Content.Elements> list2 = this.dataRows.get(n2).getElements();
                for (int n3 = 0; n3 < list2.size(); n3++) {
                    if (list2.get(n3).getElementType().equalsIgnoreCase("button")) {
                        return list2.get(n3);
                    }
                }
                ++n2;
            }
        }
        return null;
    }

    private View createButton(Content.Elements elements, ContentPaneHolder contentPaneHolder) {
        Button button = new Button(this.context);
        button.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        button.setTextColor(-1);
        button.setText((CharSequence)elements.getData());
        button.setGravity(17);
        // Filled with the theme color and given zero padding. Clicks go to the shared listener, so
        // the button and the background image report the same element.
        button.setBackgroundColor(this.context.getResources().getColor(R.color.rm_theme_color));
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(this.buttonClickListener);
        return button;
    }

    private View createTextView(Content.Elements elements, ContentPaneHolder contentPaneHolder) {
        TextView textView = new TextView(this.context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2, 1.0f));
        textView.setTextColor(-1);
        textView.setText((CharSequence)elements.getData());
        textView.setPadding(0, 0, 0, 0);
        return textView;
    }

    @Override
    public void bind(ContentPaneHolder contentPaneHolder) {
        // Clears views left from an earlier bind first. Without this, the title, text and button
        // rows would pile up on a reused holder.
        contentPaneHolder.contentPane.removeAllViews();
        contentPaneHolder.title.setText(this.header.getTitle());
        // The header image path is resolved through OttSdkBridge and loaded into the background,
        // falling back to image_default on error.
        Glide.with(this.context).load(OttSdkBridge.getImagePath((Activity)this.context, this.header.getImageUrl())).error(R.drawable.image_default).into(contentPaneHolder.backgroundImage);
        contentPaneHolder.backgroundImage.setOnClickListener(this.buttonClickListener);
        // The call order sets the on-screen order: title, then text rows, then the button row.
        this.addTitle(contentPaneHolder);
        this.addTextRows(contentPaneHolder);
        this.addButtonRows(contentPaneHolder);
        new LinearLayout.LayoutParams(-2, -2).gravity = 3;
    }

    @Override
    protected ContentPaneHolder createNewHolder(ViewParent viewParent) {
        return new ContentPaneHolder(this.viewType);
    }

    @Override
    public void unbind(ContentPaneHolder contentPaneHolder) {
        // Empties the pane so the next bind starts from a bare container.
        contentPaneHolder.contentPane.removeAllViews();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.content_pane;
    }

    @Override
    public boolean shouldSaveViewState() {
        // Epoxy saves and restores this view's state when it is recycled.
        return true;
    }

    public static class ContentPaneHolder
    extends EpoxyHolder {
        TextView title;
        LinearLayout contentPane;
        ImageView backgroundImage;
        int viewType;

        public ContentPaneHolder(int n2) {
            this.viewType = n2;
        }

        @Override
        protected void bindView(View view) {
            this.title = view.findViewById(R.id.contentpanetitle);
            this.contentPane = view.findViewById(R.id.contentpane);
            this.backgroundImage = view.findViewById(R.id.background_image);
        }
    }

}
