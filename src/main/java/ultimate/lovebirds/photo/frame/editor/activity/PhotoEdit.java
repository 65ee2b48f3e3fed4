/*
 * Runs a single-screen photo editor. A photo loaded in onCreate, and any photos, stickers and text
 * added later, become views stacked in drawArea. At most one of them is the selection, held in the
 * static currentStickrView or currentTextView. Every toolbar button goes through showInterstitial,
 * which logs the click, may show an interstitial ad, and then hands an action string to
 * changeActivity; that method opens the matching panel, picker or dialog. Each photo keeps an
 * OriginalImgList entry with its original bitmap, its filtered bitmap and its shape label, so a
 * filter is applied to the original and the shape mask is then reapplied to the filtered result.
 * Save, share and wallpaper all draw drawArea into finalBitmap, and SaveTask writes it as a JPEG
 * under Pictures, opening the share chooser afterwards when a share asked for it.
 */
package ultimate.lovebirds.photo.frame.editor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.crash.FirebaseCrash;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView.OnPictureSavedListener;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import ultimate.lovebirds.photo.frame.editor.R;
import ultimate.lovebirds.photo.frame.editor.adapter.CustomAdapter;
import ultimate.lovebirds.photo.frame.editor.adapter.FilterAdapter;
import ultimate.lovebirds.photo.frame.editor.adapter.ShapeAdapter;
import ultimate.lovebirds.photo.frame.editor.crop.Crop;
import ultimate.lovebirds.photo.frame.editor.custom.StickerImageView;
import ultimate.lovebirds.photo.frame.editor.custom.StickerTextView;
import ultimate.lovebirds.photo.frame.editor.model.BackgroundImage;
import ultimate.lovebirds.photo.frame.editor.model.GPUItems.FilterList;
import ultimate.lovebirds.photo.frame.editor.model.GPUItems.FilterType;
import ultimate.lovebirds.photo.frame.editor.model.OriginalImgList;
import ultimate.lovebirds.photo.frame.editor.model.ShapeImage;
import ultimate.lovebirds.photo.frame.editor.utils.Constant;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Acts as its own click listener for the toolbar buttons and as the OnPictureSavedListener that
 * SaveTask reports to once the media scanner has indexed a saved file.
 */
public class PhotoEdit extends AppCompatActivity implements OnPictureSavedListener,
        View.OnClickListener {

    /**
     * Request code for the storage permission prompt issued at the end of onCreate.
     */
    public static final int PERM_RQST_CODE = 110;
    /**
     * Size in pixels of the most recently loaded photo, set in onCreate and again by handleCrop
     * when a cropped photo decodes.
     */
    public static int height, width;
    /**
     * The selected photo or sticker, or null when a text or nothing is selected.
     * setCurrentHighlight clears currentTextView whenever it sets this, and removeDeleteImage
     * clears both.
     */
    public static StickerImageView currentStickrView;
    /**
     * The selected text sticker. The opacity slider falls back to it only when currentStickrView
     * is null, and textOnImage edits it, instead of adding a new text, when it is set.
     */
    public static StickerTextView currentTextView;
    /**
     * Every sticker and photo view added to this editor's canvas; onCreate starts both lists
     * anew. Tags in this list are matched against OriginalImgList entries and delete requests.
     */
    public static ArrayList<StickerImageView> stckrImgList = new ArrayList<>();
    /**
     * Every text sticker on the canvas; removeHighlight hides their controls as a group and
     * removeDeleteImage drops entries by tag.
     */
    public static ArrayList<StickerTextView> stckrTextList = new ArrayList<>();
    /**
     * isTextView decides which group removeHighlight hides: true hides the controls of every image
     * view, false those of every text view. Each place that adds a view sets it before calling
     * removeHighlight.
     */
    public static boolean isTextView = false, isImageView = true;
    /**
     * One entry per photo on the canvas, not per sticker or text, matched to its view by the tag
     * string. It holds the unfiltered bitmap, the current filtered bitmap and the shape label, so
     * a new filter starts from the original.
     */
    public static ArrayList<OriginalImgList> origianlImgList;
    /**
     * The entry most recently created, in onCreate or handleCrop.
     */
    public static OriginalImgList originalImgModel;
    /**
     * The photo entry that filters read from. It is set to null when a sticker or text is added,
     * which makes switchFilterTo show the select-image toast instead of filtering.
     */
    public static OriginalImgList currnetOriginalImage;
    public static String path;
    /**
     * Counters appended to the tag prefixes. stickerImageTag is shared by photos and stickers and
     * raised before each use; stickerTextTag is used and then raised, so the first text gets the
     * text prefix followed by 0.
     */
    public static int stickerImageTag = 0, stickerTextTag = 0;
    /**
     * Built once in onCreate by gpuFiltersList; its names and filters lists are read by the same
     * index.
     */
    public FilterList filtersList;
    //**********final Bitmap*********//
    public Bitmap finalBitmap;
    /**
     * Opacity slider. Its range 0 to max - min maps to the alpha values min to max.
     */
    public SeekBar mSeekbarOpacity;
    ArrayList<BackgroundImage> backgroundImageList;
    /**
     * The photo loaded in onCreate, which becomes the first photo view, tagged with the image
     * prefix plus 0.
     */
    Bitmap bitmapOne;
    /**
     * File URI of the last JPEG SaveTask wrote, set only after the media scanner reports back. The
     * share action reuses it while the canvas still matches savedBitmap.
     */
    Uri bmpUri;
    /**
     * The canvas as it was written to bmpUri.
     */
    Bitmap savedBitmap;
    //**************layout********************//
    ViewGroup drawArea;
    /**
     * Slide-up menu toggled by the iv_gpu_shape button; it holds the shape and opacity choices
     * wired in onCreate.
     */
    LinearLayout mLlOptionShapeOpacity;
    FrameLayout fm;
    /**
     * mLlGpuList is the main toolbar: each tool panel hides it while open and visibleLayar shows
     * it again. mLlSelectImage and mLlSelectSetting are slide-up menus toggled from that toolbar.
     */
    LinearLayout mLlGpuList, mLlShape, mLlFilter, mLlSelectImage, mLlSelectSetting;
    /**
     * Typeface chosen in the text dialog; fontStyle rebuilds it from a spinner position.
     */
    Typeface font;
    RelativeLayout mRlMain;
    StickerImageView iv_sticker_one;
    EditText mDialogText;
    Spinner fontStyle;
    RecyclerView mRvStickerEmoji, mRlFilter, mRlShape;
    /**
     * Last position passed to fontStyle. It is saved on a text view as its content description, so
     * textOnImage can restore the spinner later.
     */
    int mPosition;
    HorizontalScrollView mHrlBack;
    private LinearLayout mLlOpacity, mLlBackground, mLlStickerEmoji, mLlBack;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    /**
     * Created on the first CHANGE_SHAPE action and reused afterwards.
     */
    ShapeAdapter shapeAdapter;
    /**
     * Filter being applied in switchFilterTo; the preview path sets it back to null after each
     * thumbnail.
     */
    private GPUImageFilter mFilter;
    /**
     * Background image behind the canvas, replaced from the background strip by getImage.
     */
    private ImageView mIvMainBackground;
    private String[] shapTagList;
    /**
     * Shape drawables in the same order as the labels in shapTagList, 17 entries each; index i of
     * one matches index i of the other, and checkTagForChangeShape pairs them the same way.
     */
    private int[] shapList = {
            R.drawable.iv_square, R.drawable.iv_circle,
            R.drawable.blury_circle, R.drawable.iv_heart,
            R.drawable.blury_heart, R.drawable.iv_hexagonal,
            R.drawable.blury_hexagon, R.drawable.iv_pentagon,
            R.drawable.blury_pantagon, R.drawable.iv_rectangle,
            R.drawable.blury_rectangle, R.drawable.iv_square_rounded,
            R.drawable.blury_square_rectangle, R.drawable.iv_star, R.drawable.blury_star,
            R.drawable.iv_triangle, R.drawable.blury_triangle
    };
    /**
     * True while a share is running: SaveTask opens the share chooser after writing the file only
     * when this is set. The save dialog sets it back to false.
     */
    boolean isSave = false;
    //************image opacity******************//
    public int max = 255, min = 50;
    /**
     * Filter preview thumbnails rebuilt by imageChangeToFilter; entry i is the preview for filter
     * i of filtersList.
     */
    private ArrayList<Bitmap> bitmapList = new ArrayList<>();
    String captionString = null;
    //editText Font Color
    int color = Color.WHITE;
    //array for show font style in spinner
    ArrayList<Typeface> fontList = new ArrayList<>();
    /**
     * One ImageView per background thumbnail, in the order of backgroundImageList.
     */
    private List<ImageView> selectBackList = new ArrayList<>();
    /**
     * Photos added after the first one, counted up in handleCrop and down by removeDeleteImage.
     * The add-image menu opens only while it is below 2.
     */
    public int imagCounter = 0;
    /**
     * Labels handed to the font spinner's adapter, 12 entries. Position i here lines up with case
     * i of fontStyle and with entry i of fontList.
     */
    String[] Style = new String[]{
            String.valueOf(0), "sans-serif-light",
            String.valueOf(1), String.valueOf(2),
            String.valueOf(3), "FFF_Tusj",
            "Times_New_Romance", "Aller_Lt",
            "Arizonia_Regular", "blackjack",
            "cac_champagne", "fontawesome_webfont"
    };
    /**
     * Ad pacing state. finalRandom is the click count, 4 to 9, at which the next interstitial is
     * tried; counterClick counts tracked clicks since the last try; isGenerateRandom says whether
     * finalRandom is current.
     */
    boolean isGenerateRandom = false;
    int finalRandom = 0;
    int counterClick = 0;
    /**
     * JPEG quality used by SaveTask. It starts at 100; the save dialog reloads it from
     * Constant.getPosition and updates it from its slider.
     */
    int commonCompression = 100;

    /**
     * Builds the editor: it loads the starting photo, wires every panel and button, then asks for
     * storage permission. The three static lists are recreated before the first photo is added to
     * them, so entries from an earlier editor don't carry over.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature requested after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.content_all_filter_apply);

        // The ad object is only created here; its first load happens in onResume.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.intertitial_app_id));

        adRequest = new AdRequest.Builder().build();

        origianlImgList = new ArrayList<>();
        stckrImgList = new ArrayList<>();
        stckrTextList = new ArrayList<>();

        // Labels in the same order as shapList. checkTagForChangeShape compares a chosen label
        // with these same strings, ignoring case, so they also act as the keys that select a mask.
        shapTagList = new String[]{
                getResources().getString(R.string.square),
                getResources().getString(R.string.circle),
                getResources().getString(R.string.blury_circle),
                getResources().getString(R.string.heart),
                getResources().getString(R.string.blury_heart),
                getResources().getString(R.string.hexagon),
                getResources().getString(R.string.blury_hexagon),
                getResources().getString(R.string.pentagon),
                getResources().getString(R.string.blury_pentagon),
                getResources().getString(R.string.rectangle),
                getResources().getString(R.string.blury_rectangle),
                getResources().getString(R.string.square_rectangle),
                getResources().getString(R.string.blury_square_rectangle),
                getResources().getString(R.string.star),
                getResources().getString(R.string.blury_star),
                getResources().getString(R.string.triangle),
                getResources().getString(R.string.blury_triangle)
        };

        fm = findViewById(R.id.container);
        mLlGpuList = findViewById(R.id.ll_gpu_list);
        mLlShape = findViewById(R.id.ll_shape);
        mLlSelectSetting = findViewById(R.id.ll_select_setting);
        mSeekbarOpacity = findViewById(R.id.tool_opacity);
        mLlOpacity = findViewById(R.id.ll_opacity);
        mLlBackground = findViewById(R.id.ll_background);
        ImageView mIvStickerEmoji = findViewById(R.id.iv_back_emoji);
        mLlStickerEmoji = findViewById(R.id.ll_sticker_emoji);
        mLlBack = findViewById(R.id.ll_background_image_layout);
        mIvMainBackground = findViewById(R.id.iv_main_back);
        ImageView mIvBackOpacity = findViewById(R.id.iv_back_opacity);
        ImageView mIvBackgroundBack = findViewById(R.id.iv_back);
        mLlFilter = findViewById(R.id.ll_filter);
        RelativeLayout mRlGallery = findViewById(R.id.rl_gallery);
        RelativeLayout mRlCamera = findViewById(R.id.rl_camera);
        mRlShape = findViewById(R.id.rv_shape);
        mRlFilter = findViewById(R.id.rv_filter);
        mRvStickerEmoji = findViewById(R.id.rv_emoji_sticker);
        mHrlBack = findViewById(R.id.hrl_bottom_background);
        drawArea = findViewById(R.id.drawing_view_container);

        // The back buttons of the shape and filter panels both return to the main toolbar.
        findViewById(R.id.iv_shape).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visibleLayar();
            }
        });

        findViewById(R.id.iv_back_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visibleLayar();
            }
        });

        mLlSelectImage = findViewById(R.id.ll_add_more_image);

        //load the passed image, or the default one
        if (getIntent() != null) {
            String imgUri = getIntent().getStringExtra(Constant.IMG_URI);
            if (imgUri != null) {
                try {
                    // Decodes the full-size image from the content resolver. A read failure leaves
                    // bitmapOne null; the failure is logged and reported to crash reporting, and
                    // the check below closes the editor.
                    bitmapOne = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imgUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    FirebaseCrash.logcat(Log.ERROR, "Not found", "NPE caught");
                    FirebaseCrash.report(e);
                }
            } else {
                bitmapOne = BitmapFactory.decodeResource(getResources(), R.mipmap.im);
            }
        } else {
            bitmapOne = BitmapFactory.decodeResource(getResources(), R.mipmap.im);
        }
        // A passed image that can't be read or decoded closes the editor.
        if (bitmapOne == null) {
            Toast.makeText(getApplicationContext(), "Failed to load the image.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        height = bitmapOne.getHeight();
        width = bitmapOne.getWidth();

        mRlMain = findViewById(R.id.rl_main);
        // The first photo gets the image prefix plus 0. Photos from handleCrop take
        // stickerImageTag after raising it, so their tags start at 1 and stay distinct from this
        // one.
        iv_sticker_one = new StickerImageView(this);
        iv_sticker_one.setTagNew(Constant.IMG + 0);

        // Original and filtered bitmaps start as the same photo. The shape label is empty, and
        // checkTagForChangeShape matches that to no mask.
        originalImgModel = new OriginalImgList(bitmapOne, bitmapOne, Constant.IMG + 0, "");
        origianlImgList.add(originalImgModel);
        iv_sticker_one.setImageBitmapN(bitmapOne);
        // setCurrentHighlight shows this view's controls. removeHighlight then hides those of the
        // other kind, which is text here when isTextView is false.
        setCurrentHighlight(iv_sticker_one, null);
        currentStickrView = iv_sticker_one;
        currnetOriginalImage = originalImgModel;
        stckrImgList.add(iv_sticker_one);
        drawArea.addView(iv_sticker_one);
        removeHighlight();

        // Touches that reach drawArea's own listener close the slide-up menus. Returning false
        // leaves the event unconsumed.
        drawArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inVisibleImageSelectionIcon();
                return false;
            }
        });

        mRvStickerEmoji.setHasFixedSize(true);

        RelativeLayout mRlCameraSelection = findViewById(R.id.iv_gpu_camera_selection);
        RelativeLayout mIvBackgroundSet = findViewById(R.id.iv_background_set);
        RelativeLayout mIvGpuAdjustment = findViewById(R.id.iv_gpu_shape);
        RelativeLayout mIvGpuOpacity = findViewById(R.id.iv_gpu_opacity);
        RelativeLayout mIvGpuFilter = findViewById(R.id.iv_gpu_filter);
        RelativeLayout mIvGpuEmotion = findViewById(R.id.iv_gpu_emotion);
        RelativeLayout mIvGpuText = findViewById(R.id.iv_gpu_text);
        RelativeLayout mIvGpuSetting = findViewById(R.id.iv_gpu_setting);
        mLlOptionShapeOpacity = findViewById(R.id.ll_shape_opacity);

        RelativeLayout mRlOptionShape = findViewById(R.id.rl_option_shape);
        RelativeLayout mRlOptionOpacity = findViewById(R.id.rl_option_opacity);

        mRlCameraSelection.setOnClickListener(this);
        mIvBackgroundSet.setOnClickListener(this);
        mIvGpuAdjustment.setOnClickListener(this);
        mIvGpuOpacity.setOnClickListener(this);
        mIvGpuFilter.setOnClickListener(this);
        mIvGpuEmotion.setOnClickListener(this);
        mIvGpuText.setOnClickListener(this);
        mIvGpuSetting.setOnClickListener(this);

        mRlOptionOpacity.setOnClickListener(this);
        mRlOptionShape.setOnClickListener(this);

        RelativeLayout mRlSaveN = findViewById(R.id.rl_save);
        mRlSaveN.setOnClickListener(this);

        RelativeLayout mRlShare = findViewById(R.id.rl_share);
        mRlShare.setOnClickListener(this);

        RelativeLayout mRlSetWallpaper = findViewById(R.id.rl_set_wallpaper);
        mRlSetWallpaper.setOnClickListener(this);

        ImageView mIvBackCameraMenu = findViewById(R.id.iv_back_camera_menu);
        ImageView mIvCameraSelection = findViewById(R.id.iv_camera_menu);
        ImageView mIvCamera = findViewById(R.id.iv_camera);
        ImageView mIvGallery = findViewById(R.id.iv_gallery);
        ImageView mIvBackCamera = findViewById(R.id.iv_back_camera);
        ImageView mIvBackGallery = findViewById(R.id.iv_back_gallery);

        ImageView mIvSaveBackCircle = findViewById(R.id.iv_save_back_circle);
        ImageView mIvWallpaperBackCircle = findViewById(R.id.iv_wallaper_back_circle);
        ImageView mIvshareBackCircle = findViewById(R.id.iv_share_back_circle);

        ImageView mIvSaveImage = findViewById(R.id.iv_save_image);
        ImageView mIvShare = findViewById(R.id.iv_share);
        ImageView mIvSetWallpaper = findViewById(R.id.iv_wallpaper);

        ImageView mIvOptionBackShape = findViewById(R.id.iv_option_back_shape);
        ImageView mIvOptionShape = findViewById(R.id.iv_option_shape);
        ImageView mIvOptionBackOpacity = findViewById(R.id.iv_option_back_opacity);
        ImageView mIvOptionOpacity = findViewById(R.id.iv_option_opacity);

        // Runs after a layout pass, when the measured sizes exist, and removes itself at the end
        // so it runs once. Example: with mIvCameraSelection 120 px wide, the settings menu gets a
        // right margin of 20, the add-image menu a left margin of 20, and the shape/opacity menu a
        // left margin of (int)(120 * 2.21) = 265. Each menu gets a bottom margin equal to the
        // toolbar's height, so it sits above the toolbar.
        mRlCameraSelection.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        params.setMargins(0, 0, mIvCameraSelection.getWidth() / 6,
                                mLlGpuList.getHeight());
                        mLlSelectSetting.setLayoutParams(params);

                        RelativeLayout.LayoutParams paramsN = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        paramsN.setMargins(mIvCameraSelection.getWidth() / 6, 0,
                                0, mLlGpuList.getHeight());
                        mLlSelectImage.setLayoutParams(paramsN);

                        RelativeLayout.LayoutParams paramsMenu = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        paramsMenu.setMargins((int) (mIvCameraSelection.getWidth() * 2.21), 0,
                                0, mLlGpuList.getHeight());
                        mLlOptionShapeOpacity.setLayoutParams(paramsMenu);

                        // The circles behind the buttons take the size of mIvBackCameraMenu, while
                        // the icons further down take the size of mIvCameraSelection.
                        mIvBackGallery.getLayoutParams().height = mIvBackCameraMenu.getHeight();
                        mIvBackGallery.getLayoutParams().width = mIvBackCameraMenu.getWidth();

                        mIvBackCamera.getLayoutParams().height = mIvBackCameraMenu.getHeight();
                        mIvBackCamera.getLayoutParams().width = mIvBackCameraMenu.getWidth();

                        mIvSaveBackCircle.getLayoutParams().height = mIvBackCameraMenu.getHeight();
                        mIvSaveBackCircle.getLayoutParams().width = mIvBackCameraMenu.getWidth();

                        mIvWallpaperBackCircle.getLayoutParams().height = mIvBackCameraMenu.getHeight();
                        mIvWallpaperBackCircle.getLayoutParams().width = mIvBackCameraMenu.getWidth();

                        mIvshareBackCircle.getLayoutParams().height = mIvBackCameraMenu.getHeight();
                        mIvshareBackCircle.getLayoutParams().width = mIvBackCameraMenu.getWidth();

                        mIvOptionBackShape.getLayoutParams().height = mIvBackCameraMenu.getHeight();
                        mIvOptionBackShape.getLayoutParams().width = mIvBackCameraMenu.getWidth();

                        mIvOptionBackOpacity.getLayoutParams().height = mIvBackCameraMenu.getHeight();
                        mIvOptionBackOpacity.getLayoutParams().width = mIvBackCameraMenu.getWidth();

                        mIvOptionShape.getLayoutParams().height = mIvCameraSelection.getHeight();
                        mIvOptionShape.getLayoutParams().width = mIvCameraSelection.getWidth();

                        mIvOptionOpacity.getLayoutParams().height = mIvCameraSelection.getHeight();
                        mIvOptionOpacity.getLayoutParams().width = mIvCameraSelection.getWidth();

                        mIvGallery.getLayoutParams().height = mIvCameraSelection.getHeight();
                        mIvGallery.getLayoutParams().width = mIvCameraSelection.getWidth();

                        mIvCamera.getLayoutParams().height = mIvCameraSelection.getHeight();
                        mIvCamera.getLayoutParams().width = mIvCameraSelection.getWidth();

                        mIvSaveImage.getLayoutParams().height = mIvCameraSelection.getHeight();
                        mIvSaveImage.getLayoutParams().width = mIvCameraSelection.getWidth();

                        mIvShare.getLayoutParams().height = mIvCameraSelection.getHeight();
                        mIvShare.getLayoutParams().width = mIvCameraSelection.getWidth();

                        mIvSetWallpaper.getLayoutParams().height = mIvCameraSelection.getHeight();
                        mIvSetWallpaper.getLayoutParams().width = mIvCameraSelection.getWidth();

                        mRlCameraSelection.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        // Must run before setBackgroundList, which iterates the list this fills.
        backgroungImgArray();

        // The reverse flag passed to each constructor is switched off on the following line, so
        // all three strips lay out their items in normal order.
        LinearLayoutManager lmSticker = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        lmSticker.setReverseLayout(false);
        mRvStickerEmoji.setLayoutManager(lmSticker);

        LinearLayoutManager lmFilter = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        lmFilter.setReverseLayout(false);
        mRlFilter.setLayoutManager(lmFilter);
        mRlFilter.setHasFixedSize(true);

        LinearLayoutManager lmShape = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        lmShape.setReverseLayout(false);
        mRlShape.setLayoutManager(lmShape);
        mRlShape.setHasFixedSize(true);

        //seekbar
        mSeekbarOpacity.setMax((max - min) / 1);
        // The slider runs from 0 to max - min = 205, and progress p maps to alpha min + p, so 0
        // gives 50 and 205 gives 255. The value goes to the photo or sticker selection first, and
        // to the text selection only when there is no image selection.
        mSeekbarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float alpha = min + progress * 1;
                if (currentStickrView != null) {
                    currentStickrView.setAlpha(alpha);
                    currentStickrView.setAlphaN((int) alpha);
                } else if (currentTextView != null) {
                    currentTextView.setAlpha(alpha);
                    currentTextView.setAlphaN((int) alpha);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mLlOpacity.setVisibility(View.GONE);
        // Built once here; createFilterForType turns each entry into a new filter object each time
        // one is needed.
        filtersList = gpuFiltersList();

        // Gallery and camera also pass through showInterstitial, so they count toward the ad
        // interval.
        mRlGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial("KEY_GALLERY", Constant.GALLERY);
            }
        });

        mRlCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial("KEY_CAMERA", Constant.CAMERA);
            }
        });

        // Preloads one typeface per spinner label for the font spinner. As a side effect mPosition
        // ends at 11; textOnImage resets it by calling fontStyle(0).
        for (int i = 0; i < Style.length; i++) {
            font = fontStyle(i);
            fontList.add(font);
        }

        mIvStickerEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visibleLayar();
            }
        });

        mIvBackgroundBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visibleLayar();
            }
        });

        mIvBackOpacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                visibleLayar();
            }
        });

        shapeArrayList();
        // Fills the background strip from backgroundImageList, which backgroungImgArray filled
        // earlier in this method.
        setBackgroundList();

        //check permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Only the write permission is requested, and only when either storage permission is
            // missing.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERM_RQST_CODE);
        }
    }

    /**
     * Maps each toolbar button to an analytics key and an action string. Every action then runs
     * through showInterstitial rather than directly, and ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_share:
                showInterstitial("KEY_SHARE", Constant.SHARE_PHOTO);
                break;
            case R.id.rl_option_shape:
                showInterstitial("KEY_SHAPE", Constant.CHANGE_SHAPE);
                break;
            case R.id.rl_option_opacity:
                showInterstitial("KEY_OPACITY", Constant.CHANGE_OPACITY);
                break;
            case R.id.rl_save:
                showInterstitial("KEY_SAVE", Constant.SAVE_PHOTO);
                break;
            case R.id.rl_set_wallpaper:
                showInterstitial("KEY_WALLPAPER", Constant.SET_AS_A_WALLPAPER);
                break;
            case R.id.iv_gpu_camera_selection:
                showInterstitial("KEY_ADD_IMAGE_SELETION", Constant.ADD_IMAGE_OPTION);
                break;
            case R.id.iv_background_set:
                showInterstitial("KEY_BACKGROUND", Constant.CHANGE_BACKGROUND);
                break;
            case R.id.iv_gpu_shape:
                showInterstitial("KEY_OPTION_SHAPE_OPACITY", Constant.CHANGE_SHAPE_OR_OPACITY);
                break;
            case R.id.iv_gpu_filter:
                showInterstitial("KEY_FILTER", Constant.CHANGE_FILTER);
                break;
            case R.id.iv_gpu_emotion:
                showInterstitial("KEY_STICKER", Constant.STICKER_STR);
                break;
            case R.id.iv_gpu_text:
                showInterstitial("KEY_TEXT", Constant.ADD_TEXT);
                break;
            case R.id.iv_gpu_setting:
                showInterstitial("KEY_SETTING", Constant.CHANGE_SETTING);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERM_RQST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
    }

    /**
     * Logs the screen through MainActivity's static analytics instance and starts loading an
     * interstitial, so one may be ready when showInterstitial reaches its target click.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.mFirebaseAnalytics.setCurrentScreen(this, "Photo Edit", "Screen");
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Logs the click as a "Click" event under the given key, then counts it. On the click that
     * reaches finalRandom, the counter and target reset; with a network and a loaded ad, the ad is
     * shown and the action waits until it closes, otherwise the action runs at once. Example: with
     * finalRandom 6, clicks 1 to 5 act immediately and click 6 tries the ad, after which the next
     * click draws a new target from 4 to 9.
     */
    private void showInterstitial(final String key, final String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        MainActivity.mFirebaseAnalytics.logEvent("Click", bundle);
        counterClick++;

        // A new target is drawn on the first click after each reset.
        if (!isGenerateRandom) {
            isGenerateRandom = true;
            finalRandom = generateRandom();
        }

        if (finalRandom == counterClick) {
            counterClick = 0;
            isGenerateRandom = false;
            // Without a network the ad step is skipped and the action runs at once, though the
            // counter has already been reset.
            if (Constant.isNetworkAvailable(this)) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // Starts loading the next ad right after showing this one.
                    mInterstitialAd.loadAd(adRequest);
                } else {
                    changeActivity(value);
                }
                // The listener is replaced on every try, so only the latest try's action runs, 250
                // ms after the ad closes.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                changeActivity(value);
                            }
                        }, 250);
                    }
                });
            } else {
                changeActivity(value);
            }
        } else {
            changeActivity(value);
        }
    }

    /**
     * Runs one editor action named by a Constant string; strings that match no branch do nothing.
     * Most branches first close the slide-up menus through inVisibleImageSelectionIcon. Panel
     * branches hide the main toolbar, so the panel takes its place until visibleLayar restores it.
     */
    private void changeActivity(String value) {
        // The pick result arrives in onActivityResult under Crop.REQUEST_PICK and goes on to
        // cropping.
        if (Constant.GALLERY.equals(value)) {
            mLlSelectImage.setVisibility(View.GONE);
            getImageFromGallery();
        } else if (Constant.STICKER_STR.equals(value)) {
            inVisibleImageSelectionIcon();
            Intent intent = new Intent(PhotoEdit.this, StickerActivity.class);
            startActivityForResult(intent, Constant.REQUEST_PARAM_STICKER);
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        } else if (Constant.CAMERA.equals(value)) {
            mLlSelectImage.setVisibility(View.GONE);
            Crop.pickImage(PhotoEdit.this, Constant.CAMERA_REQUEST, "");
        } else if (Constant.CHANGE_SHAPE.equals(value)) {
            inVisibleImageSelectionIcon();
            if (origianlImgList != null && origianlImgList.size() > 0) {
                if (currentStickrView != null && currentStickrView.getTagNew().contains(Constant.IMG)) {
                    mLlGpuList.setVisibility(View.GONE);
                    mLlShape.setVisibility(View.VISIBLE);
                    mLlShape.bringToFront();
                    if (shapeAdapter == null) {
                        shapeAdapter = new ShapeAdapter(this, shapList, shapTagList);
                        mRlShape.setAdapter(shapeAdapter);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.please_select_image),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(PhotoEdit.this, getResources().getString(R.string.please_add_image),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (Constant.CHANGE_FILTER.equals(value)) {
            inVisibleImageSelectionIcon();
            if (origianlImgList != null && origianlImgList.size() > 0) {
                if (currentStickrView != null && currentStickrView.getTagNew().contains(Constant.IMG)) {
                    mLlFilter.setVisibility(View.VISIBLE);
                    mLlGpuList.setVisibility(View.GONE);
                    for (int i = 0; i < origianlImgList.size(); i++) {
                        String listTag = origianlImgList.get(i).getBitmapTag();
                        if (listTag.equals(currentStickrView.getTagNew())) {
                            // The thumbnails are drawn from currnetOriginalImage, which
                            // switchFilterTo reads for each preview.
                            imageChangeToFilter();
                            String tag = origianlImgList.get(i).getShapTag();
                            FilterAdapter gpuFiltersAdapter = new FilterAdapter(PhotoEdit.this,
                                    filtersList, origianlImgList.get(i).getOriginalBitmap(),
                                    tag, bitmapList);
                            mRlFilter.setAdapter(gpuFiltersAdapter);
                            mRlFilter.bringToFront();
                            break;
                        }
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.please_select_image),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.please_add_image),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (Constant.CHANGE_OPACITY.equals(value)) {
            inVisibleImageSelectionIcon();
            if (currentStickrView == null && currentTextView == null) {
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.please_select_image),
                        Toast.LENGTH_SHORT).show();
            } else {
                mLlGpuList.setVisibility(View.GONE);
                mLlOpacity.setVisibility(View.VISIBLE);
                mLlOpacity.bringToFront();
            }
        } else if (Constant.ADD_IMAGE_OPTION.equals(value)) {
            if (mLlOptionShapeOpacity.getVisibility() == View.VISIBLE) {
                mLlGpuList.bringChildToFront(mLlOptionShapeOpacity);
                mLlGpuList.bringToFront();
                Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_down);
                mLlOptionShapeOpacity.startAnimation(slide_down);
                mLlOptionShapeOpacity.setVisibility(View.GONE);
            }

            if (mLlSelectSetting.getVisibility() == View.VISIBLE) {
                mLlGpuList.bringChildToFront(mLlSelectImage);
                mLlGpuList.bringToFront();
                Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_down);
                mLlSelectSetting.startAnimation(slide_down);
                mLlSelectSetting.setVisibility(View.GONE);
            }

            if (mLlSelectImage.getVisibility() == View.VISIBLE) {
                mLlGpuList.bringChildToFront(mLlSelectImage);
                mLlGpuList.bringToFront();
                Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_down);
                mLlSelectImage.startAnimation(slide_down);
                mLlSelectImage.setVisibility(View.GONE);
            } else {
                if (imagCounter < 2) {
                    mLlGpuList.bringChildToFront(mLlSelectImage);
                    mLlGpuList.bringToFront();
                    mLlSelectImage.setVisibility(View.VISIBLE);
                    Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.slide_up);
                    mLlSelectImage.startAnimation(slide_up);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.img_limit_text),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (Constant.CHANGE_BACKGROUND.equals(value)) {
            inVisibleImageSelectionIcon();
            mLlGpuList.setVisibility(View.GONE);
            mLlBackground.bringToFront();
            mLlBackground.setVisibility(View.VISIBLE);
        } else if (Constant.CHANGE_SHAPE_OR_OPACITY.equals(value)) {
            if (mLlSelectImage.getVisibility() == View.VISIBLE) {
                mLlGpuList.bringChildToFront(mLlSelectImage);
                mLlGpuList.bringToFront();
                Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_down);
                mLlSelectImage.startAnimation(slide_down);
                mLlSelectImage.setVisibility(View.GONE);
            }

            if (mLlSelectSetting.getVisibility() == View.VISIBLE) {
                mLlGpuList.bringChildToFront(mLlSelectImage);
                mLlGpuList.bringToFront();
                Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_down);
                mLlSelectSetting.startAnimation(slide_down);
                mLlSelectSetting.setVisibility(View.GONE);
            }

            if (mLlOptionShapeOpacity.getVisibility() == View.VISIBLE) {
                mLlGpuList.bringChildToFront(mLlOptionShapeOpacity);
                mLlGpuList.bringToFront();
                Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_down);
                mLlOptionShapeOpacity.startAnimation(slide_down);
                mLlOptionShapeOpacity.setVisibility(View.GONE);
            } else {
                mLlOptionShapeOpacity.setVisibility(View.VISIBLE);
                Animation slide_upN = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_up);
                mLlOptionShapeOpacity.startAnimation(slide_upN);
            }
        } else if (Constant.ADD_TEXT.equals(value)) {
            inVisibleImageSelectionIcon();
            textOnImage();
            mLlGpuList.bringToFront();
        } else if (Constant.CHANGE_SETTING.equals(value)) {
            if (mLlOptionShapeOpacity.getVisibility() == View.VISIBLE) {
                mLlGpuList.bringChildToFront(mLlOptionShapeOpacity);
                mLlGpuList.bringToFront();
                Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_down);
                mLlOptionShapeOpacity.startAnimation(slide_down);
                mLlOptionShapeOpacity.setVisibility(View.GONE);
            }

            if (mLlSelectImage.getVisibility() == View.VISIBLE) {
                mLlGpuList.bringChildToFront(mLlSelectImage);
                mLlGpuList.bringToFront();
                Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_down);
                mLlSelectImage.startAnimation(slide_down);
                mLlSelectImage.setVisibility(View.GONE);
            }

            if (mLlSelectSetting.getVisibility() == View.VISIBLE) {
                mLlGpuList.bringChildToFront(mLlSelectImage);
                mLlGpuList.bringToFront();
                Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_down);
                mLlSelectSetting.startAnimation(slide_down);
                mLlSelectSetting.setVisibility(View.GONE);
            } else {
                mLlGpuList.bringChildToFront(mLlSelectSetting);
                mLlGpuList.bringToFront();
                mLlSelectSetting.setVisibility(View.VISIBLE);
                Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.slide_up);
                mLlSelectSetting.startAnimation(slide_up);
            }
        } else if (Constant.SAVE_PHOTO.equals(value)) {
            inVisibleImageSelectionIcon();
            dialogForConfirmation(1);
        } else if (Constant.SHARE_PHOTO.equals(value)) {
            // Hides the selection handles so they aren't drawn into the capture.
            inVisibleImageSelectionIcon();
            if (currentTextView != null) {
                currentTextView.setControlItemsHidden(true);
            } else if (currentStickrView != null) {
                currentStickrView.setControlItemsHidden(true);
            }
            finalBitmap = convertViewToImage(drawArea);
            // Marks this as a share, so SaveTask opens the chooser when it finishes writing.
            isSave = true;
            // bmpUri holds the file from the most recent save. When it is set and the canvas still
            // looks as saved, that file is shared directly; otherwise a save runs first and
            // SaveTask opens the chooser, because isSave is true.
            if (bmpUri != null && !bmpUri.toString().isEmpty() && finalBitmap.sameAs(savedBitmap)) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                saveImageToStorage();
            }
        } else if (Constant.SET_AS_A_WALLPAPER.equals(value)) {
            inVisibleImageSelectionIcon();
            dialogForConfirmation(2);
        }
    }

    /**
     * nextInt(6) gives 0 to 5, so the result is 4 to 9: the number of tracked clicks before the
     * next ad try.
     */
    private int generateRandom() {
        Random rand = new Random();
        return rand.nextInt(6) + 4;
    }

    /**
     * Confirmation dialog for value 1, which saves with a JPEG quality slider, or any other value,
     * which sets the wallpaper. The capture is taken only when Yes is pressed, after the
     * selection's handles are hidden, so the image carries no controls.
     */
    void dialogForConfirmation(final int value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(getResources().getString(R.string.confirmation));
        if (value == 1) {
            View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_for_save, null);
            builder.setView(dialogView);
            builder.setMessage(getResources().getString(R.string.save_image));
            final TextView mTvSeekbarValue = dialogView.findViewById(R.id.tv_seekbar_value_photo_Edit);
            SeekBar mSeekbarQuality = dialogView.findViewById(R.id.sb_photo_edit);
            // Starts from the quality stored by Constant.getPosition and converts it back to a
            // slider position with calculateProgress, so the dialog opens at the last saved
            // quality.
            commonCompression = Constant.getPosition(this);
            mTvSeekbarValue.setText(commonCompression + Constant.STR_100);
            mSeekbarQuality.setMax(100);
            mSeekbarQuality.setProgress(Constant.calculateProgress(commonCompression, Constant.MIN, Constant.MAX, Constant.STEP));
            mSeekbarQuality.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Turns the 0..100 slider into a JPEG quality from 10 to 100 in steps of 10.
                    int displayValue = Constant.calculateValue(progress);
                    mTvSeekbarValue.setText(displayValue + Constant.STR_100);
                    commonCompression = displayValue;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } else {
            builder.setMessage(getResources().getString(R.string.set_as_wallpaper));
        }
        // Clearing isSave keeps SaveTask from opening the share chooser. The wallpaper is set on
        // the main thread; a failed write is logged and reported, with no message shown to the
        // user.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (currentTextView != null) {
                    currentTextView.setControlItemsHidden(true);
                } else if (currentStickrView != null) {
                    currentStickrView.setControlItemsHidden(true);
                }
                finalBitmap = convertViewToImage(drawArea);
                if (value == 1) {
                    isSave = false;
                    saveImageToStorage();
                } else {
                    WallpaperManager myWallpaperManager = WallpaperManager
                            .getInstance(getApplicationContext());
                    try {
                        myWallpaperManager.setBitmap(finalBitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrash.logcat(Log.ERROR, "Not found", "NPE caught");
                        FirebaseCrash.report(e);
                    }
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog d = builder.create();
        d.setCanceledOnTouchOutside(true);
        d.show();
    }

    /**
     * Names the file from the current time as yyyyMMdd_HHmmss.jpg in the US locale, so the digits
     * are ASCII whatever the device language. Two saves in the same second share a name, and the
     * later one overwrites the file.
     */
    private void saveImageToStorage() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String timeStamp = mSimpleDateFormat.format(new Date());
        saveToPictures(Constant.PHOT_EDITOR_PHOTO, timeStamp + ".jpg", this);
    }

    /**
     * Starts SaveTask on a background thread. The task writes finalBitmap, so callers set that
     * field first.
     */
    public void saveToPictures(String folderName, String fileName, OnPictureSavedListener listener) {
        new SaveTask(folderName, fileName, listener).execute();
    }

    /**
     * Called by SaveTask on the main thread after the media scanner has indexed the new file, for
     * both save and share.
     */
    @Override
    public void onPictureSaved(Uri uri) {
        Toast.makeText(this, "Image saved in gallery.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap. The view must
     * already be laid out, because a zero width or height makes createBitmap throw.
     */
    private Bitmap convertViewToImage(View mView) {
        //create a bitmap of the size of the view
        Bitmap bitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mView.draw(canvas);
        return bitmap;
    }

    /**
     * Refills bitmapList with one 80×80 preview per filter, in filtersList order, by calling
     * switchFilterTo in preview mode for each. It relies on the names and filters lists having the
     * same length.
     */
    public void imageChangeToFilter() {
        if (bitmapList != null && bitmapList.size() > 0) {
            bitmapList.clear();
        }
        for (int i = 0; i < filtersList.names.size(); i++) {
            // filters.get(i) pairs with names.get(i) by index.
            GPUImageFilter gpuImageFilter = createFilterForType(filtersList.filters.get(i));
            switchFilterTo(gpuImageFilter, true);
        }
    }

    /**
     * With isFilterImgList true, renders an 80×80 preview of currnetOriginalImage through the
     * filter and appends it to bitmapList. With false, filters the full-size original and stores
     * the result through setFilterOriginal, which also reapplies the photo's shape. A null filter
     * is skipped whenever mFilter is already set, and without a current photo entry the method
     * shows the select-image toast.
     */
    public void switchFilterTo(GPUImageFilter filter, boolean isFilterImgList) {
        if (currnetOriginalImage != null) {
            Bitmap originalBitmap = currnetOriginalImage.getOriginalBitmap();

            // The scaled copy is used only by the preview branch. With filter false,
            // createScaledBitmap picks the nearest pixels without smoothing.
            originalBitmap = Bitmap.createScaledBitmap(originalBitmap, 80, 80, false);

            if (mFilter == null
                    || (filter != null)) {
                mFilter = filter;
                // Preview mode: the result goes into bitmapList instead of onto the canvas.
                if (isFilterImgList) {
                    GPUImage mGPUImageN = new GPUImage(getApplicationContext());
                    mGPUImageN.setImage(originalBitmap);
                    mGPUImageN.setFilter(mFilter);
                    Bitmap bitmapN = mGPUImageN.getBitmapWithFilterApplied();
                    bitmapList.add(bitmapN);
                    // Left null after each preview, so mFilter doesn't keep a preview's filter.
                    mFilter = null;
                } else if (currnetOriginalImage != null) {
                    // Filtering starts from the unfiltered original, so switching filters doesn't
                    // stack them.
                    Bitmap originalBitmap1 = currnetOriginalImage.getOriginalBitmap();
                    String tag = currnetOriginalImage.getShapTag();
                    GPUImage mGPUImageN = new GPUImage(getApplicationContext());
                    mGPUImageN.setImage(originalBitmap1);
                    mGPUImageN.setFilter(mFilter);
                    Bitmap bitmapN = mGPUImageN.getBitmapWithFilterApplied();
                    setFilterOriginal(currentStickrView.getTagNew(), bitmapN, tag);
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.please_select_image),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(PhotoEdit.this, getResources().getString(R.string.please_select_image),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a new GPUImage filter configured for each FilterType, building a fresh object in
     * every case. NONE is an RGB filter with default channel factors, and any type without a case
     * throws IllegalStateException.
     */
    public GPUImageFilter createFilterForType(final FilterType type) {
        switch (type) {
            case NONE:
                return new GPUImageRGBFilter();
            case GAMMA:
                return new GPUImageGammaFilter(2f);
            case VIGNETTE:
                // Vignette centred at the middle of the image (0.5, 0.5 in normalised coordinates)
                // with a black edge colour, starting at 0.3 and ending at 0.75.
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                return new GPUImageVignetteFilter(centerPoint,
                        new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
            case INSTANT:
                // RGB filters scale the red, green and blue channels by the three factors; here
                // blue is lowered most.
                return new GPUImageRGBFilter(.85f, .77f, .70f);
            case SEPIA:
                return new GPUImageSepiaFilter();
            case TRANSFER:
                return new GPUImageRGBFilter(1f, 1f, 0.7f);
            case FADE:
                // Negative exposure darkens and positive brightens: FADE darkens by about -1.8,
                // and CHROME further down brightens by about 0.6.
                return new GPUImageExposureFilter(-1.8000002f);
            case HAZE:
                return new GPUImageHazeFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case MONO:
                // Saturation 0.32 keeps about a third of the colour; 0 would be grey and 1
                // unchanged.
                return new GPUImageSaturationFilter(0.32f);
            case INVERT:
                return new GPUImageColorInvertFilter();
            case CHROME:
                return new GPUImageExposureFilter(0.6000004f);
            case PROCESS:
                return new GPUImageRGBFilter(.85f, 1f, .77f);
            case CONTRAST:
                // Contrast 2.0 doubles contrast; 1.0 would leave the image as it is.
                return new GPUImageContrastFilter(2.0f);

            case PIXELATION:
                return new GPUImagePixelationFilter();
            case HUE:
                // Rotates the hue by 90 degrees.
                return new GPUImageHueFilter(90.0f);

            case SHARPEN:
                GPUImageSharpenFilter sharpen = new GPUImageSharpenFilter();
                sharpen.setSharpness(2.0f);
                return sharpen;
            case MONOCHROME:
                // Monochrome at full intensity 1.0, tinted with the given RGBA colour.
                return new GPUImageMonochromeFilter(1.0f, new float[]{
                        0.6f, 0.45f, 0.3f, 1.f
                });
            case OPACITY:
                // Opacity 1.0 leaves the image fully opaque.
                return new GPUImageOpacityFilter(1.0f);
            case RGB:
                return new GPUImageRGBFilter(.85f, .8f, .77f);

            default:
                throw new IllegalStateException("No filter of that type!");
        }
    }

    /**
     * Stores the filtered bitmap on the photo entry whose tag equals currentImageTag, taking the
     * first exact match. It then reapplies the shape label through changeShape, which reads that
     * stored bitmap back, so the store has to come first.
     */
    public void setFilterOriginal(String currentImageTag, Bitmap filterBitmap, String shapTag) {
        for (int i = 0; i < origianlImgList.size(); i++) {
            String listTag = origianlImgList.get(i).getBitmapTag();
            if (listTag.equals(currentImageTag)) {
                origianlImgList.get(i).setFilterBitmap(filterBitmap);
                break;
            }
        }
        changeShape(shapTag);
    }

    /**
     * Records the shape label on the selected photo's entry and redraws the view from that entry's
     * filtered bitmap with the mask, so a shape change keeps the current filter. Tags are compared
     * ignoring case here, while setFilterOriginal compares them exactly.
     */
    public void changeShape(String shapeTag) {
        if (currentStickrView != null && currentStickrView.getTagNew().contains(Constant.IMG)) {
            for (int i = 0; i < origianlImgList.size(); i++) {
                String listTag = origianlImgList.get(i).getBitmapTag();
                if (listTag.equalsIgnoreCase(currentStickrView.getTagNew())) {
                    origianlImgList.get(i).setShapTag(shapeTag); //set tag when shape change;
                    // The mask is applied to the filtered bitmap, not the original, so filter and
                    // shape combine.
                    checkTagForChangeShape(shapeTag, origianlImgList.get(i).getFilterBitmap());
                    break;
                }
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_select_image),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a shape label to its mask drawable, comparing ignoring case against the same string
     * resources as shapTagList. The square label, and any label that matches nothing, including
     * the empty label new photos start with, leave the bitmap unmasked. The result replaces the
     * selected view's image.
     */
    private void checkTagForChangeShape(String shapeTag, Bitmap originalBitmap) {
        Bitmap bitmap = originalBitmap;
        if (getResources().getString(R.string.hexagon).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.iv_hexagonal);
        } else if (getResources().getString(R.string.blury_hexagon).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.blury_hexagon);
        } else if (getResources().getString(R.string.circle).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.iv_circle);
        } else if (getResources().getString(R.string.blury_circle).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.blury_circle);
        } else if (getResources().getString(R.string.pentagon).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.iv_pentagon);
        } else if (getResources().getString(R.string.blury_pentagon).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.blury_pantagon);
        } else if (getResources().getString(R.string.heart).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.iv_heart);
        } else if (getResources().getString(R.string.blury_heart).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.blury_heart);
        } else if (getResources().getString(R.string.triangle).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.iv_triangle);
        } else if (getResources().getString(R.string.blury_triangle).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.blury_triangle);
        } else if (getResources().getString(R.string.star).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.iv_star);
        } else if (getResources().getString(R.string.blury_star).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.blury_star);
        } else if (getResources().getString(R.string.square).equalsIgnoreCase(shapeTag)) {
            bitmap = originalBitmap;
        } else if (getResources().getString(R.string.square_rectangle).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.iv_square_rounded);
        } else if (getResources().getString(R.string.blury_square_rectangle).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.blury_square_rectangle);
        } else if (getResources().getString(R.string.rectangle).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.iv_rectangle);
        } else if (getResources().getString(R.string.blury_rectangle).equalsIgnoreCase(shapeTag)) {
            bitmap = cropWithMask(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    originalBitmap, R.drawable.blury_rectangle);
        }

        // cropWithMask returns a new bitmap; the square label or an unknown label passes the
        // filtered bitmap through unchanged.
        if (bitmap != null) {
            currentStickrView.setImageBitmapN(bitmap);
        }
    }

    /**
     * Scales the photo and the mask to imgWidth × imgHeight, draws the photo onto a mutable copy
     * of the mask, then draws the mask again with DST_IN, which keeps each pixel already drawn
     * only as far as the mask's alpha allows. Example: where a mask pixel has alpha 0 the result
     * is transparent, and where it has alpha 255 the photo pixel stays as drawn. Callers pass the
     * source's own size, so in practice only the mask is resized.
     */
    public Bitmap cropWithMask(int imgWidth, int imgHeight, Bitmap originalImage, int maskId) {
        //creating mutable Bitmap and scaling mask
        Bitmap bitmapOrg = Bitmap.createScaledBitmap(originalImage, imgWidth, imgHeight, true);

        // The mask resource must decode to a BitmapDrawable; the cast below fails for other
        // drawable types.
        Drawable dr = getResources().getDrawable(maskId);

        dr.setColorFilter(new PorterDuffColorFilter(0x00FFFF00,
                PorterDuff.Mode.MULTIPLY));

        Bitmap bitmap = ((BitmapDrawable) dr).getBitmap();

        BitmapDrawable d = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(
                bitmap, imgWidth, imgHeight, true));

        Bitmap bMapScaledForMask = d.getBitmap();

        Bitmap mutableBitmap = Bitmap.createScaledBitmap(
                bMapScaledForMask, imgWidth, imgHeight, true);
        // The mutable copy is what lets a Canvas draw into the result.
        Bitmap result = mutableBitmap.copy(Bitmap.Config.ARGB_8888, true);

        Canvas mCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The first draw uses no paint, so the photo covers the mask copy wherever the photo is
        // opaque; the second draw then multiplies what is there by the mask's alpha.
        mCanvas.drawBitmap(bitmapOrg, 0, 0, null);
        mCanvas.drawBitmap(bMapScaledForMask, 0, 0, paint);
        paint.setXfermode(null);
        return result;
    }

    /**
     * Adds a sticker from a drawable resource on top of the canvas and selects it. Both view flags
     * are cleared, so removeHighlight hides the text controls. currnetOriginalImage becomes null
     * because stickers have no entry, which keeps filters off them. The slider moves to the top of
     * its range for the new view.
     */
    public void setEmojiSticker(int stickerId) {
        isImageView = false;
        isTextView = false;
        // Raised before use and shared with photos, so sticker and photo tags don't repeat a
        // number; after a photo numbered 1, the next sticker gets 2.
        stickerImageTag++;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerId);
        StickerImageView iv_sticker_emoji = new StickerImageView(this);
        iv_sticker_emoji.setImageBitmapN(bitmap);
        iv_sticker_emoji.setTagNew(Constant.STICKER + stickerImageTag);
        stckrImgList.add(iv_sticker_emoji);
        drawArea.addView(iv_sticker_emoji);
        setCurrentHighlight(iv_sticker_emoji, null);
        currnetOriginalImage = null;
        currentStickrView = iv_sticker_emoji;
        removeHighlight();
        changeSeekbar(max);
    }

    private void getImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, Crop.REQUEST_PICK);
    }

    /**
     * Request codes: Crop.REQUEST_PICK is the gallery pick, CAMERA_REQUEST is the camera,
     * REQUEST_PARAM_STICKER is the sticker picker, and Crop.REQUEST_CROP carries crop results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Gallery and camera picks both end in beginCrop. The crop result is handled for every
        // result code, so handleCrop also sees cancels and errors. For stickers, a null result or
        // an id of 0 adds nothing.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(result.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, result);
        } else if (requestCode == Constant.CAMERA_REQUEST && resultCode == RESULT_OK) {
            // The camera returns a small bitmap in the "data" extra; it is inserted into
            // MediaStore to get a URI the cropper can read.
            final Uri tempUri = getImageUri(this, (Bitmap) result.getExtras().get("data"));
            beginCrop(tempUri);
        } else if (requestCode == Constant.REQUEST_PARAM_STICKER && result != null) {
            int stickerId = result.getIntExtra(Constant.STICKER_ID, 0);
            if (stickerId != 0) {
                setEmojiSticker(stickerId);
            }
        }
    }

    /**
     * On success, adds the cropped photo as a new photo view with its own OriginalImgList entry
     * and selects it. On Crop.RESULT_ERROR it shows the crop error's message, and any other code,
     * such as a cancel, does nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // A counter below zero, which removeDeleteImage leaves behind when it removes the
            // starting photo before any other, restarts at 0 instead of counting up. Example: the
            // starting photo is deleted (counter -1) and then one photo is added, so the counter
            // becomes 0, not 1.
            if (imagCounter < 0) {
                imagCounter = 0;
            } else {
                imagCounter++;
            }
            String imgUri = String.valueOf(Crop.getOutput(result));
            isImageView = true;
            isTextView = false;
            // Hides the first photo's handles; setCurrentHighlight below hides the previous
            // selection's handles.
            iv_sticker_one.setControlItemsHidden(true);
            stickerImageTag++;
            Bitmap bitmap = null;
            try {
                // height and width change only when the decode succeeds.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imgUri));
                height = bitmap.getHeight();
                width = bitmap.getWidth();
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, "Not found", "NPE caught");
                FirebaseCrash.report(e);
            }
            // A cropped file that can't be read adds nothing and frees its slot again.
            if (bitmap == null) {
                imagCounter--;
                Toast.makeText(getApplicationContext(), "Failed to load the image.", Toast.LENGTH_SHORT).show();
                return;
            }
            StickerImageView iv_sticker_two = new StickerImageView(this);
            iv_sticker_two.setImageBitmapN(bitmap);
            iv_sticker_two.setTagNew(Constant.IMG + stickerImageTag);
            stckrImgList.add(iv_sticker_two);
            drawArea.addView(iv_sticker_two);
            setCurrentHighlight(iv_sticker_two, null);
            currentStickrView = iv_sticker_two;
            // Puts the new photo above the earlier views in drawArea.
            iv_sticker_two.bringToFront();

            originalImgModel = new OriginalImgList(bitmap, bitmap, Constant.IMG + stickerImageTag, "");
            origianlImgList.add(originalImgModel);
            currnetOriginalImage = originalImgModel;
            removeHighlight();
            changeSeekbar(max);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inserts the bitmap into the device's MediaStore image collection under the title "Title" and
     * parses the URI string it gets back.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
                inImage, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Crops to a square into a fixed file named "cropped" in the cache directory, so each crop
     * overwrites the last; handleCrop decodes that file as soon as the result arrives.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * Slides down and hides whichever of the three slide-up menus are open; menus already hidden
     * are left alone, so calling it with none open does nothing.
     */
    private void inVisibleImageSelectionIcon() {
        if (mLlOptionShapeOpacity.getVisibility() == View.VISIBLE) {
            mLlGpuList.bringChildToFront(mLlOptionShapeOpacity);
            mLlGpuList.bringToFront();
            Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            mLlOptionShapeOpacity.startAnimation(slide_down);
            mLlOptionShapeOpacity.setVisibility(View.GONE);
        }

        if (mLlSelectImage.getVisibility() == View.VISIBLE) {
            mLlGpuList.bringChildToFront(mLlSelectImage);
            mLlGpuList.bringToFront();
            Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            mLlSelectImage.startAnimation(slide_down);
            mLlSelectImage.setVisibility(View.GONE);
        }

        if (mLlSelectSetting.getVisibility() == View.VISIBLE) {
            mLlGpuList.bringChildToFront(mLlSelectImage);
            mLlGpuList.bringToFront();
            Animation slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
            mLlSelectSetting.startAnimation(slide_down);
            mLlSelectSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Closes every tool panel and shows the main toolbar again; the panels' back buttons use it.
     */
    private void visibleLayar() {
        mLlShape.setVisibility(View.GONE);
        mLlFilter.setVisibility(View.GONE);
        mLlOpacity.setVisibility(View.GONE);
        mLlStickerEmoji.setVisibility(View.GONE);
        mLlBackground.setVisibility(View.GONE);
        mLlGpuList.setVisibility(View.VISIBLE);
        mLlGpuList.bringToFront();
    }

    /**
     * Opens a dialog to type a caption and pick a colour and a font. With a text selected, it
     * preloads that text's caption, colour, font and spinner position. On save, an unchanged
     * caption restyles that view in place, while a changed one replaces the view with a new one;
     * with no selection, a non-empty caption adds a new text view.
     */
    public void textOnImage() {
        font = fontStyle(0);
        // autoDismiss(false) means the Save button closes the dialog only through its own listener
        // below, which ends with dismiss.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .titleColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .customView(R.layout.custom_dialog, true)
                .positiveText(getResources().getString(R.string.action_save))
                .positiveColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .negativeText(getResources().getString(R.string.action_cancel))
                .negativeColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).build();

        View mPositiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        final LineColorPicker colorPicker = (LineColorPicker) dialog.findViewById(R.id.picker);
        mDialogText = (EditText) dialog.findViewById(R.id.edit);
        mDialogText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recolours the typed text with the picker's colour as soon as there is any text.
            @Override
            public void afterTextChanged(Editable s) {
                if (!mDialogText.getText().toString().isEmpty()) {
                    color = colorPicker.getColor();
                    mDialogText.setTextColor(color);
                }
            }
        });

        // Returns false so the picker still handles the touch itself.
        colorPicker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mDialogText.getText().toString().isEmpty()) {
                    mDialogText.setTextColor(colorPicker.getColor());
                    mDialogText.setTypeface(font);
                }
                return false;
            }
        });

        fontStyle = (Spinner) dialog.findViewById(R.id.fontStyle);
        // Each selection goes through fontStyle, which also updates mPosition, the value later
        // saved on the text view.
        fontStyle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!mDialogText.getText().toString().isEmpty()) {
                    font = fontStyle(position);
                    mDialogText.setTypeface(font);
                } else {
                    font = fontStyle(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The adapter shows the Style labels with the typefaces preloaded in fontList; both have
        // 12 entries in fontStyle order.
        CustomAdapter customAdapter = new CustomAdapter(this, Style, fontList);
        fontStyle.setAdapter(customAdapter);

        if (currentTextView != null) {
            mDialogText.setText(currentTextView.getText());
            mDialogText.setTextColor(currentTextView.getColorN());
            mDialogText.setTypeface(currentTextView.getTypefaceN());
            // The content description holds the spinner position as a string, written from
            // mPosition on save.
            fontStyle.setSelection(Integer.parseInt(currentTextView.getContentDesciptionN()));
            colorPicker.setSelectedColor(currentTextView.getColorN());
        }

        mPositiveAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTextView = true;
                isImageView = false;
                // The colour is read from the picker again on save, so the last picked colour wins
                // over any colour applied while typing.
                captionString = mDialogText.getText().toString();
                color = colorPicker.getColor();
                if (!captionString.isEmpty()) {
                    if (currentTextView != null) {
                        // Same caption: only colour, font and spinner position change on the
                        // existing view.
                        if (currentTextView.getText().equals(captionString)) {
                            currentTextView.setColorN(color);
                            currentTextView.setContentDesciptionN(String.valueOf(mPosition));
                            currentTextView.setTypefaceN(font);
                        } else {
                            // A changed caption removes the old view and its list entry.
                            // removeDeleteImage also clears both selections before the new text
                            // becomes the selection.
                            if (currentTextView.getParent() != null) {
                                ViewGroup myCanvas = (ViewGroup) currentTextView.getParent();
                                myCanvas.removeView(currentTextView);
                                removeDeleteImage(currentTextView.getTagNew());
                            }
                            StickerTextView stickerText = new StickerTextView(PhotoEdit.this);
                            stickerText.setText(captionString);
                            stickerText.setTypefaceN(font);
                            stickerText.setColorN(color);
                            stickerText.setContentDesciptionN(String.valueOf(mPosition));
                            // stickerTextTag is used and then raised, so text tags run prefix plus
                            // 0, prefix plus 1, and so on.
                            stickerText.setTagNew(Constant.TEXT + stickerTextTag);
                            drawArea.addView(stickerText);
                            stckrTextList.add(stickerText);
                            currnetOriginalImage = null;
                            setCurrentHighlight(null, stickerText);
                            removeHighlight();
                            stickerTextTag++;
                            changeSeekbar(max);
                        }
                    } else {
                        StickerTextView stickerText = new StickerTextView(PhotoEdit.this);
                        stickerText.setText(captionString);
                        stickerText.setTypefaceN(font);
                        stickerText.setColorN(color);
                        stickerText.setContentDesciptionN(String.valueOf(mPosition));
                        stickerText.setTagNew(Constant.TEXT + stickerTextTag);
                        drawArea.addView(stickerText);
                        stckrTextList.add(stickerText);
                        currnetOriginalImage = null;
                        setCurrentHighlight(null, stickerText);
                        removeHighlight();
                        stickerTextTag++;
                        changeSeekbar(max);
                    }
                } else {
                    if (currentTextView != null) {
                        currentTextView.setColorN(color);
                        currentTextView.setContentDesciptionN(String.valueOf(mPosition));
                        currentTextView.setTypefaceN(font);
                    }
                }
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        mPositiveAction.setEnabled(true);
    }

    /**
     * Returns the typeface for a spinner position from 0 to 11: positions 0 to 4 are built-in
     * styles and 5 to 11 load font files from assets. Any other position returns null. Every call
     * also stores the position in mPosition.
     */
    public Typeface fontStyle(int position) {
        mPosition = position;
        Typeface typeFace = null;
        if (position == 0) {
            typeFace = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        } else if (position == 1) {
            typeFace = Typeface.create("sans-serif-light", Typeface.NORMAL);
        } else if (position == 2) {
            typeFace = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        } else if (position == 3) {
            typeFace = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
        } else if (position == 4) {
            typeFace = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        } else if (position == 5) {
            typeFace = Typeface.createFromAsset(getAssets(), "FFF_Tusj.ttf");
        } else if (position == 6) {
            typeFace = Typeface.createFromAsset(getAssets(), "Times_New_Romance.ttf");
        } else if (position == 7) {
            typeFace = Typeface.createFromAsset(getAssets(), "Aller_Lt.ttf");
        } else if (position == 8) {
            typeFace = Typeface.createFromAsset(getAssets(), "Arizonia_Regular.ttf");
        } else if (position == 9) {
            typeFace = Typeface.createFromAsset(getAssets(), "blackjack.otf");
        } else if (position == 10) {
            typeFace = Typeface.createFromAsset(getAssets(), "cac_champagne.ttf");
        } else if (position == 11) {
            typeFace = Typeface.createFromAsset(getAssets(), "fontawesome_webfont.ttf");
        }
        return typeFace;
    }

    private void shapeArrayList() {
        int imgSize = 8;
        List<ShapeImage> shapeImageList = new ArrayList<>();
        for (int i = 0; i < imgSize; i++) {
            String imgPath = shapTagList[i];
            if (!(imgPath.equals("0"))) {
                int id = getResources().getIdentifier(imgPath,
                        "drawable", getPackageName());
                ShapeImage shapeImage = new ShapeImage(id, imgPath);
                shapeImageList.add(shapeImage);
            }
        }
    }

    /**
     * Decodes every file in the assets folder "img" into backgroundImageList, tagging each with
     * its position in the listing, and shows the first as the main background. A file that fails
     * to open is skipped but still uses up its position, so tags can have gaps. An empty or
     * unreadable folder shows a toast and leaves the list empty.
     */
    private void backgroungImgArray() {
        backgroundImageList = new ArrayList<>();
        AssetManager assetManager = getAssets();
        String[] imgPath = new String[0];
        try {
            imgPath = assetManager.list("img");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (imgPath != null && imgPath.length > 0) {
            for (int i = 0; i < imgPath.length; i++) {
                try {
                    // A file that fails to decode still gets an entry, holding a null bitmap.
                    InputStream in = assetManager.open("img/" + imgPath[i]);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (i == 0) {
                        mIvMainBackground.setImageBitmap(bitmap);
                    }
                    BackgroundImage backgroundImage = new BackgroundImage(bitmap, i);
                    backgroundImageList.add(backgroundImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), "Background image is empty.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the background strip with one square thumbnail per backgroundImageList entry, sized
     * by photo_edit_background_size, tagged with the entry's tag and wired to getImage.
     */
    private void setBackgroundList() {
        int viewSize = (int) getResources().getDimension(R.dimen.photo_edit_background_size);
        mLlBack.removeAllViews();
        for (int i = 0; i < backgroundImageList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.background_item_image, null);
            ImageView imageview = view.findViewById(R.id.iv_background);
            imageview.getLayoutParams().height = viewSize;
            imageview.getLayoutParams().width = viewSize;

            if (backgroundImageList != null && backgroundImageList.size() > 0) {
                imageview.setImageBitmap(backgroundImageList.get(i).getBackgroundThumbnail());
                imageview.setTag(backgroundImageList.get(i).getTag());
            }

            selectBackList.add(imageview);
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getImage(v);
                }
            });
            mLlBack.addView(view);
        }
    }

    /**
     * Finds the entry whose tag equals the tapped thumbnail's tag and shows its bitmap as the main
     * background; without a match, nothing changes.
     */
    private void getImage(View v) {
        if (selectBackList != null && selectBackList.size() > 0) {
            for (int i = 0; i < selectBackList.size(); i++) {
                // The cast needs an Integer tag, which setBackgroundList sets on each thumbnail it
                // creates.
                int vTag = (int) v.getTag();
                int listTag = backgroundImageList.get(i).getTag();
                if (vTag == listTag) {
                    mIvMainBackground.setImageBitmap(backgroundImageList.get(i).getBackgroundThumbnail());
                    break;
                }
            }
        }
    }

    /**
     * Hides the controls of a whole kind of view: every image view when isTextView is true,
     * otherwise every text view. Callers run it after setCurrentHighlight, so the kind hidden is
     * the one the new selection doesn't belong to.
     */
    public void removeHighlight() {
        if (isTextView) {
            if (stckrImgList != null && stckrImgList.size() > 0) {
                for (int i = 0; i < stckrImgList.size(); i++) {
                    stckrImgList.get(i).setControlItemsHidden(true);
                }
            }
        } else {
            if (stckrTextList != null && stckrTextList.size() > 0) {
                for (int i = 0; i < stckrTextList.size(); i++) {
                    stckrTextList.get(i).setControlItemsHidden(true);
                }
            }
        }
    }

    /**
     * Makes one view the selection. Passing an image view clears currentTextView, hides the
     * previous image selection's controls and shows the new one's. Passing only a text view does
     * the same on the text side and clears currentStickrView. Passing two nulls just clears
     * currentStickrView.
     */
    public void setCurrentHighlight(StickerImageView imageView, StickerTextView textView) {
        if (imageView != null) {
            currentTextView = null;
            if (currentStickrView != null) {
                currentStickrView.setControlItemsHidden(true);
            }
            if (imageView != null) {
                imageView.setControlItemsHidden(false);
            }
            currentStickrView = imageView;
        } else {
            currentStickrView = null;
            if (textView != null) {
                if (currentTextView != null) {
                    currentTextView.setControlItemsHidden(true);
                }
                if (textView != null) {
                    textView.setControlItemsHidden(false);
                }
                currentTextView = textView;
            }
        }
    }

    /**
     * Moves the opacity slider to an alpha value: changeSeekbar(max) sets progress 255 - 50 = 205,
     * the right end. Setting the progress fires the slider listener when the position changes, so
     * the value also reaches the current selection.
     */
    public void changeSeekbar(float alpha) { //set seekbar on add new image
        mSeekbarOpacity.setProgress((int) alpha - min);
    }

    /**
     * Forgets a deleted view by its tag: clears both selections, then removes the view from the
     * text list or the image list according to the prefix its tag contains. Removing a photo also
     * lowers imagCounter, freeing an add-image slot, and removes the photo's OriginalImgList
     * entry; stickers have no entry to remove.
     */
    public void removeDeleteImage(String deletImageTag) {
        currentStickrView = null;
        currentTextView = null;
        // Text tags are checked first. Otherwise the image or sticker prefix decides what changes,
        // and a tag with neither prefix changes nothing beyond clearing the selection.
        if (deletImageTag.contains(Constant.TEXT)) {
            if (stckrTextList != null && stckrTextList.size() > 0) {
                for (int i = 0; i < stckrTextList.size(); i++) {
                    String listTag = stckrTextList.get(i).getTagNew();
                    if (deletImageTag.equalsIgnoreCase(listTag)) {
                        stckrTextList.remove(i);
                    }
                }
            }
        } else {
            if (stckrImgList != null && stckrImgList.size() > 0) {
                for (int i = 0; i < stckrImgList.size(); i++) {
                    String listTag = stckrImgList.get(i).getTagNew();
                    if (deletImageTag.contains(Constant.IMG)) {
                        if (deletImageTag.equalsIgnoreCase(listTag)) {
                            // Only photo removals free an add-image slot.
                            imagCounter--;
                            stckrImgList.remove(i);
                        }
                    } else if (deletImageTag.contains(Constant.STICKER)) {
                        if (deletImageTag.equalsIgnoreCase(listTag)) {
                            stckrImgList.remove(i);
                        }
                    }
                }
            }
            if (deletImageTag.contains(Constant.IMG)) {
                if (origianlImgList != null && origianlImgList.size() > 0) {
                    for (int i = 0; i < origianlImgList.size(); i++) {
                        String listTag = origianlImgList.get(i).getBitmapTag();
                        if (listTag.equalsIgnoreCase(deletImageTag)) {
                            origianlImgList.remove(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lists the 20 filters with their display names. This order is the order of the filter strip
     * and of the thumbnails in bitmapList.
     */
    private FilterList gpuFiltersList() {
        FilterList filters = new FilterList();
        filters.addFilter("None", FilterType.NONE);
        filters.addFilter("Gamma", FilterType.GAMMA);
        filters.addFilter("Vignette", FilterType.VIGNETTE);
        filters.addFilter("Instant", FilterType.INSTANT);
        filters.addFilter("Sepia", FilterType.SEPIA);
        filters.addFilter("Transfer", FilterType.TRANSFER);
        filters.addFilter("Fade", FilterType.FADE);
        filters.addFilter("Haze", FilterType.HAZE);
        filters.addFilter("Grayscale", FilterType.GRAYSCALE);
        filters.addFilter("Mono", FilterType.MONO);
        filters.addFilter("Invert", FilterType.INVERT);
        filters.addFilter("Chrome", FilterType.CHROME);
        filters.addFilter("Process", FilterType.PROCESS);
        filters.addFilter("Contrast", FilterType.CONTRAST);
        filters.addFilter("Pixelation", FilterType.PIXELATION);
        filters.addFilter("Hue", FilterType.HUE);
        filters.addFilter("Sharpness", FilterType.SHARPEN);
        filters.addFilter("Monochrome", FilterType.MONOCHROME);
        filters.addFilter("Opacity", FilterType.OPACITY);
        filters.addFilter("RGB", FilterType.RGB);
        return filters;
    }

    /**
     * Writes finalBitmap as a JPEG on a background thread and reports back on the thread that
     * created the task, which is the main thread when saveToPictures runs from a click or dialog.
     */
    private class SaveTask extends AsyncTask<Void, Void, Void> {
        private final String mFolderName;
        private final String mFileName;
        private final OnPictureSavedListener mListener;
        /**
         * Created with the constructing thread's looper, so work posted to it runs on that thread;
         * the scanner callback and the failure toast use it.
         */
        private final Handler mHandler;

        public SaveTask(String folderName, String fileName, OnPictureSavedListener listener) {
            this(folderName, fileName, 0, 0, listener);
        }

        public SaveTask(String folderName, String fileName, int width, int height, OnPictureSavedListener listener) {
            mFolderName = folderName;
            mFileName = fileName;
            mListener = listener;
            mHandler = new Handler();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Reads finalBitmap when the task runs, so the field must hold the capture before
                // execute is called.
                saveImage(mFolderName, mFileName, finalBitmap);
            } catch (Exception e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, "Not found", "NPE caught");
                FirebaseCrash.report(e);
            }
            return null;
        }

        /**
         * Writes to Pictures/<folderName>/<fileName> in shared external storage, creating the
         * folder if needed. The media scanner is then asked to index the file; only when it
         * reports back, and a listener is set, are bmpUri and savedBitmap updated, the share
         * chooser opened if isSave is set, and the listener told.
         */
        private void saveImage(String folderName, String fileName, Bitmap image) {
            File path = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            final File file = new File(path, folderName + "/" + fileName);
            try {
                // mkdirs creates the folder on the first save and has no effect when it already
                // exists.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // Quality is commonCompression as the save dialog left it, or its initial 100 when
                // a share saves before the dialog has been opened.
                image.compress(Bitmap.CompressFormat.JPEG, commonCompression, out);
                out.close();
                // scanFile makes the new image visible to gallery apps. Its callback arrives on
                // another thread, which is why the work is posted to mHandler.
                MediaScannerConnection.scanFile(getApplicationContext(),
                        new String[]{file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, final Uri uri) {
                                if (mListener != null) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Keeping the file and the exact bitmap lets a later
                                            // share skip saving while the canvas is unchanged.
                                            bmpUri = Uri.fromFile(file);
                                            savedBitmap = image;
                                            // isSave is true only for the share action, so a plain
                                            // save skips the chooser.
                                            if (isSave) {
                                                if (bmpUri != null && !bmpUri.toString().isEmpty()) {
                                                    Intent shareIntent = new Intent();
                                                    shareIntent.setAction(Intent.ACTION_SEND);
                                                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                                                    shareIntent.setType("image/*");
                                                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                                                } else {
                                                    Toast.makeText(getApplicationContext(), "failed to share.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            mListener.onPictureSaved(uri);
                                        }
                                    });
                                }
                            }
                        });
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrash.logcat(Log.ERROR, "Not found", "NPE caught");
                FirebaseCrash.report(e);
                // The failure toast is posted to the handler's thread because this code runs on
                // the background thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Failed to save the image.", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
