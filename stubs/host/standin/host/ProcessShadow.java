package standin.host;

import android.os.Process;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Stand-in for the system's side of {@code Process.killProcess}: killing the app's own process ends
 * it there, so nothing after the call runs (a crash handler's {@code System.exit} never comes,
 * which would end the test JVM). The {@link Host} then drops the dead process's screens.
 */
@Implements(Process.class)
public class ProcessShadow extends ShadowProcess {
    @Implementation
    protected static void killProcess(int pid) {
        ShadowProcess.killProcess(pid);
        if (pid == Process.myPid()) {
            throw new Host.ProcessEnd();
        }
    }
}
