/*
 * Covers the My creations grid opened from the home screen: the storage permission request, the
 * listing of saved pictures in three columns, deleting one picture through PhotoDelete, and
 * deleting several through a long-press selection mode. openFromHome starts MyCreation from the
 * home button's intent and checks that it asks for storage permission. Each test then writes its
 * pictures, answers the request with answerPermission and waits in settledGrid until every adapter
 * item has a bound child view. resumeWithoutAsking plays the pause and resume of coming back from
 * another screen, after which the grid must reflect the files on disk.
 */
package ultimate.lovebirds.photo.frame.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ultimate.lovebirds.photo.frame.editor.TestSupport.idleUntil;
import static ultimate.lovebirds.photo.frame.editor.TestSupport.tap;
import static ultimate.lovebirds.photo.frame.editor.TestSupport.touch;
import static ultimate.lovebirds.photo.frame.editor.TestSupport.writePicture;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import ultimate.lovebirds.photo.frame.editor.activity.MainActivity;
import ultimate.lovebirds.photo.frame.editor.activity.MyCreation;
import ultimate.lovebirds.photo.frame.editor.activity.PhotoDelete;

/**
 * Jobs 9 to 11: My creations, opened from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * The grid lists this folder, so tests write their pictures here before answering the
     * permission request.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Editor photo");
    private ActivityController<MyCreation> controller;
    private MyCreation activity;

    @Before
    public void openFromHome() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.ll_my_created_image).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(MyCreation.class, intent).setup();
        activity = controller.get();
        // MyCreation must ask for storage write permission by itself during setup.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * The system's part: the user answers the storage permission request.
     */
    private RecyclerView answerPermission(int grant) {
        // The permission is granted in the shadow application only when the answer is a grant, so
        // a denial leaves the app really without it.
        if (grant == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The result is delivered by calling onRequestPermissionsResult directly with request code
        // 1000, since no system dialog is shown.
        activity.onRequestPermissionsResult(1000, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{grant});
        return settledGrid();
    }

    private RecyclerView settledGrid() {
        RecyclerView grid = activity.findViewById(R.id.rl_all_photo_list);
        // The grid counts as settled once every item has a child view; a missing adapter also
        // counts, so cases that never set one stop idling.
        idleUntil(() -> grid.getAdapter() == null || grid.getChildCount() == grid.getAdapter().getItemCount());
        return grid;
    }

    /**
     * The system's part: the screen is paused and resumed, as the permission request itself does.
     * A permission that is held or was denied here is not asked for again.
     */
    private RecyclerView resumeWithoutAsking() {
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The check below compares the same PermissionsRequest object, proving the resume made no
        // new request.
        controller.pause().resume();
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        return settledGrid();
    }

    private File[] threePictures() throws Exception {
        return new File[]{
                writePicture(new File(folder, "a.jpg"), Color.RED, 20, 20),
                writePicture(new File(folder, "b.jpg"), Color.GREEN, 20, 20),
                writePicture(new File(folder, "c.jpg"), Color.BLUE, 20, 20)};
    }

    @Test
    public void grantedPermissionShowsEverySavedPictureInThreeColumns() throws Exception {
        threePictures();
        RecyclerView grid = answerPermission(PackageManager.PERMISSION_GRANTED);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The first cell's image view must have a drawable loaded from its file.
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.iv_my_creation_photo)).getDrawable());
    }

    @Test
    public void noPictureOrADeniedPermissionToasts() {
        answerPermission(PackageManager.PERMISSION_DENIED);
        // A denial must be reported with this toast.
        assertEquals("Permission is denied.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        resumeWithoutAsking();
        // Resuming after a denial neither asks again nor repeats the toast.
        assertNull(ShadowToast.getLatestToast());

        // Granted later in the system's settings, the screen reads the folder on its return.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        resumeWithoutAsking();
        // With the permission held and the folder empty, the resume must read the folder and toast
        // that it is blank.
        assertEquals("Creation is blank..", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the picture at that position, deletes it in PhotoDelete and comes back to the grid.
     */
    private RecyclerView deleteThroughPhotoDelete(RecyclerView grid, int position) {
        // A tap outside selection mode opens PhotoDelete for that one picture.
        tap(grid.getChildAt(position));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String path = intent.getStringExtra("photo_path_single");
        // The path extra must match the adapter's item at the tapped position.
        assertEquals(((ultimate.lovebirds.photo.frame.editor.adapter.MyCreationAdapter) grid.getAdapter()).getItem(position).getMyPhoto(), path);

        PhotoDelete photo = Robolectric.buildActivity(PhotoDelete.class, intent).setup().get();
        assertNotNull(((ImageView) photo.findViewById(R.id.iv_photo)).getDrawable());
        // The delete menu item asks for confirmation before any file is touched.
        photo.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work posted by the confirm click, so the file checks see its result.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(path).exists());
        assertEquals("File deleted successfully.", ShadowToast.getTextOfLatestToast());
        // The single-photo screen closes itself once the file is gone.
        assertTrue(photo.isFinishing());

        // Returning to the grid is a pause and resume, after which the grid must list the files
        // now left.
        return resumeWithoutAsking();
    }

    @Test
    public void tappedPictureOpensAloneAndCanBeDeleted() throws Exception {
        writePicture(new File(folder, "a.jpg"), Color.RED, 20, 20);
        writePicture(new File(folder, "b.jpg"), Color.GREEN, 20, 20);
        // Deleting position 1 of two pictures leaves one item and one child view.
        RecyclerView grid = deleteThroughPhotoDelete(answerPermission(PackageManager.PERMISSION_GRANTED), 1);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getChildCount());

        // Deleting the last picture leaves an empty grid.
        grid = deleteThroughPhotoDelete(grid, 0);
        // Removing the last picture leaves the folder empty, so the blank toast appears on the
        // return.
        assertEquals("Creation is blank..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(0, grid.getChildCount());
    }

    private ActionMode actionMode() {
        // The private actionMode field is read by reflection; it is null whenever no selection
        // mode is running.
        return ReflectionHelpers.getField(activity, "actionMode");
    }

    @Test
    public void longPressSelectsSeveralPicturesAndDeletesThemAfterConfirming() throws Exception {
        threePictures();
        RecyclerView grid = answerPermission(PackageManager.PERMISSION_GRANTED);
        // Holding the touch 100 ms past the long-press timeout starts selection mode with the
        // first cell selected, so the title reads "1".
        touch(grid.getChildAt(0), ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals("1", actionMode().getTitle().toString());
        // Taps in selection mode toggle: cell 2 is added, cell 1 is added and then removed,
        // leaving cells 0 and 2 and the title "2".
        tap(grid.getChildAt(2));
        tap(grid.getChildAt(1));
        tap(grid.getChildAt(1));
        assertEquals("2", actionMode().getTitle().toString());
        // A selected cell's overlay view shows colorControlActivated as a ColorDrawable.
        assertEquals(0xFFFFFFFF & activity.getResources().getColor(R.color.colorControlActivated),
                ((android.graphics.drawable.ColorDrawable) grid.getChildAt(2).findViewById(R.id.view_alpha).getBackground()).getColor());

        ActionMode mode = actionMode();
        // onActionItemClicked is called directly with the mode's own delete item, as a click on it
        // would.
        activity.onActionItemClicked(mode, mode.getMenu().findItem(R.id.action_delete));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The mode must end once the confirmed deletion has run.
        idleUntil(() -> actionMode() == null);

        // The one item left in the adapter must be the one file left on disk.
        String kept = ((ultimate.lovebirds.photo.frame.editor.adapter.MyCreationAdapter) grid.getAdapter()).getItem(0).getMyPhoto();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, folder.listFiles().length);
        assertEquals(folder.listFiles()[0].getAbsolutePath(), kept);
        assertEquals("File deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertNull(actionMode());
    }
}
