/*
 * Fetches music categories from the music_category_data endpoint, sending the device country and
 * language. The result goes to ApiClient.ModelCallback, whose methods run on the main thread
 * through ApiClient's executor. The latest request is kept so cancel can stop it.
 */
package com.pritazo.renind.music.model;

import com.pritazo.renind.helper.Placeholder;
import com.pritazo.renind.helper.SystemUtil;
import com.pritazo.renind.music.bean.MusicCategory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public class MusicCategoryModel {

    /**
     * Holds only the most recent request, because each loadCategories call replaces it; after
     * that, cancel reaches only the newer call.
     */
    private Call<MusicCategoryResponse> call;

    public void loadCategories(final ApiClient.ModelCallback<MusicCategoryResponse> callback) {
        MusicCategoryApi api = ApiClient.createRetrofit().create(MusicCategoryApi.class);
        call = api.fetchCategories(SystemUtil.getCountry(), SystemUtil.getLanguage());
        call.enqueue(new Callback<MusicCategoryResponse>() {
            @Override
            public void onResponse(Call<MusicCategoryResponse> c, Response<MusicCategoryResponse> r) {
                // A non-2xx status counts as failure, and onSuccess gets the parsed body as
                // Retrofit returns it.
                if (r.isSuccessful()) {
                    callback.onSuccess(r.body());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<MusicCategoryResponse> c, Throwable t) {
                callback.onFailure();
            }
        });
    }

    public void cancel() {
        // Does nothing before the first load, or when the call is already cancelled.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * Gson fills categories from the JSON key of the same name, so renaming the field changes the
     * mapping.
     */
    public static class MusicCategoryResponse extends Placeholder {

        private List<MusicCategory> categories;

        public List<MusicCategory> getCategories() {
            return categories;
        }

        public void setCategories(List<MusicCategory> categories) {
            this.categories = categories;
        }
    }

    public interface MusicCategoryApi {
        @GET("music_category_data")
        Call<MusicCategoryResponse> fetchCategories(
                @Query("country") String country,
                @Query("lang") String language
        );
    }
}
