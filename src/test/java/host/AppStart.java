package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, not a test: runs the app under Robolectric as Android would, from
 * the manifest's launcher activity with the manifest's Application, lets the looper run so that
 * the screens move on by themselves, starts each activity that the app starts, prints its name
 * and saves a PNG of each screen that comes to the front under target/screens/. What a person
 * taps is given as -Dstart.taps=id,id,... (view id names): each is tapped on the front screen
 * once it has settled. The person allows the permissions that the app asks for, and the VM says
 * it is Dalvik, as on a device (libraries such as Retrofit answer on the main thread there).
 * Run: mvn test -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final File screens = new File(System.getProperty("screens.dir", "target/screens"));
    private int shot;
    private Activity captured;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        System.setProperty("java.vm.name", "Dalvik");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // With ACCESS_NETWORK_STATE granted, libraries ask the network's capabilities (Coil loads only from its
        // cache when no network has INTERNET); the shadow's connected network has none, so give it what a device's has.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<ActivityController<? extends Activity>> running = new ArrayList<>();
        ArrayDeque<String> taps = new ArrayDeque<>();
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (!tap.isEmpty()) {
                taps.add(tap);
            }
        }
        Intent next = launch;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < Long.getLong("start.quietMillis", 8000)) {
            if (next != null && next.getComponent() == null) {
                System.out.println("intent (not an activity of the app): " + next);
            } else if (next != null) {
                running.add(open(next));
                quietSince = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && !running.isEmpty()) {
                // The screen that started the next one, as it was.
                capture(running.get(running.size() - 1).get());
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                    running.remove(controller);
                }
            }
            if (next == null && !running.isEmpty() && System.currentTimeMillis() - quietSince > 2000) {
                // The front screen has settled.
                Activity front = running.get(running.size() - 1).get();
                capture(front);
                if (!taps.isEmpty()) {
                    String tap = taps.poll();
                    View view = front.findViewById(front.getResources().getIdentifier(tap, "id", front.getPackageName()));
                    System.out.println(view == null ? "no view to tap: " + tap : "tap: " + tap);
                    if (view != null) {
                        view.performClick();
                    }
                    quietSince = System.currentTimeMillis();
                }
            }
        }
        if (!running.isEmpty()) {
            // The last screen again, as it stands at the end (with what it loaded since).
            Activity front = running.get(running.size() - 1).get();
            if (front == captured) {
                captured = null;
                shot--;
            }
            capture(front);
        }
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("activity: " + type.getName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Saves a PNG of the screen, once for each screen that comes to the front. */
    private void capture(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (activity == captured || decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        captured = activity;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d_%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
