/*
 * Checks PreferenceStore's contract: each getter's default before any write, and that values
 * written through one instance are read back through another built on the same application.
 */
package com.pelmenix.appsstudio.led.scroller.leddisplay.free.preference;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Test
    public void gettersGiveTheirDefaultsBeforeAnyWrite() {
        // Robolectric starts each test with empty preferences, so these are the defaults the app
        // sees on first run.
        PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
        assertEquals(35, store.getBackAngle());
        assertEquals("#292929", store.getBackGroundColor());
        assertEquals(0, store.getFont());
        assertEquals(1, store.getRateClickCount());
        assertEquals("#00FF00", store.getInputTextColor());
        assertEquals(2, store.getMovementType());
        assertEquals("Welcome To Glowline Labs~!", store.getPrintMessage());
        assertEquals(35, store.getSideAngle());
        // A delta of 0 demands exactly the float 1F / 3.
        assertEquals(1F / 3, store.getTextSizeRatio(), 0);
        assertEquals(50, store.getTextSpeed());
        assertFalse(store.isBlinkText());
    }

    @Test
    public void valuesWrittenThroughOneInstanceAreReadThroughAnother() {
        PreferenceStore writer = new PreferenceStore(RuntimeEnvironment.getApplication());
        writer.setBackAngle(10);
        writer.setBackGroundColor("#112233");
        writer.setFont(4);
        writer.setRateClickCount(3);
        writer.setInputTextColor("#445566");
        writer.setMovementType(0);
        writer.setPrintMessage("Saved");
        writer.setSideAngle(20);
        writer.setTextSizeRatio(0.5f);
        writer.setTextSpeed(70);
        writer.setIsBlinkText(true);

        // A separate instance reads every value, so stores built on the same application share
        // their data rather than keep it per instance.
        PreferenceStore reader = new PreferenceStore(RuntimeEnvironment.getApplication());
        assertEquals(10, reader.getBackAngle());
        assertEquals("#112233", reader.getBackGroundColor());
        assertEquals(4, reader.getFont());
        assertEquals(3, reader.getRateClickCount());
        assertEquals("#445566", reader.getInputTextColor());
        assertEquals(0, reader.getMovementType());
        assertEquals("Saved", reader.getPrintMessage());
        assertEquals(20, reader.getSideAngle());
        // 0.5f is exact in binary, so an exact comparison holds.
        assertEquals(0.5f, reader.getTextSizeRatio(), 0);
        assertEquals(70, reader.getTextSpeed());
        assertTrue(reader.isBlinkText());
    }
}
