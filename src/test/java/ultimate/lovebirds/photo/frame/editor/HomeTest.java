/*
 * Drives the home screen, MainActivity, under Robolectric and checks each of its entry points: the
 * square button layout, the gallery and camera paths into the crop screen and on to PhotoEdit, the
 * exit dialog, sharing, the privacy page and the quality setting. The activity's ShadowActivity
 * records every intent it starts, and the tests answer those intents with receiveResult as the
 * system or another app would. pickFromGallery is shared by the crop tests and returns the crop
 * request still waiting for an answer.
 */
package ultimate.lovebirds.photo.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ultimate.lovebirds.photo.frame.editor.TestSupport.idleUntil;
import static ultimate.lovebirds.photo.frame.editor.TestSupport.writePicture;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ultimate.lovebirds.photo.frame.editor.activity.MainActivity;
import ultimate.lovebirds.photo.frame.editor.activity.PhotoEdit;
import ultimate.lovebirds.photo.frame.editor.activity.PrivacyActivity;
import ultimate.lovebirds.photo.frame.editor.activity.SettingActivity;
import ultimate.lovebirds.photo.frame.editor.utils.Constant;

/**
 * The home screen's jobs, from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Recreated before every test by startHome; shadow belongs to the same activity, and the tests
     * read its queue of started intents and answer them through it.
     */
    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void startHome() {
        // setupActivity takes the activity through create, start and resume and makes it visible,
        // so views are already measured when the tests read their sizes.
        activity = Robolectric.setupActivity(MainActivity.class);
        shadow = shadowOf(activity);
    }

    @Test
    public void homeScreenOpensWithSquareButtonsAndTitleFont() {
        TextView title = activity.findViewById(R.id.tv_photo);
        assertEquals("Photo", title.getText().toString());
        // A typeface other than the default shows a custom font was set on the title.
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        View pickArea = activity.findViewById(R.id.ll_pick_image);
        // A non-zero height proves a layout pass ran, which the size checks below need.
        assertTrue(pickArea.getHeight() > 0);
        // Laid out again (as a banner that loads does), the squares stay wholly on screen.
        pickArea.requestLayout();
        // Idling the main looper runs the layout pass that requestLayout posted, so the sizes
        // below are the ones after re-layout.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        for (int id : new int[]{R.id.btn_camera, R.id.btn_gallery, R.id.ll_my_created_image, R.id.ll_setting}) {
            View button = activity.findViewById(id);
            // Each button's side is 70% of the pick area's height in integer arithmetic, for
            // example a 301-pixel area gives 301 * 70 / 100 = 210, with the fraction dropped.
            assertEquals(pickArea.getHeight() * 70 / 100, button.getHeight());
            assertEquals(button.getHeight(), button.getWidth());
            int[] at = new int[2];
            button.getLocationOnScreen(at);
            // The top-left corner must not be negative and the bottom-right corner must fit inside
            // the decor view, so no square is clipped by the screen edge.
            assertTrue(at[0] >= 0 && at[1] >= 0);
            assertTrue(at[0] + button.getWidth() <= screen.getWidth() && at[1] + button.getHeight() <= screen.getHeight());
        }
        // Here the four lower rows only need a click listener; the actions behind them are checked
        // in the tests below.
        for (int id : new int[]{R.id.rl_share, R.id.rl_privacy_policy, R.id.rl_our_app, R.id.rl_exit}) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
    }

    /**
     * Picks a 300 x 200 picture in the gallery (the gallery's part) and returns the crop request.
     */
    private ShadowActivity.IntentForResult pickFromGallery() throws Exception {
        activity.findViewById(R.id.btn_gallery).performClick();
        // Each call takes the oldest recorded start-for-result off the queue, so every request is
        // read exactly once.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(9162, pick.requestCode);
        File picture = writePicture(new File(activity.getCacheDir(), "picked.png"), Color.GREEN, 300, 200);
        // receiveResult finds the request code recorded for this intent and calls onActivityResult
        // with it, playing the gallery's reply with a file URI for a freshly written green 300 x
        // 200 PNG.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picked picture must lead straight to a second start-for-result, the crop screen,
        // before anything else is started.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(6709, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        return crop;
    }

    @Test
    public void galleryPhotoIsCroppedSquareAndOpensTheEditor() throws Exception {
        ShadowActivity.IntentForResult crop = pickFromGallery();

        // The user's part on the crop screen: Done.
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup();
        // A non-zero width on the crop image view shows the crop screen has laid out before Done
        // is pressed.
        idleUntil(() -> cropper.get().findViewById(com.soundcloud.android.crop.R.id.crop_image).getWidth() > 0);
        idleUntil(() -> {
            // The click is repeated inside the loop until the crop screen is finishing, so the
            // test does not depend on how many looper passes it needs before Done takes effect.
            cropper.get().findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
            return cropper.get().isFinishing();
        });
        ShadowActivity cropShadow = shadowOf(cropper.get());
        assertEquals(Activity.RESULT_OK, cropShadow.getResultCode());

        // The crop screen's own result intent goes back to the home screen, which must then start
        // PhotoEdit with the cropped picture's URI as a string extra.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropShadow.getResultIntent());
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(PhotoEdit.class.getName(), editor.getComponent().getClassName());
        Uri cropped = Uri.parse(editor.getStringExtra("img_uri"));
        Bitmap square = BitmapFactory.decodeFile(cropped.getPath());
        // A 300 x 200 source coming out with equal sides shows the crop was square.
        assertEquals(square.getWidth(), square.getHeight());
        int centre = square.getPixel(square.getWidth() / 2, square.getHeight() / 2);
        // The centre pixel is checked against a margin rather than exact Color.GREEN, which still
        // proves the cropped file was made from the green picture.
        assertTrue(Color.green(centre) > 240 && Color.red(centre) < 16);
    }

    @Test
    public void cropErrorToastsItsMessageAndCancelDoesNothing() throws Exception {
        Intent crop = pickFromGallery().intent;
        // A result code other than RESULT_OK or RESULT_CANCELED, with a Throwable under "error",
        // must show that throwable's message as a toast.
        shadow.receiveResult(crop, 404, new Intent().putExtra("error", new IllegalStateException("Cannot crop")));
        assertEquals("Cannot crop", ShadowToast.getTextOfLatestToast());
        // Resetting the toast record lets the cancel half below assert that no toast appears at
        // all.
        ShadowToast.reset();

        crop = pickFromGallery().intent;
        // Emptying the queue makes the null check below see only what a cancel might start.
        shadow.clearNextStartedActivities();
        // A cancel with no data intent must neither toast nor start another screen.
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void cameraPhotoIsStoredAndCropped() {
        activity.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1888, camera.requestCode);

        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The camera's reply carries only a small bitmap under "data", with no file URI.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(6709, crop.requestCode);
        // A "content" URI on the crop request shows the camera bitmap was stored before cropping
        // and is handed over by URI, not as a bitmap.
        assertEquals("content", crop.intent.getData().getScheme());
        // Aspect extras of 1 and 1 ask the crop screen for a square result, the same shape the
        // gallery path produces.
        assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));
    }

    @Test
    public void exitDialogFinishesDismissesOrOpensTheDeveloperPage() {
        // Back goes through onKeyDown and must open the exit dialog instead of finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_exist).getVisibility());
        // In this dialog the exit text shows and the try-more-apps row stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_try_more_app).getVisibility());
        // No only dismisses the dialog; the home screen keeps running.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // The exit row opens the same dialog; each new dialog becomes the latest one, so the
        // lookups below reach it.
        activity.findViewById(R.id.rl_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_more).performClick();
        // More must start an ACTION_VIEW intent for the developer page.
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());

        activity.findViewById(R.id.rl_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOffersTheAppLinkAsText() {
        activity.findViewById(R.id.rl_share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the plain-text send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.share_sort_url), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyShowsTheAppNameInBoldAndUpReturns() {
        activity.findViewById(R.id.rl_privacy_policy).performClick();
        Intent intent = shadow.getNextStartedActivity();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        Spanned text = (Spanned) ((TextView) privacy.findViewById(R.id.tv_privacy)).getText();
        String appName = privacy.getString(R.string.app_name);
        // indexOf finds the first copy of the app name, and the bold span must start exactly
        // there, not merely overlap it.
        int start = text.toString().indexOf(appName);
        StyleSpan[] bold = text.getSpans(start, start + appName.length(), StyleSpan.class);
        assertEquals(Typeface.BOLD, bold[0].getStyle());
        assertEquals(start, text.getSpanStart(bold[0]));

        // Selecting the home item, the action bar's Up button, must finish the privacy screen.
        privacy.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void settingsStoreTheDefaultQualityInStepsOfTen() {
        activity.findViewById(R.id.ll_setting).performClick();
        Intent intent = shadow.getNextStartedActivity();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        SeekBar quality = settings.findViewById(R.id.sb_setting);
        TextView value = settings.findViewById(R.id.tv_seekbar_value);
        // With nothing saved yet, the bar starts at 100 and the label reads "100/100".
        assertEquals(100, quality.getProgress());
        assertEquals("100/100", value.getText().toString());

        // Progress 55 is shown and stored as 50, rounded down to a step of ten.
        quality.setProgress(55);
        assertEquals("50/100", value.getText().toString());
        assertEquals(50, Constant.getPosition(settings));
        // Progress 0 is stored as 10, so the stored quality never drops below 10.
        quality.setProgress(0);
        assertEquals(10, Constant.getPosition(settings));

        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());

        // A fresh SettingActivity opened with the same intent shows progress 0 rather than the
        // default 100, so the last change survives closing the screen.
        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        assertEquals(0, ((SeekBar) reopened.findViewById(R.id.sb_setting)).getProgress());
    }
}
