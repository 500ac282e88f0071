/*
 * Declares the Retrofit HTTP call that fetches result records for a user id.
 */
package af.codemiracle.kankor;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Client {

    @GET("data")
    Call<List<Result>> getResult(@Query("userid") String id);
}
