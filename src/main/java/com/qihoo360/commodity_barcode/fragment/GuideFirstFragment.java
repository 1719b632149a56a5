/*
 * Runs the first guide screen: a three-page ViewPager of guide images with three dot indicators
 * and a button, which pages by itself while the fragment is resumed. The adapter, listeners,
 * scroller and timer task each get this fragment and work through its package-visible fields such
 * as viewPager, currentPage, pageDrawables and the dots. onCreateView builds the views and sets
 * currentPage to 0. onResume returns to that page, swaps in the custom scroller and starts a
 * Timer, and onPause cancels the Timer.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.qihoo360.commodity_barcode.R;

import java.lang.reflect.Field;
import java.util.Timer;

public class GuideFirstFragment extends Fragment {
    ViewPager viewPager;
    int currentPage;
    Activity activity;
    Drawable[] pageDrawables;

    ImageView dot1;
    ImageView dot2;
    ImageView dot3;
    Timer timer;

    /**
     * Used by the system to re-create the fragment after rotation or process restore;
     * onCreateView takes the activity that the fragment is attached to.
     */
    public GuideFirstFragment() {
        this(null);
    }

    public GuideFirstFragment(Activity targetActivity) {
        activity = targetActivity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Replaces whatever the constructor stored, so the field refers to the activity this
        // fragment is attached to when its view is built.
        activity = getActivity();
        View view = inflater.inflate(R.layout.guide_first_fragment, container,
                false);
        // 页面引导图
        pageDrawables = new Drawable[] {
                activity.getResources().getDrawable(R.drawable.guide_page1),
                activity.getResources().getDrawable(R.drawable.guide_page2),
                activity.getResources().getDrawable(R.drawable.guide_page3)
        };
        view.findViewById(R.id.guide_first_fragment_button1).setOnClickListener(new GuideFirstClickListener(this));
        dot1 = (ImageView) view.findViewById(R.id.guide_first_fragment_dot1);
        dot2 = (ImageView) view.findViewById(R.id.guide_first_fragment_dot2);
        dot3 = (ImageView) view.findViewById(R.id.guide_first_fragment_dot3);
        viewPager = (ViewPager) view.findViewById(R.id.guide_first_fragment_viewpager);
        viewPager.setAdapter(new GuidePagerAdapter(this));
        currentPage = 0;
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        viewPager.setOnTouchListener(new GuideTouchListener(this));
        return view;
    }

    public void onResume() {
        super.onResume();
        viewPager.setCurrentItem(currentPage);
        try{
            Field mField;
            // Reflection on ViewPager's private mScroller field lets the custom scroller control
            // how long a page change animates. If the field is missing or access fails, the
            // exception is printed and the default scroller stays.
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            GuideFixedSpeedScroller mScroller = new GuideFixedSpeedScroller(this, viewPager.getContext(),
                    new AccelerateInterpolator());
            mScroller.setShortDuration();
            mField.set(viewPager, mScroller);
        }catch(Exception e){
            e.printStackTrace();
        }
        // A cancelled Timer takes no new tasks, so each resume builds a new one. The task first
        // runs after 1000 ms and then every 2000 ms until onPause cancels it.
        timer = new Timer();
        timer.schedule(new GuideResumeAutoScrollTask(this), 1000, 2000);
    }

    public void onPause() {
        super.onPause();
        timer.cancel();
    }
}
