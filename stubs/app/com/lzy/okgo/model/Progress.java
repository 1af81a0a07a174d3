package com.lzy.okgo.model;

/** Stand-in for OkGo's Progress (library not served): bytes done of the total (-1 if unknown). */
public class Progress {
    public final long currentSize, totalSize;
    /** 0..1; 0 while the total is unknown. */
    public final float fraction;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
    }

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", currentSize=" + currentSize + ", totalSize=" + totalSize + "}";
    }
}
