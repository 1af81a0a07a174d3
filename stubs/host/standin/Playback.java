/*
 * Host side (not the app): what the phone's media player finds in a source, for Robolectric's
 * MediaPlayer. When the app sets a source (a file path or a URL, e.g. one the stand-in server
 * serves), it reads the source's bytes and gives its duration: a WAV's from its header and size, an
 * MP3's from its frames. A source it cannot read or make out fails as it plays, with MEDIA_ERROR_IO
 * (then completion, unless the app's error listener takes it), as a stream that fails on a phone.
 * Robolectric forgets it after each test. Use: Playback.install();
 */
package standin;

import android.media.MediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public final class Playback {
    private static final int[] KBPS_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] KBPS_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    private Playback() {
    }

    /** Lets Robolectric's MediaPlayer play the sources the app sets, for the test or start running. */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(Playback::describe);
    }

    private static MediaInfo describe(DataSource source) {
        String where = ReflectionHelpers.getField(source, "dataSource");
        int millis = -1;
        try (InputStream in = where.contains("://") ? new URL(where).openStream() : new FileInputStream(where)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            byte[] b = bytes.toByteArray();
            millis = b.length > 12 && "RIFF".equals(new String(b, 0, 4, StandardCharsets.ISO_8859_1)) ? wavMillis(b) : mp3Millis(b);
        } catch (IOException e) {
            // unreadable: an I/O error below
        }
        if (millis >= 0) {
            return new MediaInfo(millis, 0);
        }
        MediaInfo error = new MediaInfo(2, 0); // Robolectric runs events after the start only
        error.scheduleErrorAtOffset(1, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        return error;
    }

    /** The data chunk's length (at most what the file holds) over the byte rate of the fmt chunk; -1 if none. */
    private static int wavMillis(byte[] b) {
        ByteBuffer w = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        long byteRate = 0;
        for (long next = 12; next + 8 <= b.length; ) {
            int p = (int) next;
            String id = new String(b, p, 4, StandardCharsets.ISO_8859_1);
            long size = w.getInt(p + 4) & 0xffffffffL;
            if (id.equals("fmt ") && p + 20 <= b.length) {
                byteRate = w.getInt(p + 16) & 0xffffffffL;
            } else if (id.equals("data") && byteRate > 0) {
                return (int) (Math.min(size, b.length - p - 8) * 1000 / byteRate);
            }
            next += 8 + size + (size & 1);
        }
        return -1;
    }

    /** The samples of the MPEG audio layer III frames (after an ID3v2 tag, less a Xing/Info frame); -1 if none. */
    private static int mp3Millis(byte[] b) {
        int p = b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3'
                ? 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | (b[9] & 0x7f)) : 0;
        double seconds = 0;
        int frames = 0;
        while (p + 4 <= b.length) {
            int h = (b[p] & 0xff) << 24 | (b[p + 1] & 0xff) << 16 | (b[p + 2] & 0xff) << 8 | (b[p + 3] & 0xff);
            int version = (h >>> 19) & 3, rateIndex = (h >>> 10) & 3, kbpsIndex = (h >>> 12) & 15; // version 3: MPEG 1, 2: 2, 0: 2.5
            if ((h >>> 21) != 0x7ff || version == 1 || ((h >>> 17) & 3) != 1 || kbpsIndex == 0 || kbpsIndex == 15 || rateIndex == 3) {
                p++; // not a layer III frame header: look further
                continue;
            }
            int rate = new int[] {44100, 48000, 32000}[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int samples = version == 3 ? 1152 : 576;
            int length = samples / 8 * (version == 3 ? KBPS_V1 : KBPS_V2)[kbpsIndex] * 1000 / rate + ((h >>> 9) & 1);
            String start = new String(b, p, Math.min(length, b.length - p), StandardCharsets.ISO_8859_1);
            if (frames++ > 0 || !(start.contains("Xing") || start.contains("Info"))) {
                seconds += (double) samples / rate;
            }
            p += length;
        }
        return frames == 0 ? -1 : (int) Math.round(seconds * 1000);
    }
}
