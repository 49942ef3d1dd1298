/*
 * Application-wide constants: string flags, a service address, database settings and format
 * patterns. Flags are the strings TRUE or FALSE and are compared with equals, as LogCommand does
 * with SHOW_LOG.
 */
package com.alvolio.jfa.controller.constant;

public class AppConstants {
	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";
	public static final String DEVELOPMENT = FALSE;
	public static final String SHOW_LOG = TRUE;
	public static final String SEPARATOR = ".";	
	/**
	 * Ends with an open op= query parameter, so the text appended after it becomes that
	 * parameter's value.
	 */
	public static final String SERVER_ADDRESS = "https://api.service.example/AEMCREST/AEMCService.aspx?op=";
	public static final String BEACON_UUID = "1FF5ECAC-351C-4FBE-988E-46038178CFEE";
	public static final Integer DATABASE_VERSION = 2;
	public static final String DATABASE_NAME = "JFASystemDb.sqlite";
	/**
	 * These patterns use SimpleDateFormat letters, so HH is a 24-hour hour and MMM an abbreviated
	 * month name.
	 */
	public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String SIMPLE_DATE_PATTERN = "yyyy-MM-dd";
	public static final String SIMPLE_DAY_PATTERN = "dd";
	public static final String SIMPLE_MONTH_PATTERN = "MM";
	public static final String SIMPLE_YEAR_PATTERN = "yyyy";
	public static final String SIMPLE_MONTH_NAME_PATTERN = "MMM";	
	public static final String SIMPLE_TIME_PATTERN = "HH:mm";
	/**
	 * The hh and a letters give a 12-hour time with a marker, for example "02:30 PM".
	 */
	public static final String SIMPLE_TIME_AMPM_PATTERN = "hh:mm a";
	/**
	 * In DecimalFormat style, 1234567.891 formats as "1,234,567.891", and extra fraction digits
	 * beyond three are rounded away.
	 */
	public static final String DECIMAL_PATTERN = "###,###.###";
}
