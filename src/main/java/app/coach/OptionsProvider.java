/*
 * Contract for supplying CastOptions and an extra list of SessionProvider objects, each computed
 * from a given Context.
 */
package app.coach;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);
    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
