package af.codemiracle.kankor;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit for the result service at the setting "kankor.url"; answers come on the main thread. */
public class RetrofitCallback {

    /**
     * The setting is read on each call, so a changed URL reaches the next build; it must end in
     * "/" or Retrofit throws.
     */
    public static Retrofit.Builder builder() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("kankor.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post);
    }
}
