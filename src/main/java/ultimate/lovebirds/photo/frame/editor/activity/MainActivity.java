/*
 * Home screen of the photo-frame editor: it takes an image from the camera or gallery, sends it
 * through a square crop and opens PhotoEdit with the cropped Uri. Picks and crops come back
 * through onActivityResult. It routes gallery and camera results into beginCrop and crop results
 * into handleCrop. One dialog, built by dialogForOurApp, serves as either the "our apps" list or
 * the exit confirmation, chosen by the isOurAppList flag that each caller sets first. The app list
 * is fetched over Retrofit into ourAppList and reused on later opens while it is non-empty. The
 * banner loads only when the network is available, and the interstitial reloads in onResume.
 */
package ultimate.lovebirds.photo.frame.editor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import ultimate.lovebirds.photo.frame.editor.R;
import ultimate.lovebirds.photo.frame.editor.adapter.OurAppsAdapter;
import ultimate.lovebirds.photo.frame.editor.crop.Crop;
import ultimate.lovebirds.photo.frame.editor.model.OurApps;
import ultimate.lovebirds.photo.frame.editor.retro.ApiClient;
import ultimate.lovebirds.photo.frame.editor.retro.ApiInterface;
import ultimate.lovebirds.photo.frame.editor.utils.Constant;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so the anonymous listeners reach it through the class; it is reassigned each time
     * onCreate runs.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * One request built in onCreate and reused for every interstitial load in onResume.
     */
    private AdRequest adRequest;
    /**
     * Set just before each dialogForOurApp call to pick the app-list layout (true) or the exit
     * layout (false).
     */
    private boolean isOurAppList;
    private AdView mAdView;
    LinearLayout mLlCamera;
    LinearLayout mLlGallery;
    LinearLayout mLlMyCreatedAImage;
    LinearLayout mLlPickImage;
    LinearLayout mLlSetting;
    /**
     * Loaded in onResume and shown by getImageFromSD when it is ready.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * mPb and mRlOurApp point into the most recently built dialog, and getDataFromUrl's callback
     * updates whatever views they hold when the response arrives.
     */
    ProgressBar mPb;
    RecyclerView mRlOurApp;
    /**
     * Server app list, filled by getDataFromUrl and reused while non-empty so that later dialog
     * opens skip the request.
     */
    ArrayList<OurApps> ourAppList;
    OurAppsAdapter ourAppsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.ourAppList = new ArrayList<>();
        this.mLlPickImage = findViewById(R.id.ll_pick_image);
        this.mLlCamera = findViewById(R.id.btn_camera);
        this.mLlGallery = findViewById(R.id.btn_gallery);
        this.mLlMyCreatedAImage = findViewById(R.id.ll_my_created_image);
        this.mAdView = findViewById(R.id.ad_view);
        this.mInterstitialAd = new InterstitialAd(this);
        // The ad unit id comes from string resources, and the ad itself is requested later in
        // onResume.
        this.mInterstitialAd.setAdUnitId(getString(R.string.intertitial_app_id));
        this.adRequest = new AdRequest.Builder().build();
        this.mLlSetting = findViewById(R.id.ll_setting);
        TextView mTvEditor = findViewById(R.id.tv_editor);
        TextView mTvPhoto = findViewById(R.id.tv_photo);
        findViewById(R.id.rl_our_app).setOnClickListener(this);
        findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
        findViewById(R.id.rl_share).setOnClickListener(this);
        findViewById(R.id.rl_exit).setOnClickListener(this);
        this.mLlMyCreatedAImage.setOnClickListener(this);
        this.mLlSetting.setOnClickListener(this);
        // Loads the font from assets on each onCreate and applies it to both title views.
        Typeface typeFaceEditor = Typeface.createFromAsset(getAssets(), "pasajero.ttf");
        mTvPhoto.setTypeface(typeFaceEditor);
        mTvEditor.setTypeface(typeFaceEditor);
        // Size the home buttons as squares of 70% of the pick-image area's height
        this.mLlPickImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass, so the sizes follow the area's current height; a 400
                // px area gives 280 px squares.
                int size = MainActivity.this.getWidth70Perc(MainActivity.this.mLlPickImage.getHeight());
                MainActivity.this.mLlGallery.getLayoutParams().height = size;
                MainActivity.this.mLlGallery.getLayoutParams().width = size;
                MainActivity.this.mLlCamera.getLayoutParams().height = size;
                MainActivity.this.mLlCamera.getLayoutParams().width = size;
                MainActivity.this.mLlMyCreatedAImage.getLayoutParams().height = size;
                MainActivity.this.mLlMyCreatedAImage.getLayoutParams().width = size;
                MainActivity.this.mLlSetting.getLayoutParams().height = size;
                MainActivity.this.mLlSetting.getLayoutParams().width = size;
            }
        });
        this.mLlCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a Click event tagged with the source before opening the picker.
                Bundle bundle = new Bundle();
                bundle.putString("KEY_GALLERY", Constant.CAMERA);
                MainActivity.mFirebaseAnalytics.logEvent("Click", bundle);
                // The camera result returns with Constant.CAMERA_REQUEST and is handled in
                // onActivityResult.
                Crop.pickImage(MainActivity.this, Constant.CAMERA_REQUEST, "");
            }
        });
        this.mLlGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_GALLERY", Constant.GALLERY);
                MainActivity.mFirebaseAnalytics.logEvent("Click", bundle);
                // Opens the system picker on external images, and the chosen item returns under
                // Crop.REQUEST_PICK.
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                MainActivity.this.startActivityForResult(intent, Crop.REQUEST_PICK);
            }
        });
        // The banner is made visible and loaded only with a network; offline it keeps its layout
        // visibility.
        if (Constant.isNetworkAvailable(this)) {
            this.mAdView.setVisibility(View.VISIBLE);
            // post queues the load on the view's message queue, so it runs after onCreate returns.
            this.mAdView.post(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                    MainActivity.this.mAdView.loadAd(adRequest);
                }
            });
        }
    }

    /**
     * Integer math truncates: 333 gives 23310 / 100 = 233.
     */
    private int getWidth70Perc(int size) {
        return (size * 70) / 100;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Cancelled picks are ignored.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            // The gallery result's data Uri is cropped directly.
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            // Passed on for any result code so handleCrop can tell success, error and cancel
            // apart.
            handleCrop(resultCode, result);
        } else if (requestCode == Constant.CAMERA_REQUEST && resultCode == RESULT_OK) {
            // The camera returns its picture as a Bitmap under the "data" extra, which is saved to
            // the media store to get a Uri the cropper can read.
            Uri tempUri = getImageUri(this, (Bitmap) result.getExtras().get("data"));
            beginCrop(tempUri);
        }
    }

    /**
     * Inserts the bitmap into MediaStore images under the title "Title" and parses the returned
     * path string into a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    private void beginCrop(Uri source) {
        // Every crop writes to the same cache file "cropped", so each new crop replaces the
        // previous output.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // asSquare forces a 1:1 crop, and the result returns with Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // On success, the cropped Uri goes to PhotoEdit as the string extra "img_uri".
        // Crop.RESULT_ERROR shows the crop error, and any other code, such as cancel, does nothing.
        if (resultCode == RESULT_OK) {
            // String.valueOf turns the output Uri into its text form for the string extra.
            String imgUri = String.valueOf(Crop.getOutput(result));
            Intent intent = new Intent(this, PhotoEdit.class);
            intent.putExtra(Constant.IMG_URI, imgUri);
            startActivity(intent);
            return;
        }
        if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the clicks registered on this activity in onCreate; camera and gallery have their
     * own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_created_image:
                getImageFromSD();
                return;
            case R.id.ll_setting:
                Intent intentSettings = new Intent(this, SettingActivity.class);
                startActivity(intentSettings);
                return;
            case R.id.rl_our_app:
                // The flag must be set before dialogForOurApp reads it.
                this.isOurAppList = true;
                dialogForOurApp();
                return;
            case R.id.rl_exit:
                this.isOurAppList = false;
                dialogForOurApp();
                return;
            case R.id.rl_privacy_policy:
                Intent intent = new Intent(this, PrivacyActivity.class);
                startActivity(intent);
                return;
            case R.id.rl_share:
                // Shares the app name as the subject and the share link from resources as the
                // text, through a chooser.
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name));
                sharingIntent.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.share_sort_url));
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via)));
                return;
            default:
                return;
        }
    }

    /**
     * Opens MyCreation, first showing the interstitial when the network is up and an ad is loaded;
     * the listener then opens MyCreation when that ad is closed.
     */
    private void getImageFromSD() {
        final Intent intent = new Intent(this, MyCreation.class);
        if (Constant.isNetworkAvailable(this)) {
            if (this.mInterstitialAd.isLoaded()) {
                this.mInterstitialAd.show();
            } else {
                startActivity(intent);
            }
            this.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity.this.startActivity(intent);
                }
            });
            return;
        }
        // Offline, the ad is skipped and MyCreation opens at once.
        startActivity(intent);
    }

    /**
     * Builds and shows a new dialog on each call and rebinds mRlOurApp and mPb to its views.
     */
    public void dialogForOurApp() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.our_app_dialog, null);
        dialogBuilder.setView(dialogView);
        final TextView mTv = dialogView.findViewById(R.id.tv_exist);
        final LinearLayout mLl = dialogView.findViewById(R.id.ll_btn);
        this.mRlOurApp = dialogView.findViewById(R.id.rv_dialog_our_app);
        LinearLayout mLlTryOurMoreApp = dialogView.findViewById(R.id.ll_try_more_app);
        this.mPb = dialogView.findViewById(R.id.pb);
        ImageView mIvBack = dialogView.findViewById(R.id.iv_back);
        // isOurAppList: true shows the "our apps" list, false shows the exit confirmation
        if (this.isOurAppList) {
            mLlTryOurMoreApp.setVisibility(View.VISIBLE);
            this.mPb.setVisibility(View.VISIBLE);
            mLl.setVisibility(View.GONE);
            mTv.setVisibility(View.GONE);
        } else {
            mLlTryOurMoreApp.setVisibility(View.GONE);
            mLl.setVisibility(View.VISIBLE);
            mTv.setVisibility(View.VISIBLE);
        }
        // The list starts hidden and is shown only after data is bound.
        this.mRlOurApp.setVisibility(View.GONE);
        this.mRlOurApp.setHasFixedSize(true);
        this.mRlOurApp.setNestedScrollingEnabled(false);
        this.mRlOurApp.setFocusable(false);
        this.mRlOurApp.setItemViewCacheSize(20);
        this.mRlOurApp.setDrawingCacheEnabled(true);
        this.mRlOurApp.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A grid with one column, so the apps stack in a single list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        this.mRlOurApp.setLayoutManager(mLayoutManager);
        // Online with an empty cache, the list is fetched from the server; with a cached list, it
        // is bound at once whether online or not; offline with no list, it stays hidden.
        if (Constant.isNetworkAvailable(this)) {
            if (this.ourAppList == null || this.ourAppList.size() == 0) {
                getDataFromUrl();
            } else {
                this.mPb.setVisibility(View.GONE);
                this.mRlOurApp.setVisibility(View.VISIBLE);
                loadRecyclerView();
            }
        } else if (this.ourAppList == null || this.ourAppList.size() <= 0) {
            this.mRlOurApp.setVisibility(View.GONE);
        } else {
            this.mRlOurApp.setVisibility(View.VISIBLE);
            this.mPb.setVisibility(View.GONE);
            loadRecyclerView();
        }
        // Created before the button listeners so that each of them can dismiss it.
        final AlertDialog alertDialog = dialogBuilder.create();
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes in the exit layout closes the dialog and finishes the activity.
                alertDialog.dismiss();
                MainActivity.this.finish();
            }
        });
        dialogView.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer's store page in whichever app handles VIEW for the link.
                alertDialog.dismiss();
                Intent httpIntent = new Intent("android.intent.action.VIEW");
                httpIntent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                MainActivity.this.startActivity(httpIntent);
            }
        });
        // The dialog animation style is set on the window before show so that it applies on
        // opening.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();
    }

    private void getDataFromUrl() {
        // Retrofit on Android delivers onResponse and onFailure on the main thread, so the
        // callbacks touch views directly.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseBody> call = apiService.getDataAll();
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call2, Response<ResponseBody> response) {
                try {
                    MainActivity.this.mPb.setVisibility(View.GONE);
                    if (response.body() != null) {
                        // The body is read as a JSON array of objects whose key names come from
                        // the string resources title, imgurl and packageN.
                        String json = response.body().string();
                        // An empty body or empty array only hides the spinner and leaves the list
                        // and dialog as they were.
                        if (!json.isEmpty()) {
                            JSONArray jsonArray = new JSONArray(json);
                            if (jsonArray.length() > 0) {
                                // Another open of the dialog may have filled the list already.
                                MainActivity.this.ourAppList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // A non-object element or a missing key throws into the catch
                                    // below, which reports it to Firebase Crash; apps parsed
                                    // before it stay in ourAppList without being bound.
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                    String title = jsonObject.getString(MainActivity.this.getResources().getString(R.string.title));
                                    String imgUrl = jsonObject.getString(MainActivity.this.getResources().getString(R.string.imgurl));
                                    String packageN = jsonObject.getString(MainActivity.this.getResources().getString(R.string.packageN));
                                    OurApps ourApps = new OurApps(title, imgUrl, packageN);
                                    MainActivity.this.ourAppList.add(ourApps);
                                }
                                // Binds into whichever dialog views are current when the response
                                // arrives.
                                MainActivity.this.loadRecyclerView();
                            }
                        }
                    }
                } catch (Exception e) {
                    MainActivity.this.mPb.setVisibility(View.GONE);
                    e.printStackTrace();
                    FirebaseCrash.report(e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call2, Throwable t) {
                // On failure only the spinner is hidden, and the list stays empty, so the next
                // online open requests it again.
                MainActivity.this.mPb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates a new adapter over the shared list on each call; with no items the list is hidden
     * instead.
     */
    private void loadRecyclerView() {
        if (this.ourAppList != null && this.ourAppList.size() > 0) {
            this.mRlOurApp.setVisibility(View.VISIBLE);
            this.ourAppsAdapter = new OurAppsAdapter(this, this.ourAppList, true);
            this.mRlOurApp.setAdapter(this.ourAppsAdapter);
            return;
        }
        this.mRlOurApp.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always opens the exit confirmation instead of finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reuses the exit layout of the shared dialog.
            this.isOurAppList = false;
            dialogForOurApp();
            // Consume back so the exit dialog decides whether to finish
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Reports the screen name to analytics before the superclass resume.
        mFirebaseAnalytics.setCurrentScreen(this, "Main screen", null);
        super.onResume();
        if (this.mAdView != null) {
            this.mAdView.resume();
        }
        // Requests a new interstitial on every resume so that one can be ready for the next
        // getImageFromSD.
        this.mInterstitialAd.loadAd(this.adRequest);
    }

    @Override
    protected void onPause() {
        // Pauses the banner while the activity is in the background, and onResume resumes it.
        super.onPause();
        if (this.mAdView != null) {
            this.mAdView.pause();
        }
    }
}
