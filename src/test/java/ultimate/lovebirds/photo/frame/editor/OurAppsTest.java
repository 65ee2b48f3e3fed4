/*
 * Tests the dialog that lists other apps, against a MockWebServer bound to the host and port
 * parsed from the our_apps_base_url string, so the app's own URL reaches it unchanged. The
 * dispatcher answers each request from the file of that name under stubs/ourapps, answers .json
 * paths with listBody instead when a test has set it, and gives 404 when the file can't be read.
 * Every requested name is recorded, so tests can assert what was fetched, and how often, across
 * openings of the dialog.
 */
package ultimate.lovebirds.photo.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ultimate.lovebirds.photo.frame.editor.TestSupport.idleUntil;
import static ultimate.lovebirds.photo.frame.editor.TestSupport.tapBack;
import static ultimate.lovebirds.photo.frame.editor.TestSupport.writePicture;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import ultimate.lovebirds.photo.frame.editor.activity.MainActivity;

/**
 * Job 4: the our-apps dialog, fed by stubs/ourapps served on the port that the base-URL setting
 * names.
 */
@RunWith(RobolectricTestRunner.class)
public class OurAppsTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * MockWebServer runs the dispatcher on its own threads while the test thread reads this list,
     * hence a thread-safe list.
     */
    private final List<String> requested = new CopyOnWriteArrayList<>();
    /**
     * Null serves the .json from the stub file; a test sets it before opening the dialog to
     * replace the list.
     */
    private String listBody;
    private MainActivity activity;

    @Before
    public void serveStubs() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Strips the leading slash, so "/x.json" gives "x.json", which is then both the
                // recorded name and the file name.
                String name = request.getPath().substring(1);
                requested.add(name);
                try {
                    if (name.endsWith(".json") && listBody != null) {
                        return new MockResponse().setBody(listBody);
                    }
                    File file = new File("stubs/ourapps", name);
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        Uri baseUrl = Uri.parse(activity.getString(R.string.our_apps_base_url));
        server.start(java.net.InetAddress.getByName(baseUrl.getHost()), baseUrl.getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    private Dialog openOurApps() {
        activity.findViewById(R.id.rl_our_app).performClick();
        // Only works if the click shows the dialog at once, since this takes whatever dialog was
        // shown last.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Gives 0 until the icon is a bitmap; an icon whose centre is transparent black would also
     * read as 0, that is, not loaded.
     */
    private int iconCentre(RecyclerView list, int row) {
        ImageView icon = list.getChildAt(row).findViewById(R.id.ivIcon);
        if (!(icon.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void listsTheAppsWithTheirIconsAndOpensTheStorePage() throws Exception {
        // A stored icon is shown as it is, the other one is downloaded with rounded corners.
        writePicture(new File(activity.getFilesDir(), "Love Frames"), Color.YELLOW, 16, 16);
        Dialog dialog = openOurApps();
        RecyclerView list = dialog.findViewById(R.id.rv_dialog_our_app);
        // Waits for both rows and for the first row's icon to be a bitmap, since icons arrive
        // after the list.
        idleUntil(() -> list.getChildCount() == 2 && iconCentre(list, 0) != 0);
        assertEquals(View.GONE, dialog.findViewById(R.id.pb).getVisibility());
        assertEquals("Photo Collage Maker", ((TextView) list.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(Color.rgb(30, 136, 229), iconCentre(list, 0));
        Bitmap downloaded = ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.ivIcon)).getDrawable()).getBitmap();
        // A transparent corner pixel shows the downloaded icon had its corners rounded off.
        assertEquals(0, Color.alpha(downloaded.getPixel(0, 0)));
        assertEquals(Color.YELLOW, iconCentre(list, 1));
        // The icon written to filesDir beforehand was shown, so its download was never requested.
        assertFalse(requested.contains("icon_frames.png"));

        list.getChildAt(1).findViewById(R.id.ll_our_app).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ultimate.lovebirds.love.frames", store.getDataString());

        // tapBack taps the "Back" word lying over the control, not the control itself.
        tapBack(dialog.findViewById(R.id.iv_back));
        assertFalse(dialog.isShowing());
        RecyclerView reopened = openOurApps().findViewById(R.id.rv_dialog_our_app);
        assertEquals(View.VISIBLE, reopened.getVisibility());
        assertEquals(2, reopened.getAdapter().getItemCount());
        // Two openings but one .json request: the second opening reuses the list loaded by the
        // first.
        assertEquals(1, requested.stream().filter(name -> name.endsWith(".json")).count());
    }

    @Test
    public void badJsonOrAFailedRequestHidesTheSpinner() throws Exception {
        // An entry with only a title, so building the list from it fails.
        listBody = "[{\"title\": \"no other keys\"}]";
        Dialog dialog = openOurApps();
        // The spinner shows right after opening, before any response has been handled.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pb).getVisibility());
        idleUntil(() -> dialog.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals(View.GONE, dialog.findViewById(R.id.rv_dialog_our_app).getVisibility());

        // With the server down, the second opening's request fails to connect.
        server.shutdown();
        Dialog again = openOurApps();
        idleUntil(() -> again.findViewById(R.id.pb).getVisibility() == View.GONE);
        assertEquals(View.GONE, again.findViewById(R.id.rv_dialog_our_app).getVisibility());
        // Only the first opening's .json reached the server; the bad list led to no icon requests.
        assertTrue(requested.size() == 1);
    }
}
