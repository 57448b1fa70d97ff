/*
 * Shows a page whose content comes from the path stored under the "usp" key of the app's
 * configured static page paths. onCreate resolves that path and starts loading, and the result
 * goes to renderPage, which sets the title, loads the page's background image when no image URL is
 * configured, and fills the inner adapter with the page's data rows. Each row's elements are drawn
 * by type into an image, a title or the fragment's single Continue button, which opens the
 * payments screen. The help link and the Continue button share the clickHandled flag, which
 * onResume clears.
 */
package app.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.scope.R;

import app.utils.AppKeys;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class UspPageFragment extends Fragment {
    private String uspPagePath;
    private String staticPagePaths;
    /**
     * A configured image URL takes priority: when it is non-blank it becomes the background and
     * the page's own background image is not loaded.
     */
    private String imageUrl = "";
    private UspItemAdapter itemAdapter;
    /**
     * Filled by renderPage and read by the adapter; rows from every content pane are appended
     * here.
     */
    private List<Content.DataRow> dataRows = new ArrayList<>();
    /**
     * Cached in onAttach, which runs before onCreate, so onCreate and loadUspPage can pass it to
     * OttSdkBridge.
     */
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    private OttSDK sdk;
    private RelativeLayout backgroundLayout;
    private TextView titleView;
    private TextView helpView;
    private Button continueButton;
    private ProgressBar progressBar;
    /**
     * Guards against double taps that would open two screens; it is reset in onResume so the buttons
     * work again when the page comes back.
     */
    private boolean clickHandled = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = OttSDK.getInstance();
        // Falls back to creating the SDK through OttSdkBridge when no instance exists yet;
        // requireNonNull throws if onAttach has not set the activity.
        if (sdk == null) {
            sdk = OttSdkBridge.createSdk(Objects.requireNonNull(activity));
        }

        staticPagePaths = sdk.getApplicationManager().getAppConfigurations().getStaticPagePaths();
        imageUrl = sdk.getApplicationManager().getAppConfigurations().getUspPageImageMobileUrl();
        // The usp path is looked up in the comma-separated list, which may hold a single
        // "usp:path" entry.
        if (staticPagePaths != null && staticPagePaths.trim().length() > 0) {
            // For example "about:a,usp:offers" gives uspPagePath "offers"; entries without a colon
            // are skipped, the first entry whose key is "usp" in any letter case wins, and for
            // "usp:a:b" only "a" is taken.
            String[] pagesArray = staticPagePaths.split(",");

            for (int i = 0; i < pagesArray.length; i++) {
                if (pagesArray[i].contains(":")) {
                    String[] staticPage = pagesArray[i].split(":");
                    if (staticPage[0].equalsIgnoreCase("usp")) {
                        uspPagePath = staticPage[1];
                        break;
                    }
                }
            }
            // Without a non-blank usp path nothing is requested and the page stays empty.
            if (uspPagePath != null && uspPagePath.trim().length() > 0) {
                loadUspPage();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.usp_page, null);
        backgroundLayout = v.findViewById(R.id.usp_relative_layout);
        titleView = v.findViewById(R.id.headerTitle);
        helpView = v.findViewById(R.id.help);
        recyclerView = v.findViewById(R.id.usp_recyclerview);
        continueButton = v.findViewById(R.id.continue_button);
        // Stays hidden until a bound row contains a button element.
        continueButton.setVisibility(View.GONE);
        progressBar = v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag makes a double tap open the help list only once.
                if (!clickHandled) {
                    clickHandled = true;
                    NavigationUtils.openListScreen(activity, ListType.HELP_OPTIONS,null, AppKeys.FROM_USP,29,"");


                }
            }
        });
        // The configured image is requested when the view is created; the bitmap callback sets the
        // layout background, default_img is used on error, and an IllegalArgumentException from
        // Glide is swallowed so the view is still returned.
        if (imageUrl != null && imageUrl.trim().length() > 0) {
            try {
                Glide.with(this)
                        .asBitmap()
                        .load(imageUrl)
                        .error(R.drawable.default_img)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                Drawable drawable = new BitmapDrawable(activity.getResources(), ((Bitmap) bitmap));
                                backgroundLayout.setBackground(drawable);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
            } catch (IllegalArgumentException e) {

            }
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        clickHandled = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void loadUspPage() {
        // Requests the page with a count of -1 and the currently selected content filter. The
        // response is rendered only while the fragment is added and its activity is not finishing,
        // and a failure is handled only while the fragment is added.
        OttSdkBridge.getPageContentWithCount(Objects.requireNonNull(activity), uspPagePath, -1, NavigationUtils.getSelectedContentFilter(activity), new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object response) {
                if (isAdded() && activity != null && !activity.isFinishing()) {
                    renderPage(response);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if (isAdded()) {
                    showError(error);
                }
            }


        });


    }

    private void renderPage(Object data) {
        // The success response is cast to ContentPage, so the bridge must deliver that type here.
        ContentPage pageData = (ContentPage) data;
        if (isAdded()) {

            int rowCount = pageData.getPageData().size();


            for (int i = 0; i < rowCount; i++) {

                PageData pagedata = pageData.getPageData().get(i);
                pageData.getPageInfo();
                // Only panes of type "content" (any letter case) are used. With several content
                // panes the last one's title stays on screen and their rows accumulate.
                if (pagedata.getPaneType().equalsIgnoreCase("content")) {
                   titleView.setText(pagedata.getContent().getTitle());
                   titleView.setVisibility(View.VISIBLE);
                    try {
                        // The page's own background image is loaded only when no image URL is
                        // configured.
                        if (imageUrl == null || imageUrl.trim().length() == 0) {
                            Glide
                                    .with(Objects.requireNonNull(activity))
                                    .asBitmap()
                                    .load(OttSDK.getInstance().getMediaManager()
                                            .getImageAbsolutePath(

                                                    pagedata.getContent().getBackgroundImage()))
                                    .error(R.drawable.default_img)
                                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                    .into(new CustomTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                            Drawable drawable = new BitmapDrawable(activity.getResources(), ((Bitmap) bitmap));
                                            backgroundLayout.setBackground(drawable);
                                        }


                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {

                                        }
                                    });
                        }
                    } catch (IllegalArgumentException e) {

                    }


                    // This local list shadows the field; its rows are appended to the field, which
                    // is what the adapter reads.
                    List<Content.DataRow> dataRows = pagedata.getContent().getDataRows();
                    if (dataRows.size() > 0) {
                        UspPageFragment.this.dataRows.addAll(dataRows);
                    }
                    // A layout manager and a new adapter are set for each content pane, so the
                    // last adapter sees all rows gathered so far.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                    recyclerView.setHasFixedSize(true);
                    itemAdapter = new UspItemAdapter();
                    recyclerView.setAdapter(itemAdapter);

                }

            }
        }
    }

    private void showError(com.evberen.ottsdk.model.Error error) {
        // On failure only the progress bar is hidden; the page keeps whatever it already shows.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows one list row per data row, and each row's elements decide what it displays.
     */
    private class UspItemAdapter extends RecyclerView.Adapter<UspItemAdapter.UspItemHolder> {

        @Override
        public UspItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.usp_page_item, parent, false);

            // Rows are made non-focusable.
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);
            return new UspItemHolder(view);
        }


        @Override
        public void onBindViewHolder(UspItemHolder holder, int position) {
            // Elements are applied in order, so a row with two text elements shows the data of the
            // last one.
            List<Content.Elements> elements = dataRows.get(position).getElements();
            int elementCount = elements.size();

            for (int i = 0; i < elementCount; i++) {

                if (elements.get(i).getElementType().equalsIgnoreCase("image")) {
                    Glide
                        .with(activity)
                        .load(OttSDK.getInstance().getMediaManager()
                            .getImageAbsolutePath(
                        elements.get(i).getData()))
                            .into(holder.imageView);

                } else if (elements.get(i).getElementType().equalsIgnoreCase("text")) {
                    holder.titleView.setText(elements.get(i).getData());
                } else if (elements.get(i).getElementType().equalsIgnoreCase("button")) {
                    // The Continue button sits outside the list, so every bound button element
                    // rewrites the same button and the last one bound sets its label and click
                    // handler.
                    continueButton.setVisibility(View.VISIBLE);
                    continueButton.setText(elements.get(i).getData());
                    continueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shares the flag with the help link, so after one of them is tapped
                            // neither responds until onResume runs.
                            if (!clickHandled) {
                                clickHandled = true;
                                // Opens LoadScreenActivity in PAYMENTS mode with an empty payment
                                // type, marked as coming from this page.
                                Intent intent = new Intent(activity, LoadScreenActivity.class);
                                intent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.PAYMENTS);
                                intent.putExtra(AppKeys.PAYMENT_TYPE, "");
                                intent.putExtra(AppKeys.NAV_FROM, AppKeys.FROM_USP);
                                startActivity(intent);
                            }
                        }
                    });
                }

            }
        }

        @Override
        public int getItemCount() {
            return dataRows.size();
        }

        /**
         * Looks up the image and title views once for each inflated row.
         */
        class UspItemHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;
            private TextView titleView;

            public UspItemHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.usp_item_img);
                titleView = itemView.findViewById(R.id.usp_item_title);
            }
        }
    }
}
