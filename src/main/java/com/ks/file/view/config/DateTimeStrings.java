package com.ks.file.view.config;

/** DateTime String Structure */
public class DateTimeStrings {
	/** Date */
	public String date = "";
	/** Time */
	public String time = "";
}
