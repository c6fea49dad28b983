/*
 * Robolectric test of the CoroutineAsyncTask lifecycle. onPreExecute and onPostExecute must run on
 * the main looper and doInBackground must run off it. Published progress must reach
 * onProgressUpdate, and a second execute must throw IllegalStateException.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoroutineAsyncTaskTest {

    @Test
    public void runsInTheBackgroundReportsOnTheMainThreadAndOnlyOnce() throws Exception {
        final List<String> events = new ArrayList<>();
        CoroutineAsyncTask<Integer, Integer, Integer> task = new CoroutineAsyncTask<Integer, Integer, Integer>() {
            @Override
            public void onPreExecute() {
                events.add("pre main=" + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public Integer doInBackground(Integer... params) {
                events.add("background main=" + (Looper.myLooper() == Looper.getMainLooper()));
                publishProgress(50);
                return params[0] * 2;
            }

            @Override
            public void onProgressUpdate(Integer... values) {
                events.add("progress " + values[0]);
            }

            @Override
            public void onPostExecute(Integer result) {
                events.add("post " + result + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        task.execute(21);
        // The worker thread runs in real time, but the paused Robolectric main looper only runs
        // when idled. Each round therefore idles 10 ms of looper time and then sleeps 10 ms of
        // real time, for at most 200 rounds (about 2 s).
        for (int i = 0; i < 200 && task.status != AppCacheHolder.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A final idle drains any main-thread callbacks that are still queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(AppCacheHolder.Status.FINISHED, task.status);
        assertEquals("pre main=true", events.get(0));
        assertEquals("background main=false", events.get(1));
        // contains is used instead of a fixed index because the test does not assert the order of
        // the progress and post events.
        assertTrue(events.contains("progress 50"));
        assertTrue(events.contains("post 42 main=true"));
        try {
            task.execute(1);
            fail("a task runs once");
        } catch (IllegalStateException expected) {
        }
    }
}
