/*
 * Backs the drawer menu's list, where each row shows the text of the NavigationItem at its
 * position.
 */
package com.belbebex.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belbebex.R;
import com.belbebex.models.NavigationItem;
import com.belbebex.views.CustomTextViewRegular;

import java.util.ArrayList;

public class NavigationListAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<NavigationItem> navigationItems;

    public NavigationListAdapter(Context context, ArrayList<NavigationItem> items) {
        mContext = context;
        navigationItems = items;
    }

    @Override
    public int getCount() {
        return navigationItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navigationItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since items carry no id of their own.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused and only its text is changed; a new row is inflated from
        // menu_item only when none is given.
        if (view == null) {
            view = View.inflate(mContext, R.layout.menu_item, null);
        }
        ((CustomTextViewRegular) view.findViewById(R.id.menu_item_tv)).setText(navigationItems.get(i).getText());
        return view;
    }
}
