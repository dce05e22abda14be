/*
 * Holds the two-character hex codes for device settings: unit system, temperature scale, clock
 * format and which item the display shows. Every value is a String, not a number.
 */
package iChoice;

public class iChoiceGeneral {
    //Static String-------------------------------------------------------
    private static String THIS_FILE = "iChoice General";
    //Metric
    public static String PUBLIC_METRIC = "00";
    /**
     * Each two-way setting reuses 00 and 01, so a code only has meaning together with the setting
     * it is sent for.
     */
    public static String ENGLISH_METRIC = "01";

    //Temp
    public static String CELCIOUS = "00";
    public static String FARENHEIT = "01";
    //Time Format
    public static String HOUR24 = "00";
    public static String HOUR12 = "01";

    //Display Types
    public static String DISPLAY_NONE = "00";
    public static String DISPLAY_TIME = "01";
    public static String DISPLAY_STEP = "02";
    public static String DISPLAY_DISTANCE = "03";
    public static String DISPLAY_CALORIE = "04";
    public static String DISPLAY_FAT_BURN = "05";
    public static String DISPLAY_TARGET_COMPLETION = "06";
    public static String DISPLAY_TEMP = "07";
    public static String DISPLAY_SPEED = "08";
    public static String DISPLAY_STEEP = "09";

}
