/*
 * Retrofit interface for the Google Directions JSON endpoint: the single GET call turns its units,
 * origin, destination and mode arguments into query parameters and parses the reply into Example.
 */
package ninja.mbs.amjaadi;

import ninja.mbs.amjaadi.POJO.Example;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;

public interface RetrofitMaps {
    @GET("api/directions/json?key=YOUR_API_KEY")
    Call<Example> getDistanceDuration(
            @Query("units") String units,
            @Query("origin") String origin,
            @Query("destination") String destination,
            @Query("mode") String mode);
}
