/*
 * Shows the second guide screen, where a lower layout scales up around its centre over two seconds
 * beneath an upper layout. The fragment is handed to a GuideSecondHandler, made in the
 * constructor, and to the animation's listener, and both work through its package-visible fields.
 * The vibrator is fetched in onCreateView, and any vibration is cancelled in onDestroy.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.qihoo360.commodity_barcode.R;

public class GuideSecondFragment extends Fragment {
    Handler handler;
    Activity activity;
    LinearLayout aboveLayout;
    LinearLayout belowLayout;
    Vibrator vibrator;

    // Used by the system to re-create the fragment after rotation or process restore.
    public GuideSecondFragment() {
        this(null);
    }

    public GuideSecondFragment(Activity targetActivity) {
        // Made at construction, so the handler exists before any view or animation is set up.
        handler = new GuideSecondHandler(this);
        activity = targetActivity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.guide_second_fragment, container,
                false);
        aboveLayout = (LinearLayout) view.findViewById(R.id.guide_second_fragment_layout_above);
        belowLayout = (LinearLayout) view.findViewById(R.id.guide_second_fragment_layout_below);
        // 扫描动画：下层图层从0.7倍放大到原始大小
        ScaleAnimation anim = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        anim.setDuration(2000);
        // Keeps the final full-size scale after the 2000 ms run instead of snapping back to 0.7.
        anim.setFillAfter(true);
        anim.setAnimationListener(new GuideAnimationListener(this));
        belowLayout.startAnimation(anim);
        // Fetched from the activity that getActivity() returned above, so it is set once the view
        // is built.
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        vibrator.cancel();
    }
}
