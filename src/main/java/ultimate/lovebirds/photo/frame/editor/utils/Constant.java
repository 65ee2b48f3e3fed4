/*
 * Holds app-wide constants and four static helpers. Two are integer conversions between a 0–100
 * progress and a value from MIN to MAX, one is a network check, and one pair stores a display
 * position in the app_prefs shared preferences file. That pair must agree on the file name and
 * key, which both take from APP_PREFERENCES and DISPLAY_POSITION_SPINNER.
 */
package ultimate.lovebirds.photo.frame.editor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Constant {
    /**
     * These are the range and step used by calculateValue, while calculateProgress takes its own
     * copies as arguments.
     */
    public static final int MIN = 10;
    public static final int MAX = 100;
    public static final int STEP = 10;
    public static final String PHOT_EDITOR_PHOTO = "Photo Editor photo";
    public static final String SAVE_PHOTO = "save photo";
    public static final String SHARE_PHOTO = "share photo";
    public static final String SET_AS_A_WALLPAPER = "set as a wallpaper";
    public static final String CHANGE_BACKGROUND = "change background";
    public static final String CHANGE_SHAPE = "change shape";
    public static final String CHANGE_FILTER = "change filter";
    public static final String CHANGE_SHAPE_OR_OPACITY = "change shape or opacity";
    public static final String CHANGE_SETTING = "change setting";
    public static final String CAMERA = "camera";
    public static final String GALLERY = "gallery";
    public static final String ADD_TEXT = "add text";
    public static final String ADD_IMAGE_OPTION = "add image option";
    public static final String CHANGE_OPACITY = "change opacity";
    public static final String STICKER_STR = "add sticker";
    public static final String STR_100 = "/100";
    public static final String APP_PREFERENCES = "app_prefs";
    public static final String STICKER_ID = "sticker_id";
    public static final String DISPLAY_POSITION_SPINNER = "spinner_position";
    public static final String PHOTO_PATH_SINGLE = "photo_path_single";
    public static final String IMG_URI = "img_uri";
    public static final String IMG = "IMG";
    public static final String STICKER = "STICKER";
    public static final String TEXT = "TEXT";
    public static final String PLAY_STORE_PATH = "https://play.google.com/store/apps/details?id=";
    public static final int REQUEST_PARAM_STICKER = 100;
    public static final int CAMERA_REQUEST = 1888;
    public static final int PERMISSION_REQUEST_CODE = 1000;
    public static final int CAKEICON_VISIBLE = 1;
    public static final int COMICICON_VISIBLE = 2;
    public static final int EMOTICON_VISIBLE = 3;
    public static final int CROWNICON_VISIBLE = 4;
    public static final int EAR_VISIBLE = 5;
    public static final int BIRDICON_VISIBLE = 6;
    public static final int BEARDCON_VISIBLE = 7;

    /**
     * The parameters hide the class constants of the same names, so the caller chooses the range.
     * Integer division truncates: value 50 with 10 and 100 gives 40 * 100 / 90 = 44, and
     * calculateValue(44) then gives 40. A MIN equal to MAX divides by zero.
     */
    public static int calculateProgress(int value, int MIN, int MAX, int STEP) {
        return (((value - MIN) * 100) / (MAX - MIN));
    }

    /**
     * The way back from a 0–100 progress to a value from MIN to MAX in whole STEPs. Both divisions
     * are integer divisions: progress 55 gives 55 * 90 / 100 = 49, then (49 + 10) / 10 * 10 = 50.
     * Progress 0 gives 10 and progress 100 gives 100.
     */
    public static int calculateValue(int progress) {
        return ((progress * (MAX - MIN) / 100 + MIN) / STEP) * STEP;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission")
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // The result is false when there is no active network (null). It is true while the link is
        // still connecting, so true does not mean data can already flow.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static void setPosition(Context context, int displayValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(DISPLAY_POSITION_SPINNER, displayValue);
        // commit writes the preferences file synchronously on the calling thread before it
        // returns.
        editor.commit();
    }

    public static int getPosition(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // Returns 100 until setPosition has stored a value.
        return sharedPreferences.getInt(DISPLAY_POSITION_SPINNER, 100);
    }

    /**
     * This is an inner class, but OUR_APPS is a compile-time constant, so it is read as
     * Constant.Url.OUR_APPS without an instance of either class.
     */
    public class Url {
        public static final String OUR_APPS = "https://play.google.com/store/apps/dev?id=1234567890123456789";

        public Url() {
        }
    }
}
