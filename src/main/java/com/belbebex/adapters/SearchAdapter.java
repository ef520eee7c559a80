/*
 * Displays search results as a plain list, one row per SearchItem showing its album text, and
 * getItem returns the item at the given position.
 */
package com.belbebex.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belbebex.R;
import com.belbebex.models.SearchItem;
import com.belbebex.views.CustomTextViewLight;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {


    /**
     * Replaced by the constructor's list, which is kept by reference, so changes to that list
     * appear after notifyDataSetChanged.
     */
    ArrayList<SearchItem> searchItems=new ArrayList<>();
    Context mContext;
    private ViewHolder viewHolder;


    public SearchAdapter(Context context, ArrayList<SearchItem> arrayList) {
        searchItems =arrayList;
        mContext=context;
    }


    @Override
    public int getCount() {
        return searchItems.size();
    }

    @Override
    public Object getItem(int i) {
        return searchItems.get(i);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Rows are inflated once and reused through the ViewHolder kept in the view's tag, so only
        // the album text is rebound on each call.
        if(view==null) {
            view = View.inflate(mContext, R.layout.activity_search_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mAlbum=(CustomTextViewLight) view.findViewById(R.id.album_name);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        viewHolder.mAlbum.setText(searchItems.get(i).getAlbum());

        return view;
    }

    public class ViewHolder{
        private CustomTextViewLight mAlbum;


    }
}
