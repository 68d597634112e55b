/*
 * Feeds a list view from a list of DataListView records. getView inflates cell_list only when no
 * recycled row is passed in, then shows just the record's name in tvlist, in the font held by
 * SplashActivity. The list is kept as passed to the constructor and read again on every call.
 */
package com.ixnetia.recip.marathi.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnetia.recip.marathi.Data.DataListView;
import com.ixnetia.recip.marathi.R;
import com.ixnetia.recip.marathi.activity.SplashActivity;

import java.util.List;

public class ListAdapter extends BaseAdapter implements android.widget.ListAdapter {

    /**
     * Read on every getCount and getView call, so its current size bounds the valid positions.
     */
    private List<DataListView> recipeList;
    private Context context;

    public ListAdapter(Context context, List<DataListView> recipeList) {
        this.recipeList = recipeList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return recipeList.size();
    }

    @Override
    public Object getItem(int position) {
        return recipeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // A recycled row from the list view is reused as is; only a missing one is inflated, with
        // no parent attached.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.cell_list, null);
        }


        TextView tvRecipesTitle = (TextView) v.findViewById(R.id.tvlist);
        // The font is set on each call, so reused rows get it too.
        tvRecipesTitle.setTypeface(SplashActivity.custom_font);

        String recipeName = recipeList.get(position).name;
        tvRecipesTitle.setText(recipeName);
        return v;
    }
}
