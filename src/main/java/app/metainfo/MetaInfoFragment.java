/*
 * Shows the metadata panel of a player page: title, subtitle with duration, image, an expandable
 * description, favourite and share icons, and sign-in or subscribe prompts. bindPage stores the
 * page. For a ContentPage it takes the first "content" pane and scans its data rows to fill the
 * views and choose an actionType, and that actionType decides which prompt is shown. currentPage,
 * pagePath and shareText are set while binding and are read later by the click handlers. Long
 * descriptions are collapsed through attachExpander, TrimOnLayoutListener, TrimRunnable, trimText
 * and makeExpandableSpan. The span's click restores the full text saved in the view's tag and
 * attaches the opposite label. Views must exist, so onCreateView has to run before bindPage.
 */
package app.metainfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evberen.ott.enums.ScreenType;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.User.UserManager;
import com.evberen.ottsdk.model.Content;
import com.evberen.ottsdk.model.ContentPage;
import com.evberen.ottsdk.model.PageData;
import com.evberen.scope.R;

import app.analytics.AnalyticsEvents;
import app.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.utils.AppKeys;
import app.utils.CardHelper;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

public class MetaInfoFragment extends Fragment {

    private FragmentActivity activity;
    private ImageView metadataImage;
    private TextView titleText, subtitleText, moreLabel, moreHeaderText, moreBodyText, subLayoutTitle, durationText;
    private LinearLayout moreArrowLayout;
    private RelativeLayout metaInfoLayout,  subValidationLayout;
    private LinearLayout loginLayout, metaInfoMoreLayout, metadataImageLayout;
    private Button subscribeButton, signinButton, signupButton;
    private boolean expandable = false;
    /**
     * Last page passed to bindPage; the favourite toggle acts on it only when it is a ContentPage.
     */
    private Object currentPage;
    /**
     * Set while bindPage scans the rows: -1 none, 0 sign-in or sign-up button, 1 subscribe button,
     * 2 non-blank description content, 3 description button. It selects the branch of the final
     * switch.
     */
    private int actionType = -1;
    /**
     * Path of the bound ContentPage, passed on by the sign-in, sign-up and subscribe taps.
     */
    private String pagePath = "";
	AppCompatImageButton moreButton;
    private ImageView favButton, shareIcon;
    OttSDK ottSdk;
    RelativeLayout metaInfoRoot;
	ProgressBar progressBar;
	/**
	 * Built by setupShareText and sent by shareContent.
	 */
	private String shareText;

	/**
	 * Inflates the layout, caches view references and routes taps to clickListener. bindPage uses
	 * most of these views without null checks.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.meta_info_fragment, container, false);
		metaInfoRoot = view.findViewById(R.id.metainfo_layout);
        metadataImage = view.findViewById(R.id.metadata_image);
        favButton = view.findViewById(R.id.fav_button);
        metaInfoLayout = view.findViewById(R.id.meta_info_relativeLayout);
        moreButton = view.findViewById(R.id.more_button);
        titleText = view.findViewById(R.id.metadata_title);
        subtitleText = view.findViewById(R.id.metadata_subtitle);
        moreLabel = view.findViewById(R.id.meta_info_more);
        moreHeaderText = view.findViewById(R.id.meta_info_more_headertext);
        moreBodyText = view.findViewById(R.id.meta_info_more_text);
        subValidationLayout = view.findViewById(R.id.subvalidationlayout);
        loginLayout = view.findViewById(R.id.loginlayout);

        metaInfoMoreLayout = view.findViewById(R.id.meta_info_more_layout);
        moreArrowLayout = view.findViewById(R.id.more_arrow_layout);
        metadataImageLayout = view.findViewById(R.id.metadata_image_layout);
        subscribeButton = view.findViewById(R.id.subscribe);
        signinButton = view.findViewById(R.id.signin);
        signupButton = view.findViewById(R.id.signup);
        subLayoutTitle = view.findViewById(R.id.sublayouttitle);
        durationText = view.findViewById(R.id.metadata_subtitle_duration);
		progressBar = view.findViewById(R.id.progressBar);





        signinButton.setOnClickListener(clickListener);
        subscribeButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        favButton.setOnClickListener(clickListener);
        metaInfoLayout.setOnClickListener(clickListener);
        durationText = view.findViewById(R.id.metadata_subtitle_duration);
        shareIcon = view.findViewById(R.id.player_share_icon);
        shareIcon.setOnClickListener(clickListener);
		// Builds the SDK when no shared instance exists. activity is assigned in onAttach, which
		// runs before onCreateView, and requireNonNull throws if it is still null.
		ottSdk = OttSDK.getInstance();
		if (ottSdk == null) {
			Objects.requireNonNull(activity);
			ottSdk  = OttSdkBridge.createSdk(activity);
		}

		if (ottSdk.getApplicationManager().getAppConfigurations().getShowSignup() != null && ottSdk.getApplicationManager().getAppConfigurations().getShowSignup().equalsIgnoreCase("true")) {
			signupButton.setVisibility(View.VISIBLE);
			signupButton.setOnClickListener(clickListener);
		} else {
			signupButton.setVisibility(View.VISIBLE);
			signupButton.setOnClickListener(clickListener);
		}

		return  view;
    }

    // Cuts the text after the given line and appends the clickable expand/collapse label.
    final void trimText(TextView textView, int maxLines, String ellipsizeText, boolean isBeforeTextCollapsed){


        // Text that fits in three lines or fewer is left as it is, so no expand or collapse label
        // is added.
        if(textView.getLineCount() <= 3 ){
            return;
        }
            // A maxLines of 0 keeps only the first line.
            if (maxLines == 0) {
                int lineEndIndex = textView.getLayout().getLineEnd(0);
                // Leaves room for the label plus the ellipsis and spacing. With a 4-character
                // label and a first line ending at index 80, the cut lands at 80 - (4 + 1 + 6) =
                // 69.
                int endIndex = lineEndIndex - (ellipsizeText.length() + 1 + 6);
                // A cut that is zero, negative or past the text falls back to the full length, so
                // subSequence stays in range.
                endIndex = (endIndex > 0 && endIndex <= textView.getText().length()) ? endIndex : textView.getText().length();
                textView.setText(
                        textView.getText().subSequence(0, endIndex) + "... " + ellipsizeText);
                // LinkMovementMethod lets taps reach the clickable span. The text is re-parsed
                // with Html.fromHtml, so the span is placed by the label's position in the
                // rendered text.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(
                        makeExpandableSpan(activity,Html.fromHtml(textView.getText().toString()), textView, maxLines, ellipsizeText,  isBeforeTextCollapsed),
                        TextView.BufferType.SPANNABLE);

            } else if (maxLines > 0 && textView.getLineCount() >= maxLines) {
                // The collapsed case, called with 3 from bindPage and from the collapse click,
                // cuts at the end of line maxLines. Example: the third line ends at 150 and the
                // label has 9 characters, so 150 - 16 = 134 characters are kept, then "...  " and
                // the label.
                int lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
                int endIndex = lineEndIndex - (ellipsizeText.length() + 1 + 6);
                endIndex = (endIndex > 0 && endIndex <= textView.getText().length()) ? endIndex : textView.getText().length();
                textView.setText(textView.getText().subSequence(0, endIndex) + "...  " + ellipsizeText);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(
                        makeExpandableSpan(activity, Html.fromHtml(textView.getText().toString()),textView, maxLines, ellipsizeText, isBeforeTextCollapsed),
                        TextView.BufferType.SPANNABLE);

            } else {

                // Reached with a negative maxLines (the -1 passed after an expand click) or when
                // the text has fewer lines than maxLines. The whole text is kept and the label is
                // appended after one space.
                int lineEndIndex = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);
                int endIndex = lineEndIndex;
                endIndex = (endIndex > 0 && endIndex <= textView.getText().length()) ? endIndex : textView.getText().length();
                textView.setText(textView.getText().subSequence(0, endIndex) + " " + ellipsizeText);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(
                        makeExpandableSpan(activity,Html.fromHtml(textView.getText().toString()), textView, lineEndIndex, ellipsizeText, isBeforeTextCollapsed),
                        TextView.BufferType.SPANNABLE);

            }
    }

	/**
	 * Only a page whose share info allows sharing makes the icon visible.
	 */
	private void setupShareText(ContentPage contentPage) {
		// The share text is built and the icon shown only when the page allows sharing; otherwise
		// the icon is hidden.
		if (contentPage.getShareInfo() != null && contentPage.getShareInfo().getIsSharingAllowed()){
			if (shareIcon != null) shareIcon.setVisibility(View.VISIBLE);
			String siteURL = "";
			if (OttSDK.getInstance() != null && OttSDK.getInstance().getApplicationManager().getAppConfigurations() != null && OttSDK.getInstance().getApplicationManager().getAppConfigurations().getSiteURL() != null) {
				siteURL = OttSDK.getInstance().getApplicationManager().getAppConfigurations().getSiteURL();
			}
			if (siteURL != null) {
				// A site URL longer than one character is followed by "/" and the page path. With
				// site S and path P the text is "description S/P"; otherwise only the description
				// and a trailing space are shared.
				shareText = contentPage.getShareInfo().getDescription() + " " + (siteURL.length() > 1 ? siteURL + "/" + contentPage.getPageInfo().getPath() : "");
			}
		} else {
			if (shareIcon != null) shareIcon.setVisibility(View.GONE);
		}

	}

	/**
	 * Logs the share event, then offers shareText as plain text through the system chooser titled
	 * with share_to.
	 */
	private void shareContent() {
		logEvent(AnalyticsEvents.playerShare);
		Intent shareIntent = new Intent();
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));
	}

	/**
	 * Wraps the label found in original in a ToggleSpan that covers its first occurrence. When the
	 * text lacks the label, the builder is returned with no span.
	 */
	public SpannableStringBuilder makeExpandableSpan(Context context, final Spanned original, final TextView textView, final int position, String nextData, final boolean isBeforeTextCollapsed) {
		final String text = original.toString();
		final SpannableStringBuilder SS = new SpannableStringBuilder(original);
		if (text.contains(nextData)) {
			SS.setSpan(new CardHelper.ToggleSpan(false) {
						   @Override
						   public void onClick(View widget) {
							   // The tag holds the untrimmed text saved by attachExpander. An
							   // expand click restores it and attaches again with -1 and the
							   // collapse label, so the full text stays. A collapse click attaches
							   // again with 3 lines and the expand label.
							   if (isBeforeTextCollapsed) {
								   // Setting the same layout params again requests a new layout
								   // pass, which then triggers the listener that attachExpander
								   // registers.
								   textView.setLayoutParams(textView.getLayoutParams());
								   textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
								   textView.invalidate();
								   attachExpander(context, textView, -1, context.getResources().getString(R.string.txt_collapse), false);

							   } else {
								   textView.setLayoutParams(textView.getLayoutParams());
								   textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
								   textView.invalidate();
								   attachExpander(context, textView, 3, context.getResources().getString(R.string.txt_expand), true);

							   }
						   }

					},
					text.indexOf(nextData),
					text.indexOf(nextData) + nextData.length(), 0);
		}
		return SS;
	}

	/**
	 * Reports a player-page event whose actions attribute is the removed value for status 0 and
	 * the added value for any other status. A NullPointerException while tracking is caught, so
	 * the favourite update that called it still finishes.
	 */
	private void trackAction(String eventName, int actionStatus, ContentPage page) {
		try {
			HashMap<String, String> actions = new HashMap<>();
 			actions.put(AnalyticsTracker.actionsKey, actionStatus == 0 ? AnalyticsTracker.removedValue :  AnalyticsTracker.addedValue);

			Logger2.log("TAG", "#ATTRIBUTE_ACTIONS : " + actionStatus);
			AnalyticsTracker.getInstance().trackEvent(ScreenType.PLAYER, null, page, null, eventName, AnalyticsTracker.playerPage, actions);
		} catch (NullPointerException e) {

		}
	}

	/**
	 * Saves the current, untrimmed text in the tag before any trimming, because the toggle span
	 * restores from it. Trimming waits for the next global layout, since trimText needs getLayout
	 * and getLineCount from a laid-out view.
	 */
	public void attachExpander(Context context, TextView textView, int position, String nextData, boolean isBeforeTextCollapsed) {
		textView.setTag(textView.getText());
			ViewTreeObserver vto = textView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new TrimOnLayoutListener(this, textView, position, nextData, isBeforeTextCollapsed));

	}

    /**
     * A single listener serves every tappable view and dispatches on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){

                // The sign-in, sign-up and subscribe screens receive the pagePath stored by
                // bindPage along with the player origin key.
                case R.id.signin:
                    NavigationUtils.openScreenWithParam(activity, ScreenType.SIGNIN,
							AppKeys.NAV_FROM_PLAYER, pagePath, 9);
                    break;
				case R.id.signup:
					NavigationUtils.openScreenWithParam(activity, ScreenType.SIGNUP,
							AppKeys.NAV_FROM_PLAYER, pagePath, 9);
					break;
                case R.id.subscribe:
                    NavigationUtils.openScreenWithParam(activity, ScreenType.PACKAGES_MAIN,
							AppKeys.NAV_FROM_PLAYER, pagePath, 10);
                    break;

                // Builds the SDK if it is missing. With a logged-in user the favourite is toggled.
                // When the activity is present and not finishing but no user is logged in, a toast
                // asks the user to sign in.
                case R.id.fav_button:
					if (ottSdk == null) {
						ottSdk= OttSdkBridge.createSdk(activity);
					}
					if (ottSdk.getPreferenceManager().getLoggedUser() != null || activity == null || activity.isFinishing()) {
						toggleFavourite();
					} else {
						Toast.makeText(activity,activity.getResources().getString(R.string.favourites_signin_toadd) , Toast.LENGTH_LONG).show();
					}
                    break;
				case R.id.player_share_icon:
					shareContent();
					break;

            }
        }
    };

	/**
	 * The current favourite flag chooses between remove and add by page path. On success the model
	 * flag is flipped, the icon updated, analytics sent (0 for removal, 1 for addition) and a
	 * toast shown. On failure the error message is shown and the flag is left unchanged.
	 */
	public void toggleFavourite() {
		if (currentPage == null || !(currentPage instanceof ContentPage)) return;
		ContentPage contentPage = (ContentPage) currentPage;
		if (contentPage == null || contentPage.getPageButtons() == null) return;

		boolean isFavourite = contentPage.getPageButtons().getIsFavourite();
		if (isFavourite) {
			OttSDK.getInstance().getUserManager().removeUserFavourite(contentPage.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// Returns early without an activity, because the toast and the resources need
					// it; the model flag is then not flipped.
					if (activity == null) return;
					contentPage.getPageButtons().setIsFavourite(!isFavourite);
					updateFavouriteIcon(false);
					trackAction(AnalyticsTracker.favouriteCtaEvent, 0, contentPage);
					Toast.makeText(activity,activity.getResources().getString(R.string.favourite_removed_success) , Toast.LENGTH_LONG).show();
				}

				@Override
				public void onFailure(com.evberen.ottsdk.model.Error error) {
					if (activity == null) return;
					Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
				}

				@Override
				public void onFailureList(List<com.evberen.ottsdk.model.Error> errorList) {

				}
			});
		} else {
			OttSDK.getInstance().getUserManager().addUserFavourite(contentPage.getPageInfo().getPath(), new UserManager.UserCallback<String>() {
				@Override
				public void onSuccess(String result) {
					if (activity == null) return;
					contentPage.getPageButtons().setIsFavourite(!isFavourite);
					updateFavouriteIcon(true);
					trackAction(AnalyticsTracker.favouriteCtaEvent, 1, contentPage);
					Toast.makeText(activity,activity.getResources().getString(R.string.favourite_add_success) , Toast.LENGTH_LONG).show();
				}

				@Override
				public void onFailure(com.evberen.ottsdk.model.Error error) {
					if (activity == null) return;
					Logger2.log("Content not available", error.getMessage());
					Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
				}

				@Override
				public void onFailureList(List<com.evberen.ottsdk.model.Error> errorList) {

				}
			});

		}
	}
	/**
	 * Picks one of two image resources by the flag, the same pair bindPage uses.
	 */
	public void updateFavouriteIcon(boolean isFavourite) {
		if (isFavourite) favButton.setImageResource(2131231200); else favButton.setImageResource(R.drawable.ic_favourite_inactive);
	}
    /**
     * A page other than a ContentPage is stored in currentPage, but only metaInfoLayout's
     * visibility changes. Needs onAttach for activity resources and onCreateView for the views.
     */
    public void bindPage(Object page){
	if (page == null) return;
	if(metaInfoLayout != null)metaInfoLayout.setVisibility(View.GONE);
	currentPage = page;
	if(metaInfoLayout != null) metaInfoLayout.setVisibility(View.VISIBLE);

        if(currentPage instanceof ContentPage){

			if(metaInfoRoot != null) metaInfoRoot.setVisibility(View.VISIBLE);
			// pagePath is read later by the sign-in, sign-up and subscribe taps.
			pagePath = ((ContentPage)currentPage).getPageInfo().getPath();
			ContentPage page2 = (ContentPage) page;
			List<PageData> pageData = page2.getPageData();

			setupShareText(page2);
			// The first pane of type "content" is used. With none, the empty Content created here
			// is used and the block below still runs.
			Content contentPageData = new Content();
			for (int i = 0; i < pageData.size(); i++) {
				if (pageData.get(i).getPaneType().equalsIgnoreCase("content")) {
					contentPageData = pageData.get(i).getContent();
					break;
				}

			}
			// The description views start hidden and are shown again only for a non-blank
			// description element.
			moreBodyText.setVisibility(View.GONE);
			moreButton.setVisibility(View.GONE);

			if (contentPageData != null) {
				titleText.setText(contentPageData.getTitle());
				subtitleText.setText("");
				durationText.setVisibility(View.INVISIBLE);
				metadataImage.setVisibility(View.GONE);
				metadataImageLayout.setVisibility(View.GONE);

				// When page buttons exist, the favourite icon is hidden unless showFavouriteButton
				// is set; then it shows the image that matches the current favourite flag.
				if (
						((ContentPage) currentPage).getPageButtons() != null) {

					favButton.setVisibility(View.INVISIBLE);
					if (((ContentPage) currentPage).getPageButtons().getShowFavouriteButton()) {
						favButton.setImageResource(((ContentPage) currentPage).getPageButtons().getIsFavourite() ? 2131231200 : R.drawable.ic_favourite_inactive);
						favButton.setVisibility(View.VISIBLE);
					}
				}
				// Reset on each bind. A later row overrides an earlier one, so a subscribe button
				// row followed by a non-blank description content row ends as 2 and the subscribe
				// prompt stays hidden.
				actionType = -1;
				String subscribeBtnTitle = activity.getResources().getString(R.string.subscribenow);
				String subtitle2 = "";
				String duration = "";
				String subttel = "";
				if (contentPageData.getDataRows() != null) {


					for (int i = 0; i < contentPageData.getDataRows().size(); i++) {

						if (contentPageData.getDataRows().get(i).getElements() != null) {


							// The break statements below end only this row's element loop; the
							// outer row loop continues.
							for (int j = 0; j < contentPageData.getDataRows().get(i).getElements().size(); j++) {
								// In a button row, sign-in or sign-up sets 0, subscribe sets 1,
								// and a description element sets 3 and puts its text into
								// subLayoutTitle.
								if (contentPageData.getDataRows().get(i).getRowDataType().equalsIgnoreCase("button")) {
									if (contentPageData.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("signin") || contentPageData.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("signup")) {

										actionType = 0;
										break;
									} else if (contentPageData.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("subscribe")) {
										// A non-blank data value replaces the default subscribe
										// title.
										if (contentPageData.getDataRows().get(i).getElements().get(j).getData() != null && contentPageData.getDataRows().get(i).getElements().get(j).getData().trim().length() > 0) {
											subscribeBtnTitle = contentPageData.getDataRows().get(i).getElements().get(j).getData().trim();
										}

										actionType = 1;
										break;
									}else if(contentPageData.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("description")){
										subLayoutTitle.setText(contentPageData.getDataRows().get(i).getElements().get(j).getData());
										subLayoutTitle.setVisibility(View.VISIBLE);
										actionType = 3;
										break;
									}
								}
								if (contentPageData.getDataRows().get(i).getRowDataType().equalsIgnoreCase("content")) {

									// A non-blank description in a content row sets 2, shows the
									// more views and puts the text into moreLabel. A blank one
									// hides those views again.
									if (contentPageData.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("description")) {

										if (contentPageData.getDataRows().get(i).getElements().get(j).getData() != null && !contentPageData.getDataRows().get(i).getElements().get(j).getData().isEmpty() && contentPageData.getDataRows().get(i).getElements().get(j).getData().trim().length() > 0) {
											actionType = 2;
											moreButton.setVisibility(View.VISIBLE);
											moreBodyText.setVisibility(View.VISIBLE);
											metaInfoMoreLayout.setVisibility(View.VISIBLE);
											moreLabel.setText(contentPageData.getDataRows().get(i).getElements().get(j).getData());
											Log.e("metaInfo", contentPageData.getDataRows().get(i).getElements().get(j).getData());

											// Attached after a 10 ms delay on this thread's
											// looper. It then saves moreLabel's text and trims it
											// to three lines with the expand label once laid out.
											new Handler().postDelayed(new Runnable() {
												@Override
												public void run() {
													attachExpander(activity, moreLabel, 3, activity.getResources().getString(R.string.txt_expand), true);
												}

											}, 10);
										} else {
											moreButton.setVisibility(View.GONE);
											moreBodyText.setVisibility(View.GONE);
											metaInfoMoreLayout.setVisibility(View.GONE);
										}

									}

									// Only row 1 supplies the image and the title text, and only
									// row 2 the subtitle text. Each text element is appended with
									// a trailing space.
									if (contentPageData.getDataRows().get(i).getRowNumber() == 1 && contentPageData.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("image")) {
										// Data longer than one character is resolved through
										// OttSdkBridge.getImagePath and loaded center-cropped with
										// Glide. Shorter or null data hides the image and its
										// container.
										if (contentPageData.getDataRows().get(i).getElements().get(j).getData() != null && contentPageData.getDataRows().get(i).getElements().get(j).getData().length() > 1) {

											((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(activity).load(OttSdkBridge.getImagePath(activity, contentPageData.getDataRows().get(i).getElements().get(j).getData())).centerCrop()).into(metadataImage);
											metadataImage.setVisibility(View.VISIBLE);
											metadataImageLayout.setVisibility(View.VISIBLE);
										} else {
											metadataImage.setVisibility(View.GONE);
											metadataImageLayout.setVisibility(View.GONE);
										}
									}
									if (contentPageData.getDataRows().get(i).getRowNumber() == 1 && contentPageData.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("text")) {


										subttel = subttel +  contentPageData.getDataRows().get(i).getElements().get(j).getData() + " ";
									}

									if (contentPageData.getDataRows().get(i).getRowNumber() == 2 && contentPageData.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("text")) {


										subtitle2 = subtitle2 + contentPageData.getDataRows().get(i).getElements().get(j).getData() + " ";
									}
									// A duration marker may come from any content row; the last
									// one scanned is kept.
									if (contentPageData.getDataRows().get(i).getElements().get(j).getElementType().equalsIgnoreCase("marker")) {
										if (contentPageData.getDataRows().get(i).getElements().get(j).getElementSubtype().equalsIgnoreCase("duration"))
											duration = contentPageData.getDataRows().get(i).getElements().get(j).getData();


									}
								}

							}
						}
					}
				}
				// A length over 1 needs at least one non-empty text. "Movie" gives "Movie " (6
				// characters), while a lone empty element gives " " and the content title stays.
				if (subttel.length() > 1)
					titleText.setText(subttel);
				if (subtitle2 != null && subtitle2.length() > 1) {

					if (duration != null && duration.length() > 0) {
						// Example: subtitle "Drama " plus two spaces gives "Drama   " (8
						// characters). The ImageSpan covers index 7 to 8 and replaces the last
						// space with the icon, then "  " and the duration follow.
						SpannableStringBuilder builder = new SpannableStringBuilder();

						builder.append(subtitle2).append("  ");

						builder.setSpan(new ImageSpan(activity, 2131231178), builder.length()-1, builder.length(), 0);
						builder.append("  " + duration);
						subtitleText.setText(builder);
						subtitleText.setVisibility(View.VISIBLE);
					} else {
						subtitleText.setText(subtitle2);
						subtitleText.setVisibility(View.VISIBLE);
					}
				}
				// The duration already appears inside the subtitle; durationText receives it but
				// is hidden.
				if (duration != null && duration.length() > 0) {
					durationText.setText("  " + duration);
					durationText.setVisibility(View.GONE);
				}

				// -1 and 3 fall to default, which hides the sign-in, subscribe and validation
				// views and the more header.
				switch (actionType) {

					default:
						loginLayout.setVisibility(View.GONE);
						subscribeButton.setVisibility(View.GONE);
						subValidationLayout.setVisibility(View.GONE);
						moreHeaderText.setVisibility(View.GONE);
						break;

					// A sign-in or sign-up button shows the validation area with the login buttons
					// and the sign-in message.
					case 0:
						subValidationLayout.setVisibility(View.VISIBLE);
						subscribeButton.setVisibility(View.GONE);
						loginLayout.setVisibility(View.VISIBLE);
						subLayoutTitle.setText(activity.getResources().getString(R.string.player_signin_message));
						break;
					case 1:
						// The subscribe prompt appears only when the stream status reports no
						// access with error code 402. Any other status, or none at all, hides it.
						if (currentPage != null && currentPage instanceof ContentPage && ((ContentPage) currentPage).getStreamStatus() != null) {
							if (!((ContentPage) currentPage).getStreamStatus().getHasAccess() && ((ContentPage) currentPage).getStreamStatus().getErrorCode() != null && ((ContentPage) currentPage).getStreamStatus().getErrorCode() == 402) {
								if (subscribeBtnTitle.trim().length() > 0) {
									subscribeButton.setText(subscribeBtnTitle.trim());
								}
								subValidationLayout.setVisibility(View.VISIBLE);
								subscribeButton.setVisibility(View.VISIBLE);
								loginLayout.setVisibility(View.GONE);
								subLayoutTitle.setText(activity.getResources().getString(R.string.player_subscribe_message));

							} else {
								subValidationLayout.setVisibility(View.GONE);
								subscribeButton.setVisibility(View.GONE);
								loginLayout.setVisibility(View.GONE);
							}
						} else {
							subValidationLayout.setVisibility(View.GONE);
							subscribeButton.setVisibility(View.GONE);
							loginLayout.setVisibility(View.GONE);
						}

						break;

					// A description keeps the more body and layout visible and hides every prompt.
					case 2:
						moreBodyText.setVisibility(View.VISIBLE);
						metaInfoMoreLayout.setVisibility(View.VISIBLE);
						moreHeaderText.setVisibility(View.GONE);
						subValidationLayout.setVisibility(View.GONE);
						subscribeButton.setVisibility(View.GONE);
						loginLayout.setVisibility(View.GONE);
						break;
				}
			}

		}

    }

	/**
	 * Caches the host activity, which onCreateView, bindPage and the callbacks read.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = getActivity();
	}

	/**
	 * A NullPointerException from analytics is caught, so the share still proceeds.
	 */
	private void logEvent(String event) {
		try {
			AnalyticsEvents.getInstance().trackEvent(event);
		} catch (NullPointerException e) {

		}
	}

	
}
