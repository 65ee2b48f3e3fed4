/*
 * Displays the picture file named by the Intent extra Constant.PHOTO_PATH_SINGLE and offers a
 * delete action in the options menu. The delete item opens a Yes/No dialog that can't be dismissed
 * otherwise. Yes removes the file from disk, reports the outcome in a toast and closes the
 * activity whether or not deletion worked. No only dismisses the dialog. Up navigation behaves
 * like the back key.
 */
package ultimate.lovebirds.photo.frame.editor.activity;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

import ultimate.lovebirds.photo.frame.editor.R;
import ultimate.lovebirds.photo.frame.editor.utils.Constant;

/**
 * Shows one saved creation, passed as the extra "photo_path_single", and can delete it.
 */
public class PhotoDelete extends AppCompatActivity {
    /**
     * Read once in onCreate and used again by the Yes handler, so the file that gets deleted is
     * the one that was decoded for display.
     */
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_delete);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        photoPath = getIntent().getStringExtra(Constant.PHOTO_PATH_SINGLE);
        ImageView mIvPhoto = findViewById(R.id.iv_photo);
        // BitmapFactory.decodeFile returns null for a file it can't read or decode, which leaves
        // the ImageView empty instead of throwing.
        mIvPhoto.setImageBitmap(BitmapFactory.decodeFile(photoPath));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                dialogForConfirmation();
                return true;
            case android.R.id.home:
                // Up goes through onBackPressed, so it leaves the screen exactly as the system
                // back key would.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void dialogForConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PhotoDelete.this);
        // Not cancelable, so a tap outside or the back key can't close the dialog; only Yes or No
        // can.
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.confirmation));
        builder.setMessage(getResources().getString(R.string.delete_image));
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // File.delete reports failure by returning false rather than throwing, so each
                // outcome gets its own toast.
                if (new File(photoPath).delete()) {
                    Toast.makeText(getApplicationContext(), "File deleted successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Failed to delete the file.", Toast.LENGTH_SHORT).show();
                }
                // Finishes even when deletion failed, which returns the user to the previous
                // screen either way.
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
