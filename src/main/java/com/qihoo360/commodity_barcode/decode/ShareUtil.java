/*
 * Builds and runs the share dialog, which shows a QR code of the scanned content. showShareDialog
 * queries the ACTION_SEND text/plain handlers and shows an AlertDialog holding the QR image and a
 * ShareAdapter grid. It passes the dialog, the texts and the handler list to
 * ShareItemClickListener, which calls back into shareToWeixin, findPackageName and
 * launchShareIntent. queryShareTargets and orderByPackages build and reorder ItemData lists, in
 * which detail holds an activity class name and subtitle holds its package name.
 */
package com.qihoo360.commodity_barcode.decode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareUtil {
    public static final String[] messagingPackages = new String[]{
            "com.android.mms",
            "com.google.android.apps.messaging",
            "com.google.android.talk",
            "com.sonyericsson.conversations"
    };

    /**
     * Sends a web page message to the given scene through IWXAPI. The context argument is used
     * only for the failure toast; the API and the thumbnail use the application context.
     */
    static void shareToWeixin(Context context, String wxTitle, String wxContent,
                              String wxUrl, int wxShareType) {
        Bitmap thumb = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.drawable.ic_launcher);
        Context myContext = MyApplication.getInstance();
        Logger.i("share to weixin...");
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = wxUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = wxTitle;
        msg.description = wxContent;
        // If the launcher icon cannot be decoded, the message is sent without a thumbnail.
        if (null != thumb) {
            msg.setThumbImage(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes each request's transaction string distinct.
        req.transaction = String.format("appdata %1$s", System.currentTimeMillis());
        req.message = msg;
        req.scene = wxShareType;

        IWXAPI mWxApi = WXAPIFactory.createWXAPI(myContext, "YOUR_WEIXIN_APP_ID", true);
        boolean regResult;
        boolean sendResult = false;
        // sendReq runs only after registerApp succeeds. If either step fails, sendResult stays
        // false and the toast below suggests copying the link.
        regResult = mWxApi.registerApp("YOUR_WEIXIN_APP_ID");
        if (!regResult) {
            Logger.i("registerApp failed!!!");
        } else {
            sendResult = mWxApi.sendReq(req);
            Logger.i("sendReq : " + sendResult);
        }

        if (!sendResult) {
            Toast.makeText(context, "分享失败，试试复制链接吧", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Starts the activity named by detail, in the package named by subtitle, with an ACTION_SEND
     * text intent. An empty name or package shows the failure toast; a failed start, such as a
     * target that is not installed, is only logged.
     */
    static void launchShareIntent(ItemData aItemData, Context context,
                                  String shareText) {
        try {
            if (TextUtils.isEmpty(aItemData.detail)
                    || TextUtils.isEmpty(aItemData.subtitle)) {
                Toast.makeText(context, "分享失败，试试复制链接吧", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
            Intent intent = new Intent();
            intent.setClassName(aItemData.subtitle, aItemData.detail);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.setType("text/plain");
            context.startActivity(intent);
        } catch (Exception ex) {
            Logger.e("share", ex);
        }
    }

    /**
     * Lists the activities that answer the intent as ItemData, with detail set to the activity
     * class name and subtitle to its package; icon and title stay empty. A null context or intent
     * returns null, and an entry that throws is skipped.
     */
    public static List<ItemData> queryShareTargets(Context context,
                                                   Intent intent) {
        if (context == null || intent == null)
            return null;
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);

        List<ItemData> list = new ArrayList<ItemData>();
        for (ResolveInfo info : resolveInfo) {
            try {
                ItemData item = new ItemData();
                item.icon = null;
                item.title = "";
                item.detail = info.activityInfo.name; // name
                item.subtitle = info.activityInfo.applicationInfo.packageName; // packageName
                list.add(item);
            } catch (Throwable e) {

            }
        }

        return list;
    }

    /**
     * Returns the items of listData whose detail appears in arrayList, in arrayList's order. Names
     * with no match are dropped, nulls on either side are skipped, and null input returns null.
     */
    public static List<ItemData> orderByPackages(List<ItemData> listData,
                                                 List<String> arrayList) {
        if (listData == null || arrayList == null)
            return null;
        List<ItemData> sortedListData = new ArrayList<ItemData>();
        Map<String, Integer> packageNameToIndexTable = new HashMap<String, Integer>();
        // index advances before the null check, so the stored indexes match listData positions; a
        // repeated detail keeps its last index.
        int index = -1;
        for (ItemData itemData : listData) {
            index++;
            if (itemData == null)
                continue;
            packageNameToIndexTable.put(itemData.detail, index);
        }

        // Example: details a, b, c with arrayList c, x, a give [item c, item a]; a name listed
        // twice adds its item twice.
        for (String tmpString : arrayList) {
            if (tmpString == null)
                continue;
            if (packageNameToIndexTable.containsKey(tmpString)) {
                sortedListData.add(listData.get(packageNameToIndexTable
                        .get(tmpString)));
            }
        }
        return sortedListData;
    }

    /**
     * 组装展示结果的分享弹窗
     * @param pQrCodeContent 二维码内容
     * @param pWeChatUrl 分享链接
     * @param pShareText 分享文本
     * @param pWeChatShareTile 微信分享标题
     */
    public static void showShareDialog(Context pCtx,
                                       String pQrCodeContent,
                                       String pWeChatUrl,
                                       String pShareText,
                                       String pWeChatShareTile) {

        // A non-Activity context throws in debug builds and is silently ignored otherwise, since
        // the dialog is built on this context.
        if (!(pCtx instanceof Activity)) {
            if(Logger.isDebug()){
                throw new RuntimeException("Context must be an instance of Activity.");
            }
            return;
        }
        final String mShareText = pShareText;
        final String mWeChatShareTile = pWeChatShareTile;
        final String mWeChatContent = pQrCodeContent;
        final String mWeChatUrl = pWeChatUrl;
        Intent lIntent = new Intent();
        lIntent.setAction(Intent.ACTION_SEND);
        lIntent.setType("text/plain");

        final Context mContext = pCtx;
        List<ResolveInfo> resolveInfo = null;
        // Handlers are queried through the application context; findPackageName later uses this
        // list to resolve explicit targets.
        Context context = MyApplication.getInstance();
        resolveInfo = context.getPackageManager().queryIntentActivities(
                lIntent, PackageManager.MATCH_DEFAULT_ONLY);
        final List<ResolveInfo> list = resolveInfo;
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.sharing_dialog, null);
        final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
        dlg.setView(layout, 0, 0, 0, 0);
        try {
            // A failed show is logged and setup still continues, since the views come from the
            // inflated layout and not from the dialog.
            dlg.show();
        } catch (Exception e) {
            Logger.e(e);
        }

        final ImageView share_qrcode_imageView = (ImageView) layout.findViewById(R.id.sharing_dialog_qrcode);
        try {
            // The QR side is 100dp converted to pixels; if encoding fails, the image view keeps
            // its layout default.
            Bitmap qrcodeBitmap = QrCodeEncoder.encodeQrCode(mWeChatContent, DisplayUtil.dpToPx(MyApplication.getInstance(), 100));
            share_qrcode_imageView.setImageBitmap(qrcodeBitmap);
        } catch (WriterException e) {
            Logger.e(e);
        }

        GridView gridView = (GridView) layout.findViewById(R.id.sharing_dialog_gridview);
        ShareAdapter adapter = new ShareAdapter(mContext);
        gridView.setAdapter(adapter);
        // The listener gets the same dialog, so any tap dismisses it before sharing.
        gridView.setOnItemClickListener(new ShareItemClickListener(dlg, mContext, mWeChatShareTile,
                mWeChatUrl, list, mShareText));

        layout.findViewById(R.id.share_dialog_close).setOnClickListener(new DismissClickListener(dlg));
    }

    /**
     * Does a linear search and returns the package of the first entry whose activity class name
     * equals aActivityName. An empty name, a null list or no match gives an empty string, and an
     * entry that throws is logged and skipped.
     */
    static String findPackageName(List<ResolveInfo> resolveInfo,
                                          String aActivityName) {
        if (TextUtils.isEmpty(aActivityName) || resolveInfo == null)
            return "";
        for (int i = 0; i < resolveInfo.size(); i++) {
            try {
                if (aActivityName
                        .equals(resolveInfo.get(i).activityInfo.name)) {
                    return resolveInfo.get(i).activityInfo.applicationInfo.packageName;
                }
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        return "";
    }
}
