package com.qihoo360.commodity_barcode.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo360.commodity_barcode.R;

/**
 * 本地详情页的分享按钮：与菜单里的分享相同，用系统选择器发送商品名和分享文案。
 */
final class ShareClickListener implements View.OnClickListener
{
    final ProductDetailActivity activity;

    ShareClickListener(ProductDetailActivity activity1)
    {
        activity = activity1;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, activity.productName + " " + activity.shareDetail
                + "\n我用“码上买”比价，再也不怕被宰了！http://www.price-compare.example/");
        intent.setType("text/plain");
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
    }
}
