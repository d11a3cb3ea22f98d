package com.pritazo.renind.music.model;

import com.pritazo.renind.helper.Placeholder;
import com.pritazo.renind.helper.SystemUtil;
import com.pritazo.renind.music.bean.MusicCategory;

import e.b.f;
import e.b.t;
import e.d_2;
import e.l;

import java.util.List;

/**
 * Fetches music categories for the device's country and language. Only the latest request is kept,
 * so a second loadCategories call drops the handle to the first one, and cancel() reaches only the
 * newest.
 */
public class MusicCategoryModel {

    private e.b_2<MusicCategoryResponse> call;

    public void loadCategories(final ApiClient.ModelCallback<MusicCategoryResponse> callback) {
        MusicCategoryApi api = ApiClient.createRetrofit().a(MusicCategoryApi.class);
        call = api.fetchCategories(SystemUtil.getCountry2(), SystemUtil.getLanguage2());
        call.a(new d_2<MusicCategoryResponse>() {
            @Override
            public void a(e.b_2<MusicCategoryResponse> c, l<MusicCategoryResponse> r) {
                // A non-success response and a thrown error both reach the callback as onFailure,
                // with no cause passed on.
                if (r.b()) {
                    callback.onSuccess(r.c());
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void a(e.b_2<MusicCategoryResponse> c, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /**
     * Does nothing when no load has been started yet.
     */
    public void cancel() {
        if (call != null && !call.b()) {
            call.a();
        }
    }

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
        @f(a = "music_category_data")
        e.b_2<MusicCategoryResponse> fetchCategories(
                @t(a = "country") String country,
                @t(a = "lang") String language
        );
    }
}
