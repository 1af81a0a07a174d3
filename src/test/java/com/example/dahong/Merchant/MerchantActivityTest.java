/*
 * Logs in as a merchant through HomeActivityTest's helpers against a local server, opens the
 * merchant page from the home screen, and checks three features in turn. The first is clearing the
 * MP3 cache, whose size is fixed by a file written beforehand. The second is calling customer
 * service without call permission, which opens the dialer. The third is changing the password,
 * where a mismatched confirmation changes nothing on the server and a matching one replaces the
 * old password.
 */
package com.example.dahong.Merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.dahong.R;
import com.example.dahong.Tool.AudioTool.FileUtil;
import com.example.dahong.home.HomeActivityTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.Server;

@RunWith(RobolectricTestRunner.class)
public class MerchantActivityTest {

    @Test
    public void clearsCacheAndChangesPassword() throws Exception {
        // The server must be running before login, since the login and the later password checks
        // go to it.
        Server server = Server.start();
        File cached = new File(FileUtil.getMp3Path(), "欢迎光临.mp3");
        // 2048 bytes is the only cached file, so the page shows 2048 / 1024 = "2.00KB", and "0B"
        // once it is cleared.
        Files.write(cached.toPath(), new byte[2048]);

        // Merchant login on the login screen, which opens the store list.
        Activity home = HomeActivityTest.logIn(HomeActivityTest.loginScreen());

        home.findViewById(R.id.img_home).performClick();
        Activity merchant = Host.next(home);
        assertEquals("王店长", ((TextView) merchant.findViewById(R.id.name_shxx)).getText().toString());
        TextView size = merchant.findViewById(R.id.dev_qknc);
        assertEquals("2.00KB", size.getText().toString());
        size.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A short idle lets the delete and the size label refresh complete before checking them.
        Host.idle(100);
        assertFalse(cached.exists());
        assertEquals("0B", size.getText().toString());

        // 联系客服, confirmed, with no call permission granted: the dialer opens with the number.
        merchant.findViewById(R.id.lxkf).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(100);
        // With no call permission granted, the started intent is ACTION_DIAL rather than a direct
        // call. Joining action and data into one string shows both in a failure message.
        Intent call = shadowOf(merchant).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", call.getAction() + " " + call.getData());

        merchant.findViewById(R.id.xuigaiMima).performClick();
        Activity xiugai = Host.next(merchant);
        fill(xiugai, R.id.edittext_pws0, "abc12345");
        fill(xiugai, R.id.edittext_pwd1, "newpass99");
        fill(xiugai, R.id.edittext_pws2, "newpass98");
        xiugai.findViewById(R.id.XGmima_OK).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // After the refusal the server still accepts the old password, so the mismatch sent
        // nothing.
        Host.idle(300);
        assertTrue(server.checkLogin("merchant01", "abc12345"));

        // Only the confirmation field is refilled. The other two keep their earlier text.
        fill(xiugai, R.id.edittext_pws2, "newpass99");
        xiugai.findViewById(R.id.XGmima_OK).performClick();
        assertTrue(Host.idleUntil(xiugai::isFinishing, 10000));
        assertTrue(server.checkLogin("merchant01", "newpass99"));
        assertFalse(server.checkLogin("merchant01", "abc12345"));
    }

    /**
     * Casts the view to EditText, so an id belonging to another widget type fails with a
     * ClassCastException.
     */
    private static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
