/*
 * Host side (not the app): the phone's audio input for Robolectric's AudioRecord. It hears a steady
 * 440 Hz tone as 16 kHz mono 16-bit PCM and paces reads like a real microphone (32000 bytes/s).
 * Use: ShadowAudioRecord.setSourceProvider(record -> new Microphone());
 */
package standin;

import org.robolectric.shadows.ShadowAudioRecord;

public class Microphone implements ShadowAudioRecord.AudioRecordSource {
    private long sample;

    @Override
    public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
        size &= ~1;
        for (int i = 0; i < size; i += 2, sample++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000));
            data[offset + i] = (byte) s;
            data[offset + i + 1] = (byte) (s >> 8);
        }
        try {
            Thread.sleep(size / 32);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return size;
    }
}
