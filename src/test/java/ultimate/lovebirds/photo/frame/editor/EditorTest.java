/*
 * Robolectric tests that drive the editor activity, created after the home activity. They cover
 * the first canvas, adding photos from the gallery or camera through the cropper, shapes, filters,
 * opacity, backgrounds, stickers, captions, touch editing, saving, sharing and the wallpaper.
 * Three shadows replace platform services: the media scanner calls back at once, the wallpaper
 * manager keeps the bitmap in a static field, and the media store decodes files by path. Other
 * activities are started by hand, and their results are fed back with
 * ShadowActivity.receiveResult. Assertions read the canvas container and PhotoEdit's static
 * fields.
 */
package ultimate.lovebirds.photo.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ultimate.lovebirds.photo.frame.editor.TestSupport.idleUntil;
import static ultimate.lovebirds.photo.frame.editor.TestSupport.tapBack;
import static ultimate.lovebirds.photo.frame.editor.TestSupport.writePicture;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ultimate.lovebirds.photo.frame.editor.activity.MainActivity;
import ultimate.lovebirds.photo.frame.editor.activity.PhotoEdit;
import ultimate.lovebirds.photo.frame.editor.activity.StickerActivity;
import ultimate.lovebirds.photo.frame.editor.custom.StickerImageView;
import ultimate.lovebirds.photo.frame.editor.custom.StickerTextView;
import ultimate.lovebirds.photo.frame.editor.custom.StickerView;
import ultimate.lovebirds.photo.frame.editor.utils.Constant;
import ultimate.lovebirds.photo.frame.editor.utils.EffectUtil;

/**
 * Jobs 12 to 23: the editor, opened after the home screen as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EditorTest.MediaScanner.class, EditorTest.Wallpaper.class, EditorTest.Pictures.class})
public class EditorTest {
    // Colour expected at the centre of the editor's default photo; it is checked again after a
    // shape mask to show the middle stays untouched.
    private static final int PHOTO = Color.rgb(230, 120, 40);
    private PhotoEdit activity;
    private ShadowActivity shadow;
    // Container whose StickerView children are the items on the canvas.
    private ViewGroup canvas;

    /**
     * The media scanner's part: it reports each file as scanned.
     */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            // The callback runs on the caller's thread before scanFile returns, so code waiting
            // for the scan carries on in the same pass.
            for (String path : paths) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    /**
     * The wallpaper service's part: it keeps the bitmap. (Robolectric's own shadow of
     * WallpaperManager needs a class that SDK 35 lacks.)
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        static Bitmap wallpaper;

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            // Static, so the tests can read the last bitmap without holding a manager.
            wallpaper = bitmap;
        }
    }

    /**
     * The media store's part: it decodes the file behind the Uri, and throws as the platform's
     * decoder does when it can't.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class Pictures {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Only file Uris work, since the path is decoded directly; a missing or unreadable
            // file gives null, which becomes an IOException.
            Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
            if (bitmap == null) {
                throw new IOException("Can't decode " + uri);
            }
            return bitmap;
        }
    }

    @Before
    public void openEditor() {
        Robolectric.setupActivity(MainActivity.class);
        activity = Robolectric.setupActivity(PhotoEdit.class);
        shadow = shadowOf(activity);
        // Drops what the editor started during setup, so each helper's
        // getNextStartedActivityForResult sees only the request it triggered.
        shadow.clearNextStartedActivities();
        canvas = activity.findViewById(R.id.drawing_view_container);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs whatever the click posted, such as panel changes or toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<StickerView> items() {
        List<StickerView> items = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            // Other children of the container are skipped; in the opening test the first
            // StickerView sits at index 1.
            if (canvas.getChildAt(i) instanceof StickerView) {
                items.add((StickerView) canvas.getChildAt(i));
            }
        }
        return items;
    }

    private static Bitmap bitmapOf(StickerView item) {
        // Child 0 of every item is its content view; for photos and stickers that is an ImageView
        // showing a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) item.getChildAt(0)).getDrawable()).getBitmap();
    }

    private static int centre(Bitmap bitmap) {
        // One pixel in the middle, which a shape mask leaves opaque while it makes the corners
        // transparent.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private int colorOf(int id) {
        return centre(((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap());
    }

    /**
     * The cropper's part: it hands back the cropped file for the crop request started last.
     */
    private void finishCrop(int resultCode, Intent result) {
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // Checks that the request being answered is the crop, and not a pick or camera request
        // that is still pending.
        assertEquals(6709, crop.requestCode);
        shadow.receiveResult(crop.intent, resultCode, result);
    }

    private void addPhotoFromGallery() throws Exception {
        click(R.id.iv_gpu_camera_selection);
        click(R.id.rl_gallery);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The gallery pick is answered with a 50x50 blue file, and the cropper then returns the
        // same Uri as its output, so that picture becomes the added photo.
        assertEquals(9162, pick.requestCode);
        Uri picked = Uri.fromFile(writePicture(new File(activity.getCacheDir(), "p.png"), Color.BLUE, 50, 50));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        finishCrop(Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, picked));
    }

    private Intent addSticker(int position) {
        click(R.id.iv_gpu_emotion);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(100, request.requestCode);
        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class, request.intent).setup().get();
        RecyclerView grid = stickers.findViewById(R.id.rv_all_sticker);
        // The grid opens with six columns on the first category; tapping the smiley tab swaps in
        // that set, and the minion tab stays hidden.
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(EffectUtil.addonCakeList.size(), grid.getAdapter().getItemCount());
        stickers.findViewById(R.id.iv_smily).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EffectUtil.addonSmilyList.size(), grid.getAdapter().getItemCount());
        assertEquals(View.GONE, stickers.findViewById(R.id.iv_minion).getVisibility());
        // position counts the grid's laid-out children, so it must lie on the first screen of the
        // grid.
        grid.getChildAt(position).performClick();
        // The white mark of the pick shows on the grid.
        assertNotEquals(((ColorDrawable) grid.getBackground()).getColor(), ((ColorDrawable) grid.getChildAt(position).getBackground()).getColor());
        stickers.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_sticker));
        assertTrue(stickers.isFinishing());
        Intent result = shadowOf(stickers).getResultIntent();
        // Feeding StickerActivity's result code and Intent back delivers the chosen sticker to the
        // editor.
        shadow.receiveResult(request.intent, shadowOf(stickers).getResultCode(), result);
        return result;
    }

    private void chooseShape(int position) {
        click(R.id.iv_gpu_shape);
        click(R.id.rl_option_shape);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_shape).getVisibility());
        RecyclerView shapes = activity.findViewById(R.id.rv_shape);
        // Seventeen shapes; a shape is chosen by tapping the image view inside its row, not the
        // row itself.
        assertEquals(17, shapes.getAdapter().getItemCount());
        shapes.getChildAt(position).findViewById(R.id.iv_shape_cv).performClick();
        back(R.id.iv_shape, R.id.ll_shape);
    }

    /**
     * Taps the panel's back control, which closes the panel.
     */
    private void back(int control, int panel) {
        // After TestSupport's tapBack, the panel must be gone and the tool bar shown again.
        tapBack(activity.findViewById(control));
        assertEquals(View.GONE, activity.findViewById(panel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_gpu_list).getVisibility());
    }

    @Test
    public void opensWithThePassedOrDefaultPhotoOverTheFirstBackground() throws Exception {
        // With no extra, the canvas holds exactly one item: the default photo, tagged IMG0 and 240
        // pixels wide.
        assertEquals(1, items().size());
        StickerView photo = items().get(0);
        assertEquals("IMG0", photo.getTagNew());
        assertEquals(240, bitmapOf(photo).getWidth());
        assertEquals(PHOTO, centre(bitmapOf(photo)));
        // Centre colour of the first background.
        assertEquals(Color.rgb(150, 200, 240), colorOf(R.id.iv_main_back));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_gpu_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_shape).getVisibility());
        // Every tool's word reads whole, on one line.
        ViewGroup tools = activity.findViewById(R.id.ll_gpu_list);
        for (int i = 0; i < tools.getChildCount(); i++) {
            ViewGroup tool = (ViewGroup) tools.getChildAt(i);
            TextView word = (TextView) tool.getChildAt(tool.getChildCount() - 1);
            // Hidden tools are exempt; the last child of each tool is its label.
            assertTrue(tool.getVisibility() == View.GONE || word.getLineCount() == 1);
        }

        // With the extra, the photo comes from the media store; the canvas lists hold the new
        // editor's items only.
        Uri cropped = Uri.fromFile(writePicture(new File(activity.getCacheDir(), "cropped"), Color.RED, 60, 60));
        // A second editor opened with img_uri; its canvas gets the 60x60 red file, decoded through
        // the Pictures shadow.
        PhotoEdit passed = Robolectric.buildActivity(PhotoEdit.class,
                new Intent(activity, PhotoEdit.class).putExtra("img_uri", cropped.toString())).setup().get();
        ViewGroup passedCanvas = passed.findViewById(R.id.drawing_view_container);
        assertEquals(60, bitmapOf((StickerView) passedCanvas.getChildAt(1)).getWidth());
        // The list is static, so it now refers to the second editor's photo and not the first
        // editor's.
        assertEquals(1, PhotoEdit.stckrImgList.size());
        assertSame(passedCanvas.getChildAt(1), PhotoEdit.stckrImgList.get(0));

        // A passed file that can't be decoded closes the editor with a toast.
        Uri broken = Uri.fromFile(new File(activity.getCacheDir(), "missing.jpg"));
        PhotoEdit failed = Robolectric.buildActivity(PhotoEdit.class,
                new Intent(activity, PhotoEdit.class).putExtra("img_uri", broken.toString())).setup().get();
        // The missing file makes Pictures throw, and the editor answers by finishing.
        assertTrue(failed.isFinishing());
        assertEquals("Failed to load the image.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsAtMostTwoPhotosFromGalleryOrCamera() throws Exception {
        addPhotoFromGallery();
        // A photo added through the cropper becomes the current item, and its OriginalImgList
        // entry carries the same IMG tag.
        assertSame(items().get(1), PhotoEdit.currentStickrView);
        assertEquals(items().get(1).getTagNew(), PhotoEdit.currnetOriginalImage.getBitmapTag());
        assertTrue(items().get(1).getTagNew().startsWith("IMG"));

        click(R.id.iv_gpu_camera_selection);
        click(R.id.rl_camera);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries a 30x30 bitmap under data, the extra that Crop.pickImage's
        // camera intent returns.
        assertEquals(1888, camera.requestCode);
        shadow.receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        // A result code other than OK, with an error extra, makes the editor toast the Throwable's
        // message and add no photo.
        finishCrop(404, new Intent().putExtra("error", new RuntimeException("Crop failed")));
        assertEquals("Crop failed", ShadowToast.getTextOfLatestToast());
        assertEquals(2, items().size());

        // A cropped file that can't be decoded adds nothing and takes no slot.
        click(R.id.iv_gpu_camera_selection);
        click(R.id.rl_gallery);
        Uri broken = Uri.fromFile(new File(activity.getCacheDir(), "missing.jpg"));
        // The gallery pick is answered with a Uri to a file that doesn't exist.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(broken));
        finishCrop(Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, broken));
        assertEquals("Failed to load the image.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, items().size());

        addPhotoFromGallery();
        // Three photos now, the default one and two added; a further add is refused with a toast
        // and the add-more panel stays hidden.
        assertEquals(3, items().size());
        assertEquals(3, PhotoEdit.origianlImgList.size());
        click(R.id.iv_gpu_camera_selection);
        assertEquals(activity.getString(R.string.img_limit_text), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_add_more_image).getVisibility());
    }

    @Test
    public void shapeMasksTheSelectedPhotoOnly() {
        chooseShape(1);
        Bitmap circle = bitmapOf(items().get(0));
        // Shape 1 makes the corner pixel transparent and leaves the centre colour as it was.
        assertEquals(0, Color.alpha(circle.getPixel(1, 1)));
        assertEquals(PHOTO, centre(circle));

        addSticker(0);
        // Reset so that the asserted toast comes from this tap and not an earlier one.
        ShadowToast.reset();
        click(R.id.iv_gpu_shape);
        click(R.id.rl_option_shape);
        // With the sticker current, the shape option refuses to act and asks for a photo.
        assertEquals(activity.getString(R.string.please_select_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filterPreviewsTheSelectedPhotoAndKeepsItsShape() {
        chooseShape(1);
        click(R.id.iv_gpu_filter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_filter).getVisibility());
        RecyclerView filters = activity.findViewById(R.id.rv_filter);
        assertEquals(20, filters.getAdapter().getItemCount());
        filters.scrollToPosition(8);
        // Scrolls, then waits until row 8 is bound before reading its preview.
        idleUntil(() -> filters.findViewHolderForAdapterPosition(8) != null);
        ImageView grayscale = filters.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.iv_gpu_filter);
        Bitmap preview = ((BitmapDrawable) grayscale.getDrawable()).getBitmap();
        // Previews are 80 pixels wide, while the applied filter keeps the photo's 240-pixel width.
        assertEquals(80, preview.getWidth());
        grayscale.performClick();

        Bitmap filtered = bitmapOf(items().get(0));
        int grey = centre(filtered);
        // Equal channels mean the result is grey, and it must match the preview's centre.
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        assertEquals(grey, centre(preview));
        // The shape's transparent corner survives the filter.
        assertEquals(0, Color.alpha(filtered.getPixel(1, 1)));
        assertEquals(240, filtered.getWidth());
        back(R.id.iv_back_filter, R.id.ll_filter);
    }

    @Test
    public void opacitySetsTheSelectedItemsAlphaFromFiftyOn() {
        click(R.id.iv_gpu_shape);
        click(R.id.rl_option_opacity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_opacity).getVisibility());
        SeekBar opacity = activity.findViewById(R.id.tool_opacity);
        View picture = items().get(0).getChildAt(0);
        // Progress 100 gives an alpha of 150 out of 255 on the content child, and the maximum
        // gives full opacity.
        opacity.setProgress(100);
        assertEquals(150 / 255f, picture.getAlpha(), 0.001f);
        opacity.setProgress(opacity.getMax());
        assertEquals(1f, picture.getAlpha(), 0.001f);
        back(R.id.iv_back_opacity, R.id.ll_opacity);

        // After a delete nothing is selected, and the bar has no target.
        items().get(0).getChildAt(1).performClick();
        // The delete handle, clicked just above, removed the only item, so opening the opacity
        // option only shows the toast.
        click(R.id.iv_gpu_shape);
        click(R.id.rl_option_opacity);
        assertEquals(activity.getString(R.string.please_select_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backgroundPanelListsEveryPictureAndSetsTheTappedOne() {
        click(R.id.iv_background_set);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_background).getVisibility());
        ViewGroup pictures = activity.findViewById(R.id.ll_background_image_layout);
        // Two background choices; tapping the second sets its colour on the main background.
        assertEquals(2, pictures.getChildCount());
        pictures.getChildAt(1).findViewById(R.id.iv_background).performClick();
        assertEquals(Color.rgb(170, 230, 160), colorOf(R.id.iv_main_back));
        back(R.id.iv_back, R.id.ll_background);
    }

    @Test
    public void chosenStickerIsAddedAndBackAddsNothing() {
        Intent result = addSticker(2);
        // The result carries the sticker's drawable id under sticker_id; position 2 of the smiley
        // list is smily_3.
        assertEquals(EffectUtil.addonSmilyList.get(2).getId(), result.getIntExtra("sticker_id", 0));
        StickerView sticker = items().get(1);
        assertTrue(sticker.getTagNew().startsWith("STICKER"));
        assertSame(sticker, PhotoEdit.currentStickrView);
        // Stickers get no OriginalImgList entry.
        assertNull(PhotoEdit.currnetOriginalImage);
        Bitmap expected = BitmapFactory.decodeResource(activity.getResources(), R.drawable.smily_3);
        assertEquals(centre(expected), centre(bitmapOf(sticker)));

        click(R.id.iv_gpu_emotion);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class, request.intent).setup().get();
        // Back from the sticker screen returns without an id, so the canvas keeps its two items.
        stickers.onBackPressed();
        shadow.receiveResult(request.intent, shadowOf(stickers).getResultCode(), shadowOf(stickers).getResultIntent());
        assertEquals(2, items().size());
    }

    private MaterialDialog textDialog(String caption, int swatch) {
        click(R.id.iv_gpu_text);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText(caption);
        View picker = dialog.findViewById(R.id.picker);
        // The picker is treated as ten equal swatches side by side, and x is the middle of the
        // chosen one. For example, width 500 and swatch 2 give x = 125.
        float x = picker.getWidth() * (swatch + 0.5f) / 10;
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        return dialog;
    }

    private void save(MaterialDialog dialog) {
        // Pressing the positive button and then idling applies the dialog to the canvas.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void textDialogAddsRestylesAndReplacesCaptions() {
        MaterialDialog dialog = textDialog("Hello", 2);
        ((Spinner) dialog.findViewById(R.id.fontStyle)).setSelection(5);
        // Idles so the spinner's selection callback runs before the dialog is saved.
        shadowOf(Looper.getMainLooper()).idle();
        save(dialog);
        StickerTextView text = PhotoEdit.currentTextView;
        assertEquals("Hello", text.getText());
        // In this picker, swatch 2 gives red, 7 gives blue and 5 gives green.
        assertEquals(Color.RED, text.getColorN());
        // The spinner index, 5 here, is stored as text.
        assertEquals("5", text.getContentDesciptionN());
        assertEquals(text.getTypefaceN(), ((TextView) text.getChildAt(0)).getTypeface());
        assertNotEquals(Typeface.DEFAULT, text.getTypefaceN());
        assertTrue(text.getTagNew().startsWith("TEXT"));
        assertSame(text, items().get(1));

        // The same caption restyles the selected text, an empty one only changes its colour and font.
        save(textDialog("Hello", 7));
        // With the same text, the existing caption object is kept and only restyled.
        assertSame(text, PhotoEdit.currentTextView);
        assertEquals(Color.BLUE, text.getColorN());
        MaterialDialog empty = textDialog("", 5);
        ((Spinner) empty.findViewById(R.id.fontStyle)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        save(empty);
        assertEquals(Color.GREEN, text.getColorN());
        assertEquals("3", text.getContentDesciptionN());
        // An empty entry leaves the caption's words as they were.
        assertEquals("Hello", text.getText());

        // Different text replaces the selected caption: the item count stays at two, and the old
        // object leaves stckrTextList.
        save(textDialog("Bye", 7));
        assertEquals(2, items().size());
        assertEquals("Bye", PhotoEdit.currentTextView.getText());
        assertFalse(PhotoEdit.stckrTextList.contains(text));
    }

    /**
     * A finger put on the view at (x, y) of its own, moved by (dx, dy) and lifted.
     */
    private void drag(View view, float x, float y, float dx, float dy) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Converts view-local coordinates to window coordinates, because the events are dispatched
        // from the root view.
        x += location[0];
        y += location[1];
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Event times rise by 10ms, so each event follows the one before.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void touchedItemIsSelectedMovedResizedAndDeleted() {
        addSticker(0);
        StickerView photo = items().get(0);
        StickerView sticker = items().get(1);
        // Child 1 is the delete handle; the sticker added last is current, so the photo's handles
        // are hidden.
        assertEquals(View.INVISIBLE, photo.getChildAt(1).getVisibility());

        // The sticker lies over the photo's centre, so the finger goes on the photo's top.
        drag(photo, photo.getWidth() / 2f, 40, 30, 20);
        assertSame(photo, PhotoEdit.currentStickrView);
        assertEquals("IMG0", PhotoEdit.currnetOriginalImage.getBitmapTag());
        assertTrue(PhotoEdit.isImageView);
        assertEquals(View.VISIBLE, photo.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, sticker.getChildAt(1).getVisibility());
        // The translation equals the finger's travel of 30 by 20.
        assertEquals(30, photo.getTranslationX(), 0.01f);
        assertEquals(20, photo.getTranslationY(), 0.01f);

        View resize = photo.getChildAt(2);
        // Dragging the resize handle outward by 40,40 moves the finger away from the centre, so
        // the scale grows above 1.
        drag(resize, resize.getWidth() / 2f, resize.getHeight() / 2f, 40, 40);
        assertTrue(photo.getScaleX() > 1);

        photo.getChildAt(1).performClick();
        assertFalse(items().contains(photo));
        assertFalse(PhotoEdit.stckrImgList.contains(photo));
        // Deleting the only photo empties OriginalImgList and leaves no current item.
        assertTrue(PhotoEdit.origianlImgList.isEmpty());
        assertNull(PhotoEdit.currentStickrView);
    }

    private File[] saved() {
        // Folder inside the public Pictures directory where the editor saves its pictures.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Editor photo");
        File[] files = folder.listFiles();
        // listFiles returns null when the folder doesn't exist.
        return files == null ? new File[0] : files;
    }

    @Test
    public void saveWritesTheCanvasAtTheChosenQuality() {
        Constant.setPosition(activity, 70);
        click(R.id.iv_gpu_setting);
        click(R.id.rl_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView value = dialog.findViewById(R.id.tv_seekbar_value_photo_Edit);
        SeekBar quality = dialog.findViewById(R.id.sb_photo_edit);
        assertEquals("70/100", value.getText().toString());
        // Stored quality 70 shows as progress 66, and moving the bar to 55 shows 50/100, the
        // quality the save then uses.
        assertEquals(66, quality.getProgress());
        quality.setProgress(55);
        assertEquals("50/100", value.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save finishes after the click returns, so the test waits for its closing toast.
        idleUntil(() -> "Image saved in gallery.".equals(ShadowToast.getTextOfLatestToast()));
        File file = saved()[0];
        // The file name is a timestamp: eight digits, an underscore, then six digits.
        assertTrue(file.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        // The handles are hidden again after the save.
        assertEquals(View.INVISIBLE, items().get(0).getChildAt(1).getVisibility());
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        activity.finalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, expected);
        // Same size as finalBitmap compressed at 50, so the file holds that capture at the chosen
        // quality.
        assertEquals(expected.size(), file.length());
        assertEquals(canvas.getWidth(), BitmapFactory.decodeFile(file.getPath()).getWidth());
    }

    @Test
    public void shareSavesFirstThenOffersTheSavedPicture() {
        click(R.id.iv_gpu_setting);
        click(R.id.rl_share);
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The share goes through a chooser whose inner intent streams the saved file.
        assertEquals(Uri.fromFile(saved()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(R.id.iv_gpu_setting);
        click(R.id.rl_share);
        Intent again = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(send.getParcelableExtra(Intent.EXTRA_STREAM), again.getParcelableExtra(Intent.EXTRA_STREAM));
        // A second share with no edit reuses the same file, so only one file is saved.
        assertEquals(1, saved().length);

        // After an edit, sharing saves the canvas again and offers it as it is now.
        int before = centre(BitmapFactory.decodeFile(saved()[0].getPath()));
        // Deleting the photo changes the canvas, so the next share has to save again.
        items().get(0).getChildAt(1).performClick();
        click(R.id.iv_gpu_setting);
        click(R.id.rl_share);
        idleUntil(() -> shadow.peekNextStartedActivity() != null);
        Uri edited = shadow.getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotEquals(before, centre(BitmapFactory.decodeFile(edited.getPath())));
    }

    @Test
    public void wallpaperIsTheCanvasAfterConfirming() {
        click(R.id.iv_gpu_setting);
        click(R.id.rl_set_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming sets the wallpaper, which the Wallpaper shadow keeps.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap wallpaper = Wallpaper.wallpaper;
        assertEquals(canvas.getWidth(), wallpaper.getWidth());
        assertEquals(canvas.getHeight(), wallpaper.getHeight());
        // Ensures the size checks can't pass on a canvas with no height.
        assertNotEquals(0, canvas.getHeight());
    }
}
