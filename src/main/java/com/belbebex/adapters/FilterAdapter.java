/*
 * Shows filter choices as checkboxes whose checked state is kept in a position-to-Boolean map
 * shared with the caller. Each click updates that map and calls notifyDataSetChanged. The redraw
 * then sets every box's check mark and text colour from the map, so what is shown always follows
 * the map.
 */
package com.belbebex.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.belbebex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterAdapter extends BaseAdapter {
    ArrayList<String> filterItems = new ArrayList<>();
    /**
     * Must hold an entry for every position, because getView unboxes cbStates.get(i) and throws if
     * the key is missing. The map is the caller's own object, so the caller sees every change made
     * here.
     */
    HashMap<Integer,Boolean> cbStates= new HashMap<>();

    Context mContext;
    private ViewHolder viewHolder;
    public FilterAdapter(Context context, ArrayList<String> items, HashMap<Integer,Boolean> selectedCBState) {
        mContext = context;
        filterItems = items;
        cbStates = selectedCBState;
    }

    @Override
    public int getCount() {
        return filterItems.size();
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
            view = View.inflate(mContext, R.layout.dialog_filter_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mCheckBox = (CheckBox) view.findViewById(R.id.item_cb);
            view.setTag(viewHolder);
        } else {
            viewHolder= (ViewHolder) view.getTag();
        }

        Typeface tf = Typeface.createFromAsset(mContext.getAssets(),
                "Titillium-Light.otf");
        viewHolder.mCheckBox.setTypeface(tf);

        viewHolder.mCheckBox.setText(filterItems.get(i));
        // The position is stored on the checkbox under the item_cb key, so the click handler reads
        // the row this recycled box currently displays.
        viewHolder.mCheckBox.setTag(R.id.item_cb,i);
        viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("FilterAdapter::","bonClick");
                CompoundButton cb = (CompoundButton)view;
                // The box labelled Select All copies its own checked state into entries 0 to 3, so
                // it covers exactly four positions.
                if(cb.getText().equals("Select All")){
                            if(cb.isChecked()) {
                                cbStates.put(0,true);
                                cbStates.put(1,true);
                                cbStates.put(2,true);
                                cbStates.put(3,true);
                            }else {
                                cbStates.put(0,false);
                                cbStates.put(1,false);
                                cbStates.put(2,false);
                                cbStates.put(3,false);
                            }



                }else {
                    // Any other box clears entry 3 and then stores its own state. For example,
                    // unticking position 1 when all four are true leaves 0 true, 1 false, 2 true
                    // and 3 false.
                    cbStates.put(3,false);
                    cbStates.put(((int)cb.getTag(R.id.item_cb)),cb.isChecked());
                }
                notifyDataSetChanged();
            }
        });

        // Check state and text colour are reapplied on every bind because recycled rows keep
        // whatever they last showed.
        viewHolder.mCheckBox.setChecked(cbStates.get(i));

        if(cbStates.get(i)) {
            viewHolder.mCheckBox.setTextColor(ContextCompat.getColor(mContext,R.color.filter_selected_item));
        } else {
            viewHolder.mCheckBox.setTextColor(ContextCompat.getColor(mContext,R.color.filter_unselected_item));
        }

        return view;
    }

    public class ViewHolder {
        CheckBox mCheckBox;
    }
}
