/*
 * Checks the full-screen display, opened the way the app opens it, by seeding the saved settings
 * and reading the drawing through HomeTabActivityTest.drawFrames. One test covers a stopped
 * message and Back; the other covers a moving message and its step per frame.
 */
package com.pelmenix.appsstudio.led.scroller.leddisplay.free.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.pelmenix.appsstudio.led.scroller.leddisplay.free.R;
import com.pelmenix.appsstudio.led.scroller.leddisplay.free.preference.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final PreferenceStore saved = new PreferenceStore(RuntimeEnvironment.getApplication());

    /** Opens the display as the app does: Start on the launched home screen, then 500 ms. */
    static start openDisplay() throws Exception {
        HomeTabActivity home = HomeTabActivityTest.launch().get();
        home.findViewById(R.id.startBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The display is built from the intent the home screen actually started, after the Start
        // click and its 500 ms delay.
        return Robolectric.buildActivity(start.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void drawsTheSavedStoppedMessageOverTheWholeScreen() throws Exception {
        saved.setPrintMessage("STOP");
        saved.setInputTextColor("#FF0000");
        saved.setBackGroundColor("#0000FF");
        saved.setMovementType(0);
        saved.setFont(9);

        start display = openDisplay();
        // No mainLayout here: the display has no control layout, only the band.
        assertNull(display.findViewById(R.id.mainLayout));
        ShadowCanvas drawn = HomeTabActivityTest.drawFrames(display);

        assertEquals(Color.BLUE, drawn.getDrawnRect(0).paint.getColor());
        // The background rectangle spans the whole screen, since showControls makes the band
        // screenHeight tall.
        assertEquals(display.screenWidth, drawn.getDrawnRect(0).right, 0);
        assertEquals(display.screenHeight, drawn.getDrawnRect(0).bottom, 0);
        assertEquals("STOP", drawn.getDrawnTextEvent(0).text);
        assertEquals(Color.RED, drawn.getDrawnTextEvent(0).paint.getColor());
        assertSame(display.typefaces.get(9), drawn.getDrawnTextEvent(0).paint.getTypeface());
        // With movement 0 the message stays put, so frames 0 and 1 draw it at the same x.
        assertEquals(drawn.getDrawnTextEvent(0).x, drawn.getDrawnTextEvent(1).x, 0);

        display.onBackPressed();
        assertTrue(display.isFinishing());
    }

    @Test
    public void movesTheSavedMessageAtTheSavedSpeed() throws Exception {
        saved.setPrintMessage("GO");
        saved.setInputTextColor("#00FF00");
        saved.setBackGroundColor("#FFFF00");
        saved.setMovementType(1);
        saved.setTextSpeed(80);

        start display = openDisplay();
        ShadowCanvas drawn = HomeTabActivityTest.drawFrames(display);

        assertEquals(Color.YELLOW, drawn.getDrawnRect(0).paint.getColor());
        assertEquals("GO", drawn.getDrawnTextEvent(0).text);
        assertEquals(Color.GREEN, drawn.getDrawnTextEvent(0).paint.getColor());
        // Speed 80 steps by the band's height over 80 + 10 + 100 each frame, to the right.
        float step = display.screenHeight / 190f;
        assertEquals(step, drawn.getDrawnTextEvent(1).x - drawn.getDrawnTextEvent(0).x, 0.01);
    }
}
