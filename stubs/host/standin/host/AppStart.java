package standin.host;

import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): boots the backend stand-in, launches the app's launcher activity
 * under Robolectric and lets the app go where it goes, saving a picture of each screen it reaches
 * (target/screens) and printing the screen's texts.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host host = new Host();
        host.start();
        File dir = new File(System.getProperty("screens", "target/screens"));
        Object shown = null;
        int count = 0;
        for (int i = 0; i < 40; i++) {
            host.run(Duration.ofMillis(250));
            if (host.top() != shown) {
                shown = host.top();
                host.run(Duration.ofMillis(1000));
                File png = host.screenshot(new File(dir, String.format("%02d-%s.png", ++count, host.top().getClass().getSimpleName())));
                System.out.println("== Screen " + host.top().getClass().getName() + " (" + png + ")");
                for (String text : host.texts()) {
                    System.out.println("   " + text);
                }
            }
        }
    }
}
