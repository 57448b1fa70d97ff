package stubs.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * HOST STAND-IN: the part of Android that starts the app and delivers the user's input, played
 * under Robolectric. It launches the manifest's launcher activity (Robolectric has already created
 * the manifest's Application), starts the activities that the app asks for, finishes the ones
 * that the app finishes, runs the main looper until the screen settles, and taps, types and
 * presses back as a touch screen and keyboard would. It adds nothing to the app's own behaviour.
 */
public final class Host {

    /** Fake time that one settle may advance to reach the app's delayed tasks (splash timers). */
    private static final Duration HORIZON = Duration.ofSeconds(5);

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<String> outside = new ArrayList<>();

    public Host() {
        // Android's VM names itself Dalvik; Retrofit then hands the app's callbacks to the main
        // thread, as it does on a phone (on another VM it calls them on OkHttp's threads).
        System.setProperty("java.vm.name", "Dalvik");
        // A phone has an ANDROID_ID; the SDK sends it as the box-id header.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        installProviders();
    }

    /** Creates the manifest's content providers, as Android does when it starts the process. */
    private void installProviders() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) return;
            for (ProviderInfo provider : info.providers) {
                ContentProviderClient running = app.getContentResolver().acquireContentProviderClient(provider.authority);
                if (running != null) {
                    running.close();
                    continue;
                }
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the launcher activity of the manifest, as the home screen does, and settles. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) throw new IllegalStateException("the manifest names no launcher activity");
        start(intent);
        settle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Intents that no activity of the app handles (a browser, another app), in order. */
    public List<String> outsideIntents() {
        return outside;
    }

    /**
     * Runs the main looper until no task is due within the horizon and no request is in flight,
     * following the activities that the app starts and finishes on the way.
     */
    public void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long realDeadline = System.currentTimeMillis() + 30_000;
        long fakeLimit = android.os.SystemClock.uptimeMillis() + 60_000;
        int quiet = 0;
        while (quiet < 5 && System.currentTimeMillis() < realDeadline) {
            main.idle();
            boolean changed = followActivities();
            Duration next = main.getNextScheduledTaskTime().isZero() ? null
                    : Duration.ofMillis(Math.max(0, main.getNextScheduledTaskTime().toMillis() - android.os.SystemClock.uptimeMillis()));
            boolean requests = requestsInFlight();
            if (!changed && !requests && (next == null || next.compareTo(HORIZON) > 0
                    || android.os.SystemClock.uptimeMillis() >= fakeLimit)) {
                quiet++;
            } else {
                quiet = 0;
            }
            if (next != null && !requests && next.compareTo(HORIZON) <= 0 && android.os.SystemClock.uptimeMillis() < fakeLimit) {
                main.idleFor(next.isZero() ? Duration.ofMillis(1) : next);
            }
            sleep();
        }
    }

    /** Taps the first shown view whose id name or text is {@code target}. */
    public boolean tap(String target) {
        View view = find(target, false);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) return false;
        view.performClick();
        settle();
        return true;
    }

    /** Taps the first shown view whose content description is {@code label}, as a screen reader does. */
    public boolean tapDescribed(String label) {
        Activity activity = current();
        if (activity == null) return false;
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View view : found) {
            if (!view.isShown()) continue;
            view.performClick();
            settle();
            return true;
        }
        return false;
    }

    /** Draws the window frame by frame (16 ms apart), as the display does while a view animates. */
    public void drawFrames(int frames) {
        View root = current().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        settle();
    }

    /** Types {@code text} into the field whose id name is {@code id}. */
    public boolean type(String id, String text) {
        View view = find(id, true);
        if (!(view instanceof EditText)) return false;
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
        return true;
    }

    public void back() {
        Activity activity = current();
        if (activity == null) return;
        activity.onBackPressed();
        settle();
    }

    /** Ends every activity, top first, as when the user leaves the app and the system ends it. */
    public void close() {
        boolean resumed = true;
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.pop();
            if (resumed) top.pause().stop();
            top.destroy();
            resumed = false;
        }
        settle();
    }

    /** The activity, the fragments on top and the shown texts, each with its view's id name. */
    public String screen() {
        Activity activity = current();
        if (activity == null) return "(no activity: the app has ended)\n";
        StringBuilder out = new StringBuilder("activity: ").append(activity.getClass().getName()).append('\n');
        if (activity instanceof FragmentActivity) {
            fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ", out);
        }
        texts(activity.getWindow().getDecorView(), out);
        for (String intent : outside) out.append("outside the app: ").append(intent).append('\n');
        return out.toString();
    }

    /** Writes a PNG of the current window, drawn with Robolectric's native graphics. */
    public void png(File file) throws IOException {
        Activity activity = current();
        if (activity == null) return;
        View root = activity.getWindow().getDecorView();
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    // ---------------------------------------------------------------- activities

    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                outside.add(intent.toString());
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            outside.add(intent.toString());
            return;
        }
        // FLAG_ACTIVITY_SINGLE_TOP with that activity already on top: Android hands it the intent (onNewIntent).
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && !stack.isEmpty() && stack.peek().get().getClass() == type) {
            stack.peek().newIntent(intent);
            return;
        }
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) previous.pause();
        stack.push(Robolectric.buildActivity(type, intent).setup());
        if (previous != null) previous.stop();
    }

    /** Starts what the app asked to start and ends what it finished; true when anything changed. */
    private boolean followActivities() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
            changed = true;
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (!controller.get().isFinishing()) continue;
            boolean top = controller == stack.peek();
            stack.remove(controller);
            if (top) controller.pause().stop();
            controller.destroy();
            if (top && !stack.isEmpty()) stack.peek().restart().resume();
            changed = true;
        }
        return changed;
    }

    /** OkHttp names its thread after the URL while a call runs. */
    private static boolean requestsInFlight() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- views

    private View find(String target, boolean byIdOnly) {
        Activity activity = current();
        if (activity == null) return null;
        List<View> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        for (View v : shown) {
            if (target.equals(idName(v))) return v;
        }
        if (byIdOnly) return null;
        for (View v : shown) {
            if (v instanceof TextView && target.equalsIgnoreCase(((TextView) v).getText().toString().trim())) return v;
        }
        return null;
    }

    private static void collect(View view, List<View> out) {
        if (!view.isShown()) return;
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    private static void texts(View root, StringBuilder out) {
        List<View> shown = new ArrayList<>();
        collect(root, shown);
        for (View v : shown) {
            if (!(v instanceof TextView)) continue;
            CharSequence text = ((TextView) v).getText();
            if (text == null || text.toString().trim().isEmpty()) {
                if (!(v instanceof EditText) || ((TextView) v).getHint() == null) continue;
                text = "(hint) " + ((TextView) v).getHint();
            }
            String id = idName(v);
            out.append("  [").append(id == null ? "-" : id).append("] ").append(text.toString().trim().replace('\n', ' ')).append('\n');
        }
    }

    private static void fragments(List<Fragment> list, String indent, StringBuilder out) {
        for (Fragment f : list) {
            if (!f.isAdded() || f.isHidden()) continue;
            View view = f.getView();
            String container = view != null && view.getParent() instanceof View ? idName((View) view.getParent()) : null;
            out.append(indent).append("fragment: ").append(f.getClass().getName());
            if (container != null) out.append(" in ").append(container);
            out.append('\n');
            fragments(f.getChildFragmentManager().getFragments(), indent + "  ", out);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
