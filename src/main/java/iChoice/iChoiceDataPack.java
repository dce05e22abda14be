package iChoice;

import android.util.Log;

/**
 * Buffers hex fragments until the space-free length is exactly 120, then keeps only the inner
 * content. A fragment that overshoots 120 discards the buffer.
 */
public class iChoiceDataPack {
    //DECLERATION-------------------------------------------------------------------------------
    private static String THIS_FILE = "iChoiceDataPack";
    String HexCommand = "";
    String TotalHexCommand = "";

    //METHODS-------------------------------------------------------------------------------
    public iChoiceDataPack() {
        HexCommand = "";
        TotalHexCommand = "";
    }
    //-------------------------------------------------------------------------------
    public void AddNewDataString(String newStr) {
        Log.d(THIS_FILE, "Add New Data String : " + newStr);
        //Append string to Data Command
        HexCommand = HexCommand + newStr;
        //check if Data command is full
        if (HexCommand.replace(" ", "").length() == 120) {
            //extract pure data content info
            String HexFilterd =GetDataContent().replace(" ", "");

            // Frames are concatenated with no separator.
            TotalHexCommand = TotalHexCommand + HexFilterd ;
            //Clean temp data command
            HexCommand = "";
            Log.d(THIS_FILE, "Data Content: " + HexFilterd);
        } else if (HexCommand.replace(" ", "").length() > 120) {
            //Data command overshot its size, drop it and start again
            HexCommand = "";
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
        // Strips 15 leading and 4 trailing characters of the stored buffer, spaces counted.
        String ReturnContent = HexCommand.substring(15,  HexCommand.length() - 4);
        return ReturnContent;
    }

}
