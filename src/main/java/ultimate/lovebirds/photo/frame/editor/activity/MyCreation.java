/*
 * Shows the saved pictures from one folder under the shared Pictures directory in a three-column
 * grid, and lets the user open or delete them. Every onResume checks the storage permission and
 * rebuilds photoPathList from that folder, giving the entries ids 0, 1, 2 and so on in listing
 * order; selection works on those ids. A tap opens the photo in PhotoDelete, sometimes behind an
 * interstitial ad, while a long press starts an action mode in which taps toggle ids in
 * selectedIds. Confirming delete collects the selected paths, removes the files on an AsyncTask,
 * then drops the entries whose file is gone and ends the action mode.
 */
package ultimate.lovebirds.photo.frame.editor.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.crash.FirebaseCrash;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ultimate.lovebirds.photo.frame.editor.R;
import ultimate.lovebirds.photo.frame.editor.adapter.MyCreationAdapter;
import ultimate.lovebirds.photo.frame.editor.model.MyCreationModel;
import ultimate.lovebirds.photo.frame.editor.utils.Constant;
import ultimate.lovebirds.photo.frame.editor.utils.RecyclerItemClickListener;

public class MyCreation extends AppCompatActivity implements ActionMode.Callback {
    /**
     * Result of the most recent listing of the photo folder.
     */
    File[] listFile;
    RecyclerView mRlMyCreation;
    MyCreationAdapter myCreationAdapter;
    /**
     * Backs the grid. Each load refills this same list object rather than replacing it, and the
     * adapter is built from it only once.
     */
    ArrayList<MyCreationModel> photoPathList;

    /**
     * Built once in onCreate and reused for every interstitial load.
     */
    private AdRequest adRequest;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;

    private ActionMode actionMode;
    /**
     * True while the action mode is open; it decides whether a tap toggles selection or opens the
     * photo.
     */
    private boolean isMultiSelect = false;
    /**
     * Holds photo ids, not grid positions. They match positions only until a deletion removes
     * entries, because ids are renumbered only at the next load.
     */
    private List<Integer> selectedIds = new ArrayList<>();

    /**
     * Paths gathered from the selection when delete is confirmed, handed to LongOperation as its
     * single argument.
     */
    ArrayList<String> deletePathList;
    /**
     * Set before each batch and cleared by multipleDelete when a file can't be deleted, so after
     * a batch it tells whether every file went.
     */
    boolean isAllDeleted = false;
    /**
     * Set by onRequestPermissionsResult on any outcome other than a grant, and nothing clears it
     * while this activity lives.
     */
    boolean isPermissionDenied = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_photo);

        // The interstitial gets its first load in onResume, not here.
        mInterstitialAd = new InterstitialAd(MyCreation.this);
        mInterstitialAd.setAdUnitId(getString(R.string.intertitial_app_id));

        adRequest = new AdRequest.Builder().build();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mAdView = findViewById(R.id.ad_view_my_creation);
        // The banner is shown and requested only when a network is available.
        if (Constant.isNetworkAvailable(MyCreation.this)) {
            mAdView.setVisibility(View.VISIBLE);
            mAdView.post(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .build();
                    mAdView.loadAd(adRequest);
                }
            });
        }

        photoPathList = new ArrayList<>();

        mRlMyCreation = findViewById(R.id.rl_all_photo_list);
        mRlMyCreation.setHasFixedSize(true);
        mRlMyCreation.setNestedScrollingEnabled(false);
        mRlMyCreation.setFocusable(false);
        mRlMyCreation.setItemViewCacheSize(20);
        mRlMyCreation.setDrawingCacheEnabled(true);
        mRlMyCreation.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // Three columns. Positions from the touch listener index into photoPathList in this order.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mRlMyCreation.setLayoutManager(mLayoutManager);


        mRlMyCreation.addOnItemTouchListener(new RecyclerItemClickListener(this, mRlMyCreation, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // In selection mode a tap toggles the item; otherwise it opens the photo's path.
                if (isMultiSelect)
                    multiSelect(position);
                else {
                    MyCreationModel data = myCreationAdapter.getItem(position);
                    click(data.getMyPhoto());
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Only the first long press starts the mode with a fresh id list. A long press
                // during the mode just toggles, like a tap.
                if (!isMultiSelect) {
                    selectedIds = new ArrayList<>();
                    isMultiSelect = true;

                    if (actionMode == null) {
                        actionMode = startActionMode(MyCreation.this);
                    }
                }

                // Comes after the mode is started, because multiSelect does nothing while
                // actionMode is null.
                multiSelect(position);

            }
        }));

    }

    private void requestPermission() {
        // On API 23 and above, photos load at once when the permission is held, else through
        // onRequestPermissionsResult after the grant; a denial is not asked again on this screen,
        // because the request itself pauses and resumes it. Below 23 the permission comes with
        // the install, so the list loads at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                getPhotoFromStorage();
            else if (!isPermissionDenied)
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constant.PERMISSION_REQUEST_CODE);
        } else {
            getPhotoFromStorage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Any result that is not a grant on this request code, including an empty result array, is
        // treated as a denial.
        if (requestCode == Constant.PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getPhotoFromStorage();
        } else {
            isPermissionDenied = true;
            Toast.makeText(getApplicationContext(), "Permission is denied.", Toast.LENGTH_SHORT).show();
        }
    }

    private void multiSelect(int position) {
        MyCreationModel data = myCreationAdapter.getItem(position);
        if (data != null) {
            if (actionMode != null) {
                // Toggles by value: remove(Integer.valueOf) removes the id itself, where
                // remove(int) would remove by index. Example: with ids [4, 1], toggling id 1
                // leaves [4].
                if (selectedIds.contains(data.getPhotoId()))
                    selectedIds.remove(Integer.valueOf(data.getPhotoId()));
                else
                    selectedIds.add(data.getPhotoId());

                // The title shows the count. Unchecking the last id finishes the mode, which runs
                // onDestroyActionMode.
                if (selectedIds.size() > 0)
                    actionMode.setTitle(String.valueOf(selectedIds.size())); //show selected item count on action mode.
                else {
                    actionMode.setTitle(""); //remove item count from action mode.
                    actionMode.finish(); //hide action mode.
                }
                // The adapter is given the current list after each toggle.
                myCreationAdapter.setSelectedIds(selectedIds);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new interstitial load is started on every resume.
        mInterstitialAd.loadAd(adRequest);

        MainActivity.mFirebaseAnalytics.setCurrentScreen(this, "My Creation", null);

        // Because this runs on every resume, the grid is rebuilt whenever the screen returns, for
        // example from PhotoDelete, and the ids are renumbered.
        requestPermission();

        if (mAdView != null) {
            mAdView.resume();
        }
    }

    private void getPhotoFromStorage() {

        // The folder is the Constant.PHOT_EDITOR_PHOTO child of the shared Pictures directory.
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constant.PHOT_EDITOR_PHOTO);

        // Cleared in place so the list object the adapter was built with stays in use.
        if (photoPathList != null && photoPathList.size() > 0)
            photoPathList.clear();

        try {

            if (path.isDirectory()) {
                // A missing folder or a failed listing leaves the list empty, and loadRecylcerView
                // then reports a blank creation.
                if (path.listFiles() != null) {
                    listFile = path.listFiles();

                    if (listFile.length > 0) {
                        // Ids follow listing order, which File.listFiles does not promise to be
                        // sorted. Three files get ids 0, 1 and 2.
                        int i = 0;
                        for (File aListFile : listFile) {
                            MyCreationModel myCreationModel = new MyCreationModel(aListFile.getAbsolutePath(), i);
                            photoPathList.add(myCreationModel);
                            i++;
                        }
                    }
                }
            }
            loadRecylcerView();

        } catch (Exception e) {
            // The failure is reported to Firebase Crash and not rethrown, and loadRecylcerView is
            // then skipped.
            FirebaseCrash.report(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    private void loadRecylcerView() {

        if (photoPathList != null && photoPathList.size() > 0) {

            // The adapter is created on the first non-empty load. Later loads notify it, empty ones too.
            if (myCreationAdapter == null) {
                myCreationAdapter = new MyCreationAdapter(MyCreation.this, photoPathList);
                mRlMyCreation.setAdapter(myCreationAdapter);
            } else {
                myCreationAdapter.notifyDataSetChanged();
            }

        } else {
            if (myCreationAdapter != null)
                myCreationAdapter.notifyDataSetChanged();
            // Shown on every empty load, so it appears on each resume while the folder is empty.
            Toast.makeText(getApplicationContext(), "Creation is blank..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    public void click(String photoPath) {

        // Built first so that the direct start and the ad-closed callback both open the same
        // photo.
        final Intent intent = new Intent(MyCreation.this, PhotoDelete.class);
        intent.putExtra(Constant.PHOTO_PATH_SINGLE, photoPath);

        if (Constant.isNetworkAvailable(MyCreation.this)) {
            // When an ad is loaded it is shown and the next one is requested at once; PhotoDelete
            // then starts from onAdClosed instead of here.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                mInterstitialAd.loadAd(adRequest);
            } else {
                startActivity(intent);
            }

            // Set again on each online tap, so the listener starts the intent for the photo tapped
            // last.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(intent);
                }
            });
        } else {
            // Offline, no ad is tried.
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the mode start with the delete menu.
        mode.getMenuInflater().inflate(R.menu.menu_select, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu needed no update.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_delete:
                dialogForConfirmation();
                return true;
            default:
                // Other items are left unhandled.
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears all selection state however the mode ends: by back, by unchecking the last item,
        // or by finish after deletion.
        actionMode = null;
        isMultiSelect = false;
        selectedIds = new ArrayList<>();
        // The adapter exists here because the mode only starts from a long press on a grid item.
        myCreationAdapter.setSelectedIds(new ArrayList<Integer>());
    }

    void dialogForConfirmation() {
        // A new list for each confirmation, so paths from an earlier batch never carry over.
        deletePathList = new ArrayList<>();

        if (deletePathList != null && deletePathList.size() > 0)
            deletePathList.clear();

        AlertDialog.Builder builder = new AlertDialog.Builder(MyCreation.this);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.confirmation));
        builder.setMessage(getResources().getString(R.string.delete_image));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // Matches on photo id, so a selection maps back to paths through the ids given at
                // the last load.
                for (MyCreationModel data : photoPathList) {
                    if (selectedIds.contains(data.getPhotoId())) {
                        deletePathList.add(data.getMyPhoto());
                    }
                }

                // No task starts when nothing matched.
                if (deletePathList != null && deletePathList.size() > 0) {
                    LongOperation task = new LongOperation(MyCreation.this);
                    task.execute(deletePathList);
                }
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog d = builder.create();
        d.setCanceledOnTouchOutside(true);
        d.show();
    }

    /**
     * Runs on the AsyncTask's background thread. Only a file that stays clears isAllDeleted.
     */
    private void multipleDelete(String photoPath) {
        Uri uri = Uri.fromFile(new File(photoPath));
        File fdelete = new File(uri.getPath());

        if (fdelete.exists()) {
            if (!fdelete.delete()) {
                isAllDeleted = false;
            }
        }
    }


    /**
     * Deletes the given paths off the main thread behind a progress dialog, then, back on the main
     * thread, prunes the grid and ends selection mode.
     */
    private class LongOperation extends AsyncTask<ArrayList<String>, Void, String> {
        private ProgressDialog dialog;

        public LongOperation(MyCreation activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("File deleting, please wait.");
            dialog.show();
        }

        @Override
        protected String doInBackground(ArrayList<String>... params) {

            // Only the first argument list is used.
            ArrayList<String> list = params[0];
            isAllDeleted = true;
            for (int i = 0; i < list.size(); i++) {
                multipleDelete(list.get(i));
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {

            // One toast for the whole batch. It tells of a failure if any file stayed.
            if (isAllDeleted)
                Toast.makeText(getApplicationContext(), "File deleted successfully.", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getApplicationContext(), "Failed to delete the file.", Toast.LENGTH_SHORT).show();

            // Walk backwards so removals don't shift the positions still to be checked. A file
            // that stayed keeps its entry.
            for (int i = photoPathList.size() - 1; i >= 0; i--) {
                if (selectedIds.contains(photoPathList.get(i).getPhotoId()) && !new File(photoPathList.get(i).getMyPhoto()).exists()) {
                    photoPathList.remove(i);
                    myCreationAdapter.notifyItemRemoved(i);
                }
            }
            // Rebinds all remaining items once after the single removals.
            myCreationAdapter.notifyDataSetChanged();

            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // Ends the mode and clears the selection so the next long press starts afresh.
            actionMode.setTitle("");
            actionMode.finish();
            actionMode = null;
            isMultiSelect = false;
            selectedIds = new ArrayList<>();
            myCreationAdapter.setSelectedIds(new ArrayList<Integer>());
        }
    }

}
