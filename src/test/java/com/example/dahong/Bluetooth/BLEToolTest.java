/*
 * Exercises BLETool end to end under Robolectric against a Speaker. It covers connecting, asking
 * for the serial number and the file list, uploading and playing files whose names hold two-byte
 * UTF-8 letters, and writes after the link has dropped. Events is the listener in every case: it
 * records connect outcomes and progress in seen and the latest notified content. ask sends a
 * command, then waits for that content and parses it as JSON.
 */
package com.example.dahong.Bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.clj.fastble.BleManager;
import com.example.dahong.Aplication.myApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.Host;
import standin.Speaker;

/** The BLE layer as the app joins it: BLETool over FastBle's stand-in, talking to the stand-in speaker. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = myApplication.class)
public class BLEToolTest {

    /** Records what BLETool reports. */
    static class Events implements BleCellBake {
        /**
         * seen keeps connect outcomes and progress in arrival order. content holds only the latest
         * notice, and the waits check that it is non-null.
         */
        final List<String> seen = new ArrayList<>();
        String content;

        @Override
        public void notice(DataCommand command) {
            content = command.getContent();
        }

        @Override
        public void lianjieOk() {
            seen.add("ok");
        }

        @Override
        public void lianjieshibai() {
            seen.add("fail");
        }

        @Override
        public void progress(int progress) {
            seen.add("progress " + progress);
        }
    }

    /**
     * Each call registers a new Events after sendCmd, so it can never see an earlier answer. This
     * works because the answer arrives asynchronously, after setBleCellBake has swapped the
     * listener.
     */
    private static JSONObject ask(BLETool tool, int cmd) throws Exception {
        final Events answer = new Events();
        tool.sendCmd(cmd, "a");
        tool.setBleCellBake(answer);
        assertTrue(Host.idleUntil(() -> answer.content != null, 30000));
        return new JSONObject(answer.content);
    }

    @Test
    public void connectsAndReadsSnAndAudioList() throws Exception {
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:01", "WL80A0001").withFile("欢迎光临.mp3", new byte[2048]);
        BLETool tool = BLETool.getInstance(RuntimeEnvironment.getApplication());
        final Events link = new Events();
        tool.connect(speaker.getMac(), link);
        assertTrue(Host.idleUntil(() -> link.seen.contains("ok"), 30000));
        // Three views of the link must agree: FastBle's manager, the MAC BLETool stored and the
        // speaker's own state.
        assertTrue(BleManager.getInstance().isConnected(tool.getBleDevice()));
        assertEquals(speaker.getMac(), tool.getBleMac());
        assertTrue(speaker.isConnected());

        // Command 3's answer carries status "0" and the serial in parm.
        JSONObject sn = ask(tool, 3);
        assertEquals("0", sn.get("status"));
        assertEquals("WL80A0001", sn.getString("parm"));

        // Command 5 lists the single 2048-byte file added with withFile.
        JSONArray list = ask(tool, 5).getJSONArray("list");
        assertEquals(1, list.length());
        assertEquals("欢迎光临.mp3", list.getJSONObject(0).getString("name"));

        tool.disconnectAllDevice();
        // disconnectAllDevice drops the link from the phone side; waiting on the speaker confirms
        // that it is gone.
        assertTrue(Host.idleUntil(() -> !speaker.isConnected(), 30000));
    }

    /** Names with letters of two bytes in UTF-8: an upload and a play command reach the speaker whole. */
    @Test
    public void accentedNamesReachSpeaker() {
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:02", "WL80A0002");
        // No listener is passed here, so the upload's listener is set before the write.
        assertTrue(Host.connect(speaker));
        BLETool tool = BLETool.getInstance(RuntimeEnvironment.getApplication());
        final Events upload = new Events();
        tool.setBleCellBake(upload);
        // é is one char but two UTF-8 bytes, so "Café" is 4 chars and 5 bytes. The name on the
        // speaker must be exactly Café.mp3.
        tool.WriteFileData("{\"ringId\":\"1\",\"cn\":\"1\",\"ringName\":\"Café\"}", new byte[64], 64,
                tool.getAudioWriteGattCharacteristic(), tool.getAudioGattService(), (byte) 0x20);
        assertTrue(Host.idleUntil(() -> upload.content != null, 10000));
        assertEquals("[Café.mp3]", speaker.getFileNames().toString());

        final Events play = new Events();
        // Command 1 takes the bare name, and the played file comes back with .mp3 appended.
        tool.sendCmd(1, "Café");
        tool.setBleCellBake(play);
        assertTrue(Host.idleUntil(() -> play.content != null, 10000));
        assertEquals("Café.mp3", speaker.getPlayed());
    }

    /** An upload or a command whose write fails, the speaker having gone, ends with a failure status instead of silence. */
    @Test
    public void failedWritesReachTheListener() throws Exception {
        Speaker speaker = Speaker.inRange("C8:47:8C:00:00:03", "WL80A0003");
        assertTrue(Host.connect(speaker));
        BLETool tool = BLETool.getInstance(RuntimeEnvironment.getApplication());
        // The link is dropped first, so every write below fails.
        tool.disconnectAllDevice();
        assertTrue(Host.idleUntil(() -> !speaker.isConnected(), 5000));
        final Events upload = new Events();
        tool.setBleCellBake(upload);
        tool.WriteFileData("{\"ringId\":\"1\",\"cn\":\"1\",\"ringName\":\"a\"}", new byte[64], 64,
                tool.getAudioWriteGattCharacteristic(), tool.getAudioGattService(), (byte) 0x20);
        assertTrue(Host.idleUntil(() -> upload.content != null, 5000));
        // A failed write is reported as status 1 through notice, so the waiter gets an answer
        // instead of timing out.
        assertEquals(1, new JSONObject(upload.content).getInt("status"));

        final Events list = new Events();
        // Command 10 with an empty payload fails the same way.
        tool.sendCmd(10, "");
        tool.setBleCellBake(list);
        assertTrue(Host.idleUntil(() -> list.content != null, 5000));
        assertEquals(1, new JSONObject(list.content).getInt("status"));
    }
}
