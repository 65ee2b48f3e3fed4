package ultimate.lovebirds.photo.frame.editor.retro;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

import ultimate.lovebirds.photo.frame.editor.MyApplication;
import ultimate.lovebirds.photo.frame.editor.R;

/**
 * The Retrofit behind ApiInterface. Its base URL is the our_apps_base_url setting.
 */
public class ApiClient {
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(MyApplication.getInstance().getString(R.string.our_apps_base_url))
                    // Callbacks touch views, so they are posted to the main thread.
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
