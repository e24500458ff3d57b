package com.pelmenix.appsstudio.led.scroller.leddisplay.free.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences file; each getter supplies the default used when the key
 * was never written.
 */
public class PreferenceStore {
	SharedPreferences prefs;

	SharedPreferences.Editor editor;

	public PreferenceStore(Context aC) {

		// A null context leaves prefs and editor null.
		if (aC != null) {
			// Mode 0 is Context.MODE_PRIVATE.
			prefs = aC.getSharedPreferences("VitalLEDdPref", 0);
			// One editor is reused by every setter.
			editor = prefs.edit();
		}
	}

	public int getBackAngle() {
		return this.prefs.getInt("backAngle", 35);
	}

	public String getBackGroundColor() {
		// Stored key names must stay as spelled; renaming one, even to fix spelling, loses values
		// saved under the old name.
		return this.prefs.getString("backroundcolor", "#292929");
	}

	public int getFont() {
		return this.prefs.getInt("fontPosition", 0);
	}

	public int getGetRateClickCount() {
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

	public int getSideAngel() {
		return this.prefs.getInt("sideAngle", 35);
	}

	public float getTextSizeRatio() {
		// Default ratio is one third, about 0.333.
		return this.prefs.getFloat("textsizeratio", 1F / 3);
	}

	public int getTextSpeed() {
		return this.prefs.getInt("speedtext", 50);
	}

	public boolean isBlinkText() {
		return this.prefs.getBoolean("isblinker", false);
	}

	public void setBackAngle(int paramInt) {
		this.editor.putInt("backAngle", paramInt);
		// commit() writes synchronously on the calling thread, so each setter persists
		// immediately.
		this.editor.commit();
	}

	public void setBackGroundColor(String paramString) {
		this.editor.putString("backroundcolor", paramString);
		this.editor.commit();
	}

	public void setFont(int paramInt) {
		this.editor.putInt("fontPosition", paramInt);
		this.editor.commit();
	}

	public void setInputTextColor(String paramString) {
		this.editor.putString("inputtextcolor", paramString);
		this.editor.commit();
	}

	public void setIsBlinkText(boolean paramBoolean) {
		this.editor.putBoolean("isblinker", paramBoolean);
		this.editor.commit();
	}

	public void setMovementType(int paramInt) {
		this.editor.putInt("movementtype", paramInt);
		this.editor.commit();
	}

	public void setPrintMassage(String paramString) {
		this.editor.putString("printmessage", paramString);
		this.editor.commit();
	}

	public void setRateClickCount(int paramInt) {
		this.editor.putInt("rateCount", paramInt);
		this.editor.commit();
	}

	public void setSideAngele(int paramInt) {
		this.editor.putInt("sideAngle", paramInt);
		this.editor.commit();
	}

	public void setTextSizeRatio(float paramFloat) {
		this.editor.putFloat("textsizeratio", paramFloat);
		this.editor.commit();
	}

	public void setTextSpeed(int paramInt) {
		this.editor.putInt("speedtext", paramInt);
		this.editor.commit();
	}
}
