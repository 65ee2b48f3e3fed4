/*
 * Shows the privacy text in a scrolling TextView. The text is built by joining header, body and
 * help string resources around the app name in bold, then parsed as HTML. The toolbar's up arrow
 * goes back, and the screen is logged to Firebase Analytics as Privacy.
 */
package ultimate.lovebirds.photo.frame.editor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import ultimate.lovebirds.photo.frame.editor.R;

public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView mTvPrivacy = findViewById(R.id.tv_privacy);
        // Html.fromHtml turns the <b> tags around the app name, and any tags inside the resources,
        // into styled text.
        mTvPrivacy.setText(Html.fromHtml(getResources().getString(R.string.str_header) + getResources().getString(R.string.first_str) + " <b>" + getResources().getString(R.string.app_name) + "</b> "
                        + getResources().getString(R.string.second_str) + getResources().getString(R.string.str_help)
        ));
        // Lets the TextView scroll its own text without a surrounding scroll view.
        mTvPrivacy.setMovementMethod(new ScrollingMovementMethod());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        MainActivity.mFirebaseAnalytics.setCurrentScreen(this, "Privacy", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // Up behaves the same as back.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
