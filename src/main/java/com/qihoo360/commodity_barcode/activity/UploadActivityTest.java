/*
 * Drives the product upload screen. It reads the barcode, price tag, user id and an optional JSON
 * param from the launching intent, fetches product info for the barcode, and gathers photos, shop,
 * price and comment from the user. Photos come from the camera or an album activity and are kept
 * as plain paths in photos, which survives recreation through the saved state. Saving a draft or
 * uploading first validates the form, then fills the draft bean and appends its JSON to the
 * per-user string in shared preferences. An upload also builds a query-string URL from the bean
 * and hands the photos to UploadImgTask.
 */
package com.qihoo360.commodity_barcode.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.bean.UploadDraftBean;
import com.qihoo360.commodity_barcode.config.UrlHelper;
import com.qihoo360.commodity_barcode.util.BitmapLoader;
import com.qihoo360.commodity_barcode.util.Size;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.event.PositionEvent;
import com.qihoo360.commodity_barcode.http.MSearchJsonRequest;
import com.qihoo360.commodity_barcode.http.MSearchRequestOption;
import com.qihoo360.commodity_barcode.http.UploadImgTask;
import com.qihoo360.commodity_barcode.manger.HttpManager;
import com.qihoo360.commodity_barcode.manger.LocationManager;
import com.qihoo360.commodity_barcode.manger.PreferenceStore;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.update.UpdateDialog;
import com.qihoo360.commodity_barcode.view.GridViewNoScroll;
import com.qihoo360.commodity_barcode.view.UploadShopListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 上传商品页面
 */
public class UploadActivityTest extends Activity {
    /**
     * Request codes that onActivityResult uses to tell an album result from a camera result.
     */
    final int requestAlbum = 106;//打开相册request
    final int requestCapture = 116;//打开相机request

    String priceTicket = "";//价格标签
    private String barcodeType = "";
    private String draftsId = ""; //草稿ID
    String qid = "";//用户id
    private String barcode = "";//条形码
    /**
     * One bean per screen, created in onCreate: loadDraft fills it from storage, saveDraft writes
     * the form into it, and uploadPhotos passes its create time to the upload task.
     */
    UploadDraftBean draft;//草稿数据
    ArrayList<String> photos = new ArrayList<String>();//已有的照片
    BaseAdapter photoAdapter;

    private GridViewNoScroll imageGrid;
    TextView locationView;//位置信息
    EditText priceEdit;//商品售价
    EditText commentEdit;//心得
    Uri captureUri;//保存拍照获取图片的临时地址
    /**
     * These flags are set by validateInput when a field is empty; verifyPrice and verifyLocation
     * clear them once the field is filled in.
     */
    boolean photoMissing;
    boolean locationMissing;
    boolean priceMissing;
    UploadShopListView shopListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        // The bean exists before the intent is read, so the barcode can still be set on it if
        // reading fails.
        draft = new UploadDraftBean();

        // 获取传入商品条码等信息
        Intent intent = getIntent();
        // Any failure while reading extras or parsing param is swallowed, and the fields keep
        // whatever was read before it.
        try {
            // 从intent中获取信息
            priceTicket = intent.getStringExtra("price_ticket");
            if (null == priceTicket) {
                priceTicket = "";
            }
            barcode = intent.getStringExtra("barcode");
            if (null == barcode) {
                barcode = "";
            }
            qid = intent.getStringExtra("qid");
            if (null == qid) {
                qid = "";
            }
            barcodeType = intent.getStringExtra("barcode_type");
            if (null == barcodeType) {
                barcodeType = "";
            }
            String param = intent.getStringExtra("param");
            // A param JSON overrides barcode and barcodeType. Because optString yields an empty
            // string for a missing key, a param without barCode replaces a barcode from the extras
            // with an empty one.
            if (!TextUtils.isEmpty(param)) {
                JSONObject jsonObj = new JSONObject(param);
                barcode = jsonObj.optString("barCode");
                barcodeType = jsonObj.optString("barcode_type");
                String paramDraftsId = jsonObj.optString("draftsId");
                if (!TextUtils.isEmpty(paramDraftsId)) {
                    draftsId = paramDraftsId;
                    // The draft load is posted 50 ms later on this thread's Handler, so it runs
                    // after onCreate has found the views loadDraft writes into and after photos
                    // has been restored.
                    Handler handler = new Handler();
                    handler.postDelayed(new UploadDraftLoadRunnable(this, paramDraftsId), 50);
                }
            }
        } catch (Throwable e) {
        }
        // 商品信息查询不到时，也以扫到的条码提交
        draft.setItem_code(barcode);

        // Restored paths replace the initial empty list under the same key that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            photos = savedInstanceState.getStringArrayList("photos");
        }
        // Registration pairs with unregister in onDestroy; PositionEvents are delivered to
        // onEventMainThread.
        QEventBus.getEventBus().register(this);

        findViewById(R.id.activity_title_back).setOnClickListener(new TestBackClickListener(this));
        ((TextView) findViewById(R.id.activity_title_text)).setText(R.string.upload_title);
        TextView titleTxt = (TextView) findViewById(R.id.activity_title_right_txt);
        titleTxt.setText(R.string.scan_activity_title_btn_text);
        titleTxt.setOnClickListener(new UploadNoticeClickListener(this));

        TextView tipTxt = (TextView) findViewById(R.id.upload_tip_txt);
        ImageView tipImg = (ImageView) findViewById(R.id.upload_tip_img);
        UploadEmptyClickListener emptyClickListener = new UploadEmptyClickListener(this);
        tipTxt.setOnClickListener(emptyClickListener);
        tipImg.setOnClickListener(emptyClickListener);

        imageGrid = (GridViewNoScroll) findViewById(R.id.upload_gridview);
        photoAdapter = new UploadImageAdapter(this);
        imageGrid.setAdapter(photoAdapter);
        imageGrid.setOnItemClickListener(new UploadItemClickListener(this));

        locationView = (TextView) findViewById(R.id.upload_location);
        locationView.setOnClickListener(new UploadLocationClickListener(this));
        priceEdit = (EditText) findViewById(R.id.upload_price);
        priceEdit.addTextChangedListener(new UploadTextWatcher(this));
        commentEdit = (EditText) findViewById(R.id.upload_comment);
        findViewById(R.id.upload_commit).setOnClickListener(new UploadSubmitClickListener(this));
        findViewById(R.id.upload_save_draft).setOnClickListener(new UploadSaveDraftClickListener(this));

        
        // 获取商品名称等信息
        String url = UrlHelper.getProductByCodeUrl(barcode);
        Logger.debug(url);
        // The product-info request carries the cookies the WebView holds for the API host, and the
        // responses go to the two listeners.
        String cookie = CookieManager.getInstance().getCookie(UrlHelper
                .getHost());
        MSearchJsonRequest request = new MSearchJsonRequest(
                MSearchRequestOption.HttpMethod.GET, url, null,
                new ItemInfoResponseListener(this),
                new ItemInfoErrorListener(this));
        request.Addheader("Cookie", cookie);
        HttpManager.getInstance().addToRequestQueue(request);

        TestTipsClickListener tipsListener = new TestTipsClickListener(this);
        findViewById(R.id.upload_tip_txt).setOnClickListener(tipsListener);
        findViewById(R.id.upload_tip_img).setOnClickListener(tipsListener);
        // false means show the tips only while the stored tips flag is set; showUploadTips clears
        // the flag on the first showing.
        showUploadTips(false);

        // 显示商户列表
        shopListView = (UploadShopListView) findViewById(R.id.upload_shop_view);
        // Starts a shop search with an empty query as soon as the screen opens; the chosen shop
        // comes back through UploadShopInfoCallback.
        shopListView.setOnShopNameListener(new UploadShopInfoCallback(this));
        shopListView.searchShops("");
    }


    @Override
    protected void onDestroy() {
        QEventBus.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the photo path list is saved here; onCreate reads it back.
        outState.putStringArrayList("photos", photos);
    }

    /**
     * With manualCall true the dialog always shows. Otherwise it shows once, because the stored
     * flag is cleared the first time it is found set.
     */
    void showUploadTips(boolean manualCall) {
        boolean show = manualCall;
        if (!show) {
            if (PreferenceStore.getInstance().isUploadTips()) {
                PreferenceStore.getInstance().clearUploadTips();
            } else {
                return;
            }
        }

        final Dialog dialog = new Dialog(this, R.style.DIALOG_TRANSPARENCY);
        dialog.setContentView(R.layout.dialog_upload_tips);
        dialog.findViewById(R.id.upload_tips).setOnClickListener(
                new TestDismissClickListener(this, dialog));
        dialog.show();
    }


    /**
     * 添加照片
     */
    public final void addPhoto() {
        // The current count is also handed to the album listener.
        final int allCount = photos.size();
        // With 8 photos already held, the user gets only a notice; below that, a dialog offers the
        // camera or the album.
        if (allCount >= 8) {
            new AlertDialog.Builder(this).setMessage("最多只允许上传8个图片。").setNeutralButton(
                    "确定", null).create().show();
        } else {
            LinearLayout v = (LinearLayout) getLayoutInflater().inflate(R.layout.photo_adding_dialog, null);
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setView(v, 0, 0, 0, 0);
            dialog.show();

            v
                    .findViewById(R.id.photo_adding_dialog_capture)
                    .setOnClickListener(
                            new TestCameraClickListener(this, dialog));
            v
                    .findViewById(R.id.photo_adding_dialog_open_album)
                    .setOnClickListener(
                            new TestAlbumClickListener(this, dialog, allCount));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A camera result is handled only on RESULT_OK with captureUri already set.
        if (requestCode == requestCapture) {
            if (resultCode == RESULT_OK) {
                if (captureUri != null) {
                    new TestImageThread(this).start();
                }
            }
        } else if (requestCode == requestAlbum) {
            // An album result is read from the paths string-array extra, whatever the result code.
            if (data != null) {
                String[] paths = data.getStringArrayExtra("paths");
                if (paths != null) {
                    addPhotoPaths(paths);
                }
            }
        }
    }

    void addPhotoPaths(String[] paths) {
        if (paths == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            photos.add(paths[i].replace("file://", ""));
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 根据草稿ID回显草稿数据
     */
    void loadDraft(String draftId) {
        // Drafts are stored per user under drafts plus qid; when nothing comes back, the form is
        // left as it is.
        JSONObject draftObject = PreferenceStore.getInstance().getDraft("drafts" + qid, draftId);
        if (draftObject != null && draft != null) {
            draft.fromJsonObject(draftObject);
            locationView.setText(draft.getShop());
            priceEdit.setText(draft.getPrice());
            commentEdit.setText(draft.getComments());
            ((TextView) findViewById(R.id.upload_item_name)).setText(draft.getArticle_name());
            ((TextView) findViewById(R.id.upload_item_code)).setText("条码：" + draft.getItem_code());
            String imagePaths = draft.getImagePaths();
            // A list restored after recreation already holds the draft's photos; add them only to
            // an empty one.
            if (!TextUtils.isEmpty(imagePaths) && photos.isEmpty()) {
                // Paths are stored joined by |, the separator saveDraft uses, and the regex [|]
                // matches that bar literally.
                String[] paths = imagePaths.split("[|]");
                if (paths != null) {
                    addPhotoPaths(paths);
                }
            }
        }
    }

    /**
     * 显示商户列表，列表为空时重新搜索
     */
    void showShopList() {
        shopListView.setVisibility(View.VISIBLE);
        // An empty shop list triggers a new search; a non-empty one is only refreshed.
        if (shopListView.getShopInfoListSize() == 0) {
            shopListView.searchShops("");
        } else {
            shopListView.refresh();
        }
    }

    /**
     * 价格重新输入后，更新缺失标记
     */
    void verifyPrice() {
        // Clears the flag once any text is present.
        priceMissing = TextUtils.isEmpty(priceEdit.getText());
    }

    /**
     * 选择商户后，更新缺失标记
     */
    void verifyLocation() {
        locationMissing = TextUtils.isEmpty(locationView.getText());
    }

    int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 确认后保存草稿
     */
    void showSureDialog() {
        // Confirming saves as type 1, a draft. saveDraft can still stop early if validation fails.
        final UpdateDialog dialog = new UpdateDialog(this);
        dialog.setTexts("保存草稿", "确定保存为草稿吗？");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveDraft(1);
            }
        });
        dialog.setCancelListener(new UploadDismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * 上传图片前验证输入完整性
     */
    private boolean validateInput() {
        // Checks all three fields instead of stopping at the first gap, so each missing field gets
        // its mark and one toast covers them all. Returns true when anything is missing.
        boolean missing = false;
        if (photos.size() == 0) {
            photoMissing = true;
            // Refreshing the grid lets its adapter redraw with photoMissing set.
            photoAdapter.notifyDataSetChanged();
            missing = true;
        }
        if (TextUtils.isEmpty(locationView.getText())) {
            locationMissing = true;
            locationView
                    .setBackgroundResource(R.drawable.upload_missing_txt_bg);
            missing = true;
        }
        if (TextUtils.isEmpty(priceEdit.getText())) {
            priceMissing = true;
            priceEdit.setBackgroundResource(R.drawable.upload_missing_txt_bg);
            missing = true;
        }
        if (missing) {
            Toast.makeText(this, R.string.upload_info_missing,
                    Toast.LENGTH_SHORT).show();
        }
        return missing;
    }

    /**
     * 保存草稿
     *
     * @param type 草稿类型 1 是草稿 2是上传的图片
     */
    private void saveDraft(final int type) {
        // When validation fails, the save ends with only validateInput's toast and marks; nothing
        // is written.
        if ((null != photos) && (null != locationView)
                && (null != priceEdit)) {
            if (validateInput()) {
                return;
            }
            Logger.info("saveDraft....");
            // 写入草稿相关属性
            draft.setPrice(priceEdit.getText().toString());
            draft.setOld_price(priceEdit.getText().toString());
            draft.setComments(commentEdit.getText().toString());
            // 获取当前经纬度、地址信息
            Double lon = LocationManager.getInstance().getLongitude();
            draft.setPoi_x(Double.toString(lon.doubleValue()));
            Double lat = LocationManager.getInstance().getLatitude();
            draft.setPoi_y(Double.toString(lat.doubleValue()));
            draft.setAddress(LocationManager.getInstance().getAddress());
            // Joins the paths with | and no trailing bar, so [/a.jpg, /b.jpg] becomes
            // /a.jpg|/b.jpg, which loadDraft splits back.
            String imagePaths = "";
            for (int i = 0; i < photos.size(); ++i) {
                if (i > 0) {
                    imagePaths += "|";
                }
                imagePaths += photos.get(i);
            }
            draft.setImagePaths(imagePaths);
            draft.setPrice_ticket(priceTicket);

            // The millisecond timestamp becomes the draft's create time, which uploadPhotos later
            // passes to UploadImgTask.
            String currentTime = String.valueOf(System.currentTimeMillis());
            draft.setCreateTime(currentTime);

            draft.setType(type);
            draft.setBarcode_type(barcodeType);

            String thumbImg = saveSquareThumb(photos.get(0).replace("file://", ""));
            if (!TextUtils.isEmpty(thumbImg)) {
                thumbImg = "file://" + thumbImg;
            }
            Logger.debug("thumbImg = " + thumbImg);
            draft.setSmallPaths(thumbImg);

            // 将当前草稿对象转题成JsonObject，用于本地保存
            JSONObject draftObject = draft.toJsonObject();
            // A null conversion ends the save with a failure toast; nothing is stored or posted.
            if (null == draftObject) {
                Toast.makeText(this, "存草稿失败", Toast.LENGTH_SHORT).show();
            } else {
                // 获取shared preferences，用户保存草稿
                Logger.info("dev add : " + draftObject.toString());
                String key = "drafts" + qid;
                // deleteDraft is called for the current draftsId, which is empty for a new draft,
                // before the new entry is written.
                PreferenceStore.getInstance().deleteDraft(key, draftsId, false);
                // 从shared preference中获取之前的草稿
                key = "drafts" + qid;
                Logger.debug("addDraft...key=" + key);

                SharedPreferences sp = MyApplication.getInstance()
                        .getSharedPreferences(
                                "local_storage",
                                Context.MODE_PRIVATE);
                // Reads the raw stored string for this user from the local_storage preferences
                // file.
                String json = sp.getString(key, "");
                Logger.debug("draft old =" + json);
                // 合并新草稿和已有草稿
                if (!TextUtils.isEmpty(json)) {
                    // An empty object string is simply replaced by the new draft JSON.
                    if (json.equals("{}")) {
                        String resultJson = draftObject.toString();
                        Logger.debug("result = " + resultJson);
                        sp.edit().putString(key, resultJson).commit();
                    } else {
                        try {
                            // Otherwise the two objects are merged as text. The old string loses
                            // its closing brace, the new one loses its opening brace, and a comma
                            // joins them, so {"a":1} and {"b":2} give {"a":1,"b":2}.
                            String temp = json.substring(0, json.length() - 1);
                            String temp2 = draftObject.toString().substring(1);
                            String finalString = temp + "," + temp2;
                            Logger.info("result=" + finalString);
                            sp.edit().putString(key, finalString).commit();
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                } else {
                    // With nothing stored yet, the new draft JSON becomes the whole value.
                    String resultJson = draftObject.toString();
                    Logger.debug("result = " + resultJson);
                    sp.edit().putString(key, resultJson).commit();
                }

                JSONObject eventData = new JSONObject();
                try {
                    eventData.put("qid", qid);
                    // The shop is recorded and the event is posted only after the draft is
                    // written. This activity's onEventMainThread finishes the screen when the
                    // event index is 0 or 2.
                    PreferenceStore.getInstance().addShopRecord(draft.getShop());
                    // 通过event bus发送草稿更新事件
                    QEventBus.getEventBus().post(new PositionEvent(2, eventData.toString()));
                } catch (JSONException e) {
                    Logger.error(e);
                }
            }
        }
    }

    /**
     * 拼接upload接口需要的参数，组装成post需要的url
     */
    private String buildUploadUrl() {
        // Appends each draft field as a query parameter. Free-text fields go through URLEncoder in
        // UTF-8, where a space becomes +, while codes, prices and coordinates are appended as they
        // are.
        String uploadUrl = UrlHelper.getPostOrderUrl();
        try {
            uploadUrl += "&shop=" + URLEncoder.encode(draft.getShop(), "UTF-8");
            uploadUrl += "&price=" + draft.getPrice();// 价格
            uploadUrl += "&comments="
                    + URLEncoder.encode(draft.getComments(), "UTF-8");// 购买心得
            uploadUrl += "&article_name="
                    + URLEncoder.encode(draft.getArticle_name(), "UTF-8");// 商品名
            uploadUrl += "&item_code=" + draft.getItem_code();// 条形码
            uploadUrl += "&old_price=" + draft.getOld_price(); // 原价
            uploadUrl += "&poi_x=" + draft.getPoi_x(); // 经度
            uploadUrl += "&poi_y=" + draft.getPoi_y();// 纬度
            uploadUrl += "&shop_x=" + draft.getShop_x();// 经度
            uploadUrl += "&shop_y=" + draft.getShop_y();// 纬度
            uploadUrl += "&shop_address="
                    + URLEncoder.encode(draft.getShop_address(), "UTF-8");// 商户地址
            uploadUrl += "&address="
                    + URLEncoder.encode(draft.getAddress(), "UTF-8");// 地址
            uploadUrl += "&smallPaths="
                    + URLEncoder.encode(draft.getSmallPaths(), "UTF-8");// 缩略图
            // type is fixed at 2 here, matching the saveDraft(2) call in uploadPhotos.
            uploadUrl += "&type=2";
            uploadUrl += "&barcode_type=" + draft.getBarcode_type();
            uploadUrl += "&uploadTime=" + String.valueOf(System.currentTimeMillis());
        } catch (UnsupportedEncodingException e) {
            Logger.error(e);
        }
        return uploadUrl;
    }

    /**
     * The order matters: the draft is saved as type 2 first, so buildUploadUrl reads the fresh
     * fields and UploadImgTask gets the new create time. A null or empty list returns after the
     * draft has already been saved.
     */
    public final void uploadPhotos(ArrayList<String> list, String images) {
        if (validateInput()) {
            return;
        }
        saveDraft(2);
        String uploadUrl = buildUploadUrl();
        if (list == null || list.isEmpty()) {
            return;
        }
        // Copies the list into the String array that execute takes.
        String[] array = new String[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            array[i] = list.get(i);
        }

        UploadImgTask task = new UploadImgTask(draft.getCreateTime(), uploadUrl, images);
        task.execute(array);
    }

    @Override
    public void onBackPressed() {
        // Back opens a confirm dialog instead of finishing. Confirm is handled by
        // UploadDeleteImageClickListener, and cancel only closes the dialog.
        final UpdateDialog mUpDialog = new UpdateDialog(UploadActivityTest.this);
        mUpDialog.setTexts(MyApplication.getInstance()
                        .getString(R.string.exit_confirm),
                MyApplication.getInstance().getString(R.string.exit_content));
        UploadDeleteImageClickListener confirmListener = new UploadDeleteImageClickListener(
                this, mUpDialog);
        mUpDialog.setConfirmListener(confirmListener);
        UploadDismissClickListener cancelListener = new UploadDismissClickListener(this, mUpDialog);
        mUpDialog.setCancelListener(cancelListener);
        mUpDialog.show();
    }


    /**
     * Index 0 and index 2 both finish this screen; a null event and any other index are ignored.
     */
    public void onEventMainThread(PositionEvent event) {
        if (event != null) {
            int what = event.index;
            switch (what) {
                case 0: {
                    this.finish();
                }
                break;
                case 2: {
                    finish();
                    break;
                }
            }
        }
    }


    /**
     * Writes a center-cropped square JPEG of the image at file into the album cache directory and
     * returns its canonical path. Returns an empty string when decoding or writing fails.
     */
    private static String saveSquareThumb(String file) {
        // 缓存时的文件名
        String saveBitmapFileName = "";
        String cachePath = HttpManager.getInstance().getCachePath("album");
        // The name comes from the path's hashCode, so the same source path always maps to, and
        // overwrites, the same file; a hash of -12345 gives -12345.jpg.
        String hashCode = file.hashCode() + ".jpg";
        File dir = new File(cachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File saveBitmapFile = new File(dir, hashCode);
        if (saveBitmapFile.exists()) {
            saveBitmapFile.delete();
        }
        try {
            saveBitmapFile.createNewFile();
            FileOutputStream fout = null;
            fout = new FileOutputStream(saveBitmapFile);

            // The decoded bitmap is scaled toward 150x150 and is then cropped square below.
            Size size = new Size(150, 150);
            BitmapLoader loader = new BitmapLoader();
            Bitmap bitMapSave = loader.decodeScaled(file, size);
            if (bitMapSave == null) {
                Logger.info("error!!! saveBitmap null");
                fout.close();
            } else {
                Bitmap squareBitmap = null;
                int w = bitMapSave.getWidth();
                int h = bitMapSave.getHeight();
                // Crops the longer side around the center. A 200x150 bitmap gives wPadding 25 and
                // a 150x150 square taken from x=25; a square input takes the else branch with
                // padding 0.
                if (w > h) {
                    int wPadding = (w - h) / 2;
                    squareBitmap = Bitmap.createBitmap(bitMapSave, wPadding,
                            0, h, h);
                } else {
                    int hPadding = (h - w) / 2;
                    squareBitmap = Bitmap.createBitmap(bitMapSave, 0,
                            hPadding, w, w);
                }
                // createBitmap can return the source itself when the crop covers all of it, so the
                // source is recycled only when a new bitmap was made.
                if (bitMapSave != squareBitmap) {
                    bitMapSave.recycle();
                }
                // Quality 100 is the least JPEG compression.
                squareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
                fout.close();
                squareBitmap = null;

                saveBitmapFileName = saveBitmapFile.getCanonicalPath();
            }
        } catch (Exception e) {
            // A failure is only printed, so the caller gets an empty string unless the name was
            // already set.
            e.printStackTrace();
        }
        return saveBitmapFileName;
    }

}
