/*
 * Shows the first-run guide as two fragments: onCreate builds both and puts the first into the
 * container. postToMainThread queues GuideShowFragmentRunnable on the main looper, so it can be
 * called from any thread. setFirstInstallDone clears "first_install" in the default
 * SharedPreferences through the application instance, so it needs no activity.
 */
package com.qihoo360.commodity_barcode.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.fragment.GuideFirstFragment;
import com.qihoo360.commodity_barcode.fragment.GuideSecondFragment;

public class GuideActivity extends FragmentActivity {

	private Fragment	firstGuideFragment;
	Fragment			secondGuideFragment;
	private FrameLayout	guideContainer;

	public static void setFirstInstallDone() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(MyApplication.getInstance());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("first_install", false);
		// commit writes synchronously and returns whether it succeeded; the result is ignored
		// here.
		editor.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		guideContainer = (FrameLayout) findViewById(R.id.guide_framelayout);
		firstGuideFragment = new GuideFirstFragment(this);
		secondGuideFragment = new GuideSecondFragment(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.guide_framelayout, firstGuideFragment).commit();
	}

	public final void postToMainThread() {
		new Handler(Looper.getMainLooper())
				.post(new GuideShowFragmentRunnable(this));
	}

}
