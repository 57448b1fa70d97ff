/*
 * Handles the reply to the request that builds a content item's action bottom sheet, filling the
 * sheet's views and action buttons from the returned template. On failure it shows the error text
 * and stops the loaders. On success it casts the reply to BottomTemplateInfo, copies deep-link
 * data into the owning ActionBottomSheetDialogFragment and sizes the poster for phone or tablet.
 * It then fills the image, subtitles, ratings, description, markers and a run of conditional
 * buttons, most of them gated by a template string compared case-insensitively with "true". Shown
 * buttons get increasing indexes from 0 that go to the fragment's placement methods. Their labels
 * are joined into a controls string, stored in the shared static sectionInfo map before an
 * analytics overlay event is sent.
 */
package app.details;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.bumptech.glide.Glide;
import com.evberen.ottsdk.OttSDK;
import com.evberen.ottsdk.managers.MediaCatalog.MediaCatalogManager;
import com.evberen.ottsdk.model.BottomTemplateInfo;
import com.evberen.ottsdk.model.NetworkInfo;
import com.evberen.ottsdk.utils.OttLog;
import com.evberen.scope.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.analytics.AnalyticsTracker;
import compat.ColorHelper;
import templates.BottomTemplateActions;
import app.utils.CardHelper;
import common.Logger2;
import app.utils.NavigationUtils;
import app.utils.OttSdkBridge;

/**
 * Holds the views and helpers the sheet needs, all handed in by the creator, so the SDK reply can
 * fill them later; the click listener classes built in onSuccess receive this instance and reach
 * the same fields through it.
 */
class BottomTemplateCallback implements OttSdkBridge.ApiStatusListener {
    final ActionBottomSheetDialogFragment fragment;
    final ImageView posterImage;
    /**
     * Only index 0 is used. onSuccess fills it with the SDK media manager when it is empty, and
     * because the array object is shared with the caller, the caller sees that manager as well.
     */
    final MediaCatalogManager[] managers;
    final TextView subtitleView;
    final TextView subtitle2View;
    final ConstraintLayout imdbRatingLayout;
    final TextView imdbRatingView;
    final ConstraintLayout averageRatingLayout;
    final View averageRatingDivider;
    final TextView averageRatingView;
    final LinearLayout rateLayout;
    final TextView rateText;
    final TextView userRatingView;
    final LinearLayout watchlistLayout;
    final LinearLayout shareLayout;
    final ImageView watchlistIcon;
    /**
     * Page name passed to every button built by the fragment and to the analytics overlay event.
     */
    final String pageName;
    final LinearLayout deepLinkLayout;
    final TextView titleView;
    final TextView descriptionView;
    /**
     * Source of configurable button labels, marker texts and several button targets; each label
     * read from it falls back to a string resource when it is null or empty.
     */
    final BottomTemplateActions actions;
    /**
     * Buttons are placed in this row or in secondaryButtonsLayout; both rows get the same padding
     * and vertical centering in onSuccess before any button is added.
     */
    final LinearLayout primaryButtonsLayout;
    final LinearLayout secondaryButtonsLayout;
    final ProgressBar progressBar;
    final LinearLayout footerLayout;
    final LinearLayout headerLayout;
    final LinearLayout sideLayout;
    final FrameLayout containerFrame;
    final String placeholderText;
    final AppCompatTextView errorText;
    final String fallbackText;
    /**
     * Shared by the available-soon-record, available-soon and stream-not-available messages; when
     * several of those flags are "true", the last one checked sets the text.
     */
    final TextView availableSoonView;
    final RelativeLayout loaderLayout;

    /**
     * Only stores the references; nothing is read or changed until one of the two callbacks runs.
     */
    BottomTemplateCallback(ActionBottomSheetDialogFragment fragment, ImageView posterImage,
            MediaCatalogManager[] managers, TextView subtitleView, TextView subtitle2View,
            ConstraintLayout imdbRatingLayout, TextView imdbRatingView, ConstraintLayout averageRatingLayout,
            View averageRatingDivider, TextView averageRatingView, LinearLayout rateLayout, TextView rateText,
            TextView userRatingView, LinearLayout watchlistLayout, LinearLayout shareLayout,
            ImageView watchlistIcon, String pageName, LinearLayout deepLinkLayout, TextView titleView,
            TextView descriptionView, BottomTemplateActions actions, LinearLayout primaryButtonsLayout,
            LinearLayout secondaryButtonsLayout, ProgressBar progressBar, LinearLayout footerLayout,
            LinearLayout headerLayout, LinearLayout sideLayout, FrameLayout containerFrame,
            String placeholderText, AppCompatTextView errorText, String fallbackText,
            TextView availableSoonView, RelativeLayout loaderLayout) {
        this.fragment = fragment;
        this.posterImage = posterImage;
        this.managers = managers;
        this.subtitleView = subtitleView;
        this.subtitle2View = subtitle2View;
        this.imdbRatingLayout = imdbRatingLayout;
        this.imdbRatingView = imdbRatingView;
        this.averageRatingLayout = averageRatingLayout;
        this.averageRatingDivider = averageRatingDivider;
        this.averageRatingView = averageRatingView;
        this.rateLayout = rateLayout;
        this.rateText = rateText;
        this.userRatingView = userRatingView;
        this.watchlistLayout = watchlistLayout;
        this.shareLayout = shareLayout;
        this.watchlistIcon = watchlistIcon;
        this.pageName = pageName;
        this.deepLinkLayout = deepLinkLayout;
        this.titleView = titleView;
        this.descriptionView = descriptionView;
        this.actions = actions;
        this.primaryButtonsLayout = primaryButtonsLayout;
        this.secondaryButtonsLayout = secondaryButtonsLayout;
        this.progressBar = progressBar;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.sideLayout = sideLayout;
        this.containerFrame = containerFrame;
        this.placeholderText = placeholderText;
        this.errorText = errorText;
        this.fallbackText = fallbackText;
        this.availableSoonView = availableSoonView;
        this.loaderLayout = loaderLayout;
    }

    /**
     * Shows the error view in place of the content: the loader overlay is hidden when one was
     * given, and the progress bar is turned off through the fragment.
     */
    @Override
    public void onFailure(com.evberen.ottsdk.model.Error error) {
        errorText.setVisibility(View.VISIBLE);
        if (loaderLayout != null) {
            loaderLayout.setVisibility(View.GONE);
        }
        // The SDK message replaces the error text only when both the error and its message exist,
        // so otherwise the view keeps whatever text it already holds.
        if (error != null && error.getMessage() != null) {
            errorText.setText(error.getMessage());
        }
        fragment.setProgressVisible(false, progressBar);
    }

    /**
     * The reply is cast to BottomTemplateInfo, so any other response type throws
     * ClassCastException here before any view changes.
     */
    @Override
    public void onSuccess(Object response) {
        BottomTemplateInfo bottomTemplateInfo = (BottomTemplateInfo) response;
        // The static map is created lazily and shared across sheets; it carries section data into
        // the analytics event sent at the end of this method.
        if (ActionBottomSheetDialogFragment.sectionInfo == null) {
            ActionBottomSheetDialogFragment.sectionInfo = new HashMap<>();
        }
        Logger2.debug("bottomTemplateInfo", "+++++++++++++++++" + bottomTemplateInfo.getTemplateCode());
        int headerHeight;
        BottomTemplateInfo.TemplateInfo templateInfo = bottomTemplateInfo.getData();
        Resources r = fragment.activity.getResources();
        float width = r.getDimension(R.dimen.action_width);
        float margin90 = r.getDimension(R.dimen.margin_default_90);
        float imageHeightDouble = r.getDimension(R.dimen.margin_default_90);
        // headerHeight becomes the height of layoutParams1, the full-width params that are later
        // handed to the record, delete and expiry listeners.
        headerHeight = (int) r.getDimension(R.dimen.margin_default_40);
        float actionButtonHeight = r.getDimension(R.dimen.action_button_height);
        // tempImage_height serves phone templates that are not 16:9, arrowSectionHeight serves
        // 16:9 phone templates, and tablet_image_height serves tablets with a visible alert block.
        int tempImage_height = (int) r.getDimension(R.dimen.margin_default_260);
        int tablet_image_height = (int) r.getDimension(R.dimen._432swdp);
        int arrowSectionHeight = (int) r.getDimension(R.dimen.margin_default_203);
        int xspace;
        NetworkInfo.DeeplinkInfo stbPortalDeepLink = null;
        // Comma-separated labels of the shown buttons, sent with the analytics event
        String controls = "";
        String subtitle2;
        String watchlistLabel;
        String subtitle3;
        String str_subtitle1;
        String showDuration;
        String share;
        String label;

        // Only the first parsed network entry is used; a null or empty list, or a null first
        // entry, leaves stbPortalDeepLink null and the fragment's deep-link fields untouched.
        List<NetworkInfo> networkInfolist = NavigationUtils.parseDeeplinkNetworks(bottomTemplateInfo.getData().getDeeplink_info());
        if (networkInfolist != null && networkInfolist.size() > 0 && networkInfolist.get(0) != null) {
            networkInfolist.get(0).getNetworkId().intValue();
            stbPortalDeepLink = networkInfolist.get(0).getDeeplinkInfo();
        }
        // Each non-null deep-link field overwrites the matching fragment field, and null fields
        // keep the earlier values. This must run before poster sizing, which reads
        // fragment.contentType.
        if (stbPortalDeepLink != null) {
            if (stbPortalDeepLink.getContentCode() != null) {
                fragment.contentCode = stbPortalDeepLink.getContentCode();
            }
            if (stbPortalDeepLink.getUrl() != null) {
                fragment.deeplinkUrl = stbPortalDeepLink.getUrl();
            }
            if (stbPortalDeepLink.getContentType() != null) {
                fragment.contentType = stbPortalDeepLink.getContentType();
            }
            // The network is looked up by the fragment's own networkId rather than the parsed
            // entry, and appPackage is set only when a match is found.
            fragment.networks = NavigationUtils.findNetworkById(fragment.networkId);
            if (fragment.networks != null) {
                fragment.appPackage = fragment.networks.getAppPackage();
            }
        }

        // isTablet comes from a boolean resource, so it follows the resource qualifiers of the
        // running device; it also chooses the button sizing further down.
        fragment.isTablet = Objects.requireNonNull(fragment.activity).getResources().getBoolean(R.bool.isTablet);
        if (!fragment.isTablet) {

            // Phone sizing: a template code containing "16_9" gets arrowSectionHeight unless the
            // content type is "channel" in any case; other codes get tempImage_height unless the
            // item's content type is null, "epg" or "video" (exact case). Heights are written
            // straight into the existing layout params.
            if (bottomTemplateInfo.getTemplateCode().contains("16_9")) {
                if (posterImage != null && fragment.contentType != null && !fragment.contentType.equalsIgnoreCase("channel")) {
                    posterImage.getLayoutParams().height = arrowSectionHeight;
                }
            } else if (posterImage != null)
                if (bottomTemplateInfo.getData().getContentType() != null && !bottomTemplateInfo.getData().getContentType().equals("epg")
                        && !bottomTemplateInfo.getData().getContentType().equals("video")) {
                    posterImage.getLayoutParams().height = tempImage_height;
                }
        } else {
            // Tablet sizing applies only when dialogData exists and its template code is neither
            // the TV-guide sample nor the episode continue-watching popup.
            if (ActionBottomSheetDialogFragment.dialogData != null) {
                if (!ActionBottomSheetDialogFragment.dialogData.get("dialog_template_code").equals("tvguide-popup-sample") && !ActionBottomSheetDialogFragment.dialogData.get("dialog_template_code").equals("tvshow_episode_continue_watching_popup")) {
                    // Both template shapes take the same steps: when the alert message block is
                    // visible, it and the poster are set to tablet_image_height and the poster
                    // crops to fill; otherwise nothing changes.
                    if (bottomTemplateInfo.getTemplateCode().contains("16_9")) {
                        if (fragment.alertMessageLayout != null && fragment.alertMessageLayout.getVisibility() == View.VISIBLE) {
                            fragment.alertMessageLayout.getLayoutParams().height = tablet_image_height;
                            posterImage.getLayoutParams().height = tablet_image_height;
                            posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    } else {
                        if (fragment.alertMessageLayout != null && fragment.alertMessageLayout.getVisibility() == View.VISIBLE) {
                            fragment.alertMessageLayout.getLayoutParams().height = tablet_image_height;
                            posterImage.getLayoutParams().height = tablet_image_height;
                            posterImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    }
                }
            }
        }


        // With a null data block, all view filling and buttons are skipped, but the analytics
        // event at the end still runs with an empty controls string.
        if (templateInfo != null) {
            // The media manager is fetched once and cached in the shared array, so later replies
            // reuse it.
            if (managers[0] == null) {
                managers[0] = OttSDK.getInstance().getMediaManager();
            }
            // The poster loads only when showImage is "true". Glide is skipped for a null or
            // finishing activity, and the same drawable id serves as placeholder and error image.
            if (templateInfo.getShowImage() != null && templateInfo.getShowImage().equalsIgnoreCase("true")) {
                if (fragment.activity != null && !fragment.activity.isFinishing()) {
                    Glide.with(fragment.activity)
                            .load(managers[0].getImageAbsolutePath(templateInfo.getImage()))
                            .placeholder(2131231473)
                            .error(2131231473)
                            .into(posterImage);
                }
                // The image URL is logged even when the Glide load was skipped.
                Logger2.info("imageUrl1", "" + managers[0].getImageAbsolutePath(templateInfo.getImage()));
            }
            // Everything from subtitles through the title runs in one try. A null flag string counts
            // as false, and any other failure skips every step after the failing one silently.
            try {
                String subtitle = templateInfo.getSubtitle();
                // The subtitle needs both a non-empty value and showSubtitle "true"; otherwise
                // subtitleView keeps its earlier state.
                if (subtitle != null && !subtitle.equalsIgnoreCase("")) {
                    if ("true".equalsIgnoreCase(templateInfo.getShowSubtitle())) {
                        subtitleView.setText(subtitle);
                        subtitleView.setVisibility(View.VISIBLE);
                    }
                }
                // subtitle2View starts hidden on every reply and is shown again only if subtitle2
                // or subtitle3 add text to it.
                subtitle2View.setVisibility(View.GONE);
                String imdbRatingTitle = templateInfo.getImdbRatingTitle();
                String imdbVotesTitle = templateInfo.getImdbVotesTitle();
                // IMDb line: the rating title is bold and colored with the yellow resource,
                // followed by a space and the votes title, so "7.8" and "(1,200)" give "7.8
                // (1,200)" with only "7.8" styled.
                if (imdbRatingTitle != null && !imdbRatingTitle.equalsIgnoreCase("")) {
                    if (templateInfo.getShow_imdbRatingTitle() != null && templateInfo.getShow_imdbRatingTitle().equalsIgnoreCase("true")) {
                        imdbRatingLayout.setVisibility(View.VISIBLE);
                        imdbRatingView.setTypeface(null, Typeface.NORMAL);
                        SpannableStringBuilder builderSubTitle = new SpannableStringBuilder();
                        SpannableString str1 = new SpannableString(imdbRatingTitle);
                        str1.setSpan(new StyleSpan(Typeface.BOLD), 0, imdbRatingTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        str1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(fragment.activity, R.color.yellow)), 0, imdbRatingTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builderSubTitle.append(str1);
                        builderSubTitle.append(" ");
                        builderSubTitle.append(imdbVotesTitle);
                        imdbRatingView.setText(builderSubTitle, TextView.BufferType.SPANNABLE);
                    }
                }
                str_subtitle1 = templateInfo.getAverageRatingTitle();
                share = templateInfo.getVotesTitle();
                // The average rating uses the same layout with the green color resource and also
                // shows its divider; the votes title is appended only when non-null, leaving a
                // trailing space otherwise.
                if (str_subtitle1 != null && !str_subtitle1.equalsIgnoreCase("")) {
                    if (templateInfo.getShow_averageRatingTitle() != null && templateInfo.getShow_averageRatingTitle().equalsIgnoreCase("true")) {
                        averageRatingLayout.setVisibility(View.VISIBLE);
                        averageRatingDivider.setVisibility(View.VISIBLE);
                        averageRatingView.setTypeface(null, Typeface.NORMAL);
                        SpannableStringBuilder builderSubTitle = new SpannableStringBuilder();
                        SpannableString str1 = new SpannableString(str_subtitle1);
                        str1.setSpan(new StyleSpan(Typeface.BOLD), 0, str_subtitle1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        str1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(fragment.activity, R.color.green)), 0, str_subtitle1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builderSubTitle.append(str1);
                        builderSubTitle.append(" ");
                        if (share != null)
                            builderSubTitle.append(share);
                        averageRatingView.setText(builderSubTitle, TextView.BufferType.SPANNABLE);
                    }
                }
                // The user rating is turned into a string here and parsed back as a float only in
                // the edit-rating branch.
                String userRating = String.valueOf(templateInfo.getUser_rating());
                // Stores the rate prompt in the shared dialogData map under the subtitle key; any
                // content type other than "movie" in any case, null included, gets the show
                // prompt.
                if ("movie".equalsIgnoreCase(templateInfo.getContentType())) {
                    ActionBottomSheetDialogFragment.dialogData.put("dialog_key_message_subtitle", r.getString(R.string.rate_movie));
                } else {
                    ActionBottomSheetDialogFragment.dialogData.put("dialog_key_message_subtitle", r.getString(R.string.rate_show));
                }


                // Shows the rate row with a movie or show prompt; the edit-rating check runs after
                // it, so when both flags are "true" the edit label is the one left.
                if (templateInfo.getShow_rateThisContent() != null && templateInfo.getShow_rateThisContent().equalsIgnoreCase("true")) {
                    rateLayout.setVisibility(View.VISIBLE);
                    if ("movie".equalsIgnoreCase(templateInfo.getContentType())) {
                        rateText.setText(R.string.rate_movie);
                    } else {
                        rateText.setText(R.string.rate_show);
                    }
                }
                if (templateInfo.getShow_editRating() != null && templateInfo.getShow_editRating().equalsIgnoreCase("true")) {
                    rateLayout.setVisibility(View.VISIBLE);
                    // A non-empty rating is saved in dialogData and shown out of five. The float
                    // is cut, not rounded, so "3.7" becomes 3 and reads "3/5". The width is reset
                    // to wrap content so the text and its icon fit.
                    if (!userRating.equalsIgnoreCase("")) {
                        ActionBottomSheetDialogFragment.dialogData.put("dialog_key_user_rating", userRating);
                        float vv = Float.parseFloat(userRating);
                        int userRatingValue = (int) vv;
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) userRatingView.getLayoutParams();
                        linearParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        userRatingView.setLayoutParams(linearParams);
                        userRatingView.setText(Integer.toString(userRatingValue) + "/" + "5");
                        // Puts a drawable, given by raw resource id, to the left of the rating
                        // text, with none on the other three sides.
                        userRatingView.setCompoundDrawablesWithIntrinsicBounds(2131231730, 0, 0, 0);
                        userRatingView.setGravity(Gravity.CENTER);
                    }
                    rateText.setText(R.string.edit_rating);
                }

                // Watchlist row visibility follows show_add_to_favourites; the icon state is set
                // separately below.
                if (templateInfo.getShow_add_to_favourites() != null && templateInfo.getShow_add_to_favourites().equalsIgnoreCase("true")) {
                    watchlistLayout.setVisibility(View.VISIBLE);
                }

                // Sharing is offered only for the analytics content types "Movies" and "TV_Shows",
                // matched in any case.
                if ("Movies".equalsIgnoreCase(templateInfo.getClevertapContentType()) || "TV_Shows".equalsIgnoreCase(templateInfo.getClevertapContentType())) {
                    shareLayout.setVisibility(View.VISIBLE);
                }

                // Marks the item as already in the list with the tag string "true", the check icon
                // and the button_orange_color tint; otherwise the icon keeps its layout state.
                if (templateInfo.getShow_user_favourite() != null && templateInfo.getShow_user_favourite().equalsIgnoreCase("true")) {
                    watchlistIcon.setTag("true");
                    watchlistIcon.setImageResource(R.drawable.ic_check);
                    ColorStateList colorStateList = ColorHelper.getColorStateList(fragment.activity, R.color.button_orange_color);
                    ImageViewCompat.setImageTintList(watchlistIcon, colorStateList);
                }

                // Listeners are attached whether or not their rows were made visible; each gets
                // this callback and the reply so it can reach the views and data.
                rateLayout.setOnClickListener(new UserRatingClickListener(this, bottomTemplateInfo));
                shareLayout.setOnClickListener(new ShareClickListener(this, templateInfo, bottomTemplateInfo));
                watchlistLayout.setOnClickListener(new WatchlistClickListener(this, templateInfo, bottomTemplateInfo));
                deepLinkLayout.setOnClickListener(new DeepLinkClickListener(this));


                subtitle2 = templateInfo.getSubtitle2();
                // The second subtitle needs a non-empty value and showSubtitle2 "true" to replace
                // the view's text and show it.
                if (subtitle2 != null && !subtitle2.equalsIgnoreCase("")) {
                    if ("true".equalsIgnoreCase(templateInfo.getShowSubtitle2())) {
                        subtitle2View.setText(subtitle2);
                        subtitle2View.setVisibility(View.VISIBLE);
                    }
                }
                subtitle3 = templateInfo.getSubtitle3();
                // subtitle3 is joined directly onto the view's current text with no separator, so
                // "Drama" then "HD" gives "DramaHD"; without subtitle2, it joins whatever text the
                // view held before.
                if (subtitle3 != null && !subtitle3.equalsIgnoreCase("")) {
                    if ("true".equalsIgnoreCase(templateInfo.getShowSubtitle3())) {
                        subtitle2View.setText(subtitle2View.getText() + subtitle3);
                        subtitle2View.setVisibility(View.VISIBLE);
                    }
                }

                // Hides the line again when the combined text is only whitespace, such as a
                // subtitle3 of a single space.
                if (subtitle2View.getText() != null && subtitle2View.getText().toString().trim().length() == 0) {
                    subtitle2View.setVisibility(View.GONE);
                }
                // A non-empty name wins; otherwise the title falls back to the dialog's message
                // title, and with neither the view keeps its current text.
                String title = templateInfo.getName();
                if (title != null && !title.equalsIgnoreCase("")) {
                    titleView.setText(title);
                } else if (ActionBottomSheetDialogFragment.dialogData.containsKey("dialog_key_message_title")) {
                    titleView.setText((CharSequence) ActionBottomSheetDialogFragment.dialogData.get("dialog_key_message_title"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs outside the try, so the duration still shows after a failure above; when shown,
            // it replaces any subtitle text already in subtitleView.
            showDuration = templateInfo.getShowDuration();
            if (showDuration != null && !showDuration.equalsIgnoreCase("")) {
                if (showDuration.equalsIgnoreCase("true")) {
                    subtitleView.setVisibility(View.VISIBLE);
                    subtitleView.setText(templateInfo.getDuration());
                }
            }
            // The banner uses the first parsed network's id. Any failure while parsing, looking up
            // the URL or loading is swallowed so it cannot stop the rest of the sheet.
            try {
                String bannerUrl = null;
                List<NetworkInfo> l = NavigationUtils.parseDeeplinkNetworks(bottomTemplateInfo.getData().getDeeplink_info());
                if (l != null && l.size() > 0 && l.get(0) != null) {
                    bannerUrl = CardHelper.getNetworkBannerUrl(l.get(0).getNetworkId());
                }
                if (bannerUrl != null) {
                    Glide.with(fragment.activity)
                            .load(bannerUrl)
                            .into(fragment.partnerIcon);
                    fragment.partnerIcon.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
                // Ignore
            }
            // Descriptions over 250 characters are cut to the first 250 plus "...", so a
            // 300-character text shows as 253 characters; 250 or fewer show in full.
            if (templateInfo.getShowDescription() != null && templateInfo.getShowDescription().equalsIgnoreCase("true") && templateInfo.getDescription() != null) {
                int length = templateInfo.getDescription().length();
                Logger2.debug("Description Length", "++++ " + length);
                if (length > 250) {
                    String desc = templateInfo.getDescription().substring(0, 250);
                    desc = desc + "...";
                    descriptionView.setText(desc);
                } else {
                    descriptionView.setText(templateInfo.getDescription());
                }
                descriptionView.setVisibility(View.VISIBLE);
            }

            // The upgrade text fills the description only when none is visible yet, and the
            // subscribe text only when both earlier checks left it hidden, so the order is
            // description, then upgrade, then subscribe.
            if (templateInfo.getShow_description_upgrade() != null && templateInfo.getShow_description_upgrade().equalsIgnoreCase("true") && descriptionView.getVisibility() != View.VISIBLE) {
                String descS = actions.getDescriptionUpgrade();
                descriptionView.setText(descS);
                descriptionView.setVisibility(View.VISIBLE);
            }

            if (templateInfo.getShow_description_subscribe() != null && templateInfo.getShow_description_subscribe().equalsIgnoreCase("true") && descriptionView.getVisibility() != View.VISIBLE) {
                String descS = actions.getDescriptionSubscribe();
                descriptionView.setText(descS);
                descriptionView.setVisibility(View.VISIBLE);
            }


            float imgHeightHalf;
            int buttonSpacing = (int) r.getDimension(R.dimen.margin_default_10);
            int buttonSpacingMargin = (int) r.getDimension(R.dimen.margin_default_8);
            int buttonWidth = (int) r.getDimension(R.dimen.margin_default_127);
            r.getDimension(R.dimen.margin_default_160);
            // Tablet buttons get the fixed buttonWidth and weight 0. Phone buttons get width 0 and
            // weight 1, so LinearLayout splits the row equally; for example, two phone buttons
            // each take half the width left after margins.
            if (fragment.isTablet) {
                imgHeightHalf = 0.0f;
            } else {
                imgHeightHalf = 1;
                buttonWidth = 0;
            }
            // defaultButton has a fixed height and a right gap of buttonSpacing; continueButton
            // and signInButton wrap their height and add a wider right gap and a bottom gap.
            LinearLayout.LayoutParams defaultButton = new LinearLayout.LayoutParams(buttonWidth, (int) r.getDimension(R.dimen.margin_default_44), imgHeightHalf);
            defaultButton.setMargins(0, 0, buttonSpacing, 0);
            LinearLayout.LayoutParams continueButton = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT, imgHeightHalf);
            continueButton.setMargins(0, 0, (int) r.getDimension(R.dimen.margin_default_20), buttonSpacingMargin);
            LinearLayout.LayoutParams signInButton = new LinearLayout.LayoutParams(buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT, imgHeightHalf);
            signInButton.setMargins(0, 0, (int) r.getDimension(R.dimen.margin_default_20), buttonSpacingMargin);
            // Buttons are built with this themed context so they take on style_action_button.
            ContextThemeWrapper ctx = new ContextThemeWrapper(fragment.activity, R.style.style_action_button);
            // layoutParams and layoutParams1 are not applied here; they are handed to the record,
            // stop, record-upgrade, delete and expiry listeners.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) r.getDimension(R.dimen.margin_default_10), (int) r.getDimension(R.dimen.margin_default_20), (int) r.getDimension(R.dimen.margin_default_30));
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
            layoutParams1.setMargins((int) r.getDimension(R.dimen.margin_default_20), 0, (int) r.getDimension(R.dimen.margin_default_25), (int) r.getDimension(R.dimen.margin_default_20));
            // The three marker flags below all write the same bottomMarker, so when several are
            // "true" the last one checked, available soon, sets both background and text.
            watchlistLabel = templateInfo.getShowExpires();
            OttLog.error("showExpires", "+++++++++++" + watchlistLabel);
            if (watchlistLabel != null) {
                if (watchlistLabel.equalsIgnoreCase("true")) {
                    fragment.bottomMarker.setBackground(r.getDrawable(2131230890));
                    fragment.bottomMarker.setText(templateInfo.getExpires());
                    fragment.bottomMarker.setVisibility(View.VISIBLE);

                }
            }

            // Expires-today reuses the expiry background drawable but takes its text from actions
            // instead of the item.
            subtitle3 = templateInfo.getShow_expires_today();
            if (subtitle3 != null) {
                if (subtitle3.equalsIgnoreCase("true")) {
                    fragment.bottomMarker.setBackground(r.getDrawable(2131230890));
                    fragment.bottomMarker.setText(actions.getExpiresToday());
                    fragment.bottomMarker.setVisibility(View.VISIBLE);
                }
            }

            // The available-soon label uses its own background drawable id.
            showDuration = templateInfo.getShow_available_soon_label();
            OttLog.error("setShow_available_soon_label", "+++++++++++" + showDuration);
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    fragment.bottomMarker.setBackground(r.getDrawable(2131230859));
                    fragment.bottomMarker.setText(actions.getAvailableSoonLabel());
                    fragment.bottomMarker.setVisibility(View.VISIBLE);
                }
            }


            // Both rows get identical padding and vertical centering before any button is added.
            primaryButtonsLayout.setPadding(buttonSpacing, 0, (int) r.getDimension(R.dimen.margin_default_2), (int) r.getDimension(R.dimen.margin_default_10));
            primaryButtonsLayout.setGravity(Gravity.CENTER_VERTICAL);

            secondaryButtonsLayout.setPadding(buttonSpacing, 0, (int) r.getDimension(R.dimen.margin_default_2), (int) r.getDimension(R.dimen.margin_default_10));
            secondaryButtonsLayout.setGravity(Gravity.CENTER_VERTICAL);


            // The watch-now, sign-in and subscribe flag strings are copied onto the fragment
            // fields contentTitle, subtitle and description.
            fragment.contentTitle = templateInfo.getShowWatchnow();
            fragment.subtitle = templateInfo.getShow_signin();
            fragment.description = templateInfo.getShow_subscribe();
            // buttonIndex starts at -1 and each shown button adds one before use, so the first
            // gets 0; watch now, resume and subscribe all "true" give indexes 0, 1 and 2. The
            // final value also decides whether the primary row is shown.
            int buttonIndex = -1;
            if (fragment.contentTitle != null) {
                if (fragment.contentTitle.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getWatchnow();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.watch_now);
                    }
                    // Each label is appended with its own trailing comma, so two buttons give
                    // "Watch Now,Resume,".
                    controls = controls + label + ",";
                    // Each playback-type button reloads network info from the same deep-link data
                    // before it is built.
                    fragment.loadNetworkInfo(templateInfo.getDeeplink_info());
                    // addButton builds and places the button in one call, with -1 as its
                    // extra-space argument; from sign-in on, buttons use createActionButton, their
                    // own listener and addButtonToLayout instead.
                    fragment.addButton(bottomTemplateInfo, label, templateInfo.getTargetWatchnow(), buttonIndex, -1, defaultButton, R.drawable.ripple_rounded, ctx, pageName, primaryButtonsLayout, secondaryButtonsLayout);
                }
            }
            // The plain watch flag has its own label and target but shares the watch-now fallback
            // string.
            subtitle2 = templateInfo.getShow_watch();
            if (subtitle2 != null) {
                if (subtitle2.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getWatch();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.watch_now);
                    }
                    controls = controls + label + ",";
                    fragment.loadNetworkInfo(templateInfo.getDeeplink_info());
                    fragment.addButton(bottomTemplateInfo, label, templateInfo.getTarget_watch(), buttonIndex, -1, defaultButton, R.drawable.ripple_rounded, ctx, pageName, primaryButtonsLayout, secondaryButtonsLayout);
                }
            }
            // Watch live follows the same steps with its own label, target and watch-live fallback
            // string.
            showDuration = templateInfo.getShowWatchlive();
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getWatchlive();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.watch_live);
                    }
                    controls = controls + label + ",";
                    fragment.loadNetworkInfo(templateInfo.getDeeplink_info());
                    fragment.addButton(bottomTemplateInfo, label, templateInfo.getTargetWatchlive(), buttonIndex, -1, defaultButton, R.drawable.ripple_rounded, ctx, pageName, primaryButtonsLayout, secondaryButtonsLayout);
                }
            }
            // The YouTube and MX variants follow the same steps with their own labels and the
            // watch-now fallback.
            showDuration = templateInfo.getShow_watchnow_youtube();
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getWatchnowYoutube();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.watch_now);
                    }
                    controls = controls + label + ",";
                    fragment.loadNetworkInfo(templateInfo.getDeeplink_info());
                    fragment.addButton(bottomTemplateInfo, label, templateInfo.getTargetWatchlive(), buttonIndex, -1, defaultButton, R.drawable.ripple_rounded, ctx, pageName, primaryButtonsLayout, secondaryButtonsLayout);
                }
            }
            showDuration = templateInfo.getShow_watchnow_mx();
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getWatchnowMx();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.watch_now);
                    }
                    controls = controls + label + ",";
                    fragment.loadNetworkInfo(templateInfo.getDeeplink_info());
                    fragment.addButton(bottomTemplateInfo, label, templateInfo.getTarget_watchnow_mx(), buttonIndex, -1, defaultButton, R.drawable.ripple_rounded, ctx, pageName, primaryButtonsLayout, secondaryButtonsLayout);
                }
            }
            // Sign-in is built with an empty target and no network info load; SaveClickListener
            // handles the tap.
            showDuration = templateInfo.getShow_signin();
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getSignin();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.sign_in);
                    }
                    AppCompatButton appCompatButton = fragment.createActionButton(label, "", buttonIndex, defaultButton, R.drawable.ripple_rounded, ctx);
                    controls = controls + label + ",";
                    appCompatButton.setOnClickListener(new SaveClickListener(this, label, bottomTemplateInfo));
                    fragment.addButtonToLayout(buttonIndex, -1, primaryButtonsLayout, secondaryButtonsLayout, appCompatButton);
                }
            }
            // Start over takes the item's start-over target and StartOverClickListener, and loads
            // network info as the watch buttons do.
            showDuration = templateInfo.getShowStartover();
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getStartover();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.start_over);
                    }
                    final AppCompatButton appCompatBtnStartOver = fragment.createActionButton(r.getString(R.string.start_over), templateInfo.getTargetStartover(), buttonIndex, defaultButton, R.drawable.ripple_rounded, ctx);
                    controls = controls + label + ",";
                    fragment.loadNetworkInfo(templateInfo.getDeeplink_info());
                    appCompatBtnStartOver.setOnClickListener(new StartOverClickListener(this, label, bottomTemplateInfo, templateInfo, appCompatBtnStartOver));
                    fragment.addButtonToLayout(buttonIndex, -1, primaryButtonsLayout, secondaryButtonsLayout, appCompatBtnStartOver);
                }
            }
            // A configured resume label containing a colon is replaced by the item's own resume
            // text; one without a colon is kept; a null or empty label falls back to the resume
            // string.
            showDuration = templateInfo.getShowResume();
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getResume();
                    if (label != null && !label.equalsIgnoreCase("")) {
                        if (label.contains(":")) {
                            label = templateInfo.getResume();
                        }
                    } else {
                        label = r.getString(R.string.resume);
                    }
                    controls = controls + label + ",";
                    fragment.loadNetworkInfo(templateInfo.getDeeplink_info());
                    // createResumeButton returns a wrapper view that also gets the watched
                    // position; the target tag and tap listener go on its inner resumeButton,
                    // while the whole wrapper is placed in the row.
                    View continueView = fragment.createResumeButton(label, templateInfo.getTarget_resume(), templateInfo.getWatchedPosition(), buttonIndex, defaultButton, ctx);
                    Button btnAction = continueView.findViewById(R.id.resumeButton);
                    btnAction.setTag(templateInfo.getTarget_resume());
                    btnAction.setOnClickListener(new ResumeClickListener(this, label, bottomTemplateInfo, templateInfo, btnAction));
                    fragment.addButtonToLayout(buttonIndex, -1, primaryButtonsLayout, secondaryButtonsLayout, continueView);
                }
            }
            // Past and live start over each get their own target and listener class but share the
            // start-over fallback text.
            subtitle2 = templateInfo.getShow_startover_past();
            if (subtitle2 != null) {
                if (subtitle2.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getStartover();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.start_over);
                    }
                    final AppCompatButton appCompatBtnStartOver = fragment.createActionButton(label, templateInfo.getTarget_startover_past(), buttonIndex, defaultButton, R.drawable.ripple_rounded, ctx);
                    controls = controls + label + ",";
                    fragment.loadNetworkInfo(templateInfo.getDeeplink_info());
                    appCompatBtnStartOver.setOnClickListener(new StartOverButtonListener(this, label, bottomTemplateInfo, templateInfo, appCompatBtnStartOver));
                    fragment.addButtonToLayout(buttonIndex, -1, primaryButtonsLayout, secondaryButtonsLayout, appCompatBtnStartOver);
                }
            }
            showDuration = templateInfo.getShow_startover_live();
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getStartoverLive();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.start_over);
                    }
                    final AppCompatButton appCompatBtnStartOver = fragment.createActionButton(label, templateInfo.getTarget_startover_live(), buttonIndex, defaultButton, R.drawable.ripple_rounded, ctx);
                    controls = controls + label + ",";
                    fragment.loadNetworkInfo(templateInfo.getDeeplink_info());
                    appCompatBtnStartOver.setOnClickListener(new StartOverTextListener(this, label, bottomTemplateInfo, templateInfo, appCompatBtnStartOver));
                    fragment.addButtonToLayout(buttonIndex, -1, primaryButtonsLayout, secondaryButtonsLayout, appCompatBtnStartOver);
                }
            }
            // The record button text is HTML with a colored circle glyph before the label; the raw
            // HTML goes to createActionButton, and setText then replaces it with the spans
            // rendered by Html.fromHtml.
            showDuration = templateInfo.getShowRecord();
            OttLog.error("showRecord", "++======++" + showDuration);
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getRecord();
                    String recordText;
                    if (label == null || label.equalsIgnoreCase("")) {
                        recordText = "<font color=#e01d29>\u25CF </font> <font color=#ffffffff>" + r.getString(R.string.record) + "</font>";
                    } else {
                        recordText = "<font color=#e01d29>\u25CF </font> <font color=#ffffffff>" + label + "</font>";
                    }
                    final AppCompatButton appCompatBtnStartOver = fragment.createActionButton(recordText, actions.getTargetRecord(), buttonIndex, defaultButton, R.drawable.ripple_rounded, ctx);
                    controls = controls + label + ",";
                    appCompatBtnStartOver.setText(Html.fromHtml(recordText));
                    // Record, stop, record-upgrade, delete and expiry taps go to listeners that
                    // also receive the resources, button params, themed context and both extra
                    // layout params.
                    appCompatBtnStartOver.setOnClickListener(new LayoutSwitchClickListenerB(this, appCompatBtnStartOver, r, defaultButton, ctx, layoutParams, layoutParams1));
                    fragment.addButtonToLayout(buttonIndex, -1, primaryButtonsLayout, secondaryButtonsLayout, appCompatBtnStartOver);
                }
            }

            // Stop record takes its target from actions and loads no network info.
            showDuration = templateInfo.getShow_stop_record();
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getStopRecord();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.stop_record);
                    }
                    final AppCompatButton appCompatBtnStartOver = fragment.createActionButton(label, actions.getTargetStopRecord(), buttonIndex, defaultButton, R.drawable.ripple_rounded, ctx);
                    controls = controls + label + ",";
                    appCompatBtnStartOver.setOnClickListener(new LayoutSwitchClickListenerC(this, appCompatBtnStartOver, r, defaultButton, ctx, layoutParams, layoutParams1));
                    fragment.addButtonToLayout(buttonIndex, -1, primaryButtonsLayout, secondaryButtonsLayout, appCompatBtnStartOver);
                }
            }

            // Record upgrade takes its target from actions and falls back to the plain record
            // string, without the colored glyph.
            showDuration = templateInfo.getShow_record_upgrade();
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getRecordUpgrade();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.record);
                    }
                    final AppCompatButton appCompatBtnStartOver = fragment.createActionButton(label, actions.getTargetRecordUpgrade(), buttonIndex, defaultButton, R.drawable.ripple_rounded, ctx);
                    controls = controls + label + ",";
                    appCompatBtnStartOver.setOnClickListener(new LayoutSwitchClickListenerD(this, appCompatBtnStartOver, r, defaultButton, ctx, layoutParams, layoutParams1));
                    fragment.addButtonToLayout(buttonIndex, -1, primaryButtonsLayout, secondaryButtonsLayout, appCompatBtnStartOver);
                }
            }

            // Latest episode takes the item's own target, loads network info and uses
            // WatchEpisodeClickListener.
            showDuration = templateInfo.getShow_watch_latest_episode();
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getWatchLatestEpisode();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.watch_latest_episode);
                    }
                    final AppCompatButton appCompatBtnStartOver = fragment.createActionButton(label, templateInfo.getTarget_watch_latest_episode(), buttonIndex, defaultButton, R.drawable.ripple_rounded, ctx);
                    controls = controls + label + ",";
                    fragment.loadNetworkInfo(templateInfo.getDeeplink_info());
                    appCompatBtnStartOver.setOnClickListener(new WatchEpisodeClickListener(this, label, bottomTemplateInfo, templateInfo, appCompatBtnStartOver));
                    fragment.addButtonToLayout(buttonIndex, -1, primaryButtonsLayout, secondaryButtonsLayout, appCompatBtnStartOver);
                }
            }

            // Delete record follows stop record: target from actions, no network info load.
            showDuration = templateInfo.getShow_delete_record();
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getDeleteRecord();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.delete_record);
                    }
                    final AppCompatButton appCompatBtnStartOver = fragment.createActionButton(label, actions.getTargetDeleteRecord(), buttonIndex, defaultButton, R.drawable.ripple_rounded, ctx);
                    controls = controls + label + ",";
                    appCompatBtnStartOver.setOnClickListener(new LayoutSwitchClickListenerF(this, appCompatBtnStartOver, r, defaultButton, ctx, layoutParams, layoutParams1));
                    fragment.addButtonToLayout(buttonIndex, -1, primaryButtonsLayout, secondaryButtonsLayout, appCompatBtnStartOver);
                }
            }

            // The cast block is hidden first and shown only when show_cast is "true" and the cast
            // text has non-whitespace content.
            showDuration = templateInfo.getShow_cast();
            fragment.castLayout.setVisibility(View.GONE);
            if (showDuration != null && showDuration.equalsIgnoreCase("true")) {
                String cast = templateInfo.getCast();
                if (cast != null && cast.trim().length() > 0) {
                    fragment.castText.setText(cast);
                    fragment.castLayout.setVisibility(View.VISIBLE);
                }
            }

            showDuration = templateInfo.getShowExpiry();
            if (showDuration != null) {
                if (showDuration.equalsIgnoreCase("true")) {
                    // Shares the index of the previous button
                    label = actions.getExtendExpiry();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.extend_expiry);
                    }
                    // Extend expiry takes its target from actions and hands the tap to
                    // SubscribeClickListener.
                    final AppCompatButton appCompatBtnStartOver = fragment.createActionButton(label, actions.getTargetExtendExpiry(), buttonIndex, defaultButton, R.drawable.ripple_rounded, ctx);
                    controls = controls + label + ",";
                    appCompatBtnStartOver.setOnClickListener(new SubscribeClickListener(this, appCompatBtnStartOver, r, defaultButton, ctx, layoutParams, layoutParams1));
                    fragment.addButtonToLayout(buttonIndex, -1, primaryButtonsLayout, secondaryButtonsLayout, appCompatBtnStartOver);
                }
            }


            // Subscribe, upgrade and form cancel exclude each other: only the first "true" in that
            // order is built. xspace records where the upgrade button landed and goes to the two
            // buttons after this block; every other path leaves it at -1.
            String watchnowThis = templateInfo.getShow_subscribe();
            subtitle2 = templateInfo.getShow_upgrade();
            watchlistLabel = templateInfo.getShow_form_cancel();
            if (watchnowThis != null && watchnowThis.equalsIgnoreCase("true")) {
                buttonIndex = buttonIndex + 1;
                label = actions.getSubscribe();
                if (label == null || label.equalsIgnoreCase("")) {
                    label = r.getString(R.string.subscribe);
                }
                // Subscribe reuses the watch-now target and hands the tap to
                // ContinueClickListener.
                AppCompatButton appCompatBtnStartOver = fragment.createActionButton(label, templateInfo.getTargetWatchnow(), buttonIndex, defaultButton, R.drawable.ripple_rounded, ctx);
                controls = controls + label + ",";
                appCompatBtnStartOver.setOnClickListener(new ContinueClickListener(this, label, bottomTemplateInfo));
                fragment.addButtonToLayout(buttonIndex, -1, primaryButtonsLayout, secondaryButtonsLayout, appCompatBtnStartOver);
                xspace = -1;
            } else {
                if (subtitle2 != null && subtitle2.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getUpgrade();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.upgrade);
                    }
                    // Upgrade and cancel use continueButton params, with wrap-content height and a
                    // bottom margin, instead of defaultButton.
                    final AppCompatButton appCompatBtnStartOver = fragment.createActionButton(label, "", buttonIndex, continueButton, R.drawable.ripple_rounded, ctx);
                    controls = controls + label + ",";
                    appCompatBtnStartOver.setOnClickListener(new UpgradeClickListener(this, appCompatBtnStartOver));
                    // A third button opens the second row
                    if (buttonIndex == 2) {
                        secondaryButtonsLayout.setVisibility(View.VISIBLE);
                        // The upgrade button goes first in the second row and xspace becomes 0;
                        // otherwise it goes into the primary row at its index, so index 1 makes it
                        // the second child, and that row must already hold at least that many
                        // children.
                        secondaryButtonsLayout.addView(appCompatBtnStartOver, 0);
                        xspace = 0;
                    } else {
                        primaryButtonsLayout.addView(appCompatBtnStartOver, buttonIndex);
                        xspace = -1;
                    }
                } else {
                    if (watchlistLabel != null) {
                        if (watchlistLabel.equalsIgnoreCase("true")) {
                            buttonIndex = buttonIndex + 1;
                            label = actions.getFormCancel();
                            if (label == null || label.equalsIgnoreCase("")) {
                                label = r.getString(R.string.action_cancel);
                            }
                            AppCompatButton appCompatBtnStartOver = fragment.createActionButton(label, "", buttonIndex, continueButton, R.drawable.ripple_rounded, ctx);
                            controls = controls + label + ",";
                            // Cancel has an empty target and dismisses the sheet through
                            // DismissClickListener.
                            appCompatBtnStartOver.setOnClickListener(new DismissClickListener(this));
                            fragment.addButtonToLayout(buttonIndex, -1, primaryButtonsLayout, secondaryButtonsLayout, appCompatBtnStartOver);
                        }
                    }
                    xspace = -1;
                }
            }

            // Free watch and browse episodes pass xspace to addButtonToLayout instead of -1.
            subtitle2 = templateInfo.getShow_watchnow_free();
            if (subtitle2 != null) {
                if (subtitle2.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getWatchnowFree();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.watch_now);
                    }
                    final AppCompatButton appCompatButton = fragment.createActionButton(label, templateInfo.getTarget_watchnow_free(), buttonIndex, defaultButton, R.drawable.ripple_rounded, ctx);
                    controls = controls + label + ",";
                    fragment.loadNetworkInfo(templateInfo.getDeeplink_info());
                    appCompatButton.setOnClickListener(new WatchNowClickListener(this, label, bottomTemplateInfo, templateInfo, appCompatButton));
                    fragment.addButtonToLayout(buttonIndex, xspace, primaryButtonsLayout, secondaryButtonsLayout, appCompatButton);
                }

            }
            subtitle2 = templateInfo.getShow_browse_episodes();
            if (subtitle2 != null) {
                if (subtitle2.equalsIgnoreCase("true")) {
                    buttonIndex = buttonIndex + 1;
                    label = actions.getBrowseEpisodes();
                    if (label == null || label.equalsIgnoreCase("")) {
                        label = r.getString(R.string.browse_episode);
                    }
                    final AppCompatButton appCompatButton = fragment.createActionButton(label, templateInfo.getTarget_browse_episodes(), buttonIndex, defaultButton, R.drawable.ripple_rounded, ctx);
                    controls = controls + label + ",";
                    appCompatButton.setOnClickListener(new BrowseEpisodesClickListener(this, label, bottomTemplateInfo, appCompatButton, templateInfo));
                    fragment.addButtonToLayout(buttonIndex, xspace, primaryButtonsLayout, secondaryButtonsLayout, appCompatButton);
                }
            }
            // The three availability messages below share availableSoonView, so a later "true"
            // flag overwrites an earlier one's text.
            subtitle2 = templateInfo.getShow_available_soon_record();
            OttLog.error("showAvailableSoonRecord", "+++++++" + subtitle2);
            if (subtitle2 != null) {
                if (subtitle2.equalsIgnoreCase("true")) {
                    OttLog.error("getAvailableValue", "+++++++" + actions.getAvailableSoonRecord());
                    availableSoonView.setVisibility(View.VISIBLE);
                    availableSoonView.setText(actions.getAvailableSoonRecord());
                }
            }
            subtitle2 = templateInfo.getShowAvailableSoon();
            OttLog.error("showAvailableSoon", "+++++++++++" + subtitle2);
            if (subtitle2 != null) {
                if (subtitle2.equalsIgnoreCase("true")) {
                    OttLog.error("getAvailableValue", "+++++++" + actions.getAvailableSoon());
                    availableSoonView.setVisibility(View.VISIBLE);
                    availableSoonView.setText(actions.getAvailableSoon());
                }
            }
            // The stream-not-available message is checked last, so its text wins when it is set.
            subtitle2 = templateInfo.getShow_stream_not_available();
            if (subtitle2 != null) {
                if (subtitle2.equalsIgnoreCase("true")) {
                    availableSoonView.setVisibility(View.VISIBLE);
                    availableSoonView.setText(actions.getStreamNotAvailable());
                }
            }

            OttLog.error("leftSideId", "+++++++++" + -1);
            // The primary row becomes visible only when buttonIndex moved past -1; the progress
            // bar is turned off only on this non-null data path.
            if (buttonIndex > -1) {
                primaryButtonsLayout.setVisibility(View.VISIBLE);
            }
            fragment.setProgressVisible(false, progressBar);
        }
        // Stores the joined labels under "controls", as an empty string when the data was missing
        // or no button was shown.
        if (controls != null) {
            ActionBottomSheetDialogFragment.sectionInfo.put("controls", controls);
        }
        // Sends the overlay view event with the page name, the fixed label "Subscribe Now", the
        // reply and the shared section map on every successful reply.
        AnalyticsTracker.getInstance().trackOverlayView(pageName, "Subscribe Now", bottomTemplateInfo, ActionBottomSheetDialogFragment.sectionInfo);
    }
}
