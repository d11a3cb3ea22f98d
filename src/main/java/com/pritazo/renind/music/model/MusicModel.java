package com.pritazo.renind.music.model;

import com.pritazo.renind.helper.Placeholder;
import com.pritazo.renind.helper.SystemUtil;
import com.pritazo.renind.music.bean.Music;
import com.pritazo.renind.music.bean.MusicCategory;

import e.b.f;
import e.b.t;
import e.d_2;
import e.l;

import java.util.List;

/**
 * Fetches the tracks of one category for the device's country and language. The category must be
 * non-null because its id is read at once. Only the latest request is kept for cancel().
 */
public class MusicModel {

    private e.b_2<MusicResponse> call;

    public void loadMusic(final MusicCategory category, final ApiClient.ModelCallback<MusicResponse> callback) {
        MusicApi api = ApiClient.createRetrofit().a(MusicApi.class);
        call = api.fetchMusic(category.getId(), SystemUtil.getCountry2(), SystemUtil.getLanguage2());
        call.a(new d_2<MusicResponse>() {
            @Override
            public void a(e.b_2<MusicResponse> c, l<MusicResponse> r) {
                // Failed responses and thrown errors are not told apart; both end in onFailure.
                if (r.b()) {
                    callback.onSuccess(r.c());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void a(e.b_2<MusicResponse> c, Throwable t) {
                callback.onFailure();
            }
        });
    }

    public void cancel() {
        if (call != null && !call.b()) {
            call.a();
        }
    }

    public static class MusicResponse extends Placeholder {

        private List<Music> music;

        public List<Music> getMusicList() {
            return music;
        }

        public void setMusicList(List<Music> music) {
            this.music = music;
        }
    }

    public interface MusicApi {
        @f(a = "music_classify_data")
        e.b_2<MusicResponse> fetchMusic(
                @t(a = "id") String id,
                @t(a = "country") String country,
                @t(a = "language") String language
        );
    }
}
