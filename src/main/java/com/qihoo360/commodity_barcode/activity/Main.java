/*
 * Runs the app's home screen: four tab fragments share one container, and selectTab hides all of
 * them and shows the chosen one in a single transaction while recoloring the bottom-bar labels.
 * The activity starts the scanner, browser, upload, login and settings screens under numeric
 * request codes, and onActivityResult routes each returned code to the next screen or tab. Web
 * pages reach it through the WebviewListener callbacks, and event-bus handlers deliver upload
 * results, location fixes and queued tasks. The fragments must be found or created in onCreate
 * before any tab switch, because selectTab dereferences all four.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.UrlParamUtils;
import com.qihoo360.commodity_barcode.event.IndexEvent;
import com.qihoo360.commodity_barcode.event.LocationEvent;
import com.qihoo360.commodity_barcode.event.PositionEvent;
import com.qihoo360.commodity_barcode.event.ResetEvent;
import com.qihoo360.commodity_barcode.event.UpdateDialogDismissedEvent;
import com.qihoo360.commodity_barcode.event.HomePageDestroyedEvent;
import com.qihoo360.commodity_barcode.event.TaskEvent;
import com.qihoo360.commodity_barcode.event.UploadEndUrlEvent;
import com.qihoo360.commodity_barcode.event.ToggleEvent;
import com.qihoo360.commodity_barcode.event.UploadResultEvent;
import com.qihoo360.commodity_barcode.fragment.HistoryFragment;
import com.qihoo360.commodity_barcode.fragment.HomeFragment;
import com.qihoo360.commodity_barcode.fragment.PersonalFragment;
import com.qihoo360.commodity_barcode.fragment.WebviewFragment;
import com.qihoo360.commodity_barcode.http.MSearchStringRequest;
import com.qihoo360.commodity_barcode.http.UploadImgTask;
import com.qihoo360.commodity_barcode.http.UploadResult;
import com.qihoo360.commodity_barcode.jsInterface.WebviewListener;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.manger.LocationManager;
import com.qihoo360.commodity_barcode.manger.NetworkListener;
import com.qihoo360.commodity_barcode.manger.NetworkStateMonitor;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.manger.UserManager;
import com.qihoo360.commodity_barcode.oauthlogin.AvatarHelper;
import com.qihoo360.commodity_barcode.oauthlogin.NickNameUtils;
import com.qihoo360.commodity_barcode.update.PullDataManager;
import com.qihoo360.commodity_barcode.view.webview.client.ErrorCallback;

import java.util.ArrayList;

import org.json.JSONObject;

public class Main extends BaseActivity implements WebviewListener, NetworkListener, ErrorCallback {
    /**
     * Holds one of the MODE_ constants, and selectTab sets it. onBackPressed and loadUrl read it
     * to decide what to do.
     */
    int currentTab = MODE_SEARCH;
    private ImageView scanButton;
    private View bottomBar;
    /**
     * Only the TaskEvent handler fills this list. onCreate hands this activity to the idle handler
     * it registers.
     */
    ArrayList<Runnable> pendingRunnables = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so the tasks posted here run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * onCreate clears this flag. When it is true, onResume posts a ResumeRefreshTask that runs 300
     * ms later.
     */
    boolean needsResumeRefresh = false;
    /**
     * In the shown code this is 0 or 1. A first back press on the search tab sets it to 1, and a
     * second press, onResume or resetBackPressCount sets it back to 0.
     */
    int backPressCount = 0;
    /**
     * These values also become the "tag" bundle strings given to the web fragment, so MODE_SIKE is
     * passed as "1".
     */
    final static int MODE_SEARCH = 0;
    final static int MODE_SIKE = 1;
    final static int MODE_HISTORY = 2;
    final static int MODE_PERSONAL = 3;
    HomeFragment homeFragment;
    WebviewFragment webviewFragment;
    HistoryFragment historyFragment;
    PersonalFragment personalFragment;
    /**
     * openDetailPage sets this just before it launches the detail screen, and clearDetailPageOpen
     * resets it.
     */
    boolean detailPageOpen = false;

    // Adds all tab fragments to the container; called from the delayed init task
    static void addFragments(Main main) {
        // The tags here must match the findFragmentByTag lookups in onCreate, so that a recreated
        // activity picks up the same fragment instances.
        FragmentManager fm = main.getSupportFragmentManager();
        try {
            // commitAllowingStateLoss lets the commit go ahead even after the instance state has
            // been saved, where a plain commit would throw IllegalStateException. Any other
            // exception is logged and not rethrown.
            fm.beginTransaction().add(R.id.main_fragment, main.historyFragment, "history")
                    .add(R.id.main_fragment, main.webviewFragment, "money").add(R.id.main_fragment, main.personalFragment, "person")
                    .add(R.id.main_fragment, main.homeFragment, "home").commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    static void showPartnerLoginPage(Main main) {
        // A null or finishing activity is skipped, so no login screen opens over a closing
        // activity.
        if (main != null && !main.isFinishing()) {
            Logger.log("show PartnerLoginPage...");
            Intent intent = new Intent(main, LoginActivity.class);
            intent.putExtra("partner_first", true);
            // onActivityResult ignores request code 205. After the launch, the store's
            // partner-first-start flag is cleared.
            main.startActivityForResult(intent, 205);
            PreferenceStore.getInstance().clearPartnerFirstStart();
        }
    }

    static int resetBackPressCount(Main main) {
        // Returns the value it just stored, so callers can use the reset as an expression.
        main.backPressCount = 0;
        return 0;
    }

    static void doNothing() {}

    static boolean clearDetailPageOpen(Main main) {
        // Returns the value it stored, as resetBackPressCount does.
        main.detailPageOpen = false;
        return false;
    }

    final void selectTab(int page) {
        final FragmentManager fm = getSupportFragmentManager();
        // Hiding all four fragments in the same transaction that shows the chosen one leaves at
        // most one of them visible. An unknown page value leaves all four hidden.
        final FragmentTransaction ft = fm.beginTransaction().hide(historyFragment).hide(homeFragment).hide(webviewFragment).hide(personalFragment);
        // currentTab changes before the commit, so it reflects the request even when the commit
        // fails and is only logged.
        currentTab = page;
        // update bottom bar
        final int colorRed = MyApplication.getInstance().getResources().getColor(R.color.webview_bottom_red);
        final int colorGrey = MyApplication.getInstance().getResources().getColor(R.color.webview_bottom_grey);
        ((TextView) findViewById(R.id.main_home_tv)).setTextColor(page == MODE_SEARCH ? colorRed : colorGrey);
        ((TextView) findViewById(R.id.main_home_tv)).setCompoundDrawablesWithIntrinsicBounds(0, page == MODE_SEARCH ? R.drawable.home_select : R.drawable.home, 0, 0);
        ((TextView) findViewById(R.id.main_money_tv)).setTextColor(page == MODE_SIKE ? colorRed : colorGrey);
        ((TextView) findViewById(R.id.main_money_tv)).setCompoundDrawablesWithIntrinsicBounds(0, page == MODE_SIKE ? R.drawable.money_select : R.drawable.money, 0, 0);
        ((TextView) findViewById(R.id.main_history_tv)).setTextColor(page == MODE_HISTORY ? colorRed : colorGrey);
        ((TextView) findViewById(R.id.main_history_tv)).setCompoundDrawablesWithIntrinsicBounds(0, page == MODE_HISTORY ? R.drawable.history_select : R.drawable.history, 0, 0);
        ((TextView) findViewById(R.id.main_person_tv)).setTextColor(page == MODE_PERSONAL ? colorRed : colorGrey);
        ((TextView) findViewById(R.id.main_person_tv)).setCompoundDrawablesWithIntrinsicBounds(0, page == MODE_PERSONAL ? R.drawable.person_select : R.drawable.person, 0, 0);

        switch (page) {
            case MODE_SEARCH:
                ft.show(homeFragment);
                // Only the search tab changes the bottom bar: it is hidden once the home fragment
                // reports ready and shown before then. The other tabs leave the bar as it was.
                if (homeFragment.isReady()) {
                    hideBottomBar();
                } else {
                    showBottomBar();
                }
                break;
            case MODE_SIKE:
                ft.show(webviewFragment);
                break;
            case MODE_HISTORY:
                ft.show(historyFragment);
                break;
            case MODE_PERSONAL:
                ft.show(personalFragment);
                break;
        }

        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Logger.log(e);
        }

    }

    public final void selectPersonalTab() {
        selectTab(MODE_PERSONAL);
    }

    public final void openScanner() {
        // The scanner's answer returns under code 100, and onActivityResult maps result codes 101,
        // 102 and 103 to search, manual input and history.
        startActivityForResult(new Intent(this, MainActivity.class), 100);
    }

    public final void openManualInput() {
        // The query JSON has an empty barcode and ugc "manual_input", the source is
        // "scan_manual_input" and the barcode type is empty. The browser result comes back under
        // code 104.
        openBrowser(UrlHelper.getSearchResultUrl(this), "{\"title\":\"\",\"picture\":\"\",\"query\":{\"barCode\":\"\",\"proCode\":\"\",\"ugc\":\"manual_input\"}}", "scan_manual_input", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened from the launcher on first install: the guide comes first, clears first_install
        // and opens Main again.
        if (Intent.ACTION_MAIN.equals(getIntent().getAction())
                && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_install", true)) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        // The call is made only for its effect of creating the singleton early. The returned
        // instance is discarded.
        LocationManager.getInstance();
        setContentView(R.layout.main);
        Logger.log("initMembers");
        final FragmentManager fm = getSupportFragmentManager();
        // Each tab fragment that the FragmentManager restored under its tag is reused, and a new
        // one is created only when the lookup returns null.
        Fragment temp = fm.findFragmentByTag("history");
        historyFragment = (temp == null ? HistoryFragment.newInstance() : (HistoryFragment)temp);
        temp = fm.findFragmentByTag("home");
        homeFragment = (temp == null ? HomeFragment.newInstance() : (HomeFragment)temp);
        // The web fragment's arguments carry the tag "1" (MODE_SIKE) and the scan page URL.
        Bundle bundle = new Bundle();
        bundle.putString("tag", String.valueOf(MODE_SIKE));
        bundle.putString("url", UrlHelper.getScanUrl(this));
        temp = fm.findFragmentByTag("money");
        webviewFragment = (temp == null ? WebviewFragment.newInstance(bundle) : (WebviewFragment)temp);
        bundle = new Bundle();
        bundle.putString("tag", String.valueOf(MODE_PERSONAL));
        bundle.putString("url", UrlHelper.getPersonalUrl(this));
        bundle.putString("jsfun", "javascript: personalInit()");
        temp = fm.findFragmentByTag("person");
        personalFragment = (temp == null ? PersonalFragment.newInstance() : (PersonalFragment)temp);

        // Each click listener gets this activity, so tab clicks can reach selectTab and
        // openScanner.
        findViewById(R.id.main_home).setOnClickListener(new HomeTabClickListener(this));
        findViewById(R.id.main_money).setOnClickListener(new MoneyTabClickListener(this));
        findViewById(R.id.main_history).setOnClickListener(new HistoryTabClickListener(this));
        findViewById(R.id.main_person).setOnClickListener(new PersonalTabClickListener(this));
        findViewById(R.id.main_scanning).setOnClickListener(new ScanStartClickListener(this));

        // Both views must be assigned before hideBottomBar below, which dereferences them.
        bottomBar = findViewById(R.id.main_bottom);
        scanButton = ((ImageView) findViewById(R.id.main_scanning));
        needsResumeRefresh = false;
        // A zero delay still defers MainInitTask until after onCreate returns and the current
        // message finishes.
        handler.postDelayed(new MainInitTask(this, savedInstanceState), 0);
        hideBottomBar();

        // Registering before the TaskEvent post means this instance is already subscribed when
        // that event goes out.
        QEventBus.getEventBus().register(this);
        Looper.myQueue().addIdleHandler(new PendingTaskDrainer(this));
        QEventBus.getEventBus().post(new TaskEvent(new InitDelayRunnable(this)));

        try {
            final Intent intent = getIntent();
            // A launching intent may carry a barcode. In that case this screen hands off straight
            // to the search-result browser and then finishes.
            String barcode = intent.getStringExtra("barcode");
            if (!TextUtils.isEmpty(barcode)) {
                String barcodeType = intent.getStringExtra("barcode_type");
                if (TextUtils.isEmpty(barcodeType))
                    barcodeType = "NONE";
                String url = UrlHelper.getSearchResultUrl(this);
                // JSONObject.quote adds the surrounding quotes and escapes the value. For example,
                // 6901234567890 becomes "6901234567890" inside the query object, and a missing
                // barcode type falls back to "NONE".
                String query = "{\"title\":\"\",\"picture\":\"\",\"query\":{\"barCode\":" + JSONObject.quote(barcode) + ",\"proCode\":\"\",\"ugc\":\"\"}}";
                Intent browser = new Intent(this, BrowserActivity.class);
                browser.putExtra("url", url + UrlHelper.getQueryParam(query) + UrlHelper.getSrcParam("home_scan")
                        + UrlHelper.getBarcodeTypeParam(barcodeType));
                browser.putExtra("goHomeWhenFinished", true);
                browser.putExtra("fromcoolpad", true);
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing BrowserActivity
                // in the task.
                browser.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(browser, 104);
                finish();
            }
        } catch (Exception e) {
            Logger.log(e);
        }

        // A second init step runs 200 ms after onCreate, after the zero-delay MainInitTask.
        handler.postDelayed(new LaterInitTask(this), 200);

		// Registers this activity so that onNetworkChanged is called. onDestroy calls unregister
		// on the same monitor.
		NetworkStateMonitor.getInstance(getBaseContext()).addListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // HomePageDestroyedEvent is posted before unregistering, so this instance is still subscribed when it
        // goes out.
        QEventBus.getEventBus().post(new HomePageDestroyedEvent());
        QEventBus.getEventBus().unregister(this);
        NetworkStateMonitor.getInstance(getBaseContext()).unregister();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the activity restarts the two-press exit sequence.
        backPressCount = 0;
        if (needsResumeRefresh) {
            handler.postDelayed(new ResumeRefreshTask(this), 300);
        }
        // A ToggleEvent(true) is posted on every resume, including the first one.
        QEventBus.getEventBus().post(new ToggleEvent(true));
    }

    @Override
    public void onBackPressed() {
        // On the history tab, a back press first leaves the fragment's delete mode if it is
        // active, and does nothing else in that case.
        if (currentTab == MODE_HISTORY && historyFragment.exitDeleteModeIfActive()) {
            return;
        }
        if (currentTab == MODE_SEARCH) {
            if (backPressCount == 0) {
                backPressCount++;
                // The first press only shows a toast and starts a thread that is given this
                // activity. A second press while the count is still 1 finishes the activity.
                Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                new BackPressResetThread(this).start();
            } else {
                backPressCount = 0;
                finish();
            }
        } else {
            // From any other tab, back returns to the search tab instead of exiting.
            selectTab(MODE_SEARCH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("onActivityResult requestCode+" + requestCode);
        // For scanner results, code 101 carries the scanned text in the "query" extra and opens a
        // search with source "home_scan" and the returned barcode type.
        if (requestCode == 100) {
            if (resultCode == 101) {
                final String query = data.getStringExtra("query");
                final String barcodeType = data.getStringExtra("barcode_type");
                openBrowser(UrlHelper.getSearchResultUrl(this), "{\"title\":\"\",\"picture\":\"\",\"query\":{\"barCode\":" + JSONObject.quote(query) + ",\"proCode\":\"\",\"ugc\":\"\"}}",
                        "home_scan", barcodeType);
            } else if (resultCode == 102) {
                openManualInput();
            } else if (resultCode == 103) {
                openHistory();
            }
        } else if (requestCode == 104) {
            // Browser results, including null data, go to a runnable that runs on the UI thread.
            runOnUiThread(new IntentDispatchRunnable(this, data, resultCode));
        } else if(requestCode == 110){
                        // Results from the history browser: 107 reopens the scanner, 109 opens the
                        // upload image tab and 114 opens the upload post screen. For 109 and 114,
                        // null data gives a null parameter.
                        if(resultCode == 107){
                            openScanner();
			}else if(resultCode == 109){
                            showUploadImgPage(data != null ? data.getStringExtra("needParam") : null);
                        }else if(resultCode == 114){
				showUploadPostPage(data != null ? data.getStringExtra("needParam") : null);
			}
        } else if(requestCode == 202
		|| requestCode == 201) {     /*light scanning*/
		// Request codes 201 (album) and 202 (camera) both come from LightScanActivity and share
		// one upload path.
		openUploadForm(this, requestCode, resultCode, data);
	} else if(requestCode == 117) {
		// Only RESULT_OK from settings clears the home fragment's user info and shows the personal
		// tab's logged-out view.
		if(resultCode == Activity.RESULT_OK) {
			runOnUiThread(new PriceTagLoadRunnable(this));
			homeFragment.clearUserInfo();
			personalFragment.showUnloginView();
		}
	} else if(requestCode == 203){
		// When the activity behind code 203 does not return RESULT_OK, the app goes back to the
		// search tab.
		if(resultCode != Activity.RESULT_OK){
			selectTab(MODE_SEARCH);
		}
        }else if (requestCode == 206 || requestCode == 205) {
		// login and upload results need no handling here
	} else {
            // Codes with no branch here, such as 204 from the login event, go to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The upload form for a code that LightScanActivity returned, for Main and the web upload screen. */
    static void openUploadForm(Activity activity, int requestCode, int resultCode, Intent data) {
		// Only result codes above zero pass this check. Activity.RESULT_OK is -1 and
		// RESULT_CANCELED is 0, so both are skipped, as is a result with no data or an empty
		// "code".
		if(resultCode > 0 && null != data) {
			String barcode = data.getStringExtra("code");
			String path = data.getStringExtra("path");
			if(!TextUtils.isEmpty(barcode)) {
				String qid = UserManager.getInstance().getQid();
				String src = "";
				// Code 202 tags the upload source "mm_scan", and every other code that reaches
				// here, such as 201, tags it "mm_pic".
				if(requestCode == 202) {
					src = "mm_scan";
				} else {
					src = "mm_pic";
				}
				Intent upload = new Intent(activity, UploadActivityTest.class);
				upload.putExtra("url", UrlHelper.getPostUrl(MyApplication.getInstance()));
				upload.putExtra("title", activity.getString(R.string.upload_title));
				upload.putExtra("local", true);
				upload.putExtra("price_ticket", path);
              			upload.putExtra("barcode", barcode);
               			upload.putExtra("barcode_type", data.getStringExtra("barcode_type"));
				upload.putExtra("qid", qid);
                		upload.putExtra("src", src);
				upload.putExtra("request_src", UrlHelper.getCommonParams());
				// The upload screen answers under code 206, which Main's onActivityResult
				// deliberately ignores.
				activity.startActivityForResult(upload, 206);
			}
		}
    }

    @Override
    public void goHome() {
        selectTab(MODE_SEARCH);
    }

    @Override
    public void openHistory() {
        // The tab switch is posted to the main Looper, so it runs on the UI thread whichever
        // thread calls openHistory.
        new Handler(Looper.getMainLooper()).post(new HistoryTabRunnable(this));
    }

    @Override
    public void showUploadImgPage(String param) {
        Logger.debug("!!!showUploadImgPage:" + param);
        // Switches to the web tab, shows the bar, and reloads the fragment's current URL with
        // param as its JSON payload.
        selectTab(MODE_SIKE);
        showBottomBar();
        if (webviewFragment != null) {
            String oldurl = webviewFragment.getUrl();
            webviewFragment.loadUrlWithJson(oldurl, param);
        }
    }

    @Override
    public void onEventMainThread(PositionEvent event) {
        if (event != null) {
            Logger.log("onEventMainThread showPage:" + event.index);
            // Index 50 is handled like showUploadImgPage, with event.label as the JSON. Any other
            // index goes to the superclass.
            if (event.index == 50) {
                selectTab(MODE_SIKE);
                showBottomBar();

                if (webviewFragment != null) {
                    String oldurl = webviewFragment.getUrl();
                    webviewFragment.loadUrlWithJson(oldurl, event.label);
                }
            } else {
                super.onEventMainThread(event);
            }
        }
    }

    @Override
    public void showUploadPostPage(String param) {
        Logger.debug("!!!showUploadPostPage:" + param);
	String qid = UserManager.getInstance().getQid();
        // Opens the upload screen with the page's raw param and the current qid. Unlike
        // openUploadForm, it adds no barcode or price-tag path.
        Intent intent = new Intent(this, UploadActivityTest.class);
        intent.putExtra("url", UrlHelper.getPostUrl(MyApplication.getInstance()));
        intent.putExtra("title", getString(R.string.upload_title));
        intent.putExtra("param", param);
	intent.putExtra("qid", qid);
	intent.putExtra("local", true);
        startActivityForResult(intent, 206);

    }

    @Override
    public void showPersonalPage(String param) {
        selectTab(MODE_PERSONAL);
        showBottomBar();
    }

    public static void showPersonalFavorPage() {
        Logger.log("showPersonalFavorPage...");
    }

    @Override
    public void loadUrl(String url) {
        // Script URLs are forwarded to the web fragment only while its tab is current, and are
        // dropped otherwise.
        if (currentTab == MODE_SIKE) {
            webviewFragment.rejectJs(url);
        }
    }

    @Override
    public String getQuery() {
        return null;
    }

    @Override
    public void hideTitle() {

    }

    @Override
    public void showTitle() {
    }

    @Override
    public void openAlbum(String args){
        // args must be JSON with an int "number_in_page" and booleans "scan" and "resume". A
        // missing key throws, and the method then returns. For example,
        // {"number_in_page":9,"scan":true,"resume":false} opens the album scanner under code 201,
        // while scan false opens nothing.
        if(!TextUtils.isEmpty(args)){
            boolean batchModel = false;
			boolean isResume = false;
            try{
                JSONObject json = new JSONObject(args);
                json.getInt("number_in_page");
				batchModel = json.getBoolean("scan");
                isResume = json.getBoolean("resume");
            }catch(Throwable t){
                Logger.debug("openAlbum parse json error!");
                return;
            }
            if(!batchModel) return;
			Intent intent = new Intent(this, LightScanActivity.class);
			intent.putExtra("album_mode", true);
            intent.putExtra("resume", isResume);
			startActivityForResult(intent, 201);
        }
    }

	@Override
    public void openScanning(String args){
        // The scanner opens only when the "upload" key is true. A missing key or invalid JSON
        // returns without action, and the camera result comes back under code 202.
        if(!TextUtils.isEmpty(args)){
            boolean bUpload = false;
            try{
                JSONObject json = new JSONObject(args);
                bUpload = json.getBoolean("upload");
            }catch(Throwable t){
                Logger.debug("openScanning parse json error!");
                return;
            }
            if(!bUpload) return;
            
            Intent intent = new Intent(this, LightScanActivity.class);
            intent.putExtra("album_mode", false);
            startActivityForResult(intent, 202);
        }
    }

    @Override
    public void uploadImg(String id, String submitUrl, String paths, String codeImgPath) {
        Logger.debug("test", "uploadImg.....................");
        if (!TextUtils.isEmpty(paths)) {
            Logger.debug("test", "path: " + paths);
            Logger.debug("test", "codeImgPath: " + codeImgPath);
            // The pattern "[|]" matches a literal pipe. A bare "|" would be regex alternation and
            // would split between characters. For example, "a.jpg|b.jpg" gives two paths for the
            // task.
            String[] pathArray = paths.split("[|]");
            new UploadImgTask(id, submitUrl, codeImgPath).execute(pathArray);
        }
    }

    public final void openBrowser(final String url, final String query, final String src, final String barcodeType) {
        final Intent intent = new Intent(this, BrowserActivity.class);
        // The URL is the base plus the query, source, barcode type and qid parameters appended in
        // that order. The browser is told to go home when it finishes, and answers under code 104.
        intent.putExtra("url", url + UrlHelper.getQueryParam(query) + UrlHelper.getSrcParam(src) + UrlHelper.getBarcodeTypeParam(barcodeType) + UrlHelper.getQidParam());
        intent.putExtra("goHomeWhenFinished", true);
        startActivityForResult(intent, 104);
    }

    public final void openHistoryBrowser(final String url, final String query) {
        final Intent intent = new Intent(this, BrowserActivity.class);
        // History lookups add only the query and source "history" parameters and use code 110, so
        // their browser results take the 107/109/114 branch.
        intent.putExtra("url", url + UrlHelper.getQueryParam(query) + UrlHelper.getSrcParam("history"));
        intent.putExtra("goHomeWhenFinished", false);
        startActivityForResult(intent, 110);
    }

    @Override
    public void openNewWebView(final String url) {

    }

    @Override
    public void moveToMap() {
    }

    @Override
    public void showShareDialog(String title) {
    }

    @Override
    public void hideBottomBar() {
        // GONE removes both views from the layout instead of only making them invisible.
        bottomBar.setVisibility(View.GONE);
        scanButton.setVisibility(View.GONE);
    }

    @Override
    public void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
        scanButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void openSetting() {
        startActivityForResult(new Intent(this, SettingActivity.class), 117);
    }

    @Override
    public void openDetailPage(String json) {
        final Intent intent = new Intent(this, ProductDetailActivity.class);
        boolean local = false;
        String id = "", type = "", url = "", collect = "", name = "", site = "", price = "", address="";
        try {
            // optString returns "" for a missing key. If the JSON cannot be parsed, the exception
            // is swallowed and every field keeps its "" default.
            final JSONObject object = new JSONObject(json);
            id = object.optString("id");
            type = object.optString("type");
            url = object.optString("storeUrl");
            collect = object.optString("collected");
            final String loadLocal = object.optString("loadLocal");
            // When loadLocal is "getNeighborhoodUrl", the store URL becomes the details-price base
            // URL followed by the given URL, and the page is marked local.
            if (loadLocal.equals("getNeighborhoodUrl")) {
                url = UrlHelper.getDetailsPriceUrl(getApplicationContext()) + url;
                local = true;
            } else {
                local = false;
            }
            name = object.optString("name");
            site = object.optString("site");
            price = object.optString("price");
            address = object.optString("address");
        } catch (Throwable t) {

        }
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        // Type "0" and "1" each pick a title, and type "2" forces local to true whatever loadLocal
        // said. Any other type sends no title extra.
        if (type.equals("0"))
            intent.putExtra("title", "网店详情");
        else if (type.equals("1"))
            intent.putExtra("title", "周边详情");
        else if (type.equals("2")) {
            intent.putExtra("title", "详情");
            local = true;
        }
        intent.putExtra("url", url);
        intent.putExtra("collected", collect);
        intent.putExtra("local", local);
        intent.putExtra("name", name);
        intent.putExtra("site", site);
        intent.putExtra("goHomeWhenFinished", false);
        intent.putExtra("price", price);
        intent.putExtra("address", address);
        // The flag is set before the launch, and the result arrives under the shared browser code
        // 104.
        detailPageOpen = true;
        startActivityForResult(intent, 104);
    }

    public void onEventMainThread(UploadResultEvent event) {

        if (event != null) {
		
            Logger.debug("upload", "ApplicationEvents.UploadImagEnd: " + event.result.url);
            final UploadResult uploadResult = event.result;
            // When the result's error is 0, its URL is fetched with a GET. Any other error goes
            // straight to submitUploadResult with an empty message.
            if (uploadResult.error == 0) {
                Logger.debug("error = 0");
                final String url = UrlHelper.getEncryptedUrl(uploadResult.url);
                Logger.debug("post url = " + url);
                MSearchStringRequest request = new MSearchStringRequest(Request.Method.GET, url, new UploadSuccessListener(this, uploadResult),
                        new UploadErrorListener(this, uploadResult));
				CookieManager manager = CookieManager.getInstance();
				String host = UrlHelper.getHost();
				// The WebView cookie store provides the cookies for the host, so the request
				// carries the same session as the web pages. When no cookies are stored, the value
				// is null.
				String cookies = manager.getCookie(host);
				Logger.debug("upload", "cookie set: " + !TextUtils.isEmpty(cookies));
				request.addheader("Cookie", cookies);
                HttpManager.getInstance().addToRequestQueue(request);
            } else {
                //主动上传失败，也回调js
                Logger.debug("error = " + uploadResult.error);
                submitUploadResult(uploadResult, "");
            }
        }
    }

    public void onEventMainThread(ResetEvent event) {
        homeFragment.loadBanner();
    }

    public void onEventMainThread(LocationEvent event) {
        // Only a fix with a non-empty address is saved. Latitude and longitude are stored as
        // strings, and commit writes synchronously.
        if (event != null && event.location != null && !TextUtils.isEmpty(event.location.getAddress())) {
            final SharedPreferences mPref = getSharedPreferences("AMAP", Context.MODE_PRIVATE);
            SharedPreferences.Editor e = mPref.edit();
            e.putString("city", event.location.getCity());
            e.putString("address", event.location.getAddress());
            e.putString("latitude", String.valueOf(event.location.getLatitude()));
            e.putString("longitude", String.valueOf(event.location.getLongitude()));
            e.commit();
        }
    }

    public void onEventMainThread(IndexEvent event) {

        if (event != null) {

            // Index 1 opens login under code 204, index 2 refreshes the data, and any other index
            // is ignored.
            if (event.index == 1) {
                Logger.log("show LoginActivity...");
                Intent mIntent = new Intent(this, LoginActivity.class);
                startActivityForResult(mIntent, 204);
            } else if (event.index == 2) {
                updateData();
            }
        }
    }

    @Override
    public void updateData() {
        // runOnUiThread runs the refresh at once when called on the UI thread and posts it
        // otherwise.
        runOnUiThread(new DataUpdateRunnable(this));
    }

    @Override
    public void showSslError(String message) {
        // The dialog is shown only while the activity is not finishing, and any exception from
        // showing it is logged.
        if ((this != null && !this.isFinishing())) {
            try {
                new AlertDialog.Builder(this).setTitle(message).setMessage("SSL error").create().show();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    @Override
    public void noUpatePersonal() {
        runOnUiThread(new BackgroundPriceTagLoadRunnable(this));
    }

    /**
     * Any non-zero error reports failure ("0"); only zero reports success ("1").
     */
    static void submitUploadResult(UploadResult result, String errorMsg){
        String callbackState = "0";
        if (result.error != 0) {
            /*失败*/
            callbackState = "0";
        } else {
            /*成功*/
            callbackState = "1";
        }
        // The draft key is "drafts" followed by the current qid. A successful upload deletes the
        // draft that matches the URL's tid, and a failed one updates it. A URL without a tid
        // touches no draft.
        String tid = UrlParamUtils.getQueryParam(result.url, "tid");
        if(!TextUtils.isEmpty(tid)){
            if(callbackState.equals("1")){
                Logger.log("del draft");
                PreferenceStore.getInstance().deleteDraft("drafts" + UserManager.getInstance().getQid(), tid, true);
            }else{
                Logger.log("update draft");
                /*更改草稿箱标志*/
                PreferenceStore.getInstance().updateDraft("drafts" + UserManager.getInstance().getQid(), tid);
            }
        }
        // For example, an id of "7" with success and no message gives javascript:
        // taskSubmitCallback('7',1,''). The UploadEndUrlEvent handler below forwards that string
        // to the web fragment.
        String js = "javascript: taskSubmitCallback('" + result.id + "'," + callbackState + ",'" + errorMsg + "')";
        Logger.debug("upload", "js=" + js);
        QEventBus.getEventBus().post(new UploadEndUrlEvent(js));
    }


    // 钱包页发起的上传：回调页面的 taskSubmitCallback
    public void onEventMainThread(UploadEndUrlEvent event) {
        if (event != null && !TextUtils.isEmpty(event.url)) {
            webviewFragment.rejectJs(event.url);
        }
    }

    public void onEventMainThread(TaskEvent event) {
        // Tasks are only queued here and are not run on delivery.
        pendingRunnables.add(event.task);
    }

    public void onEventMainThread(MainActivityHolder holder) {
        // A MainActivityHolder event starts a forced data pull with an empty argument.
        PullDataManager.getInstance().pullData(true, "");
    }

    public void onEventMainThread(UpdateDialogDismissedEvent event) {
        // Dismissing the update dialog closes this activity.
        finish();
    }

    @Override
    public final void onError() {
        webviewFragment.showErrorPage();
    }

	@Override
	public final void onNetworkChanged(int state) {
		// Any state other than -1 triggers the nickname and avatar uploads.
		if(state != -1) {
			NickNameUtils.uploadNickName(MyApplication.getInstance());
			AvatarHelper.uploadAvatarIfNeeded(MyApplication.getInstance());
		}
	}
}
