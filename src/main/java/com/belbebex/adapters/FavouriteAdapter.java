/*
 * Binds favourite tracks to list rows, showing each entry's track name and album name, and calls
 * back into the FavouriteFragment that created it. Drawing the last row of a list longer than
 * seven items calls listEndReached, and tapping a row's share icon passes both names to
 * shareFavoriteItem.
 */
package com.belbebex.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belbebex.R;
import com.belbebex.fragments.FavouriteFragment;
import com.belbebex.models.FavObjects;
import com.belbebex.views.CustomTextViewRegular;

import java.util.ArrayList;

public class FavouriteAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<FavObjects> favObjects;
    private ViewHolder viewHolder;
    FavouriteFragment mFavouriteFragment;

    public FavouriteAdapter(Context context, ArrayList<FavObjects> mFavObjects, FavouriteFragment favouriteFragment) {
        mContext = context;
        favObjects = mFavObjects;
        mFavouriteFragment = favouriteFragment;
    }

    @Override
    public int getCount() {
        return favObjects.size();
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
        // A new row inflates the layout and caches its three views in a ViewHolder stored as the
        // view's tag. A recycled row reads that tag back instead of searching the layout again.
        if (view == null) {
            view = View.inflate(mContext, R.layout.favourite_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mSongName = (CustomTextViewRegular) view.findViewById(R.id.song_name_tv);
            viewHolder.mMovieName = (CustomTextViewRegular) view.findViewById(R.id.movie_name_tv);
            viewHolder.mShareIv = (ImageView) view.findViewById(R.id.share_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Only lists of eight or more items call listEndReached, and only when the last position
        // is drawn. With 10 items that is position 9, so shorter lists never ask the fragment for
        // more.
        if(favObjects.size() > 7){
            if(i==favObjects.size() - 1){
                mFavouriteFragment.listEndReached();
            }
        }

        viewHolder.mSongName.setText(favObjects.get(i).getFavTrack().getTrackName());
        viewHolder.mMovieName.setText(favObjects.get(i).getFavTrack().getFavAlbum().getAlbumName());

        // A new listener is set on every bind, so a recycled row shares the track at its current
        // position i rather than the one it showed before.
        viewHolder.mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFavouriteFragment.shareFavoriteItem(favObjects.get(i).getFavTrack().getTrackName(),
                        favObjects.get(i).getFavTrack().getFavAlbum().getAlbumName());
            }
        });

        return view;
    }


    public class ViewHolder {
        CustomTextViewRegular mSongName, mMovieName;
        ImageView mShareIv;
    }
}
