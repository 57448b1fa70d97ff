package stubs.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HOST STAND-IN: the part of Android that starts the app and delivers the user's input, played
 * under Robolectric. It launches the manifest's launcher activity (Robolectric has already created
 * the manifest's Application), starts the activities that the app asks for, finishes the ones
 * that the app finishes (handing an activity's result to the one that asked for it), runs the
 * main looper until the screen settles, and taps, touches, types, picks, scrolls and presses back as a
 * touch screen and keyboard would, on the top dialog first. It also plays what reaches the app
 * from outside: a link opened in a browser, an FCM data message, the tap on a notification and
 * the SMS Retriever's broadcast. It adds nothing to the app's own behaviour.
 */
public final class Host {

    /** Fake time that one settle may advance to reach the app's delayed tasks (splash timers). */
    private static final Duration HORIZON = Duration.ofSeconds(5);

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final List<String> outside = new ArrayList<>();
    /** Each activity started for a result, with the activity that asked and the intent it sent. */
    private final Map<Activity, Map.Entry<Activity, Intent>> requests = new HashMap<>();

    /**
     * ANDROID_ID here is the same fixed value on every run, unlike a device, where it differs
     * between devices and app signing keys.
     */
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
        start(intent, null);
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

    /** Taps the first shown view, top dialog first, whose id name, else text, else content description is {@code target}. */
    public boolean tap(String target) {
        View view = find(target, false);
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) return false;
        // Only the click listener runs. Unlike a finger, no touch events reach the view, so touch
        // listeners and the pressed state are never exercised.
        view.performClick();
        settle();
        return true;
    }

    /**
     * A finger's tap (down, then up) at pixel x,y of the screen (as in the PNG), on the top window:
     * the top dialog first (at its place on the screen), else the activity.
     */
    public void touch(int x, int y) {
        List<Dialog> dialogs = dialogs();
        Dialog top = dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
        int[] at = new int[2];
        if (top != null) top.getWindow().getDecorView().getLocationOnScreen(at);
        long time = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one time, so a long press is never seen, unlike a real finger,
            // whose lift comes later.
            MotionEvent event = MotionEvent.obtain(time, time, action, x - at[0], y - at[1], 0);
            if (top != null) top.dispatchTouchEvent(event);
            else if (current() != null) current().dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /** Draws the windows frame by frame (16 ms apart), as the display does while a view animates. */
    public void drawFrames(int frames) {
        View screen = current() == null ? null : current().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen == null ? 1 : Math.max(1, screen.getWidth()),
                screen == null ? 1 : Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            for (View root : windows()) root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        settle();
    }

    /** Types {@code text} into the field, top dialog first, whose id name, else hint, is {@code target}. */
    public boolean type(String target, String text) {
        View view = find(target, true);
        if (!(view instanceof EditText)) return false;
        // The whole text is set in one step, so a TextWatcher sees a single replacement. A
        // keyboard instead commits text piece by piece through the input connection.
        view.requestFocus();
        ((EditText) view).setText(text);
        settle();
        return true;
    }

    /** Presses the keyboard's action key (search, done, go, ...) in the focused field. */
    public boolean enter() {
        for (View root : windows()) {
            View focused = root.findFocus();
            if (!(focused instanceof TextView)) continue;
            int action = ((TextView) focused).getImeOptions() & EditorInfo.IME_MASK_ACTION;
            ((TextView) focused).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
            settle();
            return true;
        }
        return false;
    }

    /** Selects the entry with that text in the Spinner with that id name, as its dropdown does. */
    public boolean pick(String id, String entry) {
        View view = find(id, null);
        if (!(view instanceof Spinner)) return false;
        Spinner spinner = (Spinner) view;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (!entry.equals(String.valueOf(spinner.getItemAtPosition(i)).trim())) continue;
            spinner.setSelection(i);
            settle();
            return true;
        }
        return false;
    }

    /** Scrolls the list or scroll view with that id name down by its own height. */
    public boolean scroll(String id) {
        View view = find(id, null);
        if (view == null) return false;
        if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(view.getHeight());
        } else {
            view.scrollBy(0, view.getHeight());
        }
        settle();
        return true;
    }

    /** Presses back: the dialog on top takes it first, else the activity. */
    public void back() {
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) {
            Dialog top = dialogs.get(dialogs.size() - 1);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            settle();
            return;
        }
        Activity activity = current();
        if (activity == null) return;
        activity.onBackPressed();
        settle();
    }

    /** The user leaves the app (its activities end) and opens it again from the home screen. */
    public Activity relaunch() {
        close();
        return launch();
    }

    /** Opens a link as a browser hands it to Android (VIEW, BROWSABLE), resolved through the manifest. */
    public void open(String uri) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE), null);
        settle();
    }

    /** Delivers an FCM data message to the manifest's messaging service, as Play services does. */
    public boolean push(Map<String, String> data) throws ClassNotFoundException {
        ResolveInfo info = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        if (info == null) return false;
        Bundle message = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) message.putString(entry.getKey(), entry.getValue());
        // Each message gets a newly built service that is destroyed afterwards, and
        // onMessageReceived runs on the test's own thread. Play services instead calls it on a
        // background thread of a running service.
        ServiceController<? extends Service> service =
                Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class)).create();
        ((FirebaseMessagingService) service.get()).onMessageReceived(new RemoteMessage(message));
        service.destroy();
        settle();
        return true;
    }

    /** Taps the latest notification posted, as the notification shade does. */
    public boolean tapNotification() throws PendingIntent.CanceledException {
        StatusBarNotification latest = null;
        for (StatusBarNotification posted : notifications().getActiveNotifications()) {
            if (latest == null || posted.getPostTime() >= latest.getPostTime()) latest = posted;
        }
        if (latest == null || latest.getNotification().contentIntent == null) return false;
        latest.getNotification().contentIntent.send();
        if ((latest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            notifications().cancel(latest.getTag(), latest.getId());
        }
        settle();
        return true;
    }

    /** The SMS Retriever's broadcast of a message that reached the phone. */
    public void sms(String message) {
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        sms.putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        sms.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        app.sendBroadcast(sms);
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
        return screen(Integer.MAX_VALUE);
    }

    /**
     * The activity, the fragments on top and the shown texts, each with its view's id name; then
     * each shown dialog's texts, the toasts from the {@code toastsFrom}th shown on, and the
     * notifications posted.
     */
    public String screen(int toastsFrom) {
        Activity activity = current();
        StringBuilder out = new StringBuilder();
        if (activity == null) {
            out.append("(no activity: the app has ended)\n");
        } else {
            out.append("activity: ").append(activity.getClass().getName()).append('\n');
            if (activity instanceof FragmentActivity) {
                fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ", out);
            }
            texts(activity.getWindow().getDecorView(), out);
        }
        for (Dialog dialog : dialogs()) {
            out.append("dialog: ").append(dialogName(dialog)).append('\n');
            texts(dialog.getWindow().getDecorView(), out);
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = Math.max(0, toastsFrom); i < toasts.size(); i++) {
            out.append("toast: ").append(ReflectionHelpers.<String>getField(Shadow.extract(toasts.get(i)), "text")).append('\n');
        }
        for (StatusBarNotification posted : notifications().getActiveNotifications()) {
            Bundle extras = posted.getNotification().extras;
            out.append("notification: ").append(extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append(" / ").append(extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        for (String intent : outside) out.append("outside the app: ").append(intent).append('\n');
        return out.toString();
    }

    /** How many toasts the app has shown so far. */
    public int toastCount() {
        return shadowOf(app).getShownToasts().size();
    }

    /** Writes a PNG of the current window, drawn with Robolectric's native graphics. */
    public void png(File file) throws IOException {
        Activity activity = current();
        if (activity == null) return;
        View root = activity.getWindow().getDecorView();
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View window = dialog.getWindow().getDecorView();
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }

    // ---------------------------------------------------------------- activities

    /** Starts the activity that the intent names or resolves to; {@code caller} asked for its result. */
    private void start(Intent intent, Activity caller) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                // Android would hand this intent to another app, such as a browser; here it is
                // only recorded.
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
        // Other launch flags, such as FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_CLEAR_TASK, and
        // the manifest's launchMode are not honoured. The new activity is always pushed, while
        // Android would first finish the activities above it or clear the task.
        ActivityController<? extends Activity> previous = stack.peek();
        if (previous != null) previous.pause();
        ActivityController<? extends Activity> started = Robolectric.buildActivity(type, intent).create();
        // An activity that finishes in onCreate is neither started nor resumed, and is destroyed.
        if (started.get().isFinishing()) {
            started.destroy();
            if (previous != null) previous.resume();
            return;
        }
        stack.push(started.start().postCreate(null).resume().visible().topActivityResumed(true));
        if (caller != null) requests.put(started.get(), Map.entry(caller, intent));
        if (previous != null) previous.stop();
    }

    /** Starts what the app asked to start and ends what it finished; true when anything changed. */
    private boolean followActivities() {
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Activity top = current();
            ShadowActivity.IntentForResult request = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            // A start in a new task (a notification's tap, for one) hands no result back.
            boolean forResult = request != null && request.intent == next && request.requestCode >= 0
                    && (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0;
            // Android answers such a start at once with RESULT_CANCELED; here the caller gets no
            // result at all.
            start(next, forResult ? top : null);
            changed = true;
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            if (!controller.get().isFinishing()) continue;
            boolean top = controller == stack.peek();
            stack.remove(controller);
            if (top) controller.pause().stop();
            controller.destroy();
            if (top && !stack.isEmpty()) stack.peek().restart();
            // Android hands the finished activity's result to the one that asked for it.
            Map.Entry<Activity, Intent> request = requests.remove(controller.get());
            if (request != null && !request.getKey().isDestroyed()) {
                ShadowActivity finished = shadowOf(controller.get());
                shadowOf(request.getKey()).receiveResult(request.getValue(), finished.getResultCode(), finished.getResultIntent());
            }
            if (top && !stack.isEmpty()) stack.peek().resume();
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

    /**
     * The first shown view, top window first, whose id name is {@code target}, else (unless
     * {@code field} is null) whose label is: a field's hint, or a view's text, else its content description.
     */
    private View find(String target, Boolean field) {
        for (View root : windows()) {
            List<View> shown = new ArrayList<>();
            collect(root, shown);
            for (View v : shown) {
                if (target.equals(idName(v))) return v;
            }
            if (field == null) continue;
            for (View v : shown) {
                if (field ? v instanceof EditText && labels(((EditText) v).getHint(), target)
                        : v instanceof TextView && labels(((TextView) v).getText(), target)) return v;
            }
            if (field) continue;
            for (View v : shown) {
                if (labels(v.getContentDescription(), target)) return v;
            }
        }
        return null;
    }

    private static boolean labels(CharSequence label, String target) {
        return label != null && target.equalsIgnoreCase(label.toString().trim());
    }

    /** The shown windows' views: the dialogs of the current activity, top first, then its own window. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (Dialog dialog : dialogs()) roots.add(0, dialog.getWindow().getDecorView());
        Activity activity = current();
        if (activity != null) roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The current activity's dialogs that are showing, in the order they were shown. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        Activity activity = current();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (activity == null || !dialog.isShowing() || shown.contains(dialog)) continue;
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity) shown.add(dialog);
        }
        return shown;
    }

    /** The dialog fragment that shows the dialog, else the dialog's own class. */
    private String dialogName(Dialog dialog) {
        if (current() instanceof FragmentActivity) {
            String name = dialogFragment(((FragmentActivity) current()).getSupportFragmentManager().getFragments(), dialog);
            if (name != null) return name;
        }
        return dialog.getClass().getName();
    }

    private static String dialogFragment(List<Fragment> list, Dialog dialog) {
        for (Fragment f : list) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() == dialog) return f.getClass().getName();
            String inside = dialogFragment(f.getChildFragmentManager().getFragments(), dialog);
            if (inside != null) return inside;
        }
        return null;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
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
            if (v instanceof WebView) {
                String id = idName(v);
                out.append("  [").append(id == null ? "-" : id).append("] web: ").append(((WebView) v).getUrl()).append('\n');
            }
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
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null; // no resource id (an index the app set)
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
