package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.qihoo360.commodity_barcode.R;

/**
 * Share-menu action: sends the product name and share detail as plain text through the system
 * chooser, then closes the popup, if any.
 */
final class ShareProductClickListener implements View.OnClickListener
{
    final ProductDetailActivity activity;
    final PopupWindow popup;

    ShareProductClickListener(ProductDetailActivity activity, PopupWindow popupwindow)
    {
        this.activity = activity;
        popup = popupwindow;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // String.valueOf turns a null productName into the text "null" instead of throwing.
        intent.putExtra(Intent.EXTRA_TEXT, (new StringBuilder(String.valueOf(activity.productName))).append(" ").append(activity.shareDetail).append("\n\u6211\u7528\u201C\u7801\u4E0A\u4E70\u201D\u6BD4\u4EF7\uFF0C\u518D\u4E5F\u4E0D\u6015\u88AB\u5BB0\u4E86\uFF01http://www.price-compare.example/").toString());
        intent.setType("text/plain");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
        // the local detail page's own share button has no popup
        if (popup != null) {
            popup.dismiss();
        }
    }
}
