package phm;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.RealVector;
import org.apache.commons.math3.linear.SingularValueDecomposition;

/**
 * Auto-regressive model of a series: x[t] = mean + a[1]*(x[t-1]-mean) + ... + a[p]*(x[t-p]-mean),
 * with the coefficients a estimated by the Yule-Walker equations. When removeMean is false the
 * mean is taken as 0.
 */
public class AutoRegression {

    /**
     * Returns the order coefficients a[1..order] as an array of that length (a[1] first). A series
     * with no variation gives all zeros.
     */
    public double[] calculateARCoefficients(double[] series, int order, boolean removeMean) {
        double mean = removeMean ? mean(series) : 0;
        int n = series.length;

        // Biased autocovariances r[0..order]
        double[] r = new double[order + 1];
        for (int k = 0; k <= order; k++) {
            double sum = 0;
            for (int t = k; t < n; t++)
                sum += (series[t] - mean) * (series[t - k] - mean);
            r[k] = sum / n;
        }

        // Toeplitz system R a = r[1..order]. The SVD solver gives the least-squares solution, so a
        // singular system (e.g. a constant series) does not throw.
        RealMatrix R = new Array2DRowRealMatrix(order, order);
        for (int i = 0; i < order; i++)
            for (int j = 0; j < order; j++)
                R.setEntry(i, j, r[Math.abs(i - j)]);
        RealVector rhs = new ArrayRealVector(order);
        for (int i = 0; i < order; i++)
            rhs.setEntry(i, r[i + 1]);

        return new SingularValueDecomposition(R).getSolver().solve(rhs).toArray();
    }

    /**
     * Returns series.length + 1 values: at index t the model's estimate of series[t] from the
     * values before it, and at the last index the forecast of the next value. The first
     * coefficients.length values have too little history and repeat the series (its last value
     * past its end).
     */
    public double[] calculateEstimation(double[] series, double[] coefficients, boolean removeMean) {
        double mean = removeMean ? mean(series) : 0;
        int n = series.length;
        int p = coefficients.length;
        double[] estimation = new double[n + 1];
        for (int t = 0; t <= n; t++) {
            if (t < p) {
                estimation[t] = series[Math.min(t, n - 1)];
                continue;
            }
            double value = mean;
            for (int i = 1; i <= p; i++)
                value += coefficients[i - 1] * (series[t - i] - mean);
            estimation[t] = value;
        }
        return estimation;
    }

    private static double mean(double[] series) {
        double sum = 0;
        for (double v : series)
            sum += v;
        return sum / series.length;
    }
}
