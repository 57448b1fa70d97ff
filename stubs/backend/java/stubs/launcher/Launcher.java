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

/**
 * HOST STAND-IN (the start of bash build/start.sh): runs the app under Robolectric as a phone
 * would, through {@link Host}. It prints the screen that settles and writes a PNG of the window
 * (system property launcher.png, default target/screen.png), then reads lines from standard input
 * as the touch screen and keyboard: {@code tap <id name or text>}, {@code type <id name> <text>},
 * {@code back}, {@code quit}. After each line it settles, prints the screen and writes the PNG
 * again; with no input it ends after the first screen.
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

    @Test
    public void run() throws Exception {
        File png = new File(System.getProperty("launcher.png", "target/screen.png"));
        Host host = new Host();
        host.launch();
        show(host, png);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            String[] words = line.split("\\s+", 3);
            boolean done;
            switch (words[0]) {
                case "tap":
                    done = words.length > 1 && host.tap(line.substring(4).trim());
                    break;
                case "type":
                    done = words.length > 2 && host.type(words[1], words[2]);
                    break;
                case "back":
                    host.back();
                    done = true;
                    break;
                case "quit":
                    return;
                default:
                    System.out.println("lines: tap <id name or text> | type <id name> <text> | back | quit");
                    continue;
            }
            System.out.println("> " + line + (done ? "" : "   (nothing shown matches)"));
            show(host, png);
            if (host.current() == null) return;
        }
    }

    private static void show(Host host, File png) throws Exception {
        System.out.print(host.screen());
        host.png(png);
        System.out.println("(window written to " + png + ")");
        System.out.flush();
    }
}
