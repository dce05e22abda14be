/*
 * Builds the 8-byte user-profile command for the scale from the active user's stored record. The
 * constructor loads that user through DbHelper_User and fills every field, so setUserProfileCmd
 * needs no other setup. The command is the header byte, then group, gender, level, height, age and
 * unit as one byte each, then a checksum.
 */
package Unique;

import DorleLin.User;

import SqLite.DbHelper_User;

import android.content.Context;

import shared.ConversionFunctions;
import shared.MyApplication;
import shared.SharedFunc;

public class UserData {

    int height;
    int age;
    int unit;

    Context context;

    int gender;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    String header;

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    int group;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    int level;

    /**
     * Needs an active user in MyApplication whose record exists in the user view. Group 1, level 0
     * and unit 1 are fixed values.
     */
    public UserData(Context context){
        this.context=context;
        DbHelper_User DbU = DbHelper_User.getInstance(this.context);
        User user = DbU.getFirstUserFromView("userID=" + MyApplication.GetActiveUser().getUserID());
        setHeader("FE");
        setGroup(1);
        if (user.getGender().toLowerCase().startsWith("m")) {
            setGender(1);
        } else {
            setGender(0);
        }
        setLevel(0);
        // The stored height text is parsed with Integer.valueOf, which throws
        // NumberFormatException if the text is not a whole number.
        setHeight(Integer.valueOf(user.getHeight()));
        setAge(SharedFunc.calculateAge());
        setUnit(1);
    }
    /**
     * Each field is written as two hex digits, so "FE" plus six fields gives 14 characters, or
     * seven bytes. For example, a height of 175 becomes "AF".
     */
    public byte[] setUserProfileCmd(){
        String cmd = "";
        cmd+=getHeader();
        cmd+=ConversionFunctions.DecimalToHexString(getGroup(), 2);
        cmd+=ConversionFunctions.DecimalToHexString(getGender(), 2);
        cmd+=ConversionFunctions.DecimalToHexString(getLevel(), 2);
        cmd+=ConversionFunctions.DecimalToHexString(getHeight(), 2);
        cmd+=ConversionFunctions.DecimalToHexString(getAge(), 2);
        cmd+=ConversionFunctions.DecimalToHexString(getUnit(), 2);
        byte[] cmdByte=ConversionFunctions.getHexBytes(cmd);
        //校验和：第1到第6字节异或
        byte chksum = (byte) (cmdByte[1] ^ cmdByte[2]^ cmdByte[3] ^ cmdByte[4] ^ cmdByte[5] ^ cmdByte[6] & 255);
        byte[] completeCmdBytes={cmdByte[0],cmdByte[1],cmdByte[2],cmdByte[3],cmdByte[4],cmdByte[5],cmdByte[6],chksum};
        return completeCmdBytes;
    }
}
