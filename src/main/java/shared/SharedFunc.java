/*
 * Static helpers shared across the app, of five kinds: in-memory unit choices, date and time
 * formatting and parsing, device and network queries, persisted flags and sync timestamps, and
 * fitness estimates. Date helpers build a new SimpleDateFormat on each call, so they use the
 * default locale and time zone. Flags and timestamps go to the default SharedPreferences through
 * MyApplication.applicationContext, which must be set before any of them runs. The fitness
 * estimates read the active user's first name, weight, height, gender and birth day strings from
 * MyApplication.GetActiveUser() and parse them as numbers. isProfileSettingCompletted only checks
 * that these strings are non-empty, so a non-numeric value still makes the estimates throw
 * NumberFormatException.
 */
package shared;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SharedFunc {

    public static final int color0 = 0, color1 = 1, color2 = 2, color3 = 3, color4 = 4;
    /**
     * Unit choices live only in these static fields, so they start at these defaults in each
     * process. The setters below store any string without checking it.
     */
    static String weightUnitType = "kg";
    static String sugarUnitType = "mmol/L";
    static String bodyTemperature = "celsius";
    

    public static void setBodyTemperature(String bTemperature)
    {
    	bodyTemperature=bTemperature;
    }
    
    
    public static String getBodyTemperature()
    {
    	return bodyTemperature;
    }
    
    public static void setSugarUnitType(String unitType)
    {
    	sugarUnitType = unitType;
    }
	
    public static String getSugarUnitType()
    {
    	return sugarUnitType;
    }
    
    public static void setWeightUnit (String unitType)
    {
    	weightUnitType = unitType;
    }
    
    public static String getWeightUnit()
    {
    	return weightUnitType;
    }
    
    public static Calendar GetCurrentDatetime() {
    	Calendar cal = Calendar.getInstance();
    	return cal;
    }
    
    /**
     * Rounds half up by scaling to an integer: round(3.14159, 2) uses scale 100, so 314.159 rounds
     * to 314 and the result is 3.14.
     */
    public static double round(double value, int precision) {
        int scale = (int) Math.pow(10, precision);
        return (double) Math.round(value * scale) / scale;
    }

    public static String GetFormattedCurrentDatetime() {
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Calendar cal = Calendar.getInstance();
    	String time_str = dateFormat.format(cal.getTime());
    	return time_str;
    }
    
    /**
     * Digits and colons are not pattern letters, so the time part is copied literally and today's
     * date is always followed by midnight; the next method does the same with the last second of
     * the day.
     */
    public static String GetFormattedTodayDatetime00() {
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    	Calendar cal = Calendar.getInstance();
    	String time_str = dateFormat.format(cal.getTime());
    	return time_str;
    }
    
    public static String GetFormattedTodayDatetime59() {
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
    	Calendar cal = Calendar.getInstance();
    	String time_str = dateFormat.format(cal.getTime());
    	return time_str;
    }
    
    /**
     * Month is 1-based here, because it is written into the text as given and is not a
     * Calendar.MONTH index. The text is parsed in the default time zone, and the method returns 0
     * when parsing fails.
     */
    public static long GetFormattedDateTimeStamp(int year, int month, int day, int hour, int minute, int second){
		long timeInMillis=0;
        Date d = null;
        try {
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            d = sdf.parse(SharedFunc.GetFormattedDateTime(year, month, day, hour, minute, second));
            
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            
            // Epoch milliseconds of the parsed local date and time.
            timeInMillis = c.getTimeInMillis();//将时间转换为时间戳  
            
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMillis;
    }
    
    /**
     * Expects the "yyyy-MM-dd HH:mm:ss" layout that the formatting helpers produce, and returns 0
     * if the text does not parse.
     */
    public static long GetFormattedDateTimeStamp(String dateTime){
		long timeInMillis=0;
        Date d = null;
        try {
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            d = sdf.parse(dateTime);
            
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            
            timeInMillis = c.getTimeInMillis();//将时间转换为时间戳  
            
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMillis;
    }
    
    /**
     * Length in milliseconds of the next two calendar months, so the result changes with the
     * current month, for example about 59 to 62 days. Calendar.add clamps a missing day, so the
     * 31st becomes the last day of the target month.
     */
    public static long GetTwoMonthValidity() {
    	Calendar c = Calendar.getInstance();  
        c.setTimeInMillis(System.currentTimeMillis());
        c.add(Calendar.MONTH, 2);
        
    	return c.getTimeInMillis()-System.currentTimeMillis(); 
    }
    

    /**
     * Pads month, day, hour, minute and second to two digits when they are below 10; the year is
     * not padded. For example (year, 3, 5, 7, 8, 9) gives "year-03-05 07:08:09".
     */
    public static String GetFormattedDateTime(int year, int month, int day, int hour, int minute, int second) {
    	String dateStr = String.valueOf(year);
    	dateStr += "-";
    	if (month < 10) {
    		dateStr += "0"+String.valueOf(month);
    	}
    	else 
    		dateStr += String.valueOf(month);
    	dateStr += "-";
    	if (day < 10) {
    		dateStr += "0"+String.valueOf(day);    		
    	}
    	else 
    		dateStr += String.valueOf(day);
    	dateStr += " ";
    	if (hour < 10) {
    		dateStr += "0"+ String.valueOf(hour);
    	}
    	else
    		dateStr += String.valueOf(hour);
    	dateStr += ":";
    	if (minute < 10) {
    		dateStr += "0"+String.valueOf(minute);
    	}
    	else
    		dateStr += String.valueOf(minute);
    	dateStr += ":";
    	if (second < 10) {
    		dateStr += "0"+ String.valueOf(second);
    	}
    	else
    		dateStr += String.valueOf(second);
    	return dateStr;
    }
    
    public static String GetFormattedBirthDate(int year, int month, int day) {
    	String dateStr = String.valueOf(year);
    	dateStr += "-";
    	if (month < 10) {
    		dateStr += "0"+String.valueOf(month);
    	}
    	else 
    		dateStr += String.valueOf(month);
    	dateStr += "-";
    	if (day < 10) {
    		dateStr += "0"+String.valueOf(day);
    		
    	}
    	else 
    		dateStr += String.valueOf(day);
    	return dateStr;
    }
    
    /**
     * Uses HH (0-23). The parsers above read with kk (1-24).
     */
    public static String GetFormattedDateTime(Calendar cal) {
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	
    	String time_str = dateFormat.format(cal.getTime());
    	
    	return time_str;
    }
    
    /**
     * Only the mobile and Wi-Fi network types are checked, and only a CONNECTED state counts. A
     * missing ConnectivityManager gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm == null) {
	    } else {
	        //如果仅仅是用来判断网络连接　　
	        //则可以使用
	        NetworkInfo[] info = {cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)};
	        
	        // Starting both states at DISCONNECTED means a null NetworkInfo for a type is treated
	        // as not connected.
	        NetworkInfo.State connectionMobi  =  NetworkInfo.State.DISCONNECTED;//保证info[0]不为空的情况
	        NetworkInfo.State connectionWifi = NetworkInfo.State.DISCONNECTED;	  	        
	       
	        if (info[0] != null)
	        	connectionMobi = info[0].getState();
	        
	        if (info[1] != null)
	        	connectionWifi = info[1].getState();
	        
	        if (connectionMobi == NetworkInfo.State.CONNECTED ||  //移动网络连接上
	            connectionWifi == NetworkInfo.State.CONNECTED) {//wifi连接上 
	            return true;
	        }
	    }
	    return false;
	}
    
    /**
     * birthDate needs at least 10 characters, with the year at 0-3 and zero-padded "MM-dd" at 5-9,
     * because the text comparison depends on that padding. With today "-03-05" and birthday
     * "-07-01", "03-05" sorts before "07-01", so one year is taken off. On the birthday itself the
     * age is not reduced.
     */
    public static int GetAgeFromBirthDate(String birthDate){
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Calendar cal = Calendar.getInstance();
    	String today = dateFormat.format(cal.getTime());
    	int currYear = Integer.parseInt(today.substring(0, 4));
    	
    	int birthYear = Integer.parseInt(birthDate.substring(0, 4));
    	
    	int age = currYear - birthYear;
    	if (today.substring(5, 10).compareTo(birthDate.substring(5, 10)) < 0)
    		age--;
    	return age;
    }
    
    /**
     * Does nothing for a null activity or when no view has focus, because the window token comes
     * from the focused view.
     */
    public static void hideKeyboard(Activity activity) { 
    	if (activity == null)
    		return;
    	
    	// Only hide when a view has focus
    	View view = activity.getCurrentFocus(); 
    	if (view != null) { 
    		InputMethodManager inputManager = (InputMethodManager) activity .getSystemService(Context.INPUT_METHOD_SERVICE); 
    		inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
    	} 
    }
    
    /**
     * Children up to 15 and everyone older use different linear formulas. For bmi 22, age 30,
     * gender 1: 26.4 + 6.9 - 10.8 - 5.4 = 17.1.
     */
    public static double getBodyFat(double bmi, int age, int gender) {
    	// US symbols force a '.' decimal separator, so Double.parseDouble can read the two-decimal
    	// string back in any default locale.
    	DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
    	double bf = 0;
    	
	    	if (age <= 15) 
				bf = (1.51 * bmi) - (0.700 * age) - (3.6 * gender) + 1.4;
		    else if (age > 15)
		    	bf = (1.20 * bmi)+ (0.23 * age) - (10.8 * gender) - 5.4;		   
	    
	    	String decBF = df.format(bf);
	    	
    	return Double.parseDouble(decBF);
    }
    
    // true if fname, weight, height, gender, birth all entered
    public static boolean isProfileSettingCompletted() {
    	// Short-circuits at the first empty field. Each getter must return a non-null string.
    	return isFnameEntered() &&
    		   isWeightEntered() &&
    		   isHeightEntered() &&
    		   isGenderEntered() &&
    		   isBirthEntered();
    }
    
    public static boolean isFnameEntered() {
    	return (MyApplication.GetActiveUser().getFirstName().length() > 0);
    }
    
    public static boolean isWeightEntered() {
    	return (MyApplication.GetActiveUser().getWeight().length() > 0);
    }
    
    public static boolean isHeightEntered() {
    	return (MyApplication.GetActiveUser().getHeight().length() > 0);
    }
    
    public static boolean isGenderEntered() {
    	return (MyApplication.GetActiveUser().getGender().length() > 0);
    }
    
    public static boolean isBirthEntered() {
    	return (MyApplication.GetActiveUser().getBirthDay().length() > 0);
    }
    
    public static String getMacAddress(final Context context) {
        final WifiManager wimanager = (WifiManager) context.getSystemService(android.content.Context.WIFI_SERVICE);
        final String macAddress = wimanager.getConnectionInfo().getMacAddress();
        if (macAddress == null) {
            return "";
        } else {
            return macAddress;
        }
    }

    public static String getDeviceName(final Context context) {
    	return Build.MODEL;
    }
    
    /**
     * The flags and timestamps below are written with commit(), which saves synchronously; its
     * boolean result is ignored. Each pair of methods shares one key, and a key that was never set
     * reads as false or 0.
     */
    public static void setHasAlreadySetupUserAccount()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	Editor editor = prefs.edit();
    	editor.putBoolean("HAS_ALREADY_SETUP_USER_ACCOUNT", true);
    	editor.commit();
    }
    
    public static boolean hasAlreadySetupUserAccount()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	return prefs.getBoolean("HAS_ALREADY_SETUP_USER_ACCOUNT", false);
    }
    
    public static void setDeviceJustPaired()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	Editor editor = prefs.edit();
    	editor.putBoolean("STEP_DEVICE_PAIR_JUST_PAIR", true);
    	editor.commit();
    }
    
    public static void resetDeviceJustPaired()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	Editor editor = prefs.edit();
    	editor.putBoolean("STEP_DEVICE_PAIR_JUST_PAIR", false);
    	editor.commit();
    }
    
    public static boolean isDeviceJustPaired()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	return prefs.getBoolean("STEP_DEVICE_PAIR_JUST_PAIR", false);
    }
    
    public static void goalIsSet()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	Editor editor = prefs.edit();
    	editor.putBoolean("GOAL", true);
    	editor.commit();
    }
    
    public static boolean isGoalSet()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	return prefs.getBoolean("GOAL", false);
    }
    
    public static void setSyncFromServer(boolean isSynced)
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	Editor editor = prefs.edit();
    	editor.putBoolean("SERVER_SYNC", isSynced);
    	editor.commit();
    }
    
    public static boolean IsSyncFromServer()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	return prefs.getBoolean("SERVER_SYNC", false);
    }

    /**
     * getPreferenceInt returns 0 for an unset key, so an unset key and a stored 0 look the same.
     */
    public static void setPreferenceInt(String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getPreferenceInt(String key) {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	return prefs.getInt(key, 0);
    }

    public static void setBleSyncTime(long timestamp)
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	Editor editor = prefs.edit();
    	editor.putLong("BLE_SYNC_TIME", timestamp);
    	editor.commit();
    }
    
    public static long getBleSyncTime()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	return prefs.getLong("BLE_SYNC_TIME", 0);
    }
    
    public static void setTrackerSyncTime(long timestamp)
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	Editor editor = prefs.edit();
    	editor.putLong("TRACKER_SYNC_TIME", timestamp);
    	editor.commit();
    }
    
    public static long getTrackerSyncTime()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	return prefs.getLong("TRACKER_SYNC_TIME", 0);
    }

    public static void setServerStepSyncTime(long timestamp)
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	Editor editor = prefs.edit();
    	editor.putLong("SERVER_SYNC_STEP_TIME", timestamp);
    	editor.commit();
    }
    
    public static long getServerStepSyncTime()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	return prefs.getLong("SERVER_SYNC_STEP_TIME", 0);
    }

    public static void setServerSleepStepSyncTime(long timestamp)
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	Editor editor = prefs.edit();
    	editor.putLong("SERVER_SYNC_SLEEPSTEP_TIME", timestamp);
    	editor.commit();
    }
    
    public static long getServerSleepStepSyncTime()
    {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.applicationContext);
    	return prefs.getLong("SERVER_SYNC_SLEEPSTEP_TIME", 0);
    }
    
    public static int dp(int value)
    {  
        // Converts density-independent units to whole pixels by truncation, with a minimum of 1,
        // so dp(0) returns 1. With density 1.5, dp(3) is 4.5, which becomes 4.
        return (int) Math.max(1, value * MyApplication.applicationContext.getResources().getDisplayMetrics().density);
    }
    
    public static float calculateStepLength(float height, String gender)
    {
    	float StepLength;
    	
    	// Any gender starting with "m" in any case gets the 0.415 factor; everything else,
    	// including an empty string, gets 0.413. Height 170 with "male" gives 1.70 * 0.415 =
    	// 0.7055.
    	if (gender.toLowerCase().startsWith("m"))
    	{
    		StepLength = (float) ((height / 100) * 0.415);    		
    	}
    	else
    	{
    		StepLength = (float) ((height / 100) * 0.413);
    	}
    	
    	return StepLength;
    }
    
    public static float calculateCalorie(String steps)
    {
    	// Calories burned at rest since local midnight plus calories from the given steps.
    	float calorie = calculateCalorieWhenRest() + calculateCalorieWhenWalking(steps);
    	return calorie;
    }

    // Metabolic equivalent of task (MET)
    public static float calculateMET(String steps, int minute) {
    	// When minute is 0, the division is done in double and gives Infinity rather than
    	// throwing.
    	float met = (float)((200.0f * calculateCalorie(steps)) / (minute * 3.5 * Float.valueOf(MyApplication.GetActiveUser().getWeight())) + 1.0);				
    	return met;
    }
    
    public static float calculateAutoCalorie(String steps, int minute) {
    	// Algebraically this undoes calculateMET, so the result equals calculateCalorie(steps) up
    	// to float rounding; it is NaN when minute is 0.
    	float autoCals = (float)((minute * (calculateMET(steps, minute) - 1.0f) * 3.5 *  Float.valueOf(MyApplication.GetActiveUser().getWeight())) / 200.0);
    	return autoCals;
    }
    
    public static float calculateCalorieWhenRest() {
    	Calendar c = Calendar.getInstance();
    	int minutes = c.get(Calendar.MINUTE);
    	int hour = c.get(Calendar.HOUR_OF_DAY);
    	
    	// Spreads the daily BMR over the minutes elapsed since local midnight. At 06:00, 360/1440
    	// gives a quarter of the BMR.
    	float restCalorie = (calculateBMR(0) * ((hour * 60) + minutes) / 1440.0f);
    	return restCalorie;
    }
    
    public static float calculateCalorieWhenWalking(String steps) {
    	// For 10000 steps at step length 0.7055 and weight 70: 7055 * 0.0005 * 70 = about 246.9.
    	float caloriewhenwalking = (float)(0.0005 * calculateDistance(steps) * Float.valueOf(MyApplication.GetActiveUser().getWeight()));
    	return caloriewhenwalking;
    }
    
    public static float calculateFat(String steps)
    {
    	return (float)calculateCalorie(steps) / 18;
    }
    
    public static float calculateDistance(String steps)
    {
    	float StepLength = calculateStepLength(Float.valueOf(MyApplication.GetActiveUser().getHeight()), MyApplication.GetActiveUser().getGender());
		// steps must be numeric text; Float.valueOf throws otherwise.
		return Float.valueOf(steps) * StepLength;
    }

    // A weight of 0 means the active user's stored weight is used
    public static float calculateBMR(float weight) {
    	if (weight == 0)
    		weight = Float.valueOf(MyApplication.GetActiveUser().getWeight());
    	
    	String gender = MyApplication.GetActiveUser().getGender();
    	float bmr;
    	
    	// Weight, height and age terms are shared, and gender changes only the constant (+5 or
    	// -161). A male at 70, 170 and age 30 gives 700 + 1062.5 - 150 + 5 = 1617.5.
    	if (gender.toLowerCase().startsWith("m")) {
			bmr = (float)((10 * weight) + (6.25 * Float.valueOf(MyApplication.GetActiveUser().getHeight())) - (5 * calculateAge()) + 5);
		} else
			bmr = (float) ((10 * weight) + (6.25 * Float.valueOf(MyApplication.GetActiveUser().getHeight())) - (5 * calculateAge()) - 161);
    	
    	return bmr;
    }
    
    public static int calculateAge() {
    	
    	String birthDay = MyApplication.GetActiveUser().getBirthDay();
    	int birth_year = Integer.valueOf(birthDay.substring(0, 4));
    	Calendar now = Calendar.getInstance();
    	int current_year = now.get(Calendar.YEAR);
    	int age = current_year - birth_year;
    	// Calendar.MONTH is zero-based, hence the +1. The padded "MM-dd" is then compared as in
    	// GetAgeFromBirthDate.
    	String today = GetFormattedBirthDate(current_year, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    	if (today.substring(5, 10).compareTo(birthDay.substring(5, 10)) < 0)
    		age--;
    	
    	return age;
    }

    public static float calculateDuration(String steps)
    {
    	return Float.valueOf(steps)*2;
    }
    
	public static String parseString(String string)
	{
		// Uppercases the first character and lowercases the rest: "hELLO" gives "Hello", "a" gives
		// "A", and "" stays "".
		return (string.length() > 1 ? (string.substring(0, 1).toUpperCase() + string.substring(1, string.length()).toLowerCase()) : (string.length() > 0 ? string.substring(0, 1).toUpperCase() : ""));
	}

	/**
	 * Appends a fixed time without checking the date text; getFormattedEndDate does the same with
	 * the last second of the day.
	 */
	public static String getFromattedStartDate(String date)
	{
		String formattedStartDate = date + " 00:00:00";
		return formattedStartDate;
	}
	
	public static String getFormattedEndDate(String date)
	{
		String formattedEndDate = date + " 23:59:59";
		return formattedEndDate;
	}
}
