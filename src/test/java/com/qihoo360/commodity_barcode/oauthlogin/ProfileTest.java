/*
 * Covers profile editing after a real login flow: the nickname is validated, saved and uploaded,
 * and an avatar is picked from the album, cropped and uploaded. Blank or non-JSON server replies
 * are ignored, and the session token is parsed from a cookie header. up() fixes the order of
 * setup, and each upload is detected by polling the transmit flag that the sent helper reads from
 * shared preferences.
 */
package com.qihoo360.commodity_barcode.oauthlogin;

import static com.qihoo360.commodity_barcode.fragment.PersonalTabTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.commodity_barcode.R;
import com.qihoo360.commodity_barcode.activity.Main;
import com.qihoo360.commodity_barcode.manger.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    ReplacementServer server;
    PersonInfoActivity info;

    /**
     * The order matters here. The server and storage come first, Main is built so the application
     * is set up, and then the login runs. PersonInfoActivity is built only after UserManager
     * reports a login, so it shows the logged-in user.
     */
    @Before public void up() throws Exception {
        server = ReplacementServer.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildActivity(Main.class).setup();
        new LoginClient().loginWithPlatformToken("wx.profiled.1", LoginPlatform.WX, 1, new LoginCallback() {
            public void onSuccess() { }
            public void onFailure() { }
        });
        until(() -> UserManager.getInstance().isLoggedIn());
        info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
    }

    @After public void down() { server.stop(); }

    /**
     * Keys starting with "nick" are read from the nick_name_dir preferences and all others from
     * avatar. A missing key reads as false.
     */
    static boolean sent(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(key.startsWith("nick") ? "nick_name_dir" : "avatar", 0)
                .getBoolean(key, false);
    }

    @Test
    public void nicknameIsCheckedSavedAndUploaded() throws Exception {
        assertEquals(UserManager.getInstance().getNickname(), ((TextView) info.findViewById(R.id.personal_info_nickname)).getText().toString());
        info.findViewById(R.id.modify_nickname).performClick();
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        RecomposeNicknameActivity r = Robolectric.buildActivity(RecomposeNicknameActivity.class, edit).setup().get();
        EditText input = (EditText) r.findViewById(R.id.userinfo_input_name);
        // Each pair holds a rejected input and the name of the toast string. The names are
        // resolved with getIdentifier at run time. A blank input is rejected as empty, the
        // 17-letter input as too long, and "a b!" with its own message.
        String[][] refused = {{" ", "user_name_cannot_empty"}, {"abcdefghijklmnopq", "user_name_too_long"}, {"a b!", "user_name_tochange"}};
        for (String[] c : refused) {
            input.setText(c[0]);
            r.findViewById(R.id.save_btn).performClick();
            int id = r.getResources().getIdentifier(c[1], "string", r.getPackageName());
            assertEquals(r.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // A name mixing CJK letters, an underscore and a digit passes, the edit screen finishes,
        // and the upload sets the nickname flag.
        input.setText("新名字_1");
        r.findViewById(R.id.save_btn).performClick();
        assertTrue(r.isFinishing());
        until(() -> sent("nick_name_transmit_success"));
        // The result is replayed into PersonInfoActivity by hand, because the two activities are
        // built separately and share no task.
        shadowOf(info).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("新名字_1", ((TextView) info.findViewById(R.id.personal_info_nickname)).getText().toString());

        info.findViewById(R.id.modify_account).performClick();
        // The account row opens a dialog rather than an edit screen, and its text must contain the
        // expected phrase.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_content)).getText().toString().contains("联系客服"));
    }

    @Test
    public void theSessionTokenIsFoundAfterAnotherCookie() {
        // The token is found even when another cookie precedes it, separated by "; ".
        assertEquals("abc", LoginClient.parseMsmToken("sid=1; msm_token=abc"));
    }

    @Test
    public void blankOrNonJsonRepliesToTheProfileChangesAreDropped() {
        // Each handler gets a reply that is blank, HTML or empty and must not throw. The avatar
        // flag stays false.
        new AvatarUploadCallback().onSuccess(" ");
        new AvatarTransmitResponse().onResponse("<html>502 Bad Gateway</html>");
        new AvatarTransmitResponse().onResponse("");
        new NickNameTransmitResponse(info).onResponse("");
        assertFalse(sent("avatar_transmit_success"));
    }

    @Test
    public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        // The chain runs from the avatar row, to the dialog's album option, to an album request
        // with pick_one, to a returned path, to a crop request. CropperActivity's OK result is
        // replayed, then the upload flag is awaited, and the stored avatar path ends with
        // avatar.jpeg.
        info.findViewById(R.id.modify_avatar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_adding_dialog_open_album).performClick();
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        assertTrue(album.getBooleanExtra("pick_one", false));
        String picked = com.qihoo360.commodity_barcode.activity.AlbumJobsTest.photo("face.png");
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("path", picked));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        CropperActivity c = Robolectric.buildActivity(CropperActivity.class, crop).setup().visible().get();
        c.findViewById(R.id.activity_title_right_txt).performClick();
        shadowOf(info).receiveResult(crop, shadowOf(c).getResultCode(), null);
        until(() -> sent("avatar_transmit_success"));
        assertTrue(AvatarHelper.getAvatarDir(info).endsWith("avatar.jpeg"));
    }
}
