/*
 * Shows the user's nickname, account and avatar, and routes edits through request codes handled in
 * onActivityResult. A nickname edit goes to RecomposeNicknameActivity under 273. The avatar dialog
 * leads either to the camera under 274, through PersonInfoCallback, which fills avatarPath, or to
 * AlbumActivity under 1. Both routes then start CropperActivity under 275; after a successful crop
 * the portrait is reloaded from AvatarHelper's stored path and a UserInfoUpdatedEvent is posted.
 * The account row opens only a one-button notice dialog.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.activity.AlbumActivity;
import com.qihoo360.commodity_barcode.activity.BaseActivity;
import com.qihoo360.commodity_barcode.application.MyApplication;
import com.qihoo360.commodity_barcode.bean.UserInfoJsonBean;
import com.qihoo360.commodity_barcode.decode.ImageUtils;
import com.qihoo360.commodity_barcode.decode.Logger;
import com.qihoo360.commodity_barcode.event.UserInfoUpdatedEvent;
import com.qihoo360.commodity_barcode.manger.QEventBus;
import com.qihoo360.commodity_barcode.manger.UserManager;
import com.qihoo360.commodity_barcode.update.UpdateDialog;
import com.qihoo360.commodity_barcode.view.PhotoAddingDialog;

import java.io.FileNotFoundException;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView portraitView;
    private TextView nicknameView;
    private TextView accountView;
    /**
     * Kept in a field so PersonInfoCallback can dismiss the dialog after a choice.
     */
    PhotoAddingDialog avatarDialog;
    /**
     * Written by PersonInfoCallback.onCapture before the camera starts, and read under 274 to crop
     * the captured file.
     */
    String avatarPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        TextView titleTextView = (TextView) findViewById(R.id.result_show_title);
        titleTextView.setText(getResources().getString(R.string.personal_info));
        portraitView = (ImageView) findViewById(R.id.personal_info_portrait);
        nicknameView = (TextView) findViewById(R.id.personal_info_nickname);
        accountView = (TextView) findViewById(R.id.personal_info_account);
        findViewById(R.id.textshow_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.modify_avatar).setOnClickListener(this);
        findViewById(R.id.modify_nickname).setOnClickListener(this);
        findViewById(R.id.modify_account).setOnClickListener(this);
        UserInfoJsonBean bean = UserManager.getInstance().getUserInfoBean();
        // The views are filled only when the whole bean, data and user_info chain is non-null;
        // otherwise they keep their layout defaults. The nickname comes from NickNameUtils, not
        // from userInfo.
        if (bean != null && bean.getData() != null && bean.getData().getUser_info() != null) {
            UserInfoJsonBean.Data.UserInfo userInfo = bean.getData().getUser_info();
            String nickName = NickNameUtils.getNickName(this);
            nicknameView.setText(nickName);
            accountView.setText(userInfo.getAccount());
            AvatarHelper.loadAvatar(this, userInfo.getUserpic(), portraitView);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PersonInfoActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.modify_avatar:
                // The callback receives this activity so it can dismiss avatarDialog and then
                // start the camera or the album.
                avatarDialog = new PhotoAddingDialog(this, new PersonInfoCallback(this));
                break;

            case R.id.modify_nickname:
                intent = new Intent(PersonInfoActivity.this, RecomposeNicknameActivity.class);
                // The current nickname is passed only when it is non-empty; without the extra, the
                // editor opens with an empty field.
                if (!TextUtils.isEmpty(NickNameUtils.getNickName(MyApplication.getInstance()))) {
                    intent.putExtra("nick_name",
                            NickNameUtils.getNickName(MyApplication.getInstance()));
                }
                startActivityForResult(intent, 273);
                break;

            case R.id.modify_account:
                final UpdateDialog dialog = new UpdateDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setSingleButton(true);
                dialog.setContent("提示",
                        "为避免不必要损失.\n请联系客服：010-00000000进行修改！");
                dialog.setButtonText(MyApplication.getInstance().getString(R.string.ok));
                dialog.setOnButtonClickListener(new CancelClickListener(this, dialog));
                dialog.show();
                break;
        }
    }

    /**
     * Called from PersonInfoCallback.onOpenAlbum; request code 1 routes the chosen path to the
     * first case of onActivityResult.
     */
    public final void openAlbum() {
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("pick_one", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // A cancelled pick, or a null or empty "path" extra, leaves the screen unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    String path = data
                            .getStringExtra("path");
                    Logger.log("sam lee", path);
                    if (path != null && path.length() > 0) {
                        startCropper(path);
                    }
                }
                break;
            case 273:
                // The nickname is reread from NickNameUtils rather than from the intent, because
                // SaveNicknameListener returns no data with RESULT_OK.
                if (resultCode == RESULT_OK) {
                    String nickName = NickNameUtils.getNickName(MyApplication.getInstance());
                    nicknameView.setText(nickName);
                }
                break;
            case 274:
                if (resultCode == RESULT_OK) {
                    // Crops the file named by avatarPath, which onCapture set before launching the
                    // camera.
                    startCropper(avatarPath);
                }
                break;
            case 275:
                if (resultCode == RESULT_OK) {
                    if (portraitView != null) {
                        // After a crop, the avatar is reloaded from the path stored in the
                        // "avatar" preferences. A missing file leaves the old picture, and
                        // UserInfoUpdatedEvent is posted either way.
                        String path = AvatarHelper.getAvatarDir(PersonInfoActivity.this);
                        try {
                            Bitmap bitmap = ImageUtils.loadBitmap(path);
                            portraitView.setImageBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                        }
                    }
                    QEventBus.getEventBus().post(new UserInfoUpdatedEvent());

                }
                break;

            default:
                break;
        }
    }

    /**
     * Request code 275 links the crop result back to the branch that reloads the portrait.
     */
    private void startCropper(String path) {
        Intent intent = new Intent(this, CropperActivity.class);
        intent.putExtra("crop_image_dir_path", path);
        startActivityForResult(intent, 275);
    }
}
