package base;

import android.app.Application;

/**
 * Common parent of the app's Application class.
 */
public class BaseApplication extends Application {
}
