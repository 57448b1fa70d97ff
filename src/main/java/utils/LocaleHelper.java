package utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a locale to a context's resources.
 */
public class LocaleHelper {

    private LocaleHelper() {
    }

    @SuppressWarnings("deprecation")
    public static void applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        // Work on a copy so that only the locale differs from the resources' current
        // configuration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // The deprecated call is kept because it changes this context's existing resources in
        // place.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
