/*
 * Builds the home screen's recommendation list from stored scan history. doInBackground loads the
 * history, keeps the entries that have a recommendation name, and computes the height of those
 * rows plus an optional banner slot. onPostExecute fills the fragment's bannerLayout with the
 * banner, the rows and the dividers, then sizes the footer padding area to cover the rest of the
 * screen. HistoryLayoutInfo carries the data between the two steps, and each row's JSON tag is
 * what HistoryRowClickListener later opens.
 */
package com.qihoo360.commodity_barcode.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.bean.GetHistoryJsonBean;
import com.qihoo360.commodity_barcode.db.Barcode;
import com.qihoo360.commodity_barcode.db.HistoryDBHelper;
import com.qihoo360.commodity_barcode.decode.DisplayUtil;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.decode.ParamSplitter;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.view.ImageViewLoadListener;

import java.util.ArrayList;
import java.util.List;

final class HistoryLoadTask extends AsyncTask {

    final HomeFragment homeFragment;

    HistoryLoadTask(HomeFragment fragment) {
        super();
        homeFragment = fragment;
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        List barcodes = HistoryDBHelper.getInstance().loadAllHistory(109);
        // A null history list ends the task with null, which onPostExecute treats as nothing to
        // show.
        if (barcodes == null) {
            return null;
        }
        List historyList = new ArrayList();//有推荐内容的历史记录
        for (int i = 0; i < barcodes.size(); i++) {//只添加有recommend_name的
            if (!TextUtils.isEmpty(((Barcode) barcodes.get(i)).getRecmd_name())) {
                historyList.add(barcodes.get(i));
            }
        }
        int totalNum = historyList.size();
        // When a banner is available it counts as one more slot in the height sum.
        boolean hasBanner = HomeFragment.isBannerAvailable();
        if (hasBanner) {
            Logger.info("hasBanner true!");
            totalNum += 1;
        }
        int hisTotal = 0;
        if (totalNum > 0) {
            // Each slot is 110dp and each gap between slots 10dp. For example, 3 rows plus a
            // banner give totalNum 4 and a height of 4*110dp + 3*10dp = 470dp in pixels. With no
            // rows and no banner the height stays 0.
            hisTotal = DisplayUtil.dpToPx(MyApplication.getInstance(), 110) * totalNum
                    + (totalNum - 1) * DisplayUtil.dpToPx(MyApplication.getInstance(), 10);
        }
        Logger.info("hisTotal=" + hisTotal);

        HistoryLayoutInfo historyLayoutInfo = new HistoryLayoutInfo(hisTotal, historyList, hasBanner);
        return historyLayoutInfo;
    }

    @Override
    protected final void onPostExecute(Object result) {
        HistoryLayoutInfo layoutInfo = (HistoryLayoutInfo) result;
        // The fragment's view may be gone or its activity finished by the time the background work
        // ends, so nothing is touched in that case.
        if (layoutInfo == null || homeFragment.homeView == null || !homeFragment.isActivityAlive()) {
            return;
        }

        // bannerLayout is looked up once and cached on the fragment, then emptied so a repeated
        // run does not stack a second copy of the rows.
        if (homeFragment.bannerLayout == null) {
            homeFragment.bannerLayout = (LinearLayout) homeFragment.homeView.findViewById(R.id.history_linearlayout);
        }
        homeFragment.bannerLayout.removeAllViews();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) homeFragment.bannerLayout.getLayoutParams();
        // The list sits directly below the fragment's content area, and its height is the one
        // computed in the background. That height assumes each row is 110dp and each divider 10dp.
        params.topMargin = homeFragment.contentHeight;
        params.height = layoutInfo.height;
        homeFragment.bannerLayout.setLayoutParams(params);
        // The banner comes first, and a divider follows it only when at least one row comes after
        // it.
        if (layoutInfo.hasBanner) {//轮播顺序
            HomeFragment.addBannerView(homeFragment);
            if (layoutInfo.barcodes.size() > 0) {
                HomeFragment.addBannerDivider(homeFragment);
            }
        }
        for (int i = 0; i < layoutInfo.barcodes.size(); i++) {
            /* find and set values */
            Barcode barcode = layoutInfo.barcodes.get(i);
            // The recommendation name is checked again, so a null or nameless entry adds no row.
            if (barcode == null || TextUtils.isEmpty(barcode.getRecmd_name())) {
                continue;
            }
            View v = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.history_list_row, null);
            ImageView img = (ImageView) v.findViewById(R.id.img_view);
            TextView textview_title = (TextView) v.findViewById(R.id.title);
            TextView price = (TextView) v.findViewById(R.id.price);
            TextView comment = (TextView) v.findViewById(R.id.location);
            // The product code is split into two parts, which go into the JSON bean as the split
            // barcode and the type.
            String[] splitParts = ParamSplitter.splitTwoParts(barcode.getProCode());
            String splitBarcode = splitParts[0];
            String splitType = splitParts[1];
            GetHistoryJsonBean geh = new GetHistoryJsonBean(barcode.getId(), barcode.getTitle(), barcode.getPicture(),
                    barcode.getBarCode(), splitBarcode, barcode.getUgc(), splitType);
            // If serialization fails, the tag holds an empty string and the click listener passes
            // that on.
            String json = "";
            try {
                json = new Gson().toJson(geh);
            } catch (Exception e) {
                Logger.logException(e);
            }

            v.setTag(json);
            // The row's id is its index in the list, and the click listener only logs it.
            v.setId(i);

            // A row without a recommendation image gets the default recommendation image.
            // Otherwise the image loads through the shared Volley ImageLoader, with default_img
            // given to the listener. If no loader is available, the image view keeps whatever its
            // layout sets.
            if (TextUtils.isEmpty(barcode.getRecmd_img())) {
                img.setImageResource(R.drawable.default_recomm_img);
            } else {
                ImageLoader imageLoader = HttpManager.getInstance().getImageLoader();
                if (imageLoader != null) {
                    ImageViewLoadListener loadListener = new ImageViewLoadListener(
                            img, ImageView.ScaleType.FIT_XY, false, R.drawable.default_img);
                    // Passing 0 for the maximum width and height asks Volley for the image without
                    // scaling it down.
                    imageLoader.get(barcode.getRecmd_img(), loadListener, 0, 0);
                }
            }

            textview_title.setText(barcode.getRecmd_name());
            // A missing price or origin shows as empty text after the currency sign or the label.
            price.setText("￥" + (TextUtils.isEmpty(barcode.getRecmd_price()) ? "" : barcode.getRecmd_price()));
            String loc = TextUtils.isEmpty(barcode.getRecmd_origin()) ? "" : barcode.getRecmd_origin();
            comment.setText(
                    MyApplication.getInstance().getString(R.string.history_from)
                    + loc);
            v.setOnClickListener(new HistoryRowClickListener(this));
            homeFragment.bannerLayout.addView(v);
            // Dividers go only between rows, never after the last one.
            if (i < layoutInfo.barcodes.size() - 1) {
                HomeFragment.addBannerDivider(homeFragment);
            }
        }
        if (homeFragment.footerLayout == null) {
            homeFragment.footerLayout = (LinearLayout) homeFragment.homeView.findViewById(R.id.padding_aera);
        }
        DisplayMetrics dm = new DisplayMetrics();
        homeFragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // diff is the screen height minus 50 px, the 0dp and 100dp terms and the list height. For
        // example, on a 1920 px screen where 100dp is 300 px and the list is 1410 px, taking the
        // 0dp term as 0 px gives 1920 - 50 - 300 - 1410 = 160 px of padding.
        int diff = dm.heightPixels - 50 - DisplayUtil.dpToPx(MyApplication.getInstance(), 0)
                - DisplayUtil.dpToPx(MyApplication.getInstance(), 100)
                - layoutInfo.height;
        if (diff > 0) {
            params = (FrameLayout.LayoutParams) homeFragment.footerLayout.getLayoutParams();
            params.topMargin = dm.heightPixels - 50
                    - DisplayUtil.dpToPx(MyApplication.getInstance(), 94) + layoutInfo.height;
            params.height = diff;
            homeFragment.footerLayout.setLayoutParams(params);
            homeFragment.footerLayout.setVisibility(View.VISIBLE);
        } else {
            // When the list already reaches the bottom of the screen, the padding area is hidden.
            homeFragment.footerLayout.setVisibility(View.GONE);
        }
    }
}
