/*
 * Persists the LED display settings in the "VitalLEDdPref" shared preferences file. Each getter
 * returns a fixed default when its key is absent, and each setter writes one key and commits at
 * once. The constructor needs a non-null context, because otherwise prefs and editor stay null and
 * every later getter or setter throws NullPointerException.
 */
package com.pelmenix.appsstudio.led.scroller.leddisplay.free.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	SharedPreferences prefs;

	/**
	 * Created once and shared by all setters; each commit flushes only what that setter has just
	 * put.
	 */
	SharedPreferences.Editor editor;

	public PreferenceStore(Context context) {

		if (context != null) {
			// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
			prefs = context.getSharedPreferences("VitalLEDdPref", 0);
			editor = prefs.edit();
		}
	}

	public int getBackAngle() {
		return this.prefs.getInt("backAngle", 35);
	}

	public String getBackGroundColor() {
		// Keys must keep their exact spelling, "backroundcolor" included, or stored values are no
		// longer found.
		return this.prefs.getString("backroundcolor", "#292929");
	}

	public int getFont() {
		return this.prefs.getInt("fontPosition", 0);
	}

	public int getRateClickCount() {
		return this.prefs.getInt("rateCount", 1);
	}

	public String getInputTextColor() {
		return this.prefs.getString("inputtextcolor", "#00FF00");
	}

	public int getMovementType() {
		return this.prefs.getInt("movementtype", 2);
	}

	public String getPrintMessage() {
		return this.prefs.getString("printmessage", "Welcome To Glowline Labs~!");
	}

	public int getSideAngle() {
		return this.prefs.getInt("sideAngle", 35);
	}

	public float getTextSizeRatio() {
		// The default of 1F / 3 is about 0.333.
		return this.prefs.getFloat("textsizeratio", 1F / 3);
	}

	public int getTextSpeed() {
		return this.prefs.getInt("speedtext", 50);
	}

	public boolean isBlinkText() {
		return this.prefs.getBoolean("isblinker", false);
	}

	public void setBackAngle(int angle) {
		this.editor.putInt("backAngle", angle);
		// commit writes to storage synchronously on the calling thread before returning.
		this.editor.commit();
	}

	public void setBackGroundColor(String color) {
		this.editor.putString("backroundcolor", color);
		this.editor.commit();
	}

	public void setFont(int position) {
		this.editor.putInt("fontPosition", position);
		this.editor.commit();
	}

	public void setInputTextColor(String color) {
		this.editor.putString("inputtextcolor", color);
		this.editor.commit();
	}

	public void setIsBlinkText(boolean blinkText) {
		this.editor.putBoolean("isblinker", blinkText);
		this.editor.commit();
	}

	public void setMovementType(int movementType) {
		this.editor.putInt("movementtype", movementType);
		this.editor.commit();
	}

	public void setPrintMessage(String message) {
		this.editor.putString("printmessage", message);
		this.editor.commit();
	}

	public void setRateClickCount(int count) {
		this.editor.putInt("rateCount", count);
		this.editor.commit();
	}

	public void setSideAngle(int angle) {
		this.editor.putInt("sideAngle", angle);
		this.editor.commit();
	}

	public void setTextSizeRatio(float ratio) {
		this.editor.putFloat("textsizeratio", ratio);
		this.editor.commit();
	}

	public void setTextSpeed(int speed) {
		this.editor.putInt("speedtext", speed);
		// Overwrites only this key; all other settings keep their stored values.
		this.editor.commit();
	}
}
