/*
 * Shows a six-column grid of stickers and swaps its contents when a category image is tapped. Each
 * tap builds a new StickerAdapter over one of EffectUtil's static lists, and the grid starts on
 * the cake list. setEmojiSticker stores a sticker's id in stickerId, which the save menu action
 * puts in the result intent before finishing. Leaving by back or the up arrow finishes without
 * setting a result. A banner ad loads only when a network is available and is paused and resumed
 * with the activity.
 */
package ultimate.lovebirds.photo.frame.editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ultimate.lovebirds.photo.frame.editor.R;
import ultimate.lovebirds.photo.frame.editor.adapter.StickerAdapter;
import ultimate.lovebirds.photo.frame.editor.model.Addon;
import ultimate.lovebirds.photo.frame.editor.utils.Constant;
import ultimate.lovebirds.photo.frame.editor.utils.EffectUtil;

/**
 * Picks a sticker from category grids. Only the save action returns its id to the caller, with
 * result code REQUEST_PARAM_STICKER.
 */
public class StickerActivity extends AppCompatActivity implements View.OnClickListener {

    StickerAdapter stickerAdapter;

    RecyclerView mRvAllSticker;
    ImageView mIvcake, mIvsmily, mIvCrown, mIvBird, mIvBeard, mIvEar, mIvminion, mIvComic;
    RelativeLayout mRlRecycler;
    /**
     * Stays 0 until setEmojiSticker runs, and that 0 is what save returns if no sticker was
     * picked. Switching category does not reset it.
     */
    int stickerId;

    /**
     * Column span of the sticker grid.
     */
    int numberOfColumns = 6;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mAdView = findViewById(R.id.ad_view_sticker);

        mRlRecycler = findViewById(R.id.rl_sticker_list);
        mRvAllSticker = findViewById(R.id.rv_all_sticker);

        mIvComic = findViewById(R.id.iv_comic_sticker);
        mIvcake = findViewById(R.id.iv_cake);
        mIvsmily = findViewById(R.id.iv_smily);
        mIvCrown = findViewById(R.id.iv_crown);
        mIvminion = findViewById(R.id.iv_minion);
        mIvBird = findViewById(R.id.iv_love);
        mIvBeard = findViewById(R.id.iv_beard);
        mIvEar = findViewById(R.id.iv_ear);

        mIvEar.setOnClickListener(this);
        mIvcake.setOnClickListener(this);
        mIvComic.setOnClickListener(this);
        mIvsmily.setOnClickListener(this);
        mIvCrown.setOnClickListener(this);
        mIvminion.setOnClickListener(this);
        mIvBird.setOnClickListener(this);
        mIvBeard.setOnClickListener(this);

        mRvAllSticker.setLayoutManager(new GridLayoutManager(this, numberOfColumns));
        // The cake category is shown first.
        stickerAdapter = new StickerAdapter(StickerActivity.this, EffectUtil.addonCakeList, Constant.CAKEICON_VISIBLE);
        mRvAllSticker.setAdapter(stickerAdapter);

        // Offline the banner is never requested, and it becomes visible only inside the posted
        // runnable, right after its load is requested.
        if (Constant.isNetworkAvailable(StickerActivity.this)) {
            mAdView.post(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .build();
                    mAdView.loadAd(adRequest);
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MainActivity.mFirebaseAnalytics.setCurrentScreen(StickerActivity.this, "Add sticker", null);

        // The banner is resumed and paused in step with the activity.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_base, menu);
        // Returns super's result, which lets the inflated menu be displayed.
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The result code is Constant.REQUEST_PARAM_STICKER, not RESULT_OK, so a caller must
            // compare resultCode with that constant.
            case R.id.action_save_sticker:
                Intent intent = new Intent();
                intent.putExtra(Constant.STICKER_ID, stickerId);
                setResult(Constant.REQUEST_PARAM_STICKER, intent);
                finish();
                // Called after finish so the slide animation applies to leaving this screen.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case android.R.id.home:
                // Up goes through onBackPressed, so it gets the same slide animation.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Reached only from the save case, which counts as handled.
        return true;
    }

    public void setEmojiSticker(Addon sticker) {
        // Only the id is kept, and the last call wins.
        stickerId = sticker.getId(); //Store id of selected sticker
    }

    @Override
    public void onClick(View view) {
        // Each category replaces the adapter with a new one built over that category's list and
        // its own visibility constant. The stored stickerId is left as it was.
        switch (view.getId()) {
            case R.id.iv_cake:
                stickerAdapter = new StickerAdapter(StickerActivity.this, EffectUtil.addonCakeList, Constant.CAKEICON_VISIBLE);
                mRvAllSticker.setAdapter(stickerAdapter);
                break;
            case R.id.iv_ear:
                stickerAdapter = new StickerAdapter(StickerActivity.this, EffectUtil.addonEarList, Constant.EAR_VISIBLE);
                mRvAllSticker.setAdapter(stickerAdapter);
                break;
            case R.id.iv_comic_sticker:
                stickerAdapter = new StickerAdapter(StickerActivity.this, EffectUtil.addonComicList, Constant.COMICICON_VISIBLE);
                mRvAllSticker.setAdapter(stickerAdapter);
                break;
            case R.id.iv_smily:
                stickerAdapter = new StickerAdapter(StickerActivity.this, EffectUtil.addonSmilyList, Constant.EMOTICON_VISIBLE);
                mRvAllSticker.setAdapter(stickerAdapter);
                break;
            case R.id.iv_crown:
                stickerAdapter = new StickerAdapter(StickerActivity.this, EffectUtil.addonCrownList, Constant.CROWNICON_VISIBLE);
                mRvAllSticker.setAdapter(stickerAdapter);
                break;
            case R.id.iv_love:
                stickerAdapter = new StickerAdapter(StickerActivity.this, EffectUtil.addonLoveList, Constant.BIRDICON_VISIBLE);
                mRvAllSticker.setAdapter(stickerAdapter);
                break;
            case R.id.iv_beard:
                stickerAdapter = new StickerAdapter(StickerActivity.this, EffectUtil.addonBeardList, Constant.BEARDCON_VISIBLE);
                mRvAllSticker.setAdapter(stickerAdapter);
                break;
            // Ids with no case do nothing.
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide pair as the save path.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
