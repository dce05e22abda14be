/*
 * Decodes a scale's hex-encoded measurement frame into body-composition readings, either as
 * display lines from parse or as a JSONObject keyed by the SCALE_* names from parseToJSON. Both
 * methods run the same decoding: hexStringToBytes turns the text into bytes, weight is scaled to
 * kilograms by a factor chosen from the first byte, and BMI is derived from that weight. Fat
 * percentage and BMR fall back to SharedFunc estimates when the frame carries zero. Frames need at
 * least 16 bytes, so at least 32 hex characters. Both methods read the active user from
 * MyApplication only when the fat field is zero.
 */
package Unique;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import shared.Calculator;
import shared.MyApplication;
import shared.SharedFunc;

//用于解析秤传来的数据
public class ParseUtil {
    /**
     * The "#" patterns omit trailing zeros, so 70.0 prints as "70" and 21.56 prints as "21.6".
     */
    public static DecimalFormat dfc = new DecimalFormat("#.#");//格式化保留1位小数
    public static  DecimalFormat dfc_bone = new DecimalFormat("#.##");//格式化保留2位小数
    public static  DecimalFormat dfc_fat = new DecimalFormat("#");//格式化为整数
    //需记录的值
    public static final String SCALE_WEIGHT="weight";
    public static final String SCALE_BONE_DENSITY="bone_density";
    public static final String SCALE_FAT="fat";
    public static final String SCALE_MUSCLE="muscle";
    public static final String SCALE_WATER_DENSITY="water_density";
    public static final String SCALE_VISCERAL_FAT="visceral_fat";
    public static final String SCALE_BMR="bmr";

    public static String[] parse(String msg){
        byte[] bytes= ParseUtil.hexStringToBytes(msg);
        int vendor_id=0xff&(int)bytes[0];
        int length_type=15&(int)bytes[1];
        int protocol_type=15&((int)bytes[1]>>4);
        int user_sex=1&((int)bytes[2]>>7);
        int user_age=127&(int)bytes[2];
        int user_type=255&(int)bytes[3];
        // Both bytes are masked before combining, so the raw weight is unsigned:
        // 0x01,0x2C gives 300 (30.0 kg at scale 0.1), and 0xFF,0x38 gives 65336.
        int weight=((bytes[4]&0x000000ff)<<8|bytes[5]&0x000000ff);//Weight数据
        //按首字节决定重量的换算系数，换算为kg
        float scale=(float)0.1;
        // Any other first byte keeps the default factor of 0.1. With 203 and a raw weight of 7000,
        // the weight is 7000 * 0.01 = 70.0 kg.
        switch (vendor_id){
            case 207:
                scale=(float)0.1;
                break;
            case 206:
                scale=(float)0.1;
                break;
            case 203:
                scale=(float)0.01;
                break;
            case 202:
                scale=(float)0.001;
                break;
        }
        float weight_kg=scale*weight;
        // Keeps weight_kg non-negative, so BMI, bone and BMR are
        // computed from a positive weight.
        if(weight_kg<0)
            weight_kg*=-1;
        //获得BMI
        float BMI=Calculator.calculateBMIWOHeight(weight_kg);
        // Only the low byte is masked here, so the high byte is sign-extended: 0x00,0xD7 gives
        // 215, which becomes 21.5 and then a body-fat value of 21.
        int zhi_en_rate=(bytes[6]<<8|bytes[7]&0x000000ff);
        int zhifang_rate=(int)(zhi_en_rate*0.1);//脂肪率
        // A zero fat field is replaced by an estimate from BMI, age and gender, with 1 for a
        // gender string starting with "m" and 0 otherwise.
        if(zhifang_rate==0)
            zhifang_rate= (int) SharedFunc.getBodyFat(BMI,SharedFunc.calculateAge(),(MyApplication.GetActiveUser().getGender().toLowerCase().startsWith("m")) ? 1 : 0);
        int rate_gugrj=0xff&(int)bytes[8];//骨Rate(corresponding to bone mass)
        // The bone byte is tenths of a kilogram expressed as a share of body weight: 28 gives 2.8
        // kg, which at 70 kg is 2.8 / 70 * 100 = 4.0%.
        float gugemass=(float)((float)((float)rate_gugrj*0.1/weight_kg)*100.0);
        int rate_jirou=(bytes[9]<<8|bytes[10]&0x000000ff);
        float jrmass=(float)(rate_jirou*0.1);//肌肉rate(corresponding to muscle mass)
        int rate_neizang=0xff&(int)bytes[11];//内脏rate
        int neizang_level=rate_neizang*1;//内脏level

        //水密度
        String abyte12 = String.format("%8s", Integer.toBinaryString(bytes[12] & 0xFF)).replace(' ', '0');
        String abyte13 = String.format("%8s", Integer.toBinaryString(bytes[13] & 0xFF)).replace(' ', '0');
        Log.d("TAG", "Water Density 5 " + abyte12 + " " + abyte13);
        // The water field is tenths of a percent, so 550 becomes 55.0%.
        int rate_water=(bytes[12]<<8|bytes[13]&0x000000ff);
        float waterrate=(float)(rate_water*0.1);
        int calorie_hot=(bytes[14]<<8|bytes[15]&0x000000ff);//卡路里

        // A zero calorie field is replaced by a BMR computed from the decoded weight.
        if(calorie_hot==0){//算法计算
            calorie_hot=(int)SharedFunc.calculateBMR(weight_kg);//返回int值
        }
        // Weight, body fat, BMI and BMR lines are always added. Water, bone, visceral fat and
        // muscle lines are added only when their value truncated to an int is non-zero, so a
        // reading of 0.6 is left out.
        ArrayList<String> recAL=new ArrayList<>();
        recAL.add("Weight:"+dfc.format(weight_kg<0?-weight_kg:weight_kg)+"kg");
        if((int)waterrate!=0)
            recAL.add("Body Water:"+dfc.format(waterrate<0?-waterrate:waterrate)+"%");
        recAL.add("Body Fat:"+dfc_fat.format(zhifang_rate<0?-zhifang_rate:zhifang_rate)+"%");
        if((int)gugemass!=0)
            recAL.add("Bone:"+dfc_bone.format(gugemass<0?-gugemass:gugemass)+"%");//注意保留2位小数
        recAL.add("BMI:"+dfc.format(BMI<0?-BMI:BMI));
        if(neizang_level!=0)
            recAL.add("Visceral Fat:"+dfc.format(neizang_level<0?-neizang_level:neizang_level));
        recAL.add("BMR:"+dfc.format(calorie_hot<0?-calorie_hot:calorie_hot)+"kcal");
        if((int)jrmass!=0)
            recAL.add("Muscle mass:"+dfc.format(jrmass<0?-jrmass:jrmass)+"kg");
        // Copies the list into an array of exactly the number of lines added.
        String[] rec=new String[recAL.size()];
        for(int i=0;i<recAL.size();i++){
            rec[i]=recAL.get(i);
        }
        return rec;
    }

    /**
     * Decodes exactly as parse does. Each JSON value is the formatted string, not a number.
     */
    public static JSONObject parseToJSON(String msg){
        byte[] bytes= ParseUtil.hexStringToBytes(msg);
        int vendor_id=0xff&(int)bytes[0];
        int length_type=15&(int)bytes[1];
        int protocol_type=15&((int)bytes[1]>>4);
        int user_sex=1&((int)bytes[2]>>7);
        int user_age=127&(int)bytes[2];
        int user_type=255&(int)bytes[3];
        int weight=((bytes[4]&0x000000ff)<<8|bytes[5]&0x000000ff);//Weight数据
        //按首字节决定重量的换算系数，换算为kg
        float scale=(float)0.1;
        switch (vendor_id){
            case 207:
                scale=(float)0.1;
                break;
            case 206:
                scale=(float)0.1;
                break;
            case 203:
                scale=(float)0.01;
                break;
            case 202:
                scale=(float)0.001;
                break;
        }
        float weight_kg=scale*weight;
        if(weight_kg<0)
            weight_kg*=-1;
        //获得BMI
        float BMI=Calculator.calculateBMIWOHeight(weight_kg);
        int zhi_en_rate=(bytes[6]<<8|bytes[7]&0x000000ff);
        int zhifang_rate=(int)(zhi_en_rate*0.1);//脂肪率
        if(zhifang_rate==0)
            zhifang_rate= (int) SharedFunc.getBodyFat(BMI,SharedFunc.calculateAge(),(MyApplication.GetActiveUser().getGender().toLowerCase().startsWith("m")) ? 1 : 0);
        int rate_gugrj=0xff&(int)bytes[8];//骨Rate(corresponding to bone mass)
        float gugemass=(float)((float)((float)rate_gugrj*0.1/weight_kg)*100.0);
        int rate_jirou=(bytes[9]<<8|bytes[10]&0x000000ff);
        float jrmass=(float)(rate_jirou*0.1);//肌肉rate(corresponding to muscle mass)
        int rate_neizang=0xff&(int)bytes[11];//内脏rate
        int neizang_level=rate_neizang*1;//内脏level

        //水密度
        String abyte12 = String.format("%8s", Integer.toBinaryString(bytes[12] & 0xFF)).replace(' ', '0');
        String abyte13 = String.format("%8s", Integer.toBinaryString(bytes[13] & 0xFF)).replace(' ', '0');
        Log.d("TAG", "Water Density 5 " + abyte12 + " " + abyte13);
        int rate_water=(bytes[12]<<8|bytes[13]&0x000000ff);
        float waterrate=(float)(rate_water*0.1);
        int calorie_hot=(bytes[14]<<8|bytes[15]&0x000000ff);//卡路里

        if(calorie_hot==0){//算法计算
            calorie_hot=(int)SharedFunc.calculateBMR(weight_kg);//返回int值
        }
        String[] ss=new String[8];
        ss[0]="Weight:"+dfc.format(weight_kg<0?-weight_kg:weight_kg)+"kg";
        ss[1]="Body Water:"+dfc.format(waterrate<0?-waterrate:waterrate)+"%";
        ss[2]="Body Fat:"+dfc_fat.format(zhifang_rate<0?-zhifang_rate:zhifang_rate)+"%";
        ss[3]="Bone:"+dfc_bone.format(gugemass<0?-gugemass:gugemass)+"%";//注意保留2位小数
        ss[4]="BMI:"+dfc.format(BMI<0?-BMI:BMI);
        ss[5]="Visceral Fat:"+dfc.format(neizang_level<0?-neizang_level:neizang_level);
        ss[6]="BMR:"+dfc.format(calorie_hot<0?-calorie_hot:calorie_hot)+"kcal";
        ss[7]="Muscle mass:"+dfc.format(jrmass<0?-jrmass:jrmass)+"kg";
        JSONObject jResult = new JSONObject();
        try {
            // Weight, fat and BMR keys are always present. Bone, muscle, water and visceral-fat
            // keys appear only for non-zero truncated values, so readers must handle those keys
            // being absent.
            jResult.put(SCALE_WEIGHT,dfc.format(weight_kg<0?-weight_kg:weight_kg));
            if((int)gugemass!=0)
                jResult.put(SCALE_BONE_DENSITY,dfc_bone.format(gugemass<0?-gugemass:gugemass));
            jResult.put(SCALE_FAT,dfc_fat.format(zhifang_rate<0?-zhifang_rate:zhifang_rate));
            if((int)jrmass!=0)
                jResult.put(SCALE_MUSCLE,dfc.format(jrmass<0?-jrmass:jrmass));
            if((int)waterrate!=0)
                jResult.put(SCALE_WATER_DENSITY,dfc.format(waterrate<0?-waterrate:waterrate));
            if(neizang_level!=0)
                jResult.put(SCALE_VISCERAL_FAT,dfc.format(neizang_level<0?-neizang_level:neizang_level));
            jResult.put(SCALE_BMR,dfc.format(calorie_hot<0?-calorie_hot:calorie_hot));
        } catch (JSONException e) {}
        // If put throws a JSONException, the object is returned holding only the keys added before
        // the failure.
        return jResult;
    }

    /**
     * Each pair of hex digits becomes one byte: "1A" gives 1 << 4 | 10 = 26. An odd trailing
     * character is dropped because the length is halved with integer division.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }

        // Upper-casing lets lowercase digits match the uppercase lookup table in charToByte.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    public static byte charToByte(char c) {
        // The digit's position in the table is its value, for example 'C' gives 12.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

}
