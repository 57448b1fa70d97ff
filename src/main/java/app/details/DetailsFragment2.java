package app.details;

import android.os.Bundle;
import android.os.Parcelable;

import com.evberen.ottsdk.model.ContentPage;

import app.utils.AppKeys;

/**
 * Details screen opened from a deep link. NavigationUtils passes the page as a Parcelable under
 * CONTENT_PAGE and its path under PAGE_PATH, which fetchPageData then reloads from.
 */
public class DetailsFragment2 extends DetailsFragment {
    @Override
    protected void readArguments(Bundle args) {
        // Only PAGE_PATH and CONTENT_PAGE are read, so the title, source and TARGET_PAGE keep
        // their defaults. Without a page, it is loaded from this path.
        if (args.containsKey(AppKeys.PAGE_PATH))
            targetPath = args.getString(AppKeys.PAGE_PATH);
        Parcelable page = args.getParcelable(AppKeys.CONTENT_PAGE);
        if (page instanceof ContentPage) {
            contentPage = (ContentPage) page;
        }
    }
}
