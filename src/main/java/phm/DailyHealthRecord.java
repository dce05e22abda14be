/*
 * Holds one day's health measurements. Each float field starts as NaN to mean "not measured", and
 * the matching is...Missing method tests for that NaN. Records can be copied with clone and
 * compared by value. Static helpers compute a BMI, sort a BMI into a category and check sleep
 * hours against an age band.
 */
package phm;

import java.io.Serializable;

public class DailyHealthRecord implements Serializable,Cloneable {
    /**
     * Set here and again in the constructor; setTimeStamp can replace it, for example to date a
     * record for another day.
     */
    protected long timestamp = System.currentTimeMillis();
    protected float bloodPressure1M = Float.NaN;
    protected float bloodPressure2M = Float.NaN;
    protected float weight1M = Float.NaN;
    protected float weight2M = Float.NaN;
    protected float BMI1M = Float.NaN;
    protected float BMI2M = Float.NaN;
    /**
     * Kept as a float so that NaN can mark a missing count. Integers above 16777216 lose precision
     * when stored here.
     */
    protected float stepCount = Float.NaN;
    protected float sleepingHours = Float.NaN;
    protected boolean isSystolicOrDiastolic = true ;

    public enum BMIType {NORMAL, OVERWEIGHT, OBESITY;
        public static BMIType detectBMIType(float bmi){
            // Worked case: 27 is not below 25 but is below 30, so the result is OVERWEIGHT. NaN
            // fails every comparison and yields null, so callers must handle a null category.
            return bmi < 25 ? NORMAL : ( (bmi < 30 && bmi >= 25)? OVERWEIGHT : ( (bmi >= 30) ? OBESITY : null));
        }

    }

    public enum DailyHealthDataField {
        /**
         * These constants are used as keys for the weights map in WeightPredictionModel.
         */
        SystolicOrDiastolic, Timestamp , BloodPressure1M, BlodPressure2M, BodyMassIndex1M, BodyMassIndex2M, StepCount, SleepingHours
    }

    public DailyHealthRecord(){
        super();
        timestamp = System.currentTimeMillis(); //current time in milliseconds
    }

    public void setTimeStamp(long ts){
        timestamp = ts;
    }

    public long getTimeStamp(){
        return this.timestamp;
    }

    public void setBloodPressureFirstMeasure(float bp){
        this.bloodPressure1M = bp;
    }

    public float getBloodPressureFirstMeasure(){
        return this.bloodPressure1M;
    }

    public boolean isBloodPressureFirstMeasureMissing() {
        return Float.isNaN(this.bloodPressure1M);
    }

    public void setBloodPressureSecondMeasure(float bp){
        this.bloodPressure2M = bp;
    }

    public float getBloodPressureSecondMeasure(){
        return this.bloodPressure2M;
    }

    public boolean isBloodPressureSecondMeasureMissing(){
        return Float.isNaN(this.bloodPressure2M);
    }

    public void setSystolicOrDiastolic(boolean sd){
        this.isSystolicOrDiastolic = sd;
    }

    public boolean getSystolicOrDiastolic(){
        return this.isSystolicOrDiastolic;
    }

    public void setBMIFirstMeasure(float bp){
        this.BMI1M = bp;
    }

    public float getBMIFirstMeasure(){
        return this.BMI1M;
    }

    public boolean isBMIFirstMeasureMissing(){
        return Float.isNaN(this.BMI1M);
    }

    public void setBMISecondMeasure(float bp){
        this.BMI2M = bp;
    }

    public float getBMISecondMeasure(){
        return this.BMI2M;
    }

    public boolean isBMISecondMeasureMissing(){
        return Float.isNaN(this.BMI2M);
    }

    public void setWeightFirstMeasure(float w){
        this.weight1M = w;
    }

    public float getWeightFirstMeasure(){
        return this.weight1M;
    }

    public boolean isWeightFistMeasureMissing(){
        return Float.isNaN(this.weight1M);
    }

    public void setWeightSecondMeasure(float w){
        this.weight2M = w;
    }

    public float getWeightSecondMeasure(){
        return this.weight2M;
    }

    /**
     * Returns true when the second weight is NaN, the same test as the other missing checks.
     */
    public boolean isWeightSecondMeasure(){
        return Float.isNaN(this.weight2M);
    }

    public void setStepCount(int sc){
        this.stepCount = sc;
    }

    /**
     * A missing count is NaN, and casting NaN to int yields 0, so call isStepCountMissing first to
     * tell a missing count from zero.
     */
    public int getStepCount(){
        return (int) stepCount;
    }

    public boolean isStepCountMissing(){
        return Float.isNaN(this.stepCount);
    }

    public void setSleepingHours(float sh){
        this.sleepingHours = sh;
    }

    public float getSleepingHours(){
        return this.sleepingHours;
    }

    public boolean isSleepingHoursMissing(){
        return Float.isNaN(this.sleepingHours);
    }

    /**
     * Picks an inclusive hour range by age in years and reports whether sleepc falls inside it.
     * Age 30 selects 7 to 9, so 8 hours gives true and 6.5 gives false. Ages between bands, such
     * as 2.5 or 5.5, and a NaN age match no branch and return false.
     */
    public static boolean nsfSleepEvaluate(float age, float sleepc){
        float minRange = 0, maxRange = 0;
        if(age <= 0.3){
            minRange = 14;
            maxRange = 17;
        }else if(age > 0.3 && age < 1){
            minRange = 12;
            maxRange = 15;
        }else if(age >= 1 && age <= 2){
            minRange = 11;
            maxRange = 14;
        }else if(age >= 3 && age <= 5){
            minRange = 10;
            maxRange = 13;
        }else if(age >= 6 && age <= 13){
            minRange = 9;
            maxRange = 11;
        }else if(age >= 14 && age <= 17){
            minRange = 8;
            maxRange = 10;
        }else if(age >= 18 && age <= 25){
            minRange = 7;
            maxRange = 9;
        }else if(age >= 26 && age <= 64){
            minRange = 7;
            maxRange = 9;
        }else if(age >= 65){
            minRange = 7;
            maxRange = 8;
        }else return false;

        if(sleepc >= minRange && sleepc <= maxRange) return true;
        else return false;
    }

    @Override
    public Object clone(){
        // Built through the constructor rather than super.clone, so the copy is always a plain
        // DailyHealthRecord; its fresh timestamp is overwritten on the next line.
        DailyHealthRecord d = new DailyHealthRecord();
        d.timestamp = this.timestamp;
        d.bloodPressure1M = this.bloodPressure1M;
        d.bloodPressure2M = this.bloodPressure2M;
        d.BMI1M = this.BMI1M;
        d.BMI2M = this.BMI2M;
        d.isSystolicOrDiastolic = this.isSystolicOrDiastolic;
        d.sleepingHours = this.sleepingHours;
        d.stepCount = this.stepCount;
        d.weight1M = this.weight1M;
        d.weight2M = this.weight2M;
        return d;
    }

    @Override
    public boolean equals(Object obj){
        if(obj == null) return false;
        if(! (obj instanceof DailyHealthRecord)) return false;
        // Records compare field by field, so any field that should matter to equality must be
        // compared here and folded into hashCode.
        DailyHealthRecord o = (DailyHealthRecord) obj;
        return this.isSystolicOrDiastolic == o.isSystolicOrDiastolic
                && this.timestamp == o.timestamp
                && Float.compare(this.bloodPressure1M, o.bloodPressure1M) == 0
                && Float.compare(this.bloodPressure2M, o.bloodPressure2M) == 0
                && Float.compare(this.BMI1M, o.BMI1M) == 0
                && Float.compare(this.BMI2M, o.BMI2M) == 0
                && Float.compare(this.stepCount, o.stepCount) == 0
                && Float.compare(this.sleepingHours, o.sleepingHours) == 0
                && Float.compare(this.weight1M, o.weight1M) == 0
                && Float.compare(this.weight2M, o.weight2M) == 0;
    }

    @Override
    public int hashCode(){
        // Matches equals: floatToIntBits and Float.compare both treat every NaN as one value and
        // tell 0.0 from -0.0. So two records with the same missing fields are equal and hash
        // alike.
        int hc = 3;
        hc = 97 * hc + ((isSystolicOrDiastolic) ? 1 : 0);
        hc = 97 * hc + (int) (this.timestamp ^ (this.timestamp >>> 32));
        hc = 97 * hc + Float.floatToIntBits(this.bloodPressure1M);
        hc = 97 * hc + Float.floatToIntBits(this.bloodPressure2M);
        hc = 97 * hc + Float.floatToIntBits(this.BMI1M);
        hc = 97 * hc + Float.floatToIntBits(this.BMI2M);
        hc = 97 * hc + Float.floatToIntBits(this.stepCount);
        hc = 97 * hc + Float.floatToIntBits(this.sleepingHours);
        hc = 97 * hc + Float.floatToIntBits(this.weight1M);
        hc = 97 * hc + Float.floatToIntBits(this.weight2M);
        return hc;
    }
    /**
     * Weight divided by height squared; 70 and 1.75 give about 22.86, which detectBMIType rates
     * NORMAL. A zero height gives infinity, or NaN if the weight is also zero.
     */
    public static float bmiMeasure(float weight, float height){
        return weight / (height * height);
    }
}
