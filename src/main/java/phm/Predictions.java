/*
 * Extrapolates a series one step ahead by fitting a straight line to value against position and
 * evaluating that line at the next position. Null or empty input returns 0.
 */
package phm;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;

import org.apache.commons.math3.stat.regression.SimpleRegression;

public class Predictions {
    public static double Predict_SimpleRegression(double[] series){
        double PredictionVal = 0 ;
        SimpleRegression SR = new SimpleRegression() ;
        if (series != null && series.length > 0) {
            for (int i = 0 ; i < series.length ; i ++) {
                SR.addData(i,series[i]);
            }
            PredictionVal = SR.predict(series.length);
        }
        return PredictionVal ;
    }
    public static double Predict_SimpleRegression(ArrayList<Entry> series, int N_LastItems){
        double PredictionVal = 0 ;
        SimpleRegression SR = new SimpleRegression() ;
        if (series != null && series.size() > 0) {
            // Only the last N_LastItems points are fitted, but they keep their original x
            // positions. With 10 entries and N_LastItems 3, the fit uses x 7 to 9 and predicts at
            // x 10; a larger N uses the whole series.
            int StartIndex = series.size() - N_LastItems ;
            if (StartIndex < 0) { StartIndex = 0 ; }
            for (int i = StartIndex ; i < series.size() ; i ++) {
                SR.addData(i,series.get(i).getVal());
            }
            PredictionVal = SR.predict(series.size());
        }
        return PredictionVal ;
    }

}
