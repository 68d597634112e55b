package com.ixnetia.recip.marathi.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetia.recip.marathi.R;
import com.ixnetia.recip.marathi.activity.MainActivity;
import com.ixnetia.recip.marathi.utils.Utils;

/**
 * Lint check is suppressed because data arrives through the non-default constructor. When the
 * system recreates the fragment it uses the empty constructor, so the fields go back to their
 * defaults.
 */
@SuppressLint("ValidFragment")
public class DetailFragment extends Fragment {

    /**
     * Empty-string defaults keep setText from getting null when the no-argument constructor is
     * used; imgId then stays 0.
     */
    private String title = "", ingredient = "", desc = "";
    int imgId;


    public DetailFragment() {

    }


    public DetailFragment(String recipe_title, String recipe_ingredient, String recipe_desc, int imgId) {
        this.title = recipe_title;
        this.ingredient = recipe_ingredient;
        this.desc = recipe_desc;
        this.imgId = imgId;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_detail, container, false);

        // A full-screen ad is requested every time the view is created, including when the
        // fragment is recreated.
        Utils.ShowFullAds(getActivity());

        findViewById(view);

        return view;
    }

    private void findViewById(View view) {
        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvIngradient = (TextView) view.findViewById(R.id.tvIngradient);
        TextView tvDetail = (TextView) view.findViewById(R.id.tvDetail);
        ImageView imgView = (ImageView) view.findViewById(R.id.imgView);

        ImageView imgShare = (ImageView) view.findViewById(R.id.imgShare);

        LinearLayout banner1 = (LinearLayout) view.findViewById(R.id.banner1);

        tvName.setText(title);
        tvIngradient.setText(ingredient);
        tvDetail.setText(desc);
        imgView.setImageResource(imgId);

        // While a recipe is shown, MainActivity's counter is hidden and its countdown is stopped.
        // The timer is null-checked because it may never have been started.
        MainActivity.counter.setVisible(false);
        MainActivity.bannerTimerChecker = false;
        if (MainActivity.yourCountDownTimer != null) {
            MainActivity.yourCountDownTimer.cancel();
        }

        if (Utils.isOnline(getActivity())) {
            banner1.setVisibility(View.VISIBLE);
            Utils.BannerAdLoad(0, banner1, getActivity());
        } else {
            banner1.setVisibility(View.GONE);
        }

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ShareDetail();
            }
        });
    }

    private void ShareDetail() {
        try {
            // The shared text is the title and method only, with no ingredients. It reads: title,
            // blank line, method, blank line, then the store link built from this app's package
            // name.
            String ShareDetail = title + "\n\n" + desc;

            Intent shareIntent = new Intent(
                    Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    ShareDetail
                            + "\n\nApp Link:- https://play.google.com/store/apps/details?id="
                            + getActivity().getPackageName());
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser asks for a target every time. If no app can handle the share,
            // ActivityNotFoundException is caught and the tap does nothing.
            startActivity(Intent.createChooser(shareIntent, "share via"));
        } catch (ActivityNotFoundException ex) {

        }

    }
}
