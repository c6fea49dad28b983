/*
 * Drives the app the way a device would, in a single loop. The loop starts pending intents, runs
 * the main looper and draws frames, and prints new toasts. It collects the next started intent and
 * retires finishing activities. Once nothing has happened for two seconds, it saves a screenshot
 * and performs the next scripted action. running and startedBy are parallel stacks, index for
 * index, of live controllers and the intents that created them. forResult remembers which intents
 * asked for a result, so finished knows whether to deliver one. windows, find and act locate and
 * touch views across all shown windows, and capture composes those windows into one PNG.
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import push.PushNotifications;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, not a test: runs the app under Robolectric as Android would, from
 * the manifest's launcher activity with the manifest's Application, lets the looper run so that
 * the screens move on by themselves, starts each activity that the app starts, prints its name
 * and saves a PNG of each screen (with its dialogs) once it has settled, under target/screens/.
 * What a person does is given as -Dstart.taps=step,step,... once the front screen has settled;
 * a step is searched in every shown window, topmost first (one down a scrolling screen is swiped
 * into sight first):
 *   id            a tap on the view with that id name
 *   id#N, id#N/c  a tap on item N of the list with that id, or on its child view c
 *   text:Label    a tap on the view showing that text (a tab's label), or its nearest clickable parent
 *   id=words      words typed into the field
 *   id~x y x y..  a stroke across the view (fractions of its size; a slider moves as a finger moves it)
 *   hold:id       the view pressed, the screen saved, then released
 *   back          the back key
 * The device's part: the person allows the permissions that the app asks for; a picture picker
 * answers each pick with the next of -Dstart.pick=a.jpg,b.png; the media store lists
 * -Dstart.photos=...; DCIM lies inside external storage; the screen below is paused and stopped
 * when another opens, restarted and resumed with its result when the front one finishes;
 * -Dstart.push=url (or -Dstart.push= for none) taps a push notification once the app has started;
 * an intent that leaves the app is printed with its extras, and each toast with its text as it shows;
 * at the end, the pictures in DCIM. The VM says it is Dalvik, as on a device (libraries such as
 * Retrofit answer on the main thread there).
 * Run: mvn test -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /**
     * Output folder, which -Dscreens.dir can override; it is created at the start of the run.
     */
    private final File screens = new File(System.getProperty("screens.dir", "target/screens"));
    /**
     * Live activities with the front one last. It is kept index-aligned with startedBy, so the two
     * are always added to and removed from together.
     */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private final List<Intent> startedBy = new ArrayList<>();
    /**
     * FilterComparison compares intents as filterEquals does, ignoring extras. This lets the
     * intent recorded here be matched against the one popped from startedBy when the activity
     * finishes.
     */
    private final Set<Intent.FilterComparison> forResult = new HashSet<>();
    /**
     * Files that answer picker intents, used one per pick. Once it is empty, a pick without a
     * component is printed as leaving the app.
     */
    private final ArrayDeque<String> picks = list("start.pick");
    /**
     * Numbers screenshots so their files sort in the order taken.
     */
    private int shot;
    /**
     * How many of the shown toasts have been printed already; toasts() prints from this index on.
     */
    private int toasts;
    /**
     * Scratch bitmap that windows draw into on each step only so that their drawing runs. It grows
     * to the largest window seen and is never saved.
     */
    private Bitmap frame;

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        System.setProperty("java.vm.name", "Dalvik");
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the manifest requests is granted up front, so runtime permission checks
        // pass without a prompt.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // With ACCESS_NETWORK_STATE granted, libraries ask the network's capabilities (Coil loads only from its
        // cache when no network has INTERNET); the shadow's connected network has none, so give it what a device's has.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Points public-directory lookups, including the DCIM one at the end, at the emulated
        // external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Registers MediaStoreProvider under the media authority, so the inserts below and the
        // app's own media queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        for (String photo : list("start.photos")) {
            File file = new File(photo).getAbsoluteFile();
            ContentValues values = new ContentValues();
            values.put("_data", file.getPath());
            // date_added is stored in seconds, while lastModified gives milliseconds.
            values.put("date_added", file.lastModified() / 1000);
            // Photos in the same folder share a bucket: the id is the hash of the parent path and
            // the name is the folder's name.
            values.put("bucket_id", String.valueOf(file.getParent().hashCode()));
            values.put("bucket_display_name", file.getParentFile().getName());
            values.put("media_type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
        }
        ArrayDeque<String> taps = list("start.taps");
        String pushUrl = System.getProperty("start.push");
        // The first intent is the manifest's launcher intent; every later one is something the app
        // itself started.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String step = "";
        // The run ends after start.quietMillis (8000 by default) with nothing happening.
        // quietSince is reset whenever an activity starts or finishes or a scripted step is taken.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < Long.getLong("start.quietMillis", 8000)) {
            if (next != null) {
                started(next);
                quietSince = System.currentTimeMillis();
            }
            step();
            toasts(app);
            // Takes one started intent per pass; it is handled at the top of the next pass, after
            // more looper time.
            next = shadowOf(app).getNextStartedActivity();
            // Walks from the top so that removing index i doesn't shift the indexes still to be
            // visited.
            for (int i = running.size() - 1; i >= 0; i--) {
                if (running.get(i).get().isFinishing()) {
                    finished(i);
                    quietSince = System.currentTimeMillis();
                }
            }
            // Settled means no intent waiting, at least one activity running, and two seconds
            // without a start, finish or step. The push notification is served first, then the
            // taps in order, and the run ends when neither is left.
            if (next == null && !running.isEmpty() && System.currentTimeMillis() - quietSince > 2000) {
                // The front screen has settled.
                capture(step);
                if (pushUrl != null) {
                    System.out.println("push notification tapped: " + pushUrl);
                    PushNotifications.open(pushUrl);
                    pushUrl = null;
                } else if (!taps.isEmpty()) {
                    step = taps.poll();
                    System.out.println((act(step) ? "step: " : "nothing to do for step: ") + step);
                } else {
                    break;
                }
                quietSince = System.currentTimeMillis();
            }
        }
        // What the person then finds in the device's gallery.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Files.walk opens the directory tree lazily, so the stream is closed by
        // try-with-resources. A missing DCIM yields nothing.
        try (Stream<Path> files = dcim.isDirectory() ? Files.walk(dcim.toPath()) : Stream.empty()) {
            files.filter(Files::isRegularFile).forEach(f -> System.out.println("in DCIM: " + f + " (" + f.toFile().length() + " bytes)"));
        }
    }

    /**
     * Splits a comma-separated system property into a queue, dropping empty items. An unset
     * property or a trailing comma therefore adds nothing.
     */
    private static ArrayDeque<String> list(String property) {
        ArrayDeque<String> items = new ArrayDeque<>();
        for (String item : System.getProperty(property, "").split(",")) {
            if (!item.isEmpty()) {
                items.add(item);
            }
        }
        return items;
    }

    /** An intent that the app started: one of its activities, a pick, or an intent that leaves the app. */
    @SuppressWarnings("unchecked")
    private void started(Intent intent) throws Exception {
        ActivityController<? extends Activity> front = running.isEmpty() ? null : running.get(running.size() - 1);
        if (front != null) {
            // Drains the intents the front activity started for a result and records them, so
            // finished can later tell whether to send a result back.
            for (ShadowActivity.IntentForResult asked; (asked = shadowOf(front.get()).getNextStartedActivityForResult()) != null; ) {
                forResult.add(new Intent.FilterComparison(asked.intent));
            }
        }
        // A chooser is unwrapped to its EXTRA_INTENT so that a pick sent through a chooser is
        // still recognised. The result is delivered against the outer intent, the one the activity
        // started.
        Intent inner = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        if (inner != null && Intent.ACTION_PICK.equals(inner.getAction()) && !picks.isEmpty() && front != null) {
            // The picker opens over the screen that asked and answers with the picture.
            File picture = new File(picks.poll()).getAbsoluteFile();
            System.out.println("picked: " + picture);
            // The asking screen pauses and stops, and one step runs while it is hidden. It then
            // restarts, receives RESULT_OK with the file's Uri as data, and resumes.
            front.pause().stop();
            step();
            front.restart();
            shadowOf(front.get()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            front.resume();
        } else if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("intent (leaves the app): " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        } else {
            // FLAG_ACTIVITY_CLEAR_TASK asks every running activity to finish; the main loop
            // retires them once isFinishing reports true.
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> controller : running) {
                    controller.get().finish();
                }
            }
            // The class is loaded by name, so the component must name an activity class on the
            // test classpath.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("activity: " + type.getName());
            // The old front pauses before the new activity is created and resumed, and stops only
            // after that, in the order a device uses.
            if (front != null) {
                front.pause();
            }
            running.add(Robolectric.buildActivity(type, intent).setup());
            startedBy.add(intent);
            if (front != null) {
                front.stop();
            }
        }
    }

    /** Prints each toast that the app has shown since the last look, as the person reads it on the screen. */
    private void toasts(Application app) throws Exception {
        List<Toast> shown = shadowOf(app).getShownToasts();
        // ShadowToast keeps the text in a private field, so it is read by reflection.
        Field text = ShadowToast.class.getDeclaredField("text");
        text.setAccessible(true);
        // toasts persists between calls, so each toast is printed exactly once.
        for (; toasts < shown.size(); toasts++) {
            System.out.println("toast: " + text.get(Shadow.extract(shown.get(toasts))));
        }
    }

    /** The activity at i has finished: the one below comes back with its result when it was the front one. */
    private void finished(int i) {
        ActivityController<? extends Activity> controller = running.remove(i);
        Intent intent = startedBy.remove(i);
        // After the removal, i == running.size() means the finished activity was the front one.
        // With one below it: the finished one pauses, the one below restarts, gets the result only
        // if it was started for one, and resumes, and then the finished one stops. If it was the
        // only activity, it just pauses and stops. An activity below the front was already stopped
        // and is only destroyed.
        if (i == running.size() && i > 0) {
            controller.pause();
            ActivityController<? extends Activity> below = running.get(i - 1);
            below.restart();
            // Removing from the set both checks for the intent and forgets it, so a recorded
            // request yields at most one result.
            if (forResult.remove(new Intent.FilterComparison(intent))) {
                ShadowActivity finished = shadowOf(controller.get());
                shadowOf(below.get()).receiveResult(intent, finished.getResultCode(), finished.getResultIntent());
            }
            below.resume();
            controller.stop();
        } else if (i == running.size()) {
            controller.pause().stop();
        }
        controller.destroy();
    }

    /** The looper runs a little and every shown window draws a frame, as a device draws them. */
    private void step() throws Exception {
        // 100 ms of main-looper time runs posted work and animations. Each window then draws into
        // the scratch bitmap, so drawing side effects happen as they would on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (View root : windows()) {
            // The bitmap is reallocated only when a window is larger in either dimension. max(1,
            // …) avoids asking for a zero-sized bitmap, which createBitmap rejects.
            if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                frame = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
        // A short real-time pause lets work on other threads move on between steps.
        Thread.sleep(20);
    }

    /** The shown windows of the front screen (activity, dialogs, bottom sheets, popups), the topmost last. */
    @SuppressWarnings("unchecked")
    private List<View> windows() throws Exception {
        // WindowManagerGlobal's hidden mViews list holds the root view of every added window, in
        // the order added, and is reached by reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> shown = new ArrayList<>();
        // The list is copied before iterating, so windows added or removed meanwhile don't disturb
        // the walk.
        for (View root : new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)))) {
            if (root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) {
                shown.add(root);
            }
        }
        // Windows before the front activity's decor view belong to screens below it and are
        // dropped. If the decor isn't found, every shown window is kept.
        int front = running.isEmpty() ? -1 : shown.indexOf(running.get(running.size() - 1).get().getWindow().getDecorView());
        return front < 0 ? shown : shown.subList(front, shown.size());
    }

    /** The first shown view that matches, in the topmost window that has one. */
    private View find(Predicate<View> matches) throws Exception {
        // Two passes, topmost window first. The first pass accepts only views with part of
        // themselves on screen. The second accepts any shown view, scrolls it into sight with
        // requestRectangleOnScreen, and uses it only if that call reports a scroll.
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), matches, true);
            if (view != null) {
                return view;
            }
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            // Out of sight down a scrolling screen: the person swipes it into sight.
            View view = find(roots.get(i), matches, false);
            if (view != null && view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true)) {
                step();
                return view;
            }
        }
        return null;
    }

    private static View find(View view, Predicate<View> matches, boolean inSight) {
        // A hidden view, or, with inSight set, one with no visible rectangle, cuts off its whole
        // subtree. Children are tried last to first, so the one drawn on top wins.
        if (!view.isShown() || inSight && !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (matches.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), matches, inSight);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Predicate<View> id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 for an unknown name, and the id != 0 check makes such a
        // predicate match nothing.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return view -> id != 0 && view.getId() == id;
    }

    /** Does what a person does in one step; false when the screen has nothing for it. */
    private boolean act(String step) throws Exception {
        // Back goes to the topmost window's root as a down and up pair, so a dialog receives it
        // before the activity does.
        if (step.equals("back")) {
            List<View> roots = windows();
            View top = roots.get(roots.size() - 1);
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        }
        if (step.startsWith("text:")) {
            String label = step.substring(5);
            View view = find(v -> v instanceof TextView && label.contentEquals(((TextView) v).getText()));
            // Climbs from the label to its nearest clickable ancestor; if none is clickable, it
            // stops at the root.
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view != null && touch(view, 0.5f, 0.5f);
        }
        if (step.startsWith("hold:")) {
            View view = find(id(step.substring(5)));
            if (view == null) {
                return false;
            }
            // The press lasts 20 steps, about two seconds of looper time, which is long enough for
            // long-press handling. The screenshot is taken while the press is still held.
            long down = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
            for (int i = 0; i < 20; i++) {
                step();
            }
            capture(step);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
            return true;
        }
        // The checks run in order: back, text:, hold:, then '=', '~' and '#'. So "a=b~c" types
        // "b~c" into a.
        String[] typed = step.split("=", 2);
        if (typed.length == 2) {
            View view = find(id(typed[0]));
            if (!(view instanceof EditText)) {
                return false;
            }
            EditText field = (EditText) view;
            field.requestFocus();
            // Replaces the current selection, or inserts at the cursor. A negative selection index
            // is clamped to 0, so the text then goes at the start.
            field.getText().replace(Math.max(0, field.getSelectionStart()), Math.max(0, field.getSelectionEnd()), typed[1]);
            return true;
        }
        String[] stroke = step.split("~", 2);
        if (stroke.length == 2) {
            View view = find(id(stroke[0]));
            // Numbers come in x y pairs as fractions of the view's size. For "seek~0.1 0.5 0.9
            // 0.5" on a view 200 px wide and 40 px high, down lands at (20, 20), a move at (180,
            // 20), and up repeats (180, 20).
            String[] at = stroke[1].trim().split("\\s+");
            if (view == null || at.length < 2) {
                return false;
            }
            long down = SystemClock.uptimeMillis();
            for (int p = 0; p + 1 < at.length; p += 2) {
                int action = p == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
                view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                        Float.parseFloat(at[p]) * view.getWidth(), Float.parseFloat(at[p + 1]) * view.getHeight(), 0));
                step();
            }
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                    Float.parseFloat(at[at.length - 2]) * view.getWidth(), Float.parseFloat(at[at.length - 1]) * view.getHeight(), 0));
            return true;
        }
        // Without '#', the view with that id is tapped in its middle. With '#', the list scrolls
        // to the item number and the row is looked up after a step.
        String[] item = step.split("#", 2);
        View view = find(id(item[0]));
        if (item.length == 1 || view == null) {
            return view != null && touch(view, 0.5f, 0.5f);
        }
        String[] child = item[1].split("/", 2);
        int position = Integer.parseInt(child[0]);
        View row = null;
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.scrollToPosition(position);
            step();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            row = holder == null ? null : holder.itemView;
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.setSelection(position);
            step();
            // An AdapterView has children only for visible rows, so the index is the position
            // minus the first visible position: position 12 with 10 first visible is child 2.
            row = list.getChildAt(position - list.getFirstVisiblePosition());
        }
        if (row == null) {
            return false;
        }
        if (child.length == 2) {
            View target = find(row, id(child[1]), true);
            return target != null && touch(target, 0.5f, 0.5f);
        }
        // A finger on the row touches the list at the row's place.
        return touch(view, (row.getLeft() + row.getWidth() / 2f) / view.getWidth(), (row.getTop() + row.getHeight() / 2f) / view.getHeight());
    }

    /** A finger put down and lifted at a place in the view (fractions of its size). */
    private boolean touch(View view, float x, float y) throws Exception {
        long down = SystemClock.uptimeMillis();
        // Down and up share the down time, and a step between them lets pressed states and posted
        // handlers run as in a short real tap. The method always reports true.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x * view.getWidth(), y * view.getHeight(), 0));
        step();
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x * view.getWidth(), y * view.getHeight(), 0));
        return true;
    }

    /** Saves a PNG of the screen as it shows now: the front activity with its shown windows over it. */
    private void capture(String step) throws Exception {
        List<View> roots = windows();
        // Nothing is saved until the front window has been laid out.
        if (roots.isEmpty() || roots.get(0).getWidth() == 0) {
            return;
        }
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            int gravity = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) root.getLayoutParams()).gravity : 0;
            // The front activity's window sets the picture size. Every other window is centred
            // horizontally, and vertically too unless its gravity is BOTTOM; negative offsets are
            // clamped to 0. For example, a 300x200 window on a 1080x1920 base lands at (390, 860).
            int x = (base.getWidth() - root.getWidth()) / 2;
            int y = (gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.BOTTOM
                    ? base.getHeight() - root.getHeight() : (base.getHeight() - root.getHeight()) / 2;
            canvas.save();
            canvas.translate(Math.max(0, x), Math.max(0, y));
            root.draw(canvas);
            canvas.restore();
        }
        String name = running.get(running.size() - 1).get().getClass().getSimpleName();
        // The name is the shot number, then the activity, then the step with runs of other
        // characters turned into '_'. Shot 5 of step "list#3/title" on TopAppsActivity gives
        // 05_TopAppsActivity_list#3_title.png.
        File file = new File(screens, String.format("%02d_%s%s.png", ++shot, name,
                step.isEmpty() ? "" : "_" + step.replaceAll("[^A-Za-z0-9#.]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
