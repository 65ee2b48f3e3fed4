package ultimate.lovebirds.photo.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: waiting for work of other threads, touching views as a finger does and
 * writing pictures.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper, 50 ms at a time, until the condition holds (at most 20 s).
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a touch to the view's centre: down, then up after holdMillis (a long press when that
     * is past the long-press timeout).
     */
    public static void touch(View view, long holdMillis) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        int[] location = new int[2];
        view.getLocationInWindow(location);
        View root = view.getRootView();
        long downTime = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, location[0] + x, location[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        long upTime = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(downTime, upTime, MotionEvent.ACTION_UP, location[0] + x, location[1] + y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View view) {
        touch(view, 50);
    }

    /**
     * Taps a back control where its word lies over it.
     */
    public static void tapBack(View control) {
        TextView word = (TextView) ((ViewGroup) control.getParent()).getChildAt(1);
        assertEquals("Back", word.getText().toString());
        tap(word);
    }

    /**
     * Writes a width x height PNG of one colour.
     */
    public static File writePicture(File file, int color, int width, int height) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
