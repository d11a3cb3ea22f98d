/*
 * Sends a free-text search, with the device country and language, to the search endpoint. The
 * parsed SearchMusicResponse goes to the ModelCallback, whose methods run on the main thread. Each
 * call builds a new Retrofit client and remembers its request so cancel can stop the latest one.
 */
package com.pritazo.renind.music.model;

import com.pritazo.renind.helper.Placeholder;
import com.pritazo.renind.helper.SystemUtil;
import com.pritazo.renind.music.bean.Music;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public class SearchMusicModel {

    /**
     * Replaced on every search, so cancel affects only the newest query.
     */
    private Call<SearchMusicResponse> call;

    public void search(String query, final ApiClient.ModelCallback<SearchMusicResponse> callback) {
        SearchMusicApi api = ApiClient.createRetrofit().create(SearchMusicApi.class);
        // The query goes into the "search" parameter as given, and Retrofit URL-encodes it.
        call = api.searchMusic(query, SystemUtil.getCountry(), SystemUtil.getLanguage());
        call.enqueue(new Callback<SearchMusicResponse>() {
            @Override
            public void onResponse(Call<SearchMusicResponse> c, Response<SearchMusicResponse> r) {
                // A non-2xx response is handled the same way as a transport error.
                if (r.isSuccessful()) {
                    callback.onSuccess(r.body());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<SearchMusicResponse> c, Throwable t) {
                callback.onFailure();
            }
        });
    }

    public void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * Gson fills results, search and type from JSON keys with those exact names.
     */
    public static class SearchMusicResponse extends Placeholder {

        private List<Music> results;
        private String search;
        private String type;

        public String getSearch() {
            return search;
        }

        public void setSearch(String search) {
            this.search = search;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<Music> getResults() {
            return results;
        }

        public void setResults(List<Music> results) {
            this.results = results;
        }
    }

    public interface SearchMusicApi {
        @GET("search")
        Call<SearchMusicResponse> searchMusic(
                @Query("search") String search,
                @Query("country") String country,
                @Query("lang") String language
        );
    }
}
