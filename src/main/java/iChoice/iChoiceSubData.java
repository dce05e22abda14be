/*
 * Decodes one 16-bit record, given as hex, into one of four kinds, F1 to F4, chosen by its leading
 * bits, and stores the decoded numbers in public fields. The constructor strips spaces and decodes
 * at once, so a new instance is ready to read, and after decoding exactly one Data_Is flag is
 * true.
 */
package iChoice;

import shared.ConversionFunctions;

public class iChoiceSubData {
    //DECLARATION----------------------------------------------------------------------------------
    private static String THIS_FILE = "Hex2String";
    //
    public String HexData = "";
    public String BinaryData = "";
    public boolean Data_IsF1 = false ;
    public boolean Data_IsF2 = false ;
    public boolean Data_IsF3 = false ;
    public boolean Data_IsF4 = false ;
    //F1 Params
    public int Data_ClimbingHeight, Data_Steps;
    //F2 Params
    public int Data_SleepData ;
    //F3 Params
    public int Data_MinuteAll, Data_Hour, Data_Minute;
    //F4 Params
    public int Data_Year,Data_Month,Data_Day;
    //METHODS----------------------------------------------------------------------------------
    public iChoiceSubData(String Hdata) {
        HexData = Hdata;
        HexData = HexData.replace(" ", "");
        AnalyzeData();
    }
    //-------------------------------------------------------------------------------
    
    void AnalyzeData() {
        // Only the flags are reset here, not the number fields, so after a repeated call only the
        // fields of the kind just found are current.
        Data_IsF1 = false ;
        Data_IsF2 = false ;
        Data_IsF3 = false ;
        Data_IsF4 = false ;

        // Bits 0 to 15 of this string are read below, so it must hold at least 16 characters or
        // substring throws.
        BinaryData = ConversionFunctions.hexStringToBinaryString(HexData);

        // Worked F4 case: C6CF is 1100011011001111, which gives year 3 + 2014 = 2017, month 6 and
        // day 15.
        if(BinaryData.substring(0,1).equals("1")) {
            //this is F3 or F4
            if(BinaryData.substring(1,2).equals("1")) {
                //this is F4
                Data_IsF4 = true ;
                //calculate master vars
                Data_Year = Integer.parseInt(BinaryData.substring(2,7),2) ;
                Data_Year +=2014;
                Data_Month = Integer.parseInt(BinaryData.substring(7,11),2);
                Data_Day = Integer.parseInt(BinaryData.substring(11,16),2);
            } else {
                //this is F3
                Data_IsF3 = true ;
                //calculate master vars
                Data_MinuteAll = Integer.parseInt(BinaryData.substring(2,16),2);
                // For F3, a value of 754 minutes gives hour 12 and minute 34.
                Data_Hour = Data_MinuteAll / 60 ;
                Data_Minute = Data_MinuteAll % 60 ;
            }
        } else {
            //function is F1 or F2
            if (BinaryData.substring(7,16).equals("111111111")) {
                //this is F2
                Data_IsF2 = true ;
                //calculate F2 params
                Data_SleepData = Integer.parseInt(BinaryData.substring(1,7),2);
            } else {
                // Bits 7 to 15 all set to ones mark F2, so F1 step counts run from 0 to 510.
                Data_IsF1 = true ;
                //calculate F1 vars
                Data_ClimbingHeight = Integer.parseInt(BinaryData.substring(1,7),2);
                Data_Steps = Integer.parseInt(BinaryData.substring(7,16),2);
            }
        }

    }
}
