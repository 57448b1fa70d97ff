/*
 * Turns an incoming VIEW intent's URI into a comma-joined deep-link string and passes it on. If
 * the application reports itself in the foreground, the string goes to the main screen through
 * NavigationUtils. Otherwise it goes to SplashScreenActivity as an intent extra. handleDeeplink
 * parses the link and sets the two flag fields that openSplashScreen later reads, so it must run
 * first, and every path ends by finishing this activity.
 */
package com.evberen.ott.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evberen.ott.OTTApplication;
import com.evberen.ott.SplashScreenActivity;
import com.evberen.scope.R;

import java.net.URI;
import java.net.URISyntaxException;

import base.BaseActivity;
import common.Logger2;
import app.utils.NavigationUtils;

public class DeeplinkNavigationActivity extends BaseActivity {

    /**
     * Set true when the link has no tag value. It is also forwarded on the fallback splash paths,
     * where it keeps its default of false.
     */
    boolean isUserTagMissing = false;

    /**
     * Only ever set to true, for a route of livetv in any letter case, and never reset.
     */
    boolean isLiveTv = false;

    private void handleDeeplink() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            // Anything other than a VIEW action carrying a data URI falls back to a plain splash
            // launch with no link.
            if(Intent.ACTION_VIEW.equals(intent.getAction()) && data != null) {
                try {
                    URI deepLinkFullURL = new URI(data.toString());

                    String user_tag = "";
                    if(data.getQueryParameterNames().contains("tag")) {
                        // The list of all tag values prints as text like "[abc]", and the brackets
                        // are cut off to give "abc". Two values, "[a, b]", become "a, b".
                        user_tag = data.getQueryParameters("tag").toString();
                        user_tag = user_tag.substring(1, user_tag.length()-1);
                    }
                    String src_url = "";
                    if(data.getQueryParameterNames().contains("src")) {
                        src_url = data.getQueryParameters("src").toString();
                        src_url = src_url.substring(1, src_url.length()-1);
                    }
                    String deepLinkUrl;
                    String linkPath = deepLinkFullURL.getPath();
                    // Drops the leading slash, so "/livetv" gives the route "livetv". A missing or
                    // empty path gives an empty route.
                    String route = (linkPath == null || linkPath.isEmpty()) ? "" : linkPath.substring(1);
                    if(user_tag.isEmpty()) {
                        isUserTagMissing = true;
                        // For route livetv and src x this yields "livetv,x". An absent src still
                        // leaves the trailing comma, as "livetv,".
                        deepLinkUrl = route + "," + src_url;
                    } else {
                        isUserTagMissing = false;
                        // With tag abc this yields "livetv,abc,x", so a receiver needs the
                        // tag-missing flag to tell the two-part layout from the three-part one.
                        deepLinkUrl = route + "," + user_tag + "," + src_url;
                    }

                    if(route.equalsIgnoreCase("livetv")) {
                        isLiveTv = true;
                    }

                    Logger2.log("Deeplink_Data", data.toString() + " \n" + deepLinkFullURL.getPath() + "  \n"
                            + deepLinkUrl + "\n" + user_tag);

                    if(OTTApplication.getInstance().isForeground()) {
                        NavigationUtils.openDeepLinkInMain(DeeplinkNavigationActivity.this, deepLinkUrl,
                                isUserTagMissing, isLiveTv);
                        finish();
                    }
                    else {
                        openSplashScreen(true, deepLinkUrl);
                    }
                } catch (URISyntaxException e) {
                    // A link that java.net.URI rejects falls back to a splash launch without the
                    // link extra.
                    e.printStackTrace();
                    openSplashScreen(false, "");
                }
            } else {
                openSplashScreen(false, "");
            }
        } else {
            openSplashScreen(false, "");
        }
    }

    /**
     * The link extra is added only when openWithDeepLink is true, and the live TV extra only when
     * the flag is set, so a receiver must treat its absence as false.
     */
    private void openSplashScreen(boolean openWithDeepLink, String deepLinkUrl) {
        Intent appIntent = new Intent(DeeplinkNavigationActivity.this, SplashScreenActivity.class);
        if(openWithDeepLink) {
            appIntent.putExtra("key_deep_link_url", deepLinkUrl);
        }
        appIntent.putExtra("key_is_user_tag_missing", isUserTagMissing);
        appIntent.putExtra("fromdeeplink", true);
        if (isLiveTv) {
            appIntent.putExtra("key_live_tv_deeplink",isLiveTv);
        }
        startActivity(appIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplink_navigation);

        // deeplink handling
        handleDeeplink();
    }
}
