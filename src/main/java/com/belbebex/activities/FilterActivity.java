/*
 * Shows a checkable filter list and hands the check states back to the caller. onCreate reads the
 * item labels and an optional map of check states from the launching intent and gives both to
 * FilterAdapter. The back and OK handlers both finish with RESULT_OK, returning the map under the
 * same key it was read from.
 */
package com.belbebex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belbebex.R;
import com.belbebex.adapters.FilterAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterActivity extends BaseActivity {

    @InjectView(R.id.filter_list_view)
    ListView mFilterList;

    private ArrayList<String> mFilterItems;

    /**
     * Starts empty so there is always a map to pass on, even when the caller sends none. It is
     * replaced wholesale when the intent carries one.
     */
    HashMap<Integer, Boolean> cbStates = new HashMap<Integer, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.inject(this);

        if (getIntent().hasExtra("filter_items")) {
            // Without this extra the list stays null and is passed to the adapter as null.
            mFilterItems = getIntent().getStringArrayListExtra("filter_items");
        }

        if (getIntent().hasExtra("filter_items_hashmap")) {
            cbStates = (HashMap<Integer, Boolean>) getIntent().getSerializableExtra("filter_items_hashmap");
        }

        setAdapter(mFilterItems, cbStates);
    }

    private void setAdapter(ArrayList<String> mFilterItems, HashMap<Integer, Boolean> cbStates) {
        FilterAdapter filterAdapter = new FilterAdapter(this, mFilterItems, cbStates);
        mFilterList.setAdapter(filterAdapter);
    }

    @OnClick(R.id.back_iv)
    public void backPressed() {
        // Back does not cancel; it returns the current states exactly as OK does.
        okClicked();
    }

    @OnClick(R.id.ok_tv)
    public void okClicked() {
        Intent okIntent = new Intent();
        okIntent.putExtra("filter_items_hashmap", cbStates);
        setResult(RESULT_OK, okIntent);
        finish();
    }


}
