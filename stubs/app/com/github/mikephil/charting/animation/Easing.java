package com.github.mikephil.charting.animation;

/** Stand-in for MPAndroidChart's Easing (library not served): names of animation curves; the stand-in charts draw at once. */
public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
