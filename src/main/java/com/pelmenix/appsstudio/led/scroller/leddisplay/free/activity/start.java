/*
 * Full-screen display: the band covers the whole screen and the speed step is recomputed for that
 * height; Back closes it.
 */
package com.pelmenix.appsstudio.led.scroller.leddisplay.free.activity;

import android.view.Window;

/**
 * The full-screen LED display that the Start button opens. It draws the saved message as the home
 * screen's band does, with the whole screen (landscape, from the manifest) as the band and no
 * controls over it.
 */
public class start extends HomeTabActivity {

    @Override
    void showControls(Window window) {
        // No controls: the band is the whole screen, stepped as the speed bar steps it.
        scaledHeight = screenHeight;
        // Must come after the height change, because StartTest shows that the step grows with the
        // band's height.
        updateScrollSpeed();
    }

    @Override
    public void onBackPressed() {
        // Back returns to the home screen.
        finish();
    }
}
