/*
 * Retrofit calls returning raw bodies: one fixed path resolved against the base URL, one taking a
 * full URL per call.
 */
package ultimate.lovebirds.photo.frame.editor.retro;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiInterface {
    @GET("our_app_ac3.json")
    Call<ResponseBody> getDataAll();

    @GET
    Call<ResponseBody> getData(@Url String url);
}
