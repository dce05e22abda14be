package iChoice;

import android.util.Log;

import shared.ConversionFunctions;

/**
 * Collects hex fragments until the space-free buffer is exactly 12 characters long, then appends
 * that frame's inner content to TotalHexCommand. A fragment that jumps past 12 drops the buffer,
 * and the next fragment starts a new frame.
 */
public class iChoiceBatteryLevel {
    //DECLERATION-------------------------------------------------------------------------------
    private static String THIS_FILE = "iChoiceDataPack";
    /**
     * Only BATTERY_UNKNOWN is returned by name, and only when the total is empty.
     */
    public static int BATTERY_UNKNOWN = 0 ;
    public static int BATTERY_LOW = 1;
    public static int BATTERY_MEDIUM = 2;
    public static int BATTERY_FULL = 3 ;
    String HexCommand = "";
    String TotalHexCommand = "";

    //METHODS-------------------------------------------------------------------------------
    public iChoiceBatteryLevel() {
        HexCommand = "";
        TotalHexCommand = "";
    }
    //-------------------------------------------------------------------------------
    public void AddNewDataString(String newStr) {
        Log.d(THIS_FILE, "Add New Data String : " + newStr);
        //Append string to Data Command
        HexCommand = HexCommand + newStr;
        //check if Data command is full
        if (HexCommand.replace(" ", "").length() == 12) {
            //extract pure data content info
            String HexFilterd =GetDataContent().replace(" ", "");

            // Frames join with no separator, and the total only grows for the life of this object.
            TotalHexCommand = TotalHexCommand + HexFilterd ;
            //Clean temp data command
            HexCommand = "";
            Log.d(THIS_FILE, "Data Content: " + HexFilterd);
        } else if (HexCommand.replace(" ", "").length() > 12) {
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
            return Integer.valueOf(ConversionFunctions.hexStringToBinaryString(TotalHexCommand), 2);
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
        // Cuts 12 characters from the front and 4 from the back of the buffer as stored, spaces
        // included, so it needs at least 16 raw characters; a shorter buffer yields no content.
        if (HexCommand.length() < 16) {
            return "";
        }
        String ReturnContent = HexCommand.substring(12,  HexCommand.length() - 4);
        return ReturnContent;
    }

}
