/*
 * Checks rules of the Tool helpers in isolation: SharedHelper's read default and save, the
 * UserManage session round trip through UserTool's static getters, RSAUtils encryption against the
 * JDK's own RSA decryption, and FileUtil's audio paths. The tests share only the Robolectric
 * application context.
 */
package com.example.dahong.Tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.dahong.Tool.AudioTool.FileUtil;

import java.io.File;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ToolRulesTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAndUserInfoRoundTrip() {
        // A key that was never saved reads back as the string "-1", not null or empty.
        assertEquals("-1", SharedHelper.read(ctx, "never_saved"));
        SharedHelper.save(ctx, "volume", "80");
        assertEquals("80", SharedHelper.read(ctx, "volume"));

        assertFalse(UserManage.getInstance().hasUserInfo(ctx));
        UserManage.getInstance().saveUserInfo(ctx, "tok", "key", "7", "pw", "name", "boss", "Opr",
                "m1", "s1", "c1", "i1", "d1", "lk");
        // Blanking two in-memory fields first proves getUserInfo reloads them from storage rather
        // than them surviving from the save call.
        UserTool.setToken("");
        UserTool.setLoginname("");
        UserManage.getInstance().getUserInfo(ctx);
        // The fifth argument, "name", comes back through none of these getters; getLoginname
        // returns the sixth, "boss".
        assertEquals("tok|key|7|pw|boss|Opr|m1|s1|c1|i1|d1|lk", UserTool.getToken() + "|" + UserTool.getRsakey()
                + "|" + UserTool.getLastest() + "|" + UserTool.getUserPassWord() + "|" + UserTool.getLoginname()
                + "|" + UserTool.getOprname() + "|" + UserTool.getMerchant() + "|" + UserTool.getShops()
                + "|" + UserTool.getClientid() + "|" + UserTool.getImei() + "|" + UserTool.getDevice()
                + "|" + UserTool.getLoginkey());
        assertTrue(UserManage.getInstance().hasUserInfo(ctx));
        // Saving all-empty values makes hasUserInfo report no user, so it treats empty strings as
        // absent.
        UserManage.getInstance().saveUserInfo(ctx, "", "", "", "", "", "", "", "", "", "", "", "", "");
        assertFalse(UserManage.getInstance().hasUserInfo(ctx));
    }

    @Test
    public void rsaEncryptionOpensWithPrivateKey() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        // A 1024-bit key with PKCS#1 v1.5 padding holds at most 117 bytes per block (128 minus
        // 11), so the 6-byte "123456" fits in one.
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        String pub = Base64Utils.encode(pair.getPublic().getEncoded());
        // The public key travels as Base64 of its X.509 encoding; opening the result with the
        // private key under "RSA/ECB/PKCS1Padding" proves encryptData uses a compatible padding.
        byte[] secret = RSAUtils.encryptData("123456".getBytes(), RSAUtils.loadPublicKey(pub));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertArrayEquals("123456".getBytes(), cipher.doFinal(secret));
    }

    @Test
    public void mp3OfWavIsItsPathWithWavReplaced() {
        // The ".wav" extension is optional, since "dhls" and "dhls.wav" give the same path. The
        // mp3 path equals that path with every "wav" replaced by "mp3", directory name included,
        // and both directories must exist once the paths are asked for.
        String wav = FileUtil.getWavFileAbsolutePath("dhls");
        assertEquals(wav, FileUtil.getWavFileAbsolutePath("dhls.wav"));
        assertEquals(wav.replace("wav", "mp3"), FileUtil.getMp3FileAbsolutePath("dhls.mp3"));
        assertTrue(new File(wav).getParentFile().isDirectory());
        assertTrue(new File(FileUtil.getMp3Path()).isDirectory());
    }
}
