/*
 * Shows a short preview of song history, at most three rows, each with track and album names, a
 * share action and a like count. Liked state and count strings come from position-keyed maps
 * shared with HomeHistoryFragment. A like tap updates both maps, passes the track id to the
 * fragment's markAsFav and redraws the list.
 */
package com.belbebex.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.belbebex.R;
import com.belbebex.fragments.HomeHistoryFragment;
import com.belbebex.models.SongInfoObject;
import com.belbebex.views.CustomTextViewRegular;
import com.belbebex.views.CustomTextViewSemiBold;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeHistoryAdapter extends BaseAdapter {
    ArrayList<SongInfoObject> songInfoObjects = new ArrayList<>();
    HomeHistoryFragment mHomeHistoryFragment;
    private ViewHolder viewHolder;
    Context mContext;

    /**
     * Both maps must hold entries for every position up to the row count, because getView unboxes
     * the flags and parses the count strings. They are stored by reference, so the fragment sees
     * every update made here.
     */
    HashMap<Integer,Boolean> likedSongs = new HashMap<>();
    HashMap<Integer,String> likeCounts = new HashMap<>();
    public HomeHistoryAdapter(Context context,
                              ArrayList<SongInfoObject> mSongInfoObjects,
                              HomeHistoryFragment homeHistoryFragment,
                              HashMap<Integer,Boolean> mLikedSongs ,
                              HashMap<Integer,String> mLikeCounts) {
        mContext = context;
        songInfoObjects = mSongInfoObjects;
        mHomeHistoryFragment = homeHistoryFragment;
        likedSongs = mLikedSongs;
        likeCounts =mLikeCounts;
    }

    @Override
    public int getCount() {
        // Caps the number of rows at three whatever the list size: 5 songs give 3 rows, and 2
        // songs give 2.
        return songInfoObjects.size() < 3 ? songInfoObjects.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if(view == null) {
            view = View.inflate(mContext, R.layout.fragment_home_history_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mSongName = (CustomTextViewSemiBold) view.findViewById(R.id.history_song_name_tv);
            viewHolder.mMovieName = (CustomTextViewRegular) view.findViewById(R.id.history_movie_name_tv);
            viewHolder.mShareTv = (CustomTextViewRegular) view.findViewById(R.id.share_tv);
            viewHolder.mLikeTv = (CustomTextViewRegular) view.findViewById(R.id.like_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder= (ViewHolder) view.getTag();
        }

        // Track and album names are set on every bind, so a recycled row never shows the previous
        // song's text.
        viewHolder.mSongName.setText(songInfoObjects.get(i).getTrack().getTrackName());
        viewHolder.mMovieName.setText(songInfoObjects.get(i).getTrack().getAlbum().getAlbumName());

        viewHolder.mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share callback receives nothing about the row, so the fragment alone decides
                // what is shared.
                mHomeHistoryFragment.shareFavoriteItem();
            }
        });

        if(likedSongs.get(i))
            viewHolder.mLikeTv.setSelected(true);
        else
            viewHolder.mLikeTv.setSelected(false);

        viewHolder.mLikeTv.setText(likeCounts.get(i));
        viewHolder.mLikeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the full history list, there is no login check here. An unliked song's
                // count rises by one unless it contains k, where parseInt would throw. The song is
                // then marked liked, so a repeat tap only shows a toast.
                if (!likedSongs.get(i)) {
                    if(!likeCounts.get(i).contains("k")) {
                        int count = Integer.parseInt(likeCounts.get(i)) + 1;
                        likeCounts.put(i, String.valueOf(count));
                        Log.d("HistoryAdapter::", "Count::" + count);
                    }

                    likedSongs.put(i,true);
                    mHomeHistoryFragment.markAsFav(songInfoObjects.get(i).getTrack().getTrackId());
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext,"Already added to favourite",Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    public class ViewHolder {
        CustomTextViewSemiBold mSongName;
        CustomTextViewRegular mMovieName;
        CustomTextViewRegular mShareTv,mLikeTv;
    }
}
