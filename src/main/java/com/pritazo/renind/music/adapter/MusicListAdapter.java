/*
 * Fills a music list with two kinds of rows: track rows with cover, name, artist and a play
 * control, and native ad rows. getItemViewType chooses the kind from the item's class, and getView
 * builds or reuses the matching view. The music list is shared by setMusics, setLocalMusics and
 * clear, and the last two change that list in place. Clicks on a track row's controls go to a
 * MusicActionListener that is set separately and may be null.
 */
package com.pritazo.renind.music.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritazo.renind.AlarmClockApplication;
import com.pritazo.renind.R;
import com.pritazo.renind.ad.google.manager.AdPlacementManager;
import com.pritazo.renind.ad.google.manager.NativeAdLoader;
import com.pritazo.renind.ad.google.bean.AdLocalMusic;
import com.pritazo.renind.ad.google.bean.AdMusic;
import com.pritazo.renind.ad.google.view.GoogleNativeAdView;
import com.pritazo.renind.helper.ScreenUtil;
import com.pritazo.renind.music.bean.LocalMusic;
import com.pritazo.renind.music.bean.Music;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class MusicListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<Music> musics;


    /**
     * Type 0 is a track row and type 1 is an ad row. The list only passes a recycled view to
     * getView when it has the same type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With no list set, every position counts as a track row.
        if (musics == null) {
            return 0;
        }
        Music music = getMusic(position);
        // Both ad item classes share type 1. Every other Music, including null, is type 0.
        if (music instanceof AdMusic) {
            return 1;
        } else if (music instanceof AdLocalMusic) {
            return 1;
        }
        return 0;
    }

    public MusicListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setMusics(List<Music> musics) {
        // Holds the caller's list itself, so a later setLocalMusics or clear empties and changes
        // that same list.
        this.musics = musics;

        notifyDataSetChanged();
    }

    public void setLocalMusics(List<LocalMusic> localMusics) {
        // Builds a list only when none is held. Otherwise it clears and refills the held list,
        // which may be the one passed to setMusics. A null localMusics makes addAll throw.
        if (musics == null) {
            musics = new ArrayList<>();
        } else {
            musics.clear();
        }
        musics.addAll(localMusics);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return musics == null ? 0 : musics.size();
    }

    public Music getMusic(int position) {
        // Null only when no list is set. An out-of-range position throws.
        return musics == null ? null : musics.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMusic(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Type 0: a track row, bound again on every call.
        if (getItemViewType(position) != 1) {
            MusicViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.music_list_item, parent, false);
                holder = new MusicViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MusicViewHolder) convertView.getTag();
            }
            // Stays final so that each click listener below reports the track bound at this
            // position.
            final Music music = getMusic(position);
            if (music == null) {
                return convertView;
            }
            // Glide shows the loading cover while the image loads and also when it fails.
            Glide.with(AlarmClockApplication.getContext())
                    .load(music.getPreview())
                    .placeholder(R.mipmap.music_cover_loading)
                    .error(R.mipmap.music_cover_loading)
                    .into(holder.cover);

            holder.name.setText(music.getName());
            holder.artist.setText(music.getArtist());

            // The music state decides which of play, playing and loading is shown
            switch (music.getMusicState()) {
                case 1:
                case 4:
                    // States 1 and 4 show the same play control.
                    holder.play.setVisibility(View.VISIBLE);
                    holder.playing.setVisibility(View.GONE);
                    holder.loading.setVisibility(View.GONE);

                    // Stops the animation a recycled row may still be running.
                    holder.getPlayingAnimation().stop();
                    break;
                case 2:
                    holder.play.setVisibility(View.GONE);
                    holder.playing.setVisibility(View.VISIBLE);
                    holder.loading.setVisibility(View.GONE);

                    // getPlayingAnimation casts the playing view's drawable, so the layout must
                    // give it an AnimationDrawable or this throws.
                    holder.getPlayingAnimation().start();
                    break;
                case 3:
                    holder.play.setVisibility(View.GONE);
                    holder.playing.setVisibility(View.GONE);
                    holder.loading.setVisibility(View.VISIBLE);

                    holder.getPlayingAnimation().stop();
                    break;
                // Any other state leaves the three controls as the recycled row had them.
                default:
                    break;
            }

            holder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after binding
                    // still gets clicks, and a null one makes the click do nothing.
                    if (listener != null) {
                        listener.onPlayClick(music);
                    }
                }
            });
            holder.playing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPauseClick(music);
                    }
                }
            });
            holder.loading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancelClick(music);
                    }
                }
            });
        } else {
            // Ad rows are built only when no view is recycled. A recycled ad view is returned
            // unchanged and keeps the loader and ad it already had.
            if (convertView == null) {
                // This branch runs only for AdMusic or AdLocalMusic items, so this default loader
                // is always replaced by the item's own.
                NativeAdLoader nativeAdLoader = AdPlacementManager.getInstance().getMusicAd1();
                final Music music = getMusic(position);
                if (music instanceof AdMusic) {
                    nativeAdLoader = ((AdMusic) music).getNativeAdLoader();
                } else if (music instanceof AdLocalMusic) {
                    nativeAdLoader = ((AdLocalMusic) music).getNativeAdLoader();
                }
                GoogleNativeAdView itemView = new GoogleNativeAdView(context);
                // Height 120dp and margins 20dp left, 14dp top and 14dp right are converted to
                // pixels for the current screen.
                itemView.setHeight(ScreenUtil.dpToPx(120));
                itemView.setMarginLeft(ScreenUtil.dpToPx(20));
                itemView.setMarginTop(ScreenUtil.dpToPx(14));
                itemView.setMarginRight(ScreenUtil.dpToPx(14));
                itemView.setNativeAdLoader(nativeAdLoader);
                // Loading starts right away when the row is built, not when data changes.
                itemView.loadAd();
                convertView = itemView;
            }
        }
        return convertView;
    }

    public void clear() {
        // Empties the held list in place, which may be the caller's list. The redraw happens even
        // when the list was already empty or null.
        if (musics != null && musics.size() > 0) {
            musics.clear();
        }
        notifyDataSetChanged();
    }

    private MusicActionListener listener;

    public void setListener(MusicActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each method gets the Music bound to the row whose control was tapped.
     */
    public interface MusicActionListener {

        void onPlayClick(Music music);
        void onPauseClick(Music music);
        void onCancelClick(Music music);

    }

    /**
     * Caches the views of one track row so rebinding does not search the layout again.
     */
    class MusicViewHolder {

        ImageView cover;
        TextView name;
        TextView artist;
        ImageView play;
        ProgressWheel loading;
        ImageView playing;

        MusicViewHolder(View layout) {
            this.cover = layout.findViewById(R.id.cover_view);
            this.name = layout.findViewById(R.id.name_view);
            this.artist = layout.findViewById(R.id.author_view);
            this.play = layout.findViewById(R.id.play_view);
            this.loading = layout.findViewById(R.id.loading_view);
            this.playing = layout.findViewById(R.id.playing_view);
        }

        /**
         * Returns the playing view's drawable as an animation so getView can start and stop it.
         */
        AnimationDrawable getPlayingAnimation() {
            return (AnimationDrawable) this.playing.getDrawable();
        }

    }

}
