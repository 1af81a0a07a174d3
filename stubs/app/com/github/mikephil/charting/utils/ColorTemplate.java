/*
 * getHoloBlue returns rgb(50, 180, 230), slightly off MPAndroidChart's holo blue, rgb(51, 181,
 * 229).
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Stand-in for MPAndroidChart's ColorTemplate (library not served): colour palettes for data sets (own choice of colours). */
public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 230, 160), Color.rgb(250, 240, 150), Color.rgb(250, 200, 150), Color.rgb(150, 220, 250), Color.rgb(250, 150, 160)};
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(220, 60, 120), Color.rgb(250, 150, 10), Color.rgb(245, 200, 90), Color.rgb(100, 180, 150), Color.rgb(50, 140, 220)};
    public static final int[] COLORFUL_COLORS = {
            Color.rgb(190, 40, 50), Color.rgb(240, 100, 0), Color.rgb(240, 190, 0), Color.rgb(100, 150, 30), Color.rgb(40, 90, 170)};
    public static final int[] LIBERTY_COLORS = {
            Color.rgb(200, 235, 240), Color.rgb(150, 215, 225), Color.rgb(130, 190, 205), Color.rgb(110, 160, 180), Color.rgb(50, 110, 130)};
    public static final int[] PASTEL_COLORS = {
            Color.rgb(70, 130, 180), Color.rgb(200, 120, 160), Color.rgb(120, 170, 110), Color.rgb(210, 170, 90), Color.rgb(150, 110, 180)};

    public static int getHoloBlue() {
        return Color.rgb(50, 180, 230);
    }
}
