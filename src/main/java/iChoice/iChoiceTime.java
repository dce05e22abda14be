package iChoice;

import android.util.Log;

import shared.ConversionFunctions;

/**
 * Buffers hex fragments until the space-free length is exactly 22, then appends the inner content
 * to TotalHexCommand. A buffer that goes past 22 is dropped.
 */
public class iChoiceTime {
    //DECLERATION-------------------------------------------------------------------------------
    private static String THIS_FILE = "iChoiceTime";
    /**
     * Same level codes as iChoiceBatteryLevel. Only BATTERY_UNKNOWN is returned by name, when the
     * total is empty.
     */
    public static int BATTERY_UNKNOWN = 0 ;
    public static int BATTERY_LOW = 1;
    public static int BATTERY_MEDIUM = 2;
    public static int BATTERY_FULL = 3 ;
    String HexCommand = "";
    String TotalHexCommand = "";

    //METHODS-------------------------------------------------------------------------------
    public iChoiceTime() {
        HexCommand = "";
        TotalHexCommand = "";
    }
    //-------------------------------------------------------------------------------
    public void AddNewDataString(String newStr) {
        Log.d(THIS_FILE, "Add New Data String : " + newStr);
        //Append string to Data Command
        HexCommand = HexCommand + newStr;
        //check if Data command is full
        if (HexCommand.replace(" ", "").length() == 22) {
            //extract pure data content info
            String HexFilterd =GetDataContent().replace(" ", "");

            // Frames join with no separator and are never cleared here.
            TotalHexCommand = TotalHexCommand + HexFilterd ;
            //Clean temp data command
            HexCommand = "";
            Log.d(THIS_FILE, "Data Content: " + HexFilterd);
        } else if (HexCommand.replace(" ", "").length() > 22) {
            //Data command overshot its size, drop it and start again
            HexCommand = "";
        }
        Log.d(THIS_FILE, "Total Hex Command: " + TotalHexCommand);
    }
    //-------------------------------------------------------------------------------
    public int getBatteryLevel() {
        //no data received yet
        if (TotalHexCommand.trim().equalsIgnoreCase("")) {
            return BATTERY_UNKNOWN ;
        } else {
            return Integer.valueOf(ConversionFunctions.hexStringToBinaryString(TotalHexCommand));
        }
    }
    //-------------------------------------------------------------------------------
    public String GetHexCommand() {
        return HexCommand;
    }

    //-------------------------------------------------------------------------------
    public String GetTotalHexCommand() {
        return TotalHexCommand;
    }

    //-------------------------------------------------------------------------------
    private String GetDataContent() {
        // Removes 12 leading and 4 trailing characters of the stored buffer, spaces included. A
        // 22-character frame without spaces leaves 6.
        String ReturnContent = HexCommand.substring(12,  HexCommand.length() - 4);
        return ReturnContent;
    }

}
