package com.ixnetia.recip.marathi.fragment;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnetia.recip.marathi.Adapter.ListAdapter;
import com.ixnetia.recip.marathi.Data.DataListView;
import com.ixnetia.recip.marathi.Data.DbHelper;
import com.ixnetia.recip.marathi.R;
import com.ixnetia.recip.marathi.activity.MainActivity;
import com.ixnetia.recip.marathi.utils.Utils;

import java.util.ArrayList;

/**
 * As with DetailFragment, isFavourite is only set by the constructor and is lost if the fragment is
 * recreated.
 */
@SuppressLint("ValidFragment")
public class ListFragment extends Fragment {
    /**
     * This is static, so it is shared by all instances and lasts for the life of the process. It
     * goes up by one on every item tap.
     */
    public static int count = 0;
    private ListView list;
    ArrayList<DataListView> DataArrayList;
    private String isFavourite;
    private TypedArray arrayImages;

    public ListFragment() {
    }

    public ListFragment(String isFavouriteMainList) {
        this.isFavourite = isFavouriteMainList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_fragment, container, false);
        list = (ListView) view.findViewById(R.id.list);
        LinearLayout llytAddView = (LinearLayout) view.findViewById(R.id.llytAddView);

        setAdapter();

        if (Utils.isOnline(getActivity())) {
            llytAddView.setVisibility(View.VISIBLE);
            Utils.BannerAdLoad(0, llytAddView, getActivity().getApplicationContext());
        } else {
            llytAddView.setVisibility(View.GONE);
        }

        return view;
    }


    private void setAdapter() {
        DbHelper db = new DbHelper(getActivity());

        DataArrayList = db.getDataListView();

        // Images are matched to rows by position: row i uses entry i of arrayImages, so the array
        // must follow the same order as the database rows.
        arrayImages = getResources().obtainTypedArray(R.array.arrayImages);
        list.setAdapter(new ListAdapter(getActivity(), DataArrayList));

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                count++;
                // The tapped row's name, samagari and rit, plus the image at the same index, go
                // into the detail fragment. It is stored as MainActivity's current fragment before
                // being shown.
                MainActivity.currentFragment = new DetailFragment(DataArrayList.get(i).name, DataArrayList.get(i).samagari, DataArrayList.get(i).rit, arrayImages.getResourceId(i, 0));
                MainActivity.makeFragmentVisibleNew(MainActivity.currentFragment, DataArrayList.get(i).name);
                MainActivity.isBackFlag = true;
            }
        });
    }
}
