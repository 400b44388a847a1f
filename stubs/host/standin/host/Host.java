package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import com.app.pukka.repository.models.UserData;
import com.app.pukka.repository.preferences.AppPreferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import standin.backend.BackendServer;

/**
 * Stand-in for the Android host under Robolectric: what the system does for the app and no more. It
 * starts the backend stand-in and points the app at it (system properties pukka.api.url,
 * pukka.socket.url, pukka.media.url) and links it to the video-service and payment stand-ins, hands its pushes to the app's messaging service, launches the activities the app starts, finishes the ones it
 * finishes, runs the main looper, and takes pictures and texts of the screen.
 */
public final class Host {
    private static BackendServer backend;
    /** The app's messaging service, made on the first push to its process, and the thread it handles pushes on. */
    private static Service messaging;
    private static final ExecutorService messagingThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "push");
        t.setDaemon(true);
        return t;
    });
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /**
     * Brings up the app's process as the system does: the content providers of its merged manifest
     * (Firebase, androidx-startup, ...) are created in their initOrder, which Robolectric leaves to
     * the first use of each authority.
     */
    public Host() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            ProviderInfo[] providers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
            List<ProviderInfo> ordered = new ArrayList<>(providers == null ? List.of() : List.of(providers));
            ordered.sort((a, b) -> Integer.compare(b.initOrder, a.initOrder));
            for (ProviderInfo provider : ordered) {
                ContentProviderClient client = app.getContentResolver()
                        .acquireContentProviderClient(provider.authority.split(";")[0]);
                if (client != null) {
                    client.close();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // On Android, Retrofit hands the answers of enqueued calls to the main thread; it knows
        // Android by the VM's name, read once when its Platform class is set up.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    public static synchronized BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start();
            System.setProperty("pukka.api.url", backend.apiUrl());
            System.setProperty("pukka.socket.url", backend.socketUrl());
            System.setProperty("pukka.media.url", backend.mediaUrl());
        }
        // The server's links to the video service and to the payment provider (their stand-ins live
        // in the app's sandbox, which is new for each test).
        backend.setVideoService((session, type, data, to) -> com.opentok.android.Session.serverSignal(session, type, data, to));
        com.stripe.android.paymentsheet.StandIn.setWebhook(backend::confirmPayment);
        com.android.billingclient.api.StandIn.setWebhook(backend::confirmSubscription);
        backend.setPushService((to, data) -> new Handler(Looper.getMainLooper()).post(() -> push(to, data)));
        return backend;
    }

    /**
     * The device's push service: a push to the member signed in on the app (the app gets no device
     * token without Play services, so the server addresses the member) reaches the app as on Android,
     * on the main thread, which creates the app's messaging service (the manifest's handler of
     * MESSAGING_EVENT) once; the service handles each message on its own background thread.
     */
    private static void push(String to, Map<String, String> data) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        UserData member = new AppPreferences(app).getUserData();
        if (member == null || member.getUser() == null || !to.equals(member.getUser().get_id())) {
            return;
        }
        if (messaging == null || messaging.getApplication() != app) {
            Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            try {
                messaging = Robolectric.buildService(Class.forName(app.getPackageManager().resolveService(event, 0).serviceInfo.name)
                        .asSubclass(Service.class), event).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        FirebaseMessagingService service = (FirebaseMessagingService) messaging;
        RemoteMessage message = new RemoteMessage.Builder(to).setData(data).build();
        messagingThread.execute(() -> service.onMessageReceived(message));
    }

    /** Launches the app's launcher activity, as tapping its icon does. */
    public Activity start() {
        backend();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.app.pukka", "com.app.pukka.views.activities.SplashActivity");
        return launch(intent);
    }

    public Activity launch(Intent intent) {
        backend();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> previous = stack.peek();
            if (previous != null && !previous.get().isFinishing()) {
                previous.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (previous != null && !previous.get().isFinishing()) {
                previous.stop();
            }
            stack.push(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + intent.getComponent(), e);
        }
    }

    /** The activity on top. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Runs the main looper for the given time of the app's clock, launching the activities the app
     * starts and closing the ones it finishes, while the network answers in real time.
     */
    public void run(Duration time) {
        long steps = Math.max(1, time.toMillis() / 50);
        for (long i = 0; i < steps; i++) {
            loop(Duration.ofMillis(50));
            pause(5);
        }
        loop(Duration.ZERO);
    }

    /** Runs until the condition holds, for at most the given time; false if it never did. */
    public boolean runUntil(BooleanSupplier condition, Duration limit) {
        long end = System.currentTimeMillis() + limit.toMillis();
        while (System.currentTimeMillis() < end) {
            loop(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            pause(15);
        }
        return condition.getAsBoolean();
    }

    /** Presses the device's home button and comes back to the app: the top activity stops and restarts. */
    public void leaveAndReturn() {
        leaveAndReturn(Duration.ofMillis(300));
    }

    /** Leaves the app for the given time of the app's clock, as above. */
    public void leaveAndReturn(Duration away) {
        stack.peek().pause().stop();
        run(away);
        stack.peek().restart().resume();
    }

    /** Presses the device's back button on the top activity. */
    public void back() {
        top().onBackPressed();
        run(Duration.ofMillis(300));
    }

    /**
     * Runs the main thread for the given time and follows the activities it starts and finishes.
     * An error the app's code lets escape there goes where Android sends it: to the default
     * uncaught-exception handler (the app's crash handler), after which the process is dead.
     */
    private void loop(Duration time) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(time);
            follow();
            drawFrame();
        } catch (ProcessEnd end) {
            processEnded();
        } catch (RuntimeException | Error error) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            if (handler == null) {
                throw error;
            }
            System.err.println("[host] uncaught error on the main thread, handed to " + handler.getClass().getName());
            error.printStackTrace();
            try {
                handler.uncaughtException(Looper.getMainLooper().getThread(), error);
            } catch (ProcessEnd end) {
                processEnded();
                return;
            }
            throw error;
        }
    }

    /** The app's process was killed: its screens and queued work go without callbacks; what it started before dying comes up. */
    private void processEnded() {
        stack.clear();
        ((org.robolectric.shadows.ShadowPausedMessageQueue) org.robolectric.shadow.api.Shadow.extract(Looper.getMainLooper().getQueue())).reset();
        follow();
    }

    /** Ends the code of a process that killed itself (see ProcessShadow): nothing after the kill runs. */
    public static final class ProcessEnd extends Error {
        ProcessEnd() {
            super("process killed");
        }
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals("com.app.pukka")
                    && !isExternal(next)) {
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    while (!stack.isEmpty()) {
                        close(stack.pop());
                    }
                }
                launch(next);
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            Activity done = stack.peek().get();
            close(stack.pop());
            if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
                returnResult(done, stack.peek().get());
                stack.peek().restart().resume();
            }
        }
        // An activity below the top that finished itself goes too.
        stack.removeIf(c -> {
            if (c.get().isFinishing() && c != stack.peek()) {
                close(c);
                return true;
            }
            return false;
        });
    }

    /** An activity started for a result hands its result to the one that started it, as it finishes. */
    private static void returnResult(Activity done, Activity starter) {
        try {
            shadowOf(starter).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (NullPointerException notStartedForResult) {
            if (!String.valueOf(notStartedForResult.getMessage()).startsWith("No intent matches")) {
                throw notStartedForResult;   // the app's own fault in onActivityResult
            }
        }
    }

    /**
     * The display's part of a frame: the windows on the screen are drawn, as on a device (scrolls
     * and view animations move on as they are drawn).
     */
    private static void drawFrame() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown() && root.getWidth() > 0 && root.getHeight() > 0) {
                // The frame's time, which view animations read as they are drawn.
                Object attachInfo = org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo");
                if (attachInfo != null) {
                    org.robolectric.util.ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
                }
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    private static boolean isExternal(Intent intent) {
        try {
            Class.forName(intent.getComponent().getClassName());
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    private static void close(ActivityController<? extends Activity> controller) {
        try {
            controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            // already past that state
        }
    }

    /**
     * Saves a picture of the screen: the top activity's window, then the windows shown over it
     * (dialogs, bottom sheets, dialog fragments, popups), in the order they came, where they show.
     */
    public File screenshot(File file) throws IOException {
        View root = top().getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        drawWindowsOver(root, canvas);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Draws the shown windows that belong to this activity window: those of its token (dialogs) and
     * those of a drawn window's token (popups), each placed by its gravity and offsets as the window
     * manager places it (Robolectric leaves every window at the screen's corner), dimming what is
     * behind as it asks.
     */
    private static void drawWindowsOver(View activityRoot, Canvas canvas) {
        List<Object> tokens = new ArrayList<>(java.util.Arrays.asList(
                ((WindowManager.LayoutParams) activityRoot.getLayoutParams()).token, activityRoot.getWindowToken()));
        Rect screen = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams params = window.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) window.getLayoutParams() : null;
            if (window == activityRoot || params == null || params.token == null || !tokens.contains(params.token)
                    || !window.isShown() || window.getWidth() == 0) {
                continue;
            }
            tokens.add(window.getWindowToken());
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), screen, params.x, params.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
    }

    /** The texts shown on the top activity's window (the part on the screen), in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(top().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only what is on the screen: not hidden, and not outside it (another pager page, below a scroll).
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
