package stubs.launcher;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HOST STAND-IN (the start of bash build/start.sh): runs the app under Robolectric as a phone
 * would, through {@link Host}. It prints the screen that settles and writes a PNG of the window
 * (system property launcher.png, default target/screen.png), then reads lines from standard input
 * as the touch screen, the keyboard and what reaches the phone from outside (README, "Start"):
 * {@code tap}, {@code touch}, {@code type}, {@code enter}, {@code pick}, {@code scroll}, {@code back},
 * {@code relaunch}, {@code open}, {@code push}, {@code notification}, {@code sms}, {@code quit}.
 * After each line it settles, draws frames until animations end, prints the screen (with the
 * dialogs, the toasts shown for that line and the notifications) and writes the PNG again; with
 * no input it ends after the first screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static final String LINES = "lines: tap <id name, text or description> | touch <x> <y> | type <id name or hint> <text> | enter"
            + " | pick <spinner id name> <entry> | scroll <id name> | back | relaunch | open <uri>"
            + " | push <key=value ...> | notification | sms <text> | quit";

    @Test
    public void run() throws Exception {
        File png = new File(System.getProperty("launcher.png", "target/screen.png"));
        Host host = new Host();
        host.launch();
        show(host, png, 0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] words = line.split("\\s+", 3);
            String rest = line.substring(words[0].length()).trim();
            int toasts = host.toastCount();
            boolean done = true;
            switch (words[0]) {
                case "tap":
                    done = words.length > 1 && host.tap(rest);
                    break;
                case "touch":
                    done = words.length > 2 && words[1].matches("\\d+") && words[2].matches("\\d+");
                    if (done) host.touch(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    break;
                case "type":
                    done = words.length > 2 && host.type(words[1], words[2]);
                    break;
                case "enter":
                    done = host.enter();
                    break;
                case "pick":
                    done = words.length > 2 && host.pick(words[1], words[2]);
                    break;
                case "scroll":
                    done = words.length > 1 && host.scroll(words[1]);
                    break;
                case "back":
                    host.back();
                    break;
                case "relaunch":
                    host.relaunch();
                    break;
                case "open":
                    if (words.length > 1) host.open(words[1]);
                    done = words.length > 1;
                    break;
                case "push":
                    done = words.length > 1 && host.push(pairs(rest));
                    break;
                case "notification":
                    done = host.tapNotification();
                    break;
                case "sms":
                    if (words.length > 1) host.sms(rest);
                    done = words.length > 1;
                    break;
                case "quit":
                    return;
                default:
                    System.out.println(LINES);
                    continue;
            }
            host.drawFrames(40);
            System.out.println("> " + line + (done ? "" : "   (nothing shown matches)"));
            show(host, png, toasts);
        }
    }

    /** {@code key=value} pairs; a word with no '=' belongs to the value before it. */
    private static Map<String, String> pairs(String text) {
        Map<String, String> pairs = new LinkedHashMap<>();
        String key = null;
        for (String word : text.split("\\s+")) {
            int eq = word.indexOf('=');
            if (eq > 0) {
                key = word.substring(0, eq);
                pairs.put(key, word.substring(eq + 1));
            } else if (key != null) {
                pairs.put(key, pairs.get(key) + " " + word);
            }
        }
        return pairs;
    }

    private static void show(Host host, File png, int toastsFrom) throws Exception {
        System.out.print(host.screen(toastsFrom));
        host.png(png);
        System.out.println("(window written to " + png + ")");
        System.out.flush();
    }
}
