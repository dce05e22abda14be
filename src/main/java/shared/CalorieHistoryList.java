/*
 * Holder that pairs an ArrayList of food history entries with a timedate string; the setter keeps
 * the caller's list reference, not a copy.
 */
package shared;

import DorleLin.FoodHistory;

import java.util.ArrayList;

public class CalorieHistoryList
{
    ArrayList<FoodHistory> foodhistorylist;
    String timedate;

    public String getTimedate() {
        return timedate;
    }

    public void setTimedate(String timedate) {
        this.timedate = timedate;
    }


    public ArrayList<FoodHistory> getFoodhistorylist() {
        return foodhistorylist;
    }

    public void setFoodhistorylist(ArrayList<FoodHistory> readingslist1) {
        this.foodhistorylist = readingslist1;
    }

}
