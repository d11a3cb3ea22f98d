/*
 * Loads the songs of one category from music_classify_data, passing the category id with the
 * device country and language, and forwards success or failure to the ModelCallback on the main
 * thread.
 */
package com.pritazo.renind.music.model;

import com.pritazo.renind.helper.Placeholder;
import com.pritazo.renind.helper.SystemUtil;
import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.music.bean.MusicCategory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public class MusicModel {

    private Call<MusicResponse> call;

    public void loadMusic(final MusicCategory category, final ApiClient.ModelCallback<MusicResponse> callback) {
        MusicApi api = ApiClient.createRetrofit().create(MusicApi.class);
        // category must be non-null, because its id is read before any request is made.
        call = api.fetchMusic(category.getId(), SystemUtil.getCountry(), SystemUtil.getLanguage());
        call.enqueue(new Callback<MusicResponse>() {
            @Override
            public void onResponse(Call<MusicResponse> c, Response<MusicResponse> r) {
                // Only a 2xx response reaches onSuccess; other statuses and network errors both
                // end in onFailure.
                if (r.isSuccessful()) {
                    callback.onSuccess(r.body());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<MusicResponse> c, Throwable t) {
                callback.onFailure();
            }
        });
    }

    public void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    public static class MusicResponse extends Placeholder {

        /**
         * Gson maps this field from the JSON key "music", not from the getter names.
         */
        private List<Music> music;

        public List<Music> getMusicList() {
            return music;
        }

        public void setMusicList(List<Music> music) {
            this.music = music;
        }
    }

    public interface MusicApi {
        /**
         * This endpoint takes the language as "language", where the other models send "lang".
         */
        @GET("music_classify_data")
        Call<MusicResponse> fetchMusic(
                @Query("id") String id,
                @Query("country") String country,
                @Query("language") String language
        );
    }
}
