/*
 * Models a weight goal and derives its schedule. The first constructor maps a difficulty label to
 * a fixed daily calorie deficit and weekly loss, then computes the weight difference, the days
 * needed and an end date counted from today. The second takes start and end dates, counts the days
 * between them, derives the weekly loss from the weight change, and then derives the calorie
 * deficit from that loss. Both read the user id from MyApplication.GetActiveUser(), so an active
 * user must exist then; the empty constructor sets nothing.
 */
package DorleLin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import shared.MyApplication;

public class WeightGoal{

    private int calories_deficit;
    private  String difficulties;
    private String end_date;
    private String start_date;
    private double weight_initial;
    /**
     * An int, while weight_initial is a double, so goal weights are whole numbers.
     */
    private int weight_end;
    private double weight_difference;
    private double weight_loss_week;
    private int days_needed;

    private int userid;
    private int entrytype;
    private int weightgoalid;
    private int deviceid;
    private int isuploadedtoweb;


    /**
     * setDifficulties must run before the label checks, which read this.difficulties; a null label
     * throws at equals. After the branch, the difference feeds setDays_needed, whose result
     * setEnd_date reads. Example: Medium from 80.0 to 70 gives a difference of 10.0, then 10 / 0.5
     * = 20 weeks, so 140 days.
     */
    public WeightGoal(String difficulties, double weight_initial, int weight_end, String start_date) {
        this.setDifficulties(difficulties);
        this.setWeight_initial(weight_initial);
        this.setWeight_end(weight_end);
        this.setStart_date(start_date);
        if (this.difficulties.equals("Easy")) {
            this.setCalories_deficit(250);
            this.setWeight_loss_week(0.2);
        } else if (this.difficulties.equals("Medium")) {
            this.setCalories_deficit(500);
            this.setWeight_loss_week(0.5);
            calories_deficit = 500;
            weight_loss_week = 0.5;
        } else if (this.difficulties.equals("Hard")) {
            this.setCalories_deficit(750);
            this.setWeight_loss_week(0.7);
        } else if (this.difficulties.equals("Aggressive")) {
            this.setCalories_deficit(1000);
            this.setWeight_loss_week(0.9);
        } else if (this.difficulties.equals("Custom")) {
            this.setCalories_deficit(0);
            this.setWeight_loss_week(0);
        } else {
            this.setCalories_deficit(250);
            this.setWeight_loss_week(0.2);
            calories_deficit = 0;
            weight_loss_week = 0;
            System.out.println("Error with difficulties");
        }
        // With a weekly loss of 0, days_needed comes out 0, so setEnd_date gives today's date.
        this.setWeight_difference(weight_initial, weight_end);
        this.setDays_needed(weight_difference, weight_loss_week);
        this.setEnd_date();
        this.setUserid((MyApplication.GetActiveUser().getUserID()));
        this.setDeviceid(0);
        this.setEntrytype(0);
    }

    /**
     * Order matters. setDays_needed_2 fills days_needed, which setWeight_loss_week_2 reads, and
     * that sets weight_loss_week, which setCalories_deficit_2 reads. Example: 80.0 to 70 with
     * dates 69 days apart gives 70 days, then 10 / 70 * 7 = 1.0 per week, then a deficit of 1000.
     */
    public WeightGoal(String start_date, String end_date, double weight_inital, int weight_end) {
        this.setWeight_initial(weight_inital);
        this.setWeight_end(weight_end);
        this.setWeight_difference(weight_inital, weight_end);
        this.setDifficulties("Custom");
        this.setEnd_date_2(end_date);
        this.setStart_date(start_date);
        this.setDays_needed_2(start_date, end_date);
        this.setWeight_loss_week_2(days_needed, weight_end, weight_inital);
        this.setCalories_deficit_2(weight_loss_week);
        this.setUserid((MyApplication.GetActiveUser().getUserID()));
        this.setDeviceid(0);
        this.setEntrytype(0);
    }
    /**
     * Leaves every field at its default and does not read the active user.
     */
    public WeightGoal() {}


    public int getCalories_deficit() {
        return calories_deficit;
    }

    public void setCalories_deficit(int calories_deficit) {
        this.calories_deficit = calories_deficit;
    }

    public String getDifficulties() {
        return difficulties;
    }

    public void setDifficulties(String difficulties) {
        this.difficulties = difficulties;
    }

    public String getEnd_date() {
        return end_date;
    }

    public int getDays_needed() {
        return days_needed;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public double getWeight_initial() {
        return weight_initial;
    }

    public void setWeight_initial(double weight_initial) {
        this.weight_initial = weight_initial;
    }

    public int getWeight_end() {
        return weight_end;
    }

    public void setWeight_end(int weight_end) {
        this.weight_end = weight_end;
    }

    public double getWeight_difference() {
        return weight_difference;
    }

    public void setWeight_difference(double weight_initial, int weight_end) {
        // Stores the absolute gap, so goals to gain and to lose both give a positive difference:
        // 65.5 and 70 give 4.5.
        this.weight_difference = Math.abs(weight_initial - Double.parseDouble(Integer.toString(weight_end)));
    }

    public double getWeight_loss_week() {
        return weight_loss_week;
    }

    public void setWeight_loss_week(double weight_loss_week) {
        this.weight_loss_week = weight_loss_week;
    }

    /**
     * d is the number of weeks. For d below 1, days = d*7 truncated, so 0.4 gives 2. Otherwise the
     * fractional week is added to the whole weeks: 2.5 gives 14 + 3.5 = 17, and 11 gives 77. A weekly
     * loss of 0 makes d Infinity or NaN, and the cast then yields 0.
     */
    public void setDays_needed(double weight_difference, double weight_loss_week) {
        double d = weight_difference / weight_loss_week;
        if (d < 1.0) {
            this.days_needed = (int) (d * 7);
        } else {
            double d_remainder = ((d % 1.0) * 7);
            double d_objective = Math.floor(d) * 7;
            this.days_needed = (int) (d_objective + d_remainder);
        }
    }

    /**
     * Counts from the current system date, not from start_date, by adding days_needed days, so
     * days_needed must be set first. The result is formatted as yyyy-MM-dd.
     */
    public void setEnd_date() {
        try {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, this.getDays_needed());
            SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
            this.end_date = dfDate.format(c.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void setEnd_date_2(String end_date) {
            this.end_date = end_date;
        }

    /**
     * Counts both ends, so dates 6 days apart give 7. The span is split into whole blocks of
     * 86,400,000 ms, which fits an int, truncated toward zero. An end 3 days before the start
     * gives -2. If a string fails to parse as yyyy-MM-dd, the trace is printed and that Calendar
     * keeps the current time.
     */
    public void setDays_needed_2(String start_date, String end_date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar sDate = Calendar.getInstance();
        Calendar eDate = Calendar.getInstance();
        try {
            sDate.setTime(sdf.parse(start_date));
            eDate.setTime(sdf.parse(end_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long startTime = sDate.getTimeInMillis();
        long endTime = eDate.getTimeInMillis();
        long dif = (endTime - startTime);
        int howManyDays = (int) (dif / (1000 * 60 * 60 * 24));
        howManyDays++;
        this.days_needed = howManyDays;
    }

    /**
     * Unlike setWeight_difference, this keeps the sign, so a goal above the initial weight gives a
     * negative weekly loss. The rate is rounded to two decimals: 10 over 30 days gives 2.333,
     * stored as 2.33. Zero days gives 0 instead of dividing by zero.
     */
    public void  setWeight_loss_week_2(int days_needed, int weight_end, double weight_initial){
            double weight_difference = weight_initial - weight_end;
            double weight_loss_week = days_needed == 0 ? 0 : ( weight_difference /days_needed)*7;
            weight_loss_week = Math.round(weight_loss_week*100.0)/100.0;
            this.setWeight_loss_week(weight_loss_week);
    }

    /**
     * Greedily adds 500 for each 0.5 of weekly loss, then 250 for each 0.2 of what remains.
     * Anything under 0.2, including zero or negative loss, adds nothing. Example: 1.2 gives 500 +
     * 500 + 250 = 1250, and 0.45 gives 250 + 250 = 500 with 0.05 left over.
     */
    public void setCalories_deficit_2(double weight_loss_week) {
        int weightAdded = 0;
        while (weight_loss_week >= 0.2) {
            if (weight_loss_week >= 0.5) {
                // This is binary double arithmetic: 0.7 - 0.5 leaves 0.19999999999999996, so the
                // rest is rounded back to two decimals and 0.7 gives 750.
                weight_loss_week = Math.round((weight_loss_week - 0.5) * 100.0) / 100.0;
                weightAdded += 500;
            } else {
                if (weight_loss_week >= 0.2 && weight_loss_week < 0.5) {
                    weight_loss_week = Math.round((weight_loss_week - 0.2) * 100.0) / 100.0;
                    weightAdded += 250;
                }
            }
        }
        this.calories_deficit =  weightAdded;
    }

    public  int getUserid(){
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getEntrytype() {
        return entrytype;
    }

    public void setEntrytype(int entrytype) {
        this.entrytype = entrytype;
    }

    public int getWeightgoalid() {
        return weightgoalid;
    }

    public void setWeightgoalid(int weightgoalid) {
        this.weightgoalid = weightgoalid;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public int getIsuploadedtoweb() {
        return isuploadedtoweb;
    }

    public void setIsuploadedtoweb(int isuploadedtoweb) {
        this.isuploadedtoweb = isuploadedtoweb;
    }

    //Function to return format date for ui layout
    public String getEndDate_Format(String end_date) {
        Date sEndDate;
        String end = "";
        try {
            sEndDate = new SimpleDateFormat("yyyy-MM-dd").parse(end_date);
            end = new SimpleDateFormat("dd MMM yyyy").format(sEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return end;

    }
}
