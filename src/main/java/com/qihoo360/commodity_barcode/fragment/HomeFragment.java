/*
 * Builds and runs the home screen. It positions the scan button, its logo layer, the input row and
 * the home logo from the screen size, loads a banner through a background task, and shows the
 * signed-in user's name, avatar and a red notification dot. onCreateView inflates the layout once
 * and keeps it in homeView, so later calls only detach the cached view, register with the event
 * bus again and return it; onDestroyView unregisters. Static helpers take the fragment as an
 * argument and work on its package-visible fields, and the fragment passes itself to each
 * listener, task and runnable object it creates. User-info and system-info requests go through
 * HttpManager's queue, with the host's WebView cookie string sent as the Cookie header.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.CookieManager;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.ImageLoader;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.DisplayUtil;
import com.qihoo360.commodity_barcode.decode.FileUtil;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.ToastUtils;
import com.qihoo360.commodity_barcode.event.UserInfoUpdatedEvent;
import com.qihoo360.commodity_barcode.event.PortraitNotifyEvent;
import com.qihoo360.commodity_barcode.event.HistoryChangedEvent;
import com.qihoo360.commodity_barcode.event.HistoryDeletedEvent;
import com.qihoo360.commodity_barcode.event.LocationEvent;
import com.qihoo360.commodity_barcode.http.MSearchStringRequest;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.manger.LocationManager;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.manger.UserManager;
import com.qihoo360.commodity_barcode.model.AdvItem;
import com.qihoo360.commodity_barcode.oauthlogin.AvatarHelper;
import com.qihoo360.commodity_barcode.oauthlogin.NickNameUtils;
import com.qihoo360.commodity_barcode.view.HomeScrollView;
import com.qihoo360.commodity_barcode.view.ImageViewLoadListener;

public class HomeFragment extends Fragment implements
		AnimationListener {
	/**
	 * Cached inflated layout. It is non-null after the first onCreateView, so the layout and
	 * request work runs once per fragment instance.
	 */
	View homeView;
	final int requestCodeScan = 401;
	final int requestCodeHistory =403;
	private ImageView portraitView;
	private TextView userNameView;
	private TextView loginTipView;
	private TextView locationView;
	HomeScrollView scrollView;
	LinearLayout scanLogoLayout;
	LinearLayout inputLayout;
	LinearLayout bannerLayout;
	LinearLayout footerLayout;
	ImageView scanButton;
	ImageView scanButtonBackground;
	/**
	 * Object set as the tag of each banner view inflated in addBannerView.
	 */
	final Object lock = new Object();
	/**
	 * Latest scale animation on the scan button: a breathing step, the zoom in zoomScanButton, or
	 * the shrink-back in onResume. zoomScanButton resets it before replacing it.
	 */
	ScaleAnimation scanAnimation;
	int contentHeight;
	int availableHeight;
	int itemSpacing;
	/**
	 * Zoom ratio computed by zoomScanButton and reused by onResume, so the shrink-back starts from
	 * the same size.
	 */
	float scaleFactor;
	/**
	 * Direction of the next breathing step: false means the next step grows from 1 to 1.08, and
	 * true means it shrinks back.
	 */
	boolean breatheUp = false;
	/**
	 * Set once the zoom animation starts. onResume plays the reverse animation only while it is
	 * true.
	 */
	boolean scanZoomed = false;
	
	private final int smallPadding = 10;
	private final int shortAnimDuration = 300;
	private final int longAnimDuration = 500;
	private final int scanSizeDp = 140;
	private final int scanOffsetDp = 100;
	private final int titleBarHeightDp = 94;
	private final int bottomBarHeightDp = 50;
	private final int zeroOffset = 0;
	private final int topMarginDp = 110;
	private final int smallGapDp = 10;
	/**
	 * Starts true. isReady returns it as is.
	 */
	boolean loaded = true;
	
	public HomeFragment() {
	}

	static void setScanAlpha(HomeFragment fragment, float fraction) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The scan button's alpha runs from 155 to 255. For example, fraction 0 gives 155, 0.5
			// gives 205, and 1 or more is clamped to 255. The input row fades with the fraction
			// itself (0 to 1). The whole body is skipped below API 11.
			int alpha = (int) Math.min(255.0F, 155.0F + 100.0F * fraction);
			// ImageView.setAlpha(int) takes 0 to 255, while View.setAlpha(float) on the input row
			// takes 0 to 1, hence the two scales.
			fragment.scanButton.setAlpha(alpha);
			fragment.inputLayout.setAlpha(fraction);
		}
	}

	/**
	 * Reloads the banner only when this banner's id is enabled in PreferenceStore and bannerLayout
	 * exists, which it does only after onCreateView has found it.
	 */
	static void setBannerInfo(HomeFragment fragment, AdvItem banner) {
		Logger.debug("setBannerInfo............................");
		if (PreferenceStore.getInstance().isBannerIdEnable(banner.getId())
				&& fragment.bannerLayout != null) {
			fragment.loadBanner();
		}
	}

	/**
	 * Gives callers outside the fragment access to the private updatePortraitNotify.
	 */
	static void setPortraitNotify(HomeFragment fragment, boolean isNew) {
		fragment.updatePortraitNotify(isNew);
	}

	//放大扫描按钮直至覆盖整个屏幕
	static void zoomScanButton(HomeFragment fragment) {
		// The whole zoom is skipped when the fragment is detached or its activity is finishing,
		// because the display metrics come from the activity.
		if (fragment.isActivityAlive()) {
			if (fragment.scanAnimation != null) {
				// Stops any running breathing step before scanAnimation is replaced by the zoom.
				fragment.scanAnimation.reset();
			}
			fragment.scanLogoLayout.setVisibility(View.INVISIBLE);
			DisplayMetrics metrics = new DisplayMetrics();
			fragment.getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			// The scale factor is the screen diagonal divided by the button's 140dp size in px,
			// plus 0.5. For example, a 1080x1920 screen has a diagonal of about 2203 px; if dpToPx
			// gives 420 px, the result is 2203/420 + 0.5 ≈ 5.75, large enough to cover every
			// corner.
			fragment.scaleFactor = (float) Math.sqrt(Math.pow(metrics.widthPixels, 2.0)
					+ Math.pow(metrics.heightPixels, 2.0))
					/ DisplayUtil.dpToPx(MyApplication.getInstance(), fragment.scanSizeDp) + 0.5F;
			// Pivot 0.5/0.5 relative to itself, so the button grows outward around its own center.
			fragment.scanAnimation = new ScaleAnimation(1f, fragment.scaleFactor,
					1f, fragment.scaleFactor, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			AlphaAnimation animationAlpha = new AlphaAnimation(1, 0);
			// With shareInterpolator true, both child animations use one interpolator, and the
			// set's 300 ms duration applies to both.
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(fragment.scanAnimation);
			set.addAnimation(animationAlpha);
			set.setDuration(fragment.shortAnimDuration);
			// fillAfter keeps the enlarged, transparent end state on screen until onResume
			// animates it back.
			set.setFillAfter(true);
			set.setAnimationListener(new HomeSlideInListener(fragment));
			fragment.scanButton.startAnimation(set);

			ScaleAnimation backgroundAnimation = new ScaleAnimation(1f, fragment.scaleFactor,
					1f, fragment.scaleFactor, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			backgroundAnimation.setDuration(fragment.shortAnimDuration);
			backgroundAnimation.setFillAfter(true);
			LayoutParams scanParams = (LayoutParams) fragment.scanButton.getLayoutParams();
			LayoutParams backgroundParams = (LayoutParams) fragment.scanButtonBackground
					.getLayoutParams();
			// The background copies the button's margins, so both views scale about the same
			// center.
			backgroundParams.leftMargin = scanParams.leftMargin;
			backgroundParams.topMargin = scanParams.topMargin;
			fragment.scanButtonBackground.setLayoutParams(backgroundParams);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The background starts fully opaque and has no fade, so it ends up covering the
				// screen while the button fades out over it.
				fragment.scanButtonBackground.setAlpha(255);
			}
			fragment.scanButtonBackground.startAnimation(backgroundAnimation);
			fragment.scanZoomed = true;
		}
	}

	/**
	 * Reads the stored AdvItem and asks PreferenceStore whether its id is enabled.
	 */
	static boolean isBannerAvailable() {
		AdvItem banner = PreferenceStore.getAdvInfo();
		return PreferenceStore.getInstance().isBannerIdEnable(banner.getId());
	}

	/**
	 * Inflates one banner from the stored AdvItem and appends it to bannerLayout. Since it adds a
	 * view, it must run on the main thread.
	 */
	static void addBannerView(HomeFragment fragment) {
		AdvItem banner = PreferenceStore.getAdvInfo();
		int bannerId = banner.getId();
		View bannerView = LayoutInflater.from(MyApplication.getInstance())
				.inflate(R.layout.home_banner, null);
		ImageView closeButton = (ImageView) bannerView.findViewById(R.id.banner_close_btn);
		// The close button's view id is replaced by the banner id, so a later findViewById with
		// R.id.banner_close_btn no longer finds it.
		closeButton.setId(bannerId);
		closeButton.setOnClickListener(new HomeBannerCloseListener(fragment));
		bannerView.setOnClickListener(new HomeBannerClickListener(fragment));
		bannerView.setTag(fragment.lock);
		ImageView bannerImage = (ImageView) bannerView.findViewById(R.id.banner_img);
		// Banner id 0 shows the bundled default image with no network load.
		if (banner.getId() == 0) {
			bannerImage.setImageResource(R.drawable.banner_default);
		} else {
			String imageUrl = banner.getBannerPic();
			// Otherwise Volley's ImageLoader fetches the picture, showing banner_loading
			// meanwhile. Max sizes of 0 mean no downscaling. An empty URL or a missing loader
			// leaves the layout's own image.
			if (!TextUtils.isEmpty(imageUrl) && bannerImage != null) {
				Logger.info("banner imgurl = " + imageUrl);
				ImageLoader imageLoader = HttpManager.getInstance()
						.getImageLoader();
				if (imageLoader != null) {
					imageLoader.get(imageUrl,
							new ImageViewLoadListener(bannerImage,
									ScaleType.FIT_XY, false,
									R.drawable.banner_loading), 0,
							0);
				}
			}
		}
		fragment.bannerLayout.addView(bannerView);
	}

	/**
	 * Appends a full-width strip, 10dp tall, in the list-spacing color as a separator in
	 * bannerLayout.
	 */
	static void addBannerDivider(HomeFragment fragment) {
		LinearLayout divider = new LinearLayout(MyApplication.getInstance());
		divider.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtil.dpToPx(MyApplication.getInstance(), 10)));
		divider.setBackgroundColor(MyApplication.getInstance().getResources()
				.getColor(R.color.history_list_item_space));
		fragment.bannerLayout.addView(divider);
	}

	/**
	 * Wipes local login state after the session is rejected: the cache directory, WebView
	 * databases, all cookies, stored user info, nickname and avatar. It then clears the on-screen
	 * user info and shows a login-again toast. It dereferences getActivity, so it needs an
	 * attached fragment.
	 */
	static void logoutDueToUnauthorized(HomeFragment fragment) {
		Logger.debug("logoutDueToUnauthorized");
		Context context = fragment.getActivity().getApplicationContext();
		FileUtil.deleteFile(context.getCacheDir());
		String[] databases = context.databaseList();
		if (databases != null) {
			for (int i = 0; i < databases.length; i++) {
				// Only databases whose names contain "webview" are deleted; all others are kept.
				if (databases[i].contains("webview")) {
					context.deleteDatabase(databases[i]);
				}
			}
		}
		// removeAllCookie clears every cookie, not only this host's. As a result, the next cookie
		// check in onCreateView or reloadUserInfo sees no login.
		CookieManager.getInstance().removeAllCookie();
		PreferenceStore.clearUserInfo();
		PreferenceStore.getInstance().setUserInfo("");
		NickNameUtils.clearNickName(MyApplication.getInstance());
		AvatarHelper.resetAvatar(MyApplication.getInstance());
		fragment.clearUserInfo();
		ToastUtils.showToastRes(fragment.getActivity(), R.string.login_again);
	}

	static void shareInvite(HomeFragment fragment) {
		if (fragment.isActivityAlive()) {
			MyApplication.shareInvite(fragment.getActivity());
		}
	}

	/**
	 * Both reset helpers clear one flag and always return false.
	 */
	static boolean resetScanZoomed(HomeFragment fragment) {
		fragment.scanZoomed = false;
		return false;
	}

	static boolean resetBreatheUp(HomeFragment fragment) {
		fragment.breatheUp = false;
		return false;
	}

	public static HomeFragment newInstance() {
		HomeFragment fragment = new HomeFragment();

		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On later calls, for example when the fragment's view is recreated, the cached layout is
		// reused and none of this setup or its requests run again.
		if (homeView == null) {
			homeView = inflater.inflate(R.layout.home_page, null);
			
			View v = homeView;
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			
			// Height left for content: the screen height less bottomBarHeightDp and the 94dp title
			// bar converted to px. availableHeight removes a further 100dp, and itemSpacing is a
			// tenth of that.
			contentHeight = metrics.heightPixels
					- bottomBarHeightDp
					- DisplayUtil.dpToPx(MyApplication.getInstance(),
							titleBarHeightDp);
			availableHeight = contentHeight
					- DisplayUtil.dpToPx(MyApplication.getInstance(),
							100);
			itemSpacing = availableHeight / 10;
			scanButtonBackground = (ImageView) v
					.findViewById(R.id.scan_btn_background);

			scrollView = (HomeScrollView) v.findViewById(R.id.scrollView);
			scrollView.setVerticalScrollBarEnabled(false);
			scrollView.setOnTouchListener(new HomeTouchListener(this));

			scanButton = (ImageView) v.findViewById(R.id.scan_btn);
			int btnSize = DisplayUtil.dpToPx(MyApplication.getInstance(),
					scanSizeDp);
			// The button is centered and then pushed down by an eighth of the content height. For
			// example, contentHeight 1600 and btnSize 420 give top = 590 + 200 = 790.
			int top = (contentHeight - btnSize) / 2;
			top += contentHeight / 8;
			int left = (metrics.widthPixels - btnSize) / 2;
			LayoutParams params = (LayoutParams) scanButton.getLayoutParams();
			params.leftMargin = left;
			params.topMargin = top;
			scanButton.setLayoutParams(params);

			// The logo layer takes the button's margins, so it sits exactly over the button.
			scanLogoLayout = (LinearLayout) v.findViewById(R.id.scan_logo);
			LayoutParams params3 = (LayoutParams) scanLogoLayout
					.getLayoutParams();
			params3.leftMargin = left;
			params3.topMargin = top;
			scanLogoLayout.setLayoutParams(params3);

			inputLayout = (LinearLayout) v.findViewById(R.id.input_layout);
			LayoutParams params2 = (LayoutParams) inputLayout
					.getLayoutParams();
			// The input row goes a third of the way into the space below the button. With the
			// numbers above: 790 + 420 + (1600 - 790 - 420)/3 = 1340.
			params2.topMargin = top + btnSize + (contentHeight - top - btnSize)
					/ 3;
			inputLayout.setLayoutParams(params2);
			inputLayout.setOnClickListener(new HomeInputClickListener(this));
			
			ImageView logo = (ImageView) v.findViewById(R.id.home_logo);
			LayoutParams params5 = (LayoutParams) logo
					.getLayoutParams();
			// The home logo's bottom edge sits home_logo_margin_with_scan above the button's top.
			params5.topMargin = top
					- getResources()
							.getDimensionPixelSize(R.dimen.home_logo_margin_with_scan)
					- getResources().getDimensionPixelSize(
							R.dimen.home_logo_height);
			logo.setLayoutParams(params5);
			
			userNameView = (TextView) v.findViewById(R.id.user_name);
			portraitView = (ImageView) v.findViewById(R.id.portrait);
			portraitView.setOnClickListener(new HomePortraitClickListener(this));
			
			scanButton.setOnClickListener(new HomeBreatheClickListener(this));			
	
			// The first breathing step grows the button.
			breatheUp = false;
			locationView = (TextView) v.findViewById(R.id.location);
				
			// Login state is judged by whether the WebView cookie store holds a cookie for the
			// host. That string is what requestUserInfo receives as accessToken.
			String cookies = CookieManager.getInstance().getCookie(UrlHelper.getHost());
			if (!TextUtils.isEmpty(cookies)) {
				requestUserInfo(cookies, v);
			} else {
				Logger.debug("no user info!!! cookie is empty!");
				userNameView.setVisibility(View.INVISIBLE);
				// The login tip appears only for a user who has never logged in. Otherwise the
				// name simply stays hidden.
				if (PreferenceStore.getInstance().isNeverLogin()) {
					loginTipView = (TextView) v.findViewById(R.id.home_login_tip);
					loginTipView.setOnClickListener(new HomeLoginTipClickListener(
							this));
					loginTipView.setVisibility(View.VISIBLE);
				}
			}
			
			String address = LocationManager.getInstance().getAddress();
			locationView.setText(address);
			// The first breathing step is posted 300 ms later on the main looper, not started
			// during view creation.
			Handler animationHandler = new Handler(Looper.getMainLooper());
			animationHandler.postDelayed(new HomeBreatheRunnable(this), 300l);
			
			TextView homeShareView = (TextView)v.findViewById(R.id.home_share);
			homeShareView.setOnClickListener(new HomeShareClickListener(this));
			
			loadBanner();
			
			requestSysInfo();
		}
		
		// A cached view may still be attached to its previous container. Returning it without
		// detaching would throw when the new container adds it.
		ViewGroup parent = (ViewGroup) homeView.getParent();
		if (parent != null) {
			parent.removeView(homeView);
		}
		
		// Runs on every onCreateView and is paired with the unregister in onDestroyView.
		QEventBus.getEventBus().register(this);
		
		return homeView;
	}

	@Override
	public void onDestroyView() {
		QEventBus.getEventBus().unregister(this);
		super.onDestroyView();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		// Reverses the zoom: the button and background shrink from scaleFactor back to 1 over 500
		// ms while the button fades in.
		if (scanZoomed && scanZoomed) {		
			ScaleAnimation animation2 = new ScaleAnimation(scaleFactor, 1f,
					scaleFactor, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation2.setDuration(500);
			animation2.setFillAfter(true);
			scanButtonBackground.startAnimation(animation2);

			scanAnimation = new ScaleAnimation(scaleFactor, 1f, scaleFactor,
					1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			AlphaAnimation animationAlpha = new AlphaAnimation(0, 1);
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(scanAnimation);
			set.addAnimation(animationAlpha);
			set.setDuration(500);
			set.setFillAfter(true);
			set.setAnimationListener(new HomeSlideOutListener(this));
			scanButton.startAnimation(set);
		}
	}
	
	/**
	 * Returns false when the fragment is detached or its activity is finishing. It guards code
	 * that reaches into the activity.
	 */
	final boolean isActivityAlive() {
		if (this == null
				|| this.getActivity() == null
				|| this.getActivity().isFinishing()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Events without an address leave the label's last text. Note that onCreateView shows the raw
	 * stored address, while events pass through formatAddress.
	 */
	public void onEventMainThread(LocationEvent event) {
		if (event != null && event.location != null
				&& !TextUtils.isEmpty(event.location.getAddress())) {
			String addr = event.location.getAddress();
			locationView.setText(formatAddress(addr));
		}
	}
	
	//地址过长时只保留市、区之后的部分
	public static String formatAddress(String addr) {
		// Strings shorter than 20 chars come back unchanged. The three markers are tried in order,
		// and index > 0 ignores a marker at position 0. For example, a 25-char address whose first
		// 市 is at index 3 returns everything from index 4 on.
		if (TextUtils.isEmpty(addr) || addr.length() < 20) {
			return addr;
		}
		
        int index =  addr.indexOf("市");
        if (index > 0) {
        	addr = addr.substring(index + 1);
        	return addr;
        }
        
        index = addr.indexOf("区");
        if (index > 0) {
        	addr = addr.substring(index + 1);
        	return addr;
        }
        
        index = addr.indexOf("靠近");
        if (index > 0) {
        	// The two-character marker is skipped and a suffix is appended, so only this branch
        	// adds text.
        	addr = addr.substring(index + 2);
        	addr += "附近";
        	return addr;
        }
		
		return addr;
	}

	@SuppressLint("NewApi")
	public final synchronized void loadBanner() {
		HistoryLoadTask libraryTask = new HistoryLoadTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			libraryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			libraryTask.execute();
		}
	}
	
	public void onEventMainThread(HistoryChangedEvent event) {
		Logger.info("ApplicationEvents.AddHistoryDone...");
		//延时1秒执行
		new Handler().postDelayed(new HomeRefreshTask(this), 1000);
	}
	
	public void onEventMainThread(HistoryDeletedEvent event) {
		Logger.info("ApplicationEvents.AddHistoryDone...");
		//延时1秒执行
		new Handler().postDelayed(new HomeReloadTask(this), 1000);
	}
	
	/**
	 * Empties and hides the name, restores the default avatar, hides the red dot
	 * (updatePortraitNotify also stores false) and clears UserManager's data.
	 */
	public final void clearUserInfo() {
		Logger.info("clearUserInfo...");
		
		if (userNameView != null) {
			userNameView.setText("");
			userNameView.setVisibility(View.INVISIBLE);
		}
		
		if (portraitView != null) {
			portraitView.setImageResource(R.drawable.default_portrait);	
		}
		
		updatePortraitNotify(false);
		UserManager.getInstance().clearUserInfo();
	}
	
	/**
	 * Refetches only when no name is shown, and only if a host cookie now exists; the login tip is
	 * hidden first.
	 */
	public final void reloadUserInfo() {
		if (userNameView != null
				&& TextUtils.isEmpty(userNameView.getText())) {
			String cookies = CookieManager.getInstance().getCookie(UrlHelper.getHost());
			if (!TextUtils.isEmpty(cookies) ) {
				if (loginTipView != null && loginTipView.getVisibility() == View.VISIBLE) {
					loginTipView.setVisibility(View.GONE);
				}

				// A null view skips the red-dot step inside requestUserInfo.
				requestUserInfo(cookies, null);
			} else {
				Logger.debug("user not login!");
			}
		}
	}
	
	//获取用户信息的接口
	private void requestUserInfo(String accessToken, View v) {
		// An empty cookie string means nothing is shown or requested.
		if (TextUtils.isEmpty(accessToken)) {
			return;
		}
		// Shows stored name and avatar at once, before the network response arrives.
		updateUserDisplay();
		String url = UrlHelper.getUserInfoUrl();
		
		Logger.info("requestUserInfo.....:" + url);
		
		MSearchStringRequest request = new MSearchStringRequest(Method.GET, url,
				new HomeUserInfoResponseListener(this),
				new HomeUserInfoErrorListener(this));
		request.addheader("Cookie", accessToken);
		
		HttpManager.getInstance().addToRequestQueue(request);
		
		// The stored red-dot flag is applied here only when a root view is passed, which happens
		// only on first creation.
		if (v != null
				&& PreferenceStore.getInstance().isPortraitNotify()) {
			Logger.debug("进入应用 头像显示小红点...");
			ImageView img = (ImageView) v.findViewById(R.id.portrait_notify);
			// The dot drawable is set only when the view has none yet.
			if (img.getDrawable() == null) {
				img.setImageResource(R.drawable.red_notify);
			}
			
			img.setVisibility(View.VISIBLE);
		}	
	}
	
	final void updateUserDisplay() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		
		String name = NickNameUtils
				.getNickName(MyApplication.getInstance());
		
		// The avatar is loaded from UserManager's picture whether or not a nickname exists.
		AvatarHelper.loadAvatar(getActivity(), UserManager.getInstance()
				.getUserPic(), portraitView);
		
		// With no stored nickname, the cached name is written, but the view's visibility is left
		// as it was before returning. The view is made visible only below, when a nickname exists.
		if (TextUtils.isEmpty(name)) {
			//先使用缓存的名称、头像
			userNameView.setText(UserManager.getInstance().getCachedName());
			
			ImageLoader imageLoader = HttpManager.getInstance()
					.getImageLoader();
			if (!TextUtils.isEmpty(UserManager.getInstance().getCachedPortrait())
					&& imageLoader != null) {
				imageLoader.get(
						UserManager.getInstance().getCachedPortrait(),
						new ImageViewLoadListener(portraitView,
								ScaleType.FIT_XY, true,
								R.drawable.default_portrait), 0,
						0);
			}
			
			if (TextUtils.isEmpty(name)) {	
				return;
			}
		}
		
		userNameView.setText(name);
		userNameView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Needs an existing fragment view. The flag is persisted only when the dot view is found.
	 */
	private void updatePortraitNotify(boolean isNew) {
		if (this.getView() != null) {
			try {
				ImageView img = (ImageView) this.getView().findViewById(
						R.id.portrait_notify);
				
				if (img != null) {					
					if (isNew) {
						Logger.info("首页小红点显示...........");
						
						if (img.getDrawable() == null ) {
							img.setImageResource(R.drawable.red_notify);
						}
						
						img.setVisibility(View.VISIBLE);
					} else {
						Logger.info("首页小红点消失...........");
						img.setVisibility(View.GONE);
					}
		
					PreferenceStore.getInstance().setPortraitNotify(isNew);
				}
			} catch (NullPointerException e) {
				Logger.error(e);
			}
		}
	}
	
	/**
	 * Unlike updatePortraitNotify, the flag is stored before any view lookup, so it persists even
	 * without a view; the resulting NullPointerException is caught and logged.
	 */
	public void onEventMainThread(PortraitNotifyEvent event) {
		if (event != null) {
			PreferenceStore.getInstance().setPortraitNotify(event.flag);
			
			try {
				ImageView img = (ImageView) HomeFragment.this
						.getView().findViewById(R.id.portrait_notify);
				if (event.flag) {
					if (img.getDrawable() == null) {
						img.setImageResource(R.drawable.red_notify);
					}
					
					img.setVisibility(View.VISIBLE);
					Logger.info("首页小红点显示...");
				} else {
					Logger.info("首页小红点消失...");	
					img.setVisibility(View.GONE);
				}
			} catch (NullPointerException e) {
				Logger.error(e);
			}	
		}
	}

	public final boolean isReady() {
		return loaded;
	}
	
	//获取系统信息的接口
	private void requestSysInfo() {
		// There is no emptiness check on the cookie, so system info is requested whether or not a
		// cookie exists.
		String accessToken = CookieManager.getInstance().getCookie(UrlHelper.getHost());
		String url = UrlHelper.getSysInfoUrl();
		
		Logger.debug("requestSysInfo....." + url);

		MSearchStringRequest request = new MSearchStringRequest(Method.GET, url,
				new SysInfoResponseListener(this),
				new SysInfoErrorListener(this));
		request.addheader("Cookie", accessToken);
		
		HttpManager.getInstance().addToRequestQueue(request);
	}
	
	public final void reloadSysInfo() {
		requestSysInfo();
	}

	/**
	 * Each step scales between 1 and 1.08 about the center over 1000 ms. Because onAnimationEnd
	 * calls this again, steps alternate grow and shrink until the "clicked" flag in
	 * "scan_btn_breathe" is true.
	 */
	final void startBreathing() {
		SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("scan_btn_breathe", Context.MODE_PRIVATE);
		boolean isClicked = preferences.getBoolean("clicked", false);
		
		if (!isClicked) {
			if (breatheUp) {
				scanAnimation = new ScaleAnimation(1.08f, 1f, 1.08f, 1f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
			} else {
				scanAnimation = new ScaleAnimation(1f, 1.08f, 1f, 1.08f,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
			}
			scanAnimation.setDuration(1000);
			scanAnimation.setAnimationListener(this);
			scanButton.startAnimation(scanAnimation);
			// The direction flips after each step starts, so the next step reverses this one.
			breatheUp = !breatheUp;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only breathing steps set this fragment as their listener; the zoom and shrink-back use
		// other listeners and do not restart breathing.
		startBreathing();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	/**
	 * Refreshes the shown name and avatar, then hands the activity to the helpers that upload
	 * nickname and avatar.
	 */
	public void onEventMainThread(UserInfoUpdatedEvent event) {
		if (event != null) {
			updateUserDisplay();
			NickNameUtils.uploadNickName(getActivity());
			AvatarHelper.uploadAvatarIfNeeded(getActivity());
		}
	}
}
