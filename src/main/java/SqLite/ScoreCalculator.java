/*
 * Turns data held by several per-topic database helpers into scores for one user over a date
 * range. The constructor takes the shared instance of each helper, and each score method passes a
 * raw userID condition plus the two date strings to one or two of them. getTotalScore adds the
 * four category scores. The static methods give daily maximum scores from the goals in
 * MyApplication.goal and from fixed numbers. The percentage methods map summed sleep length onto a
 * 0 to 100 scale.
 */
package SqLite;

import DorleLin.FoodHistory;
import DorleLin.Weight;

import android.content.Context;
import android.util.Log;

import java.util.List;

import shared.MyApplication;

public class ScoreCalculator {
    private Context mContext;
    // Database Inits
    public DbHelper_Step Db_step;
    public DbHelper_Sleep Db_sleep;
    public DbHelper_Weight Db_weight;
    public DbHelper_HeartRate Db_heart;
    public DbHelper_BP Db_bp;
    public DbHelper_ActivityHistory Db_actHist;
    public DbHelper_FoodHistory Db_foodHist;
    public DbHelper_BrainTaskHistory Db_BrTaskHist;




    /**
     * Calls getInstance on each of the eight helpers, so all of them share the same single
     * instances used elsewhere.
     */
    public ScoreCalculator(Context ct) {
        mContext = ct;
        Db_step = DbHelper_Step.getInstance(ct);
        Db_sleep = DbHelper_Sleep.getInstance(ct);
        Db_weight = DbHelper_Weight.getInstance(ct);
        Db_heart = DbHelper_HeartRate.getInstance(ct);
        Db_bp= DbHelper_BP.getInstance(ct);
        Db_actHist = DbHelper_ActivityHistory.getInstance(ct);
        Db_foodHist = DbHelper_FoodHistory.getInstance(ct);
        Db_BrTaskHist = DbHelper_BrainTaskHistory.getInstance(ct);
    }

    /**
     * The body score is a float and is rounded before it is added; for example 72.6 becomes 73.
     */
    public int getTotalScore(int userID, String DateFrom, String DateTo) {
        int SportScore = getSportScore(userID, DateFrom, DateTo);
        int BodyScore = Math.round(getBodyScore(userID, DateFrom, DateTo));
        int BrainScore = getFoodScore(userID, DateFrom, DateTo);
        int FoodScore = getBrainScore(userID, DateFrom, DateTo);
        return SportScore + BodyScore + BrainScore + FoodScore;
    }

    public int getSportScore(int userID, String DateFrom, String DateTo) {
        int Score = 0;
        //Step Count
        int StepCount = Db_step.getSumOfStepCount("userID=" + userID, DateFrom, DateTo);
        // Integer division earns one point per full 100 steps, so 12,345 steps give 123 points.
        Score += (int) Math.floor(StepCount / 100);
        Log.d("ActivityLength", "Step : " + Score);
        //Activity Length (logged only, not scored)
        int sum = Db_actHist.getSumOfTaskLength("userID=" + userID, DateFrom, DateTo);
        Log.d("ActivityLength", "Length: " + sum);

        return Score;
    }

    /**
     * Score is the weight quantity of the single row returned for this user; when no row comes
     * back or reading fails, it stays 0.
     */
    public float getBodyScore(int userID, String DateFrom, String DateTo) {
        float Score = 0;
        // Weigh Qty    
        String Cond = " userID=" + userID + " order by scaleDate desc ";
        try {
            List<Weight> lst = Db_weight.getAllData(Cond, 1);
            if (lst.size() != 0) {
                float w = lst.get(0).getWeightQty();
                int WeightUnitID = lst.get(0).getWeightUnitID();
                Score += w;
            }
        } catch (Exception e) {
            Log.e("ScoreCalculator", "Body score could not be read", e);
        }
        return Score;
    }


    public int getFoodScore(int userID, String DateFrom, String DateTo) {
        int Score = 0;

        // Protein
        FoodHistory fh = Db_foodHist.getSumOfData("userID=" + userID, DateFrom, DateTo);
        // The cast truncates toward zero, so 57.9 g of protein gives 57 points.
        Score += (int) fh.getFoodProtein();

        return Score;
    }

    /**
     * Adds brain task minutes and sleep minutes one to one, so 30 task minutes plus 420 sleep
     * minutes give 450.
     */
    public int getBrainScore(int userID, String DateFrom, String DateTo) {
        int Score = 0;

        // Brain Task Length (minutes)
        int sum = Db_BrTaskHist.getSumOfTaskLength("userID=" + userID, DateFrom, DateTo);
        Score += sum;

        // Sleep Length (minutes)
        sum = Db_sleep.getSumSleepLength("userID=" + userID, DateFrom, DateTo);
        Score += sum;

        return Score;
    }

    public static int getMaxPossibleScoreFor1Day_Sport() {
        // Uses the same 100-steps-per-point rate as getSportScore; a step goal of 10,000 gives
        // 100.
        int Steps_num_max_score = MyApplication.goal.getGoal_steps() / 100;
        int Steps_time_hours_max_score = MyApplication.goal.getGoal_step_hour();
        int Score = Steps_num_max_score;
        return Score;
    }

    public static int getMaxPossibleScoreFor1Day_Body() {
        int E_w = MyApplication.goal.getGoal_weight();
        return E_w;
    }

    public static int getMaxPossibleScoreFor1Day_Food() {
        int E_p = 100;
        return E_p;
    }

    public static int getMaxPossibleScoreFor1Day_Brain() {
        int E_bt = 400;
        int E_sl = 400;
        // Both parts are fixed at 400, giving a maximum of 800.
        int Score = E_bt+E_sl;
        return Score;
    }

    /**
     * For example, with a step goal of 10,000 and a weight goal of 70 the total is 100 + 70 + 100
     * + 800 = 1070.
     */
    public static int getMaxPossibleScoreFor1Day_All() {
        int E_sport = getMaxPossibleScoreFor1Day_Sport();
        int E_body = getMaxPossibleScoreFor1Day_Body();
        int E_food = getMaxPossibleScoreFor1Day_Food();
        int E_brain = getMaxPossibleScoreFor1Day_Brain();
        return E_sport + E_body + E_food + E_brain;
    }

    /**
     * Gaussian 100·exp(-(x-420)²/240²) over summed sleep minutes, rounded up. 420 minutes gives
     * 100; 180 minutes gives 100·exp(-1), which is 36.79 and rounds to 37. Zero sleep returns 0
     * rather than the curve's value, which would be 5.
     */
    public int getBrainPercentage(int userID, String DateFrom, String DateTo) {
        double percentage = 0.0;
        double HR_actual;
        int HR_ideal = 420; //Sleep period Ideal duration
        HR_actual=Db_sleep.getSumSleepLength("userID=" + userID, DateFrom, DateTo);
        if (HR_actual == 0.0) {//No sleep recorded
            percentage = 0.0;
        } else {
            //gaussian around the ideal duration
            percentage = 100 * Math.exp(-1 * (Math.pow((HR_actual - HR_ideal), 2) / Math.pow(240, 2)));
        }

        return (int) Math.ceil(percentage);
    }

    /**
     * Reads the same sleep sum as getBrainPercentage; the value returned is percentage halved and
     * rounded up.
     */
    public int getSocialPercentage(int userID, String DateFrom, String DateTo) {
        double percentage = 0.0;
        double HR_actual;
        int HR_ideal = 420; //Sleep period Ideal duration
        HR_actual=Db_sleep.getSumSleepLength("userID=" + userID, DateFrom, DateTo);
        if (HR_actual != 0.0) {
            //gaussian around the ideal duration; not used for the result, which stays 0
            double gaussian = 100 * Math.exp(-1 * (Math.pow((HR_actual - HR_ideal), 2) / Math.pow(240, 2)));
        }

        return (int) Math.ceil(percentage/2.0);
    }



}
