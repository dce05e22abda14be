/*
 * Exposes sixteen goal targets as int properties, but keeps no goal values in its own fields. Each
 * getter and setter reads or writes a SharedFunc preference under a fixed key string, so every
 * Goal instance sees the same values, and a value set through one instance is read back through
 * any other. The constructor seeds defaults only while SharedFunc reports that goals are not yet
 * set, then marks them as set. Later constructions therefore leave the stored values alone.
 */
package DorleLin;

import shared.SharedFunc;

public class Goal extends BasicEntity
{
    /**
     * Each key string is the only link between a getter and its stored value. Renaming one makes
     * the getter and setter use a different preference entry from the one already written.
     */
    private String key_goal_weight="goal_weight";
    private String key_goal_calorie_burn="goal_calorie_burn";
    private String key_goal_steps="goal_steps";
    private String key_goal_step_hour="goal_step_hour";
    private String key_goal_fat_burn="goal_fat_burn";
    private String key_goal_step_distance="goal_step_distance";
    private String key_goal_total_sleep_hour="goal_total_sleep_hour";
    private String key_goal_deep_sleep="goal_deep_sleep";
    private String key_goal_light_sleep="goal_light_sleep";
    private String key_goal_bmi="goal_bmi";
    private String key_goal_bpm="goal_bpm";
    private String key_goal_systolic="goal_systolic";
    private String key_goal_diastolic="goal_diastolic";
    private String key_goal_calorie_intake ="goal_calorie_intake";
    private String key_goal_brain_time="goal_brain_time";
    private String key_goal_body_fat="goal_body_fat";

    // Stores the default goals once, the first time a Goal is created
    public Goal()
    {
        // The check is made through SharedFunc, not this object. A second new Goal() therefore
        // does not overwrite values the user has since changed.
        if(!SharedFunc.isGoalSet())
        {
            // Each default is written through the public setter, so it lands under the same key
            // the matching getter reads.
            setGoal_calorie_burn(8000);
            setGoal_fat_burn(300);
            setGoal_step_distance(8000);
            setGoal_step_hour(18);
            setGoal_steps(10000);
            setGoal_calorie_intake(2000);
            setGoal_brain_time(200);
            setGoal_total_sleep_hour(70);
            setGoal_light_sleep(4);
            setGoal_deep_sleep(4);
            setGoal_body_fat(28);
            setGoal_weight(70);
            setGoal_bmi(25);
            setGoal_bpm(100);
            setGoal_diastolic(70);
            setGoal_systolic(120);
            // Called after all sixteen writes, so the goals are marked as set only once every
            // default has been issued.
            SharedFunc.goalIsSet();
        }
    }

    public int getGoal_weight()
    {
        // Returns whatever SharedFunc holds for the key; this class adds no default or conversion
        // of its own.
        return SharedFunc.getPreferenceInt(key_goal_weight);
    }

    public void setGoal_weight(int goal_weight)
    {
        // Writes straight through to SharedFunc, and this method does no range check, so 0 or a
        // negative value is passed on as given. The other setters below follow the same pattern,
        // each with its own key.
        SharedFunc.setPreferenceInt(key_goal_weight,goal_weight);
    }

    public int getGoal_calorie_burn()
    {
        return SharedFunc.getPreferenceInt(key_goal_calorie_burn);
    }

    public void setGoal_calorie_burn(int goal_calorie_burn)
    {
        SharedFunc.setPreferenceInt(key_goal_calorie_burn,goal_calorie_burn);
    }

    public int getGoal_steps()
    {
        return SharedFunc.getPreferenceInt(key_goal_steps);
    }

    public void setGoal_steps(int goal_steps)
    {
        SharedFunc.setPreferenceInt(key_goal_steps,goal_steps);
    }

    public int getGoal_step_hour()
    {
        return SharedFunc.getPreferenceInt(key_goal_step_hour);
    }

    public void setGoal_step_hour(int goal_step_hour)
    {
        SharedFunc.setPreferenceInt(key_goal_step_hour,goal_step_hour);
    }

    public int getGoal_fat_burn()
    {
        return SharedFunc.getPreferenceInt(key_goal_fat_burn);
    }

    public void setGoal_fat_burn(int goal_fat_burn)
    {
        SharedFunc.setPreferenceInt(key_goal_fat_burn,goal_fat_burn);
    }

    public int getGoal_step_distance()
    {
        return SharedFunc.getPreferenceInt(key_goal_step_distance);
    }

    public void setGoal_step_distance(int goal_step_distance)
    {
        SharedFunc.setPreferenceInt(key_goal_step_distance,goal_step_distance);
    }

    public int getGoal_total_sleep_hour()
    {
        return SharedFunc.getPreferenceInt(key_goal_total_sleep_hour);
    }

    public void setGoal_total_sleep_hour(int goal_total_sleep_hour)
    {
        SharedFunc.setPreferenceInt(key_goal_total_sleep_hour,goal_total_sleep_hour);
    }

    public int getGoal_deep_sleep()
    {
        return SharedFunc.getPreferenceInt(key_goal_deep_sleep);
    }

    public void setGoal_deep_sleep(int goal_deep_sleep)
    {
        SharedFunc.setPreferenceInt(key_goal_deep_sleep, goal_deep_sleep);
    }

    public int getGoal_light_sleep()
    {
        return SharedFunc.getPreferenceInt(key_goal_light_sleep);
    }

    public void setGoal_light_sleep(int goal_light_sleep)
    {
        SharedFunc.setPreferenceInt(key_goal_light_sleep,goal_light_sleep);
    }

    public int getGoal_bmi()
    {
        // BMI is kept as an int here, so a fractional target cannot be stored through this
        // property.
        return SharedFunc.getPreferenceInt(key_goal_bmi);
    }

    public void setGoal_bmi(int goal_bmi)
    {
        SharedFunc.setPreferenceInt(key_goal_bmi,goal_bmi);
    }

    public int getGoal_bpm()
    {
        return SharedFunc.getPreferenceInt(key_goal_bpm);
    }

    public void setGoal_bpm(int goal_bpm)
    {
        SharedFunc.setPreferenceInt(key_goal_bpm,goal_bpm);
    }

    public int getGoal_systolic()
    {
        return SharedFunc.getPreferenceInt(key_goal_systolic);
    }

    public void setGoal_systolic(int goal_systolic)
    {
        SharedFunc.setPreferenceInt(key_goal_systolic,goal_systolic);
    }

    public int getGoal_diastolic()
    {
        return SharedFunc.getPreferenceInt(key_goal_diastolic);
    }

    public void setGoal_diastolic(int goal_diastolic)
    {
        SharedFunc.setPreferenceInt(key_goal_diastolic,goal_diastolic);
    }
    public int getGoal_calorie_intake()
    {
        return SharedFunc.getPreferenceInt(key_goal_calorie_intake);
    }

    public void setGoal_calorie_intake(int goal_calorie_intake)
    {
        SharedFunc.setPreferenceInt(key_goal_calorie_intake,goal_calorie_intake);
    }

    public int getGoal_brain_time()
    {
        return SharedFunc.getPreferenceInt(key_goal_brain_time);
    }

    public void setGoal_brain_time(int goal_brain_time)
    {
        SharedFunc.setPreferenceInt(key_goal_brain_time,goal_brain_time);
    }

    public int getGoal_body_fat()
    {
        return SharedFunc.getPreferenceInt(key_goal_body_fat);
    }

    public void setGoal_body_fat(int goal_body_fat)
    {
        SharedFunc.setPreferenceInt(key_goal_body_fat,goal_body_fat);
    }
}
