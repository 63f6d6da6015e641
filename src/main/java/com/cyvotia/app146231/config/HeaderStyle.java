/*
 * Holds the parsed header and row colours and whether a header image is set. applyToActivity
 * applies them to an activity's title bar. Defaults apply for anything
 * ConfigParser.parseHeaderStyle does not set.
 */
package com.cyvotia.app146231.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app146231.R;

public final class HeaderStyle {
	
	/**
	 * These colour defaults remain only when a HeaderStyle is used without parseHeaderStyle, which
	 * sets every colour.
	 */
	private int headerBgColor = Color.WHITE;
	
	private int sectionHeaderBgColor = Color.WHITE;
	
	private int headerTitleBgColor = Color.BLACK; 
	
	private int rowDescColor = Color.BLACK;
	
	private int rowTitleColor = Color.BLACK;
	
	/**
	 * The default is hex notation, while parseHeaderStyle stores the "rgb(r,g,b)" form.
	 */
	private String rowTitleRgb = "#000000";

	private String headerImage;

	/**
	 * Becomes true only when the config has a non-empty header_image.
	 */
	private boolean useHeaderImage = false;

	public HeaderStyle() {}

	public void setHeaderBgColor(int headerBgColor) {
		this.headerBgColor = headerBgColor;
	}

	public void setSectionHeaderBgColor(int sectionHeaderBgColor) {
		this.sectionHeaderBgColor = sectionHeaderBgColor;
	}

	public void setHeaderTitleBgColor(int headerTitleBgColor) {
		this.headerTitleBgColor = headerTitleBgColor;
	}

	public int getRowDescColor() {
		return rowDescColor;
	}

	public void setRowDescColor(int rowDescColor) {
		this.rowDescColor = rowDescColor;
	}

	public int getRowTitleColor() {
		return rowTitleColor;
	}

	public void setRowTitleColor(int rowTitleColor) {
		this.rowTitleColor = rowTitleColor;
	}

	public String getRowTitleRgb() {
		return rowTitleRgb;
	}

	public void setRowTitleRgb(String rowTitleRgb) {
		this.rowTitleRgb = rowTitleRgb;
	}

	public void setUseHeaderImage(boolean useHeaderImage) {
		this.useHeaderImage = useHeaderImage;
	}

	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}
	
	/**
	 * The activity's layout must contain the titletext and titleimage views, or the cast or
	 * setVisibility fails.
	 */
	public void applyToActivity(Activity activity, String title) {
		TextView headerText = (TextView) activity.findViewById(R.id.titletext);
		ImageView headerImage = (ImageView) activity.findViewById(R.id.titleimage);
		
		// In landscape both header views are hidden and the window goes fullscreen whatever
		// useHeaderImage says. Every other orientation uses one of the two branches below.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			headerImage.setVisibility(View.GONE);
			headerText.setVisibility(View.GONE);
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
			);
		} else if (useHeaderImage) {
			headerText.setVisibility(View.GONE);
			// The packaged header drawable is shown; useHeaderImage only picks this branch.
			headerImage.setImageResource(R.drawable.header);
			headerImage.setVisibility(View.VISIBLE);
        } else {
			headerImage.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			headerText.setText(title);
            // Only headerBgColor is applied here; the other colours are read by callers through
            // the getters.
            headerText.setBackgroundColor(headerBgColor);
        }
	}
}
