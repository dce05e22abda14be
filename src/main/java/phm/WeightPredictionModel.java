/*
 * Forecasts the next weight value from step, sleep and weight histories. Each series is first
 * repaired in place, with negative entries filled by linear interpolation, then summarized by its
 * mean, population standard deviation and a least-squares line against the index. The returned
 * forecast is the weight line's value at the next index. A map of per-field weights keyed by
 * DailyHealthRecord fields is kept alongside.
 */
package phm;

import java.util.HashMap;

import org.apache.commons.math3.stat.regression.SimpleRegression;

public class WeightPredictionModel {
    protected HashMap<DailyHealthRecord.DailyHealthDataField, Float> fuzzyWeights = new HashMap<>();

    public void setWeightValue(DailyHealthRecord.DailyHealthDataField key, float value){
        this.fuzzyWeights.put(key, value);
    }

    /**
     * The key must have been set first; a missing key returns null, and unboxing that null to
     * float throws NullPointerException.
     */
    public float getWeightValue(DailyHealthRecord.DailyHealthDataField key){
        return this.fuzzyWeights.get(key);
    }

    /**
     * Returns the mean plus a weighted sum of each value's deviation from the mean, so a needs at
     * least bps.length entries. With bps 10, 20 and a 0.5, 1, the mean is 15 and the result is 15
     * - 2.5 + 5 = 17.5. An empty bps gives NaN.
     */
    public static float autoRegressiveModel(float[] bps, float[] a) {
        float avgbp = 0;

        for (int t = 0; t < bps.length; t++)
            avgbp += bps[t];

        avgbp /= bps.length;

        float bp_tp1 = 0;
        for (int t = 0; t < bps.length; t++)
            bp_tp1 += (bps[t] - avgbp) * a[t];

        bp_tp1 += avgbp;
        return bp_tp1;
    }

    /**
     * mu runs from 0 to 1. The cosine curve gives y1 at 0, y2 at 1 and their midpoint at 0.5, with
     * a flatter start and end than a straight line.
     */
    protected float cosineInterpolate(float y1, float y2, float mu){
        float mu2 = (float) ((1-Math.cos(mu*Math.PI))/2);
        return(y1*(1-mu2)+y2*mu2);
    }

    protected float missingValueInterpolation(float d1, float t1, float d2, float t2, float tnew){
        // Value at tnew on the line through (t1, d1) and (t2, d2); equal t1 and t2 divide by zero.
        float dt = d1 + (tnew - t1) * (d2 - d1) / (t2 - t1);
        return dt;
    }

    /**
     * Changes the caller's array. An empty array is left untouched, because each loop checks its
     * bound before reading.
     */
    public void solveMissingValues(float[] data){
        int dim = data.length;
        // A missing endpoint takes the nearest measured value, so no marker is read as data.
        for(int i = 0; i < dim && data[0] < 0; i++)
            data[0] = data[i];
        for(int i = dim - 1; i >= 0 && data[dim - 1] < 0; i--)
            data[dim - 1] = data[i];
        // Then fills in place, left to right. The array 10, -1, -1, 20 becomes 10, 13.33, 16.67,
        // 20, because each gap uses the next measured value on its right.
        for(int i = 1; i < dim - 1; i++){
            //negative values mark missing measurements
            if(data[i] < 0){
                int j = i + 1;
                // Stops at the last index at most, which the endpoint pass has already filled
                // whenever any value is non-negative.
                while(j < dim - 1 && data[j] < 0)
                    j++;
                float dt1 = data[i-1], dt2 = data[j];
                data[i] = this.missingValueInterpolation(dt1, i-1, dt2, j, i);
            }
        }
    }

    /**
     * All three arrays are repaired in place, so callers see the filled values afterwards.
     */
    public float predictionModel(float[] steps, float[] sleeps, float[] weights, float[] fuzzyWeights) throws Exception{
        this.solveMissingValues(steps);
        this.solveMissingValues(sleeps);
        this.solveMissingValues(weights);

        float msteps = 0, msleeps = 0, mweights = 0;

        int minWidth = Math.min(steps.length, Math.min(sleeps.length, weights.length));


        for(int i = 0; i < steps.length; i++)
            msteps += steps[i];

        for(int i = 0; i < sleeps.length; i++)
            msleeps += sleeps[i];

        for(int i = 0; i < weights.length; i++)
            mweights += weights[i];


        msteps /= steps.length;
        msleeps /= sleeps.length;
        mweights /= weights.length;


        //std deviation
        float dsteps = 0, dsleeps = 0, dweights = 0;
        for(int i = 0; i < steps.length; i++)
            dsteps += (msteps - steps[i]) * (msteps - steps[i]);
        for(int i = 0; i < sleeps.length; i++)
            dsleeps += (msleeps - sleeps[i]) * (msleeps - sleeps[i]);
        for(int i = 0; i < weights.length; i++)
            dweights += (mweights - weights[i]) * (mweights - weights[i]);

        // Divides by the count, not by count minus one, so these are population deviations.
        dsteps = (float) Math.sqrt(dsteps / steps.length);
        dsleeps = (float) Math.sqrt(dsleeps / sleeps.length);
        dweights = (float) Math.sqrt(dweights / weights.length);


        SimpleRegression regsteps = new SimpleRegression();
        SimpleRegression regsleeps = new SimpleRegression();
        SimpleRegression regweights = new SimpleRegression();

        for(int t = 0; t < steps.length; t++){
            regsteps.addData(t, steps[t]);
        }

        for(int t = 0; t < sleeps.length; t++){
            regsleeps.addData(t, sleeps[t]);
        }

        for(int t = 0; t < weights.length; t++){
            regweights.addData(t, weights[t]);
        }

        double stepCoeffs[] = regsteps.regress().getParameterEstimates(), sleepCoeffs[] = regsleeps.regress().getParameterEstimates(), weightCoeffs[] = regweights.regress().getParameterEstimates();

        float w_steptp1 = (float) (stepCoeffs[stepCoeffs.length - 1] * (dweights / dsteps) * (steps[steps.length - 1] - msteps) + mweights);
        float w_sleeptp1 = (float) (sleepCoeffs[sleepCoeffs.length - 1] * (dweights / dsleeps) * (sleeps[sleeps.length - 1] - msleeps) + mweights);


        //auto-regressive
        double[] winputs = new double[weights.length];
        for(int t = 0; t < winputs.length; t++)
            winputs[t] = weights[t];

        AutoRegression ar = new AutoRegression();
        double coefficients[] = ar.calculateARCoefficients(winputs, 2, true);
        double[] par = ar.calculateEstimation(winputs, coefficients, true);
        float w_weight = (float) par[par.length - 1];

        // The forecast is the fitted weight line evaluated at x = weights.length, one step past
        // the last index.
        float pL = (float) regweights.predict(weights.length);

        return pL;

    }

}
