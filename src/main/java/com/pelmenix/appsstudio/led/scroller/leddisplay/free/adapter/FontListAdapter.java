/*
 * Supplies a list widget with one row per Typeface in the given list, each row inflated from
 * font_text_row with its fontColor TextView drawn in that typeface. Items are the Typeface objects
 * themselves and item ids are their positions.
 */
package com.pelmenix.appsstudio.led.scroller.leddisplay.free.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmenix.appsstudio.led.scroller.leddisplay.free.R;

import java.util.ArrayList;

public class FontListAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;

	/**
	 * Held by reference, not copied, so changes the caller makes to this list are what getCount
	 * and getView read.
	 */
	ArrayList<Typeface> fonts;

	public FontListAdapter(Context context, ArrayList<Typeface> fonts) {
		super();
		this.context = context;
		this.fonts = fonts;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fonts.size();
	}

	@Override
	public Object getItem(int position) {
		return fonts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds a new row on every call instead of reusing convertView; with a null root the row
		// is not attached to parent here.
		convertView = inflater.inflate(R.layout.font_text_row, null);

		TextView fText = (TextView) convertView.findViewById(R.id.fontColor);

		fText.setTypeface(fonts.get(position));

		return convertView;
	}

}
