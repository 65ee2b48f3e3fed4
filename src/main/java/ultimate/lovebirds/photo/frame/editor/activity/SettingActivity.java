/*
 * Lets the user pick the stored JPEG quality with a seek bar, and writes each change straight to
 * Constant's store, so the screen has no save button. On open, the stored value is shown as text
 * and mapped onto the bar through Constant.calculateProgress. Each later progress change is mapped
 * back with Constant.calculateValue, shown in the label and stored with Constant.setPosition.
 */
package ultimate.lovebirds.photo.frame.editor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import ultimate.lovebirds.photo.frame.editor.R;
import ultimate.lovebirds.photo.frame.editor.utils.Constant;

/**
 * Sets the default JPEG quality, from 10 to 100 in steps of 10, that the editor's save dialog
 * starts from.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        final TextView mTvSeekbarValue = findViewById(R.id.tv_seekbar_value);
        SeekBar mSeekbarQuality = findViewById(R.id.sb_setting);
        int quality = Constant.getPosition(this);
        mTvSeekbarValue.setText(quality + Constant.STR_100);
        // Progress and quality are on different scales, so the stored quality is converted with
        // the same MIN, MAX and STEP constants before it is placed on the bar.
        mSeekbarQuality.setProgress(Constant.calculateProgress(quality, Constant.MIN, Constant.MAX, Constant.STEP));
        // The listener is attached after the initial setProgress, so opening the screen doesn't
        // rewrite the stored value; every later change, from the user or not, is stored at once.
        mSeekbarQuality.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int displayValue = Constant.calculateValue(progress);
                mTvSeekbarValue.setText(displayValue + Constant.STR_100);
                Constant.setPosition(SettingActivity.this, displayValue);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
