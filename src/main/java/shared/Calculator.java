/*
 * Computes BMI from a height in cm and a weight, or from a weight alone using the height stored in
 * the active user's database row.
 */
package shared;

import DorleLin.User;

import SqLite.DbHelper_User;

public class Calculator {

    /**
     *
     * @param height in cm
     */
    public static float calculateBMI(float height,float weight)
    {
        // Height is converted to metres and squared; for example 170 cm and 68 kg give 68 / 2.89 ≈
        // 23.5.
        float bmi=weight/((height/100)*(height/100));
        return bmi;
    }

    public static float calculateBMIWOHeight(float weight)
    {
        DbHelper_User DbU = DbHelper_User.getInstance(MyApplication.applicationContext);
        User user=DbU.getFirstUserFromView("userID=" + MyApplication.GetActiveUser().getUserID());
        float height = Float.valueOf(user.getHeight());
        float bmi=weight/((height/100)*(height/100));
        return bmi;
    }

}
