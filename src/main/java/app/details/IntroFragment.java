/*
 * Runs the intro screen. When its view is created it reads the app configuration for a landing
 * image URL and a comma-separated list of static page paths. It loads the landing image with Glide
 * into the background, finds the "intro" path and requests that page, then fills the title,
 * subtitle and button labels from the response. Taps on sign-in, sign-up and help lead to the
 * language load screen, the main screen, a sign-up fragment or a help list. A shared clickable
 * flag blocks repeated taps until onResume runs or the sign-up entry is popped off the back stack.
 * Most methods use the activity reference that onAttach stores.
 */
package app.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evberen.ott.MainActivity;
import com.evberen.ott.activity.LoadScreenActivity;
import com.evberen.ott.enums.ListType;
import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.scope.R;

import app.analytics.AnalyticsEvents;
import app.utils.AppKeys;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class IntroFragment extends Fragment implements View.OnClickListener{
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so the view setup
     * and every callback use it as the context for intents, resources and Glide.
     */
    private FragmentActivity activity;
    private ImageView backgroundImageView;
    private Button signInButton, signUpButton;
    private TextView titleView, subTitleView, helpView;
    /**
     * Set to true when sign-in is tapped and when the fragment is destroyed.
     */
    private boolean resumed = false;
    private String introPagePath, staticPagePaths;
    private OttSDK ottSDK;
    private ProgressBar progressBar;
    private FrameLayout frameLayout;
    /**
     * Replaced in onActivityCreated by the intropage_count resource; when that value is 1 the
     * button layout is shown.
     */
    private int pageCount = 1;
    private LinearLayout buttonLayout;
    private boolean introLoaded = false;
    /**
     * Stays blank when the configuration has no landing image, and then showLandingContent uses
     * each pane's background image for the frame instead.
     */
    private String landingImageUrl = "";
    /**
     * Guards against double taps: the first tap on sign-in, sign-up or help clears it, and it is
     * set again in onResume or, for sign-up, when the back stack shrinks back.
     */
    private boolean clickable = true;
    private boolean isTablet = false;
    private long startTime = 0;
    private Bundle arguments;
    /**
     * Default languages string taken from the fragment arguments and passed on to the load screen;
     * it stays null when there are no arguments.
     */
    String source;

    /**
     * Opens the load screen in language-selection mode, marked as coming from the intro, then
     * finishes the host activity so back does not return to the intro.
     */
    private void launchLoadScreen() {
        Intent homeStartIntent = new Intent(activity, LoadScreenActivity.class);
        homeStartIntent.putExtra(AppKeys.SCREEN_TYPE, ScreenType.VIEW_LANGUAGES);
        homeStartIntent.putExtra(AppKeys.FROM_INTRO, true);
        homeStartIntent.putExtra(AppKeys.DEFAULT_LANGUAGES, source);
        startActivity(homeStartIntent);
        activity.finish();
    }

    /** Shows the progress bar and opens the main screen. */
    private void showLoadingThenMain() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        openMainActivity();
    }

    public IntroFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.intro_fragment, null);


        frameLayout = (FrameLayout) view.findViewById(R.id.intro_frame_layout);
        arguments = getArguments();
        if (arguments != null) {
            source = arguments.getString(AppKeys.DEFAULT_LANGUAGES);
        }
        // Decides whether the Glide listener below applies cover scaling to the background image.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        buttonLayout = (LinearLayout) view.findViewById(R.id.buttonLayout);
        titleView = (TextView) view.findViewById(R.id.intro_title);
        backgroundImageView = (ImageView) view.findViewById(R.id.iVlandingScreenbackground);
        subTitleView = (TextView) view.findViewById(R.id.intro_sub_title);
        helpView = (TextView) view.findViewById(R.id.help);
        signInButton = (Button) view.findViewById(R.id.intro_signin);
        signUpButton = (Button) view.findViewById(R.id.intro_signup);
        ottSDK = OttSDK.getInstance();
        clickable = true;
        // Creates the SDK through the bridge when no shared instance exists yet, because the
        // configuration reads below need one.
        if(ottSDK==null) {
            ottSDK = OttSdkBridge.createSdk(activity);
        }
        staticPagePaths = ottSDK.getApplicationManager().getAppConfigurations().getStaticPagePaths();
        landingImageUrl = ottSDK.getApplicationManager().getAppConfigurations().getLandingPageImageMobileUrl();
        // The image is requested only when the URL is non-blank; otherwise the background comes
        // from the intro page content.
        if(landingImageUrl!=null && landingImageUrl.trim().length()>0) {
            try {
                // dontTransform keeps the bitmap free of Glide transformations, so the tablet
                // matrix below works on its real pixel size. Both listener callbacks return false,
                // so Glide still puts the result or the error drawable into the view.
                Glide.with(this).asBitmap().load(landingImageUrl).error(R.drawable.banner_default_img).diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().listener(
                        new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Only tablets switch to matrix scaling; phones keep the scale
                                // type set in the layout.
                                if (isTablet) {
                                    // Scale the bitmap to cover the view while keeping its aspect ratio
                                    backgroundImageView.setScaleType(ImageView.ScaleType.MATRIX);
                                    Matrix matrix = new Matrix();
                                    int backgroundImageViewWidth = backgroundImageView.getWidth();
                                    int backgroundImageViewHeight = backgroundImageView.getHeight();

                                    int imageWidth = resource.getWidth();
                                    int imageHeight = resource.getHeight();

                                    float matrixScaling;
                                    float scaleY;
                                    float scaleX;
                                    // Compares the two aspect ratios by cross-multiplying instead
                                    // of dividing. For example, a 1600x900 image in a 1200x1000
                                    // view gives 1,600,000 > 1,080,000, so the image is relatively
                                    // wider and is scaled by height: 1000/900 ≈ 1.11, a width of
                                    // about 1778 that covers the view.
                                    if (imageWidth * backgroundImageViewHeight > imageHeight * backgroundImageViewWidth) {
                                        matrixScaling = (float) backgroundImageViewHeight / (float) imageHeight;
                                    } else {
                                        matrixScaling = (float) backgroundImageViewWidth / (float) imageWidth;
                                    }
                                    scaleX = matrixScaling;
                                    scaleY = matrixScaling;
                                    // A uniform scale with no translation anchors the image at the
                                    // top-left, so any overflow is cut off at the right or bottom
                                    // edge.
                                    matrix.setScale(scaleX, scaleY);
                                    backgroundImageView.setImageMatrix(matrix);
                                }
                                return false;
                            }
                        }).into(backgroundImageView);


            }catch(IllegalArgumentException ex){

            }
        }

        // The intro path is looked up in the comma-separated list, which may hold a single
        // "intro:path" entry.
        if(staticPagePaths != null && staticPagePaths.trim().length()>0){
            // For "home:/home,intro:/intro-page" the second entry matches and gives "/intro-page".
            // Entries are not trimmed, so " intro:x" does not match, and only the text between the
            // first and second colon becomes the path.
            String[] staticPages = staticPagePaths.split(",");
            for(int i=0; i<staticPages.length;i++){
                if(staticPages[i].contains(":")){
                    String[] contentPage = staticPages[i].split(":");
                    if(contentPage[0].equalsIgnoreCase("intro")){
                        introPagePath = contentPage[1];
                        break;
                    }
                }
            }
            // The page request is made only for a non-blank path.
            if(introPagePath != null && introPagePath.trim().length()>0)
                loadIntroPage();
        }
        // The listeners are registered whether or not the page loads; onClick dispatches by view
        // id.
        signUpButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        helpView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this fragment, for example from the help screen, re-enables the buttons
        // that the last tap disabled.
        clickable = true;
    }

    private void loadIntroPage(){
        // Passes a count of -1 and the currently selected content filter. requireNonNull throws at
        // once if onAttach has not run.
        OttSdkBridge.getPageContentWithCount(Objects.requireNonNull(activity), introPagePath, -1, NavigationUtils.getSelectedContentFilter(activity), new OttSdkBridge.ApiStatusListener() {
            @Override
            public void onSuccess(Object response) {
                // The response can arrive after the fragment is detached or the activity is
                // finishing, so views are touched only while both are still live.
                if(isAdded() && activity != null && !activity.isFinishing()) {
                    showLandingContent(response);
                }
            }

            @Override
            public void onFailure(com.evberen.ottsdk.model.Error error) {
                if(isAdded())
                    showError(error);
            }
        });
    }

    private void showLandingContent(Object response) {
        // On success the bridge response is treated as a ContentPage; the progress bar is hidden
        // before the panes are parsed.
        ContentPage contentPageResponse = (ContentPage) response;
        progressBar.setVisibility(View.GONE);

        for (int k = 0; k < contentPageResponse.getPageData().size(); k++) {
            PageData contentData = contentPageResponse.getPageData().get(k);
            contentPageResponse.getPageInfo();
            try {
                // Each pane supplies a background only when no landing image is configured; every
                // load that completes replaces the frame background, and an error falls back to
                // the logo drawable.
                if(landingImageUrl == null || landingImageUrl.trim().length() == 0) {
                    Glide.with(Objects.requireNonNull(activity)).asBitmap().load(OttSDK.getInstance().getMediaManager().getImageAbsolutePath(contentData.getContent().getBackgroundImage())).error(R.drawable.evberen_logo_us).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    // Wraps the bitmap with the activity's resources so the
                                    // drawable uses the screen density.
                                    Drawable d = new BitmapDrawable(activity.getResources(), bitmap);
                                    frameLayout.setBackground(d);


                                }
                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            }
                            );
                }
            } catch (IllegalArgumentException ex) {

            }

            // Only "content" panes are parsed. Text in row 2 sets the title and shows it, and text
            // in row 3 sets the subtitle without changing its visibility; for example, a row 2
            // text element "Welcome" becomes the visible title.
            if (contentData.getPaneType().equalsIgnoreCase("content")) {
                List<Content.DataRow> rows = contentData.getContent().getDataRows();
                int rowCount = rows.size();
                for (int j = 0; j < rowCount; j++) {
                    List<Content.Elements> elements = rows.get(j).getElements();
                    for (int k2 = 0; k2 < elements.size(); k2++) {
                        Content.Elements element = elements.get(k2);
                        if(rows.get(j).getRowNumber() == 2 && element.getElementType().equalsIgnoreCase("text")){
                            titleView.setText(element.getData());
                            titleView.setVisibility(View.VISIBLE);
                        }else if(rows.get(j).getRowNumber() == 3 && element.getElementType().equalsIgnoreCase("text")){
                            subTitleView.setText(element.getData());
                        }
                        // A button with subtype "signin" labels the sign-in button, and any other
                        // subtype labels the sign-up button. A null or empty label falls back to
                        // the get_started string. The sign-in button is shown and the sign-up
                        // button is hidden.
                        if(element.getElementType().equalsIgnoreCase("button")){
                            if(element.getElementSubtype().equalsIgnoreCase("signin")){
                                if(element.getData() != null && !element.getData().isEmpty())
                                    signInButton.setText(element.getData());
                                else{
                                    signInButton.setText(activity.getResources().getString(R.string.get_started));
                                }
                                signInButton.setVisibility(View.VISIBLE);
                            }else{
                                if(element.getData() != null && !element.getData().isEmpty())
                                    signUpButton.setText(element.getData());
                                else{
                                    signUpButton.setText(activity.getResources().getString(R.string.get_started));
                                }
                                signUpButton.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hiding the progress bar is the only reaction to a failed page load; the views keep their
     * layout defaults.
     */
    private void showError(com.evberen.ottsdk.model.Error error) {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Finishes the host activity after starting the main screen, so the intro is not left behind
     * it.
     */
    public void openMainActivity() {
        Intent homeIntent = new Intent(activity, MainActivity.class);
        startActivity(homeIntent);
        activity.finish();
    }


    @Override
    public void onClick(View v) {
        // Every handled case checks and clears clickable first, so a second tap before the screen
        // changes does nothing.
        switch (v.getId()) {
            case R.id.intro_signin:
                if (clickable) {
                    clickable = false;
                    trackEvent(AnalyticsEvents.introSignIn);
                    resumed = true;
                    // A false initial-launch flag means first run: the flag is set, and the
                    // language load screen opens. Every later sign-in goes straight to the main
                    // screen with the progress bar shown.
                    if (!OttSDK.getInstance().getPreferenceManager().getInitialLaunch()) {
                        OttSDK.getInstance().getPreferenceManager().setInitialLaunch(true);
                        launchLoadScreen();
                    } else {
                        showLoadingThenMain();
                    }
                }
                break;
            case R.id.intro_signup:
                if (clickable) {
                    clickable = false;
                    // The sign-up screen is pushed onto the back stack under "USPFragment", so
                    // back returns here; clickable is reset when that entry is popped.
                    final FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // The count is taken before the new entry is added. The listener runs on every
                    // back stack change, and once the count falls back to this value (the sign-up
                    // entry was popped) it re-enables taps and removes itself.
                    final int backStackCount = fragmentManager.getBackStackEntryCount();
                    fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                        @Override
                        public void onBackStackChanged() {
                            if (fragmentManager.getBackStackEntryCount() <= backStackCount) {
                                clickable = true;
                                fragmentManager.removeOnBackStackChangedListener(this);
                            }
                        }
                    });
                    // add rather than replace keeps this fragment underneath the sign-up screen in
                    // the into_frame container.
                    fragmentManager.beginTransaction().add(R.id.into_frame, new UspPageFragment()).addToBackStack("USPFragment").commit();
                }
                break;
            case R.id.help:
                if (clickable) {
                    clickable = false;
                    // Opens the help options list from the intro; onResume sets clickable again
                    // when the user comes back.
                    NavigationUtils.openListScreen(activity, ListType.HELP_OPTIONS, null, AppKeys.FROM_INTRO, 29, "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the event with a timestamp and the country code from the stored IP info. A
     * NullPointerException, for example from missing IP info, is swallowed so tracking cannot
     * break the tap.
     */
    private void trackEvent(String event) {
        try {
            HashMap<String, String> eventData = new HashMap<>();
            eventData.put(AnalyticsEvents.timeStamp, "" + System.currentTimeMillis());
            eventData.put(AnalyticsEvents.country, OttSDK.getInstance().getPreferenceManager().getIpInfo().getCountryCode());
            AnalyticsEvents.getInstance().logEvent(event, eventData);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here, after the view exists, because buttonLayout must already be found by
        // onCreateView.
        pageCount = activity.getResources().getInteger(R.integer.intropage_count);
        if(pageCount == 1){
            buttonLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host activity from getActivity for the later lifecycle and click handlers.
        activity = getActivity();
    }
}
