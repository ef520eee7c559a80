/*
 * Lists history songs with track and album names, a share action and a like count, and switches
 * into a selection mode controlled by HistoryFragment. Liked state, like counts and selections
 * live in position-keyed maps passed in by the fragment. The selection flag is the first element
 * of a shared list, so the fragment can flip it and then redraw. Clicks update these maps and call
 * notifyDataSetChanged, and getView rebuilds every visible row from them. Liking, sharing and
 * reaching the end of a long list also call back into the fragment.
 */
package com.belbebex.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belbebex.R;
import com.belbebex.fragments.HistoryFragment;
import com.belbebex.models.SongInfoObject;
import com.belbebex.utils.PreferenceManager;
import com.belbebex.views.CustomTextViewRegular;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryAdapter extends BaseAdapter {
    ArrayList<SongInfoObject> songInfoObjects;
    HistoryFragment mHistoryFragment;
    private ViewHolder viewHolder;
    /**
     * The three maps are keyed by list position and must hold an entry for each position drawn,
     * since getView unboxes their values directly. They are the fragment's own objects, so changes
     * made here are visible there.
     */
    HashMap<Integer, Boolean> likedSongs = new HashMap<>();
    HashMap<Integer, String> likeCounts = new HashMap<>();
    HashMap<Integer, Boolean> selectedItems = new HashMap<>();
    /**
     * Only element 0 is read: true means selection mode, in which row taps select items and like
     * and share are hidden.
     */
    ArrayList<Boolean> mClearSelectedFlag = new ArrayList<>();
    private Context mContext;

    public HistoryAdapter(Context context,
                          ArrayList<SongInfoObject> arrayList,
                          HistoryFragment fragment,
                          HashMap<Integer, Boolean> mLikedSongs,
                          HashMap<Integer, String> mLikeCounts,
                          ArrayList<Boolean> clearSelectedFlag,
                          HashMap<Integer, Boolean> mSelectedItems) {
        mContext = context;
        songInfoObjects = arrayList;
        mHistoryFragment = fragment;
        likedSongs = mLikedSongs;
        likeCounts = mLikeCounts;
        selectedItems = mSelectedItems;
        mClearSelectedFlag = clearSelectedFlag;
    }

    @Override
    public int getCount() {
        return songInfoObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return songInfoObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.history_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mSelectorLayout = (RelativeLayout) view.findViewById(R.id.selector_layout);
            viewHolder.mSelectiveTickIv = (ImageView) view.findViewById(R.id.selective_tick_iv);
            viewHolder.mSongName = (CustomTextViewRegular) view.findViewById(R.id.history_song_name_tv);
            viewHolder.mMovieName = (CustomTextViewRegular) view.findViewById(R.id.history_movie_name_tv);
            viewHolder.mShareTv = (CustomTextViewRegular) view.findViewById(R.id.share_tv);
            viewHolder.mLikeTv = (CustomTextViewRegular) view.findViewById(R.id.like_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Drawing the last row of a list with more than seven songs calls listEndReached, so a
        // list of seven or fewer never does.
        if (songInfoObjects.size() > 7) {
            if (i == songInfoObjects.size() - 1) {
                mHistoryFragment.listEndReached();
            }
        }

        viewHolder.mSelectorLayout.setTag(R.id.selector_layout, i);
        viewHolder.mSelectiveTickIv.setTag(R.id.selective_tick_iv, i);
        // Colour, tick visibility and background are first reset to the unselected look. This is
        // needed because a recycled row may still carry the highlight of the item it showed
        // before.
        viewHolder.mMovieName.setTextColor(ContextCompat.getColor(mContext, R.color.history_red_color));
        viewHolder.mSelectiveTickIv.setVisibility(View.GONE);
        viewHolder.mSelectorLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.android_transparent));

        // In selection mode, like and share are hidden, and a selected row shows the tick, a
        // tinted background and white album text. Outside selection mode, like and share are shown
        // again.
        if (mClearSelectedFlag.get(0)) {
            viewHolder.mLikeTv.setVisibility(View.GONE);
            viewHolder.mShareTv.setVisibility(View.GONE);

            if (selectedItems.get(i)) {
                viewHolder.mSelectiveTickIv.setVisibility(View.VISIBLE);
                viewHolder.mSelectorLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent_bg));
                viewHolder.mMovieName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                viewHolder.mSelectiveTickIv.setVisibility(View.GONE);
                viewHolder.mSelectorLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.android_transparent));
                viewHolder.mMovieName.setTextColor(ContextCompat.getColor(mContext, R.color.history_red_color));
            }

        } else {
            viewHolder.mLikeTv.setVisibility(View.VISIBLE);
            viewHolder.mShareTv.setVisibility(View.VISIBLE);
        }

        viewHolder.mSongName.setText(songInfoObjects.get(i).getTrack().getTrackName());
        viewHolder.mMovieName.setText(songInfoObjects.get(i).getTrack().getAlbum().getAlbumName());

        viewHolder.mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHistoryFragment.shareFavoriteItem(songInfoObjects.get(i).getTrack().getTrackName(),
                        songInfoObjects.get(i).getTrack().getAlbum());
            }
        });

        // The like view's selected state mirrors likedSongs for this position, and its text is the
        // stored count string.
        if (!likedSongs.get(i)) {
            viewHolder.mLikeTv.setSelected(false);
        } else {
            viewHolder.mLikeTv.setSelected(true);
        }


        viewHolder.mLikeTv.setText(likeCounts.get(i));

        viewHolder.mLikeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Liking needs a logged-in user. Without one, only a toast is shown and no map
                // changes.
                if (!PreferenceManager.getIsUserLoggedIn()) {
                    Toast.makeText(mContext, "Please login to mark as favourite", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("HistoryAdapter::", "Count::");
                    if (!likedSongs.get(i)) {
                        // A count containing k is not incremented, since Integer.parseInt would
                        // throw on it. A plain count goes up by one locally, so "12" becomes "13",
                        // before the fragment is given the track id.
                        if (!likeCounts.get(i).contains("k")) {
                            int count = Integer.parseInt(likeCounts.get(i)) + 1;
                            likeCounts.put(i, String.valueOf(count));
                            Log.d("HistoryAdapter::", "Count::" + count);
                        }

                        // The position is marked as liked before the redraw, so a second tap shows
                        // the already-added toast instead of counting again.
                        likedSongs.put(i, true);
                        mHistoryFragment.markAsFav(songInfoObjects.get(i).getTrack().getTrackId());
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, "Already added to favourite", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        viewHolder.mSelectorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row taps toggle selection only in selection mode and do nothing otherwise. The
                // redraw then applies or removes the highlight.
                if (mClearSelectedFlag.get(0)) {
                    if (!selectedItems.get(i)) {
                        selectedItems.put(i, true);
                    } else {
                        selectedItems.put(i, false);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    public class ViewHolder {
        CustomTextViewRegular mSongName, mMovieName;
        CustomTextViewRegular mShareTv, mLikeTv;
        ImageView mSelectiveTickIv;
        RelativeLayout mSelectorLayout;
    }
}
