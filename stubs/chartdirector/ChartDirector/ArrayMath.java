/*
 * Stand-in for the chart library (package ChartDirector), which can't be had here.
 * ArrayMath does its arithmetic for real, since the indicator values come from it.
 * Every operation works in place on the held array and returns this; Chart.NoValue in
 * an operand gives Chart.NoValue in the result.
 */
package ChartDirector;

public class ArrayMath {

    private static final double NV = Chart.NoValue;

    private double[] a;

    public ArrayMath(double[] data) {
        a = data.clone();
    }

    public double[] result() {
        return a;
    }

    private static boolean nv(double v) {
        return v == NV;
    }

    private static double at(double[] b, int i) {
        return b == null || i >= b.length ? NV : b[i];
    }

    // ---- element-wise arithmetic ----

    public ArrayMath add(double[] b) {
        for (int i = 0; i < a.length; i++)
            a[i] = nv(a[i]) || nv(at(b, i)) ? NV : a[i] + b[i];
        return this;
    }

    public ArrayMath add(double b) {
        for (int i = 0; i < a.length; i++)
            if (!nv(a[i]))
                a[i] += b;
        return this;
    }

    public ArrayMath sub(double[] b) {
        for (int i = 0; i < a.length; i++)
            a[i] = nv(a[i]) || nv(at(b, i)) ? NV : a[i] - b[i];
        return this;
    }

    public ArrayMath sub(double b) {
        return add(-b);
    }

    public ArrayMath mul(double[] b) {
        for (int i = 0; i < a.length; i++)
            a[i] = nv(a[i]) || nv(at(b, i)) ? NV : a[i] * b[i];
        return this;
    }

    public ArrayMath mul(double b) {
        for (int i = 0; i < a.length; i++)
            if (!nv(a[i]))
                a[i] *= b;
        return this;
    }

    /** Division; a zero divisor gives NoValue. */
    public ArrayMath div(double[] b) {
        for (int i = 0; i < a.length; i++)
            a[i] = nv(a[i]) || nv(at(b, i)) || b[i] == 0 ? NV : a[i] / b[i];
        return this;
    }

    public ArrayMath div(double b) {
        for (int i = 0; i < a.length; i++)
            a[i] = nv(a[i]) || b == 0 ? NV : a[i] / b;
        return this;
    }

    /** Division as finance formulas need it: a zero divisor gives zeroByZeroValue. */
    public ArrayMath financeDiv(double[] b, double zeroByZeroValue) {
        for (int i = 0; i < a.length; i++)
            a[i] = nv(a[i]) || nv(at(b, i)) ? NV : (b[i] == 0 ? zeroByZeroValue : a[i] / b[i]);
        return this;
    }

    public ArrayMath abs() {
        for (int i = 0; i < a.length; i++)
            if (!nv(a[i]))
                a[i] = Math.abs(a[i]);
        return this;
    }

    // ---- shifts and differences ----

    public ArrayMath shift() {
        return shift(1);
    }

    /** Moves every value offset points later; the first offset points become NoValue. */
    public ArrayMath shift(int offset) {
        double[] r = new double[a.length];
        for (int i = 0; i < a.length; i++)
            r[i] = i - offset >= 0 && i - offset < a.length ? a[i - offset] : NV;
        a = r;
        return this;
    }

    public ArrayMath delta() {
        return delta(1);
    }

    /** a[i] - a[i - offset]. */
    public ArrayMath delta(int offset) {
        double[] r = new double[a.length];
        for (int i = 0; i < a.length; i++)
            r[i] = i < offset || nv(a[i]) || nv(a[i - offset]) ? NV : a[i] - a[i - offset];
        a = r;
        return this;
    }

    /** a[i] / a[i - offset]. */
    public ArrayMath rate(int offset) {
        double[] r = new double[a.length];
        for (int i = 0; i < a.length; i++)
            r[i] = i < offset || nv(a[i]) || nv(a[i - offset]) || a[i - offset] == 0 ? NV : a[i] / a[i - offset];
        a = r;
        return this;
    }

    /** Running sum; NoValue points stay NoValue and add nothing. */
    public ArrayMath acc() {
        double sum = 0;
        for (int i = 0; i < a.length; i++)
            if (!nv(a[i]))
                a[i] = sum += a[i];
        return this;
    }

    // ---- selections: keep a value where the selector passes, else put the other value (0) ----

    private interface Test {
        boolean pass(double v);
    }

    private ArrayMath select(double[] selector, double otherValue, Test test) {
        double[] s = selector == null ? a.clone() : selector;
        for (int i = 0; i < a.length; i++) {
            double v = at(s, i);
            if (nv(v) || nv(a[i]))
                a[i] = NV;
            else if (!test.pass(v))
                a[i] = otherValue;
        }
        return this;
    }

    public ArrayMath selectGTZ() {
        return selectGTZ(null, 0);
    }

    public ArrayMath selectGTZ(double[] selector) {
        return selectGTZ(selector, 0);
    }

    public ArrayMath selectGTZ(double[] selector, double otherValue) {
        return select(selector, otherValue, v -> v > 0);
    }

    public ArrayMath selectGEZ(double[] selector) {
        return select(selector, 0, v -> v >= 0);
    }

    public ArrayMath selectLTZ() {
        return selectLTZ(null);
    }

    public ArrayMath selectLTZ(double[] selector) {
        return select(selector, 0, v -> v < 0);
    }

    public ArrayMath selectNEZ(double[] selector) {
        return selectNEZ(selector, 0);
    }

    public ArrayMath selectNEZ(double[] selector, double otherValue) {
        return select(selector, otherValue, v -> v != 0);
    }

    // ---- moving windows over the last n valid points ----

    private interface Window {
        double of(double[] w);
    }

    private ArrayMath moving(int n, Window f) {
        double[] r = new double[a.length];
        double[] w = new double[Math.max(1, n)];
        int count = 0;
        for (int i = 0; i < a.length; i++) {
            if (nv(a[i])) {
                r[i] = NV;
                continue;
            }
            w[count % w.length] = a[i];
            count++;
            r[i] = count < w.length ? NV : f.of(w);
        }
        a = r;
        return this;
    }

    public ArrayMath movAvg(int n) {
        return moving(n, w -> {
            double s = 0;
            for (double v : w)
                s += v;
            return s / w.length;
        });
    }

    public ArrayMath movMin(int n) {
        return moving(n, w -> {
            double m = w[0];
            for (double v : w)
                m = Math.min(m, v);
            return m;
        });
    }

    public ArrayMath movMax(int n) {
        return moving(n, w -> {
            double m = w[0];
            for (double v : w)
                m = Math.max(m, v);
            return m;
        });
    }

    /** Population standard deviation of the window. */
    public ArrayMath movStdDev(int n) {
        return moving(n, w -> {
            double s = 0, s2 = 0;
            for (double v : w) {
                s += v;
                s2 += v * v;
            }
            double mean = s / w.length;
            return Math.sqrt(Math.max(0, s2 / w.length - mean * mean));
        });
    }

    /** Exponential average: avg += smoothing * (value - avg), seeded with the first valid value. */
    public ArrayMath expAvg(double smoothing) {
        boolean seeded = false;
        double avg = 0;
        for (int i = 0; i < a.length; i++) {
            if (nv(a[i]))
                continue;
            avg = seeded ? avg + smoothing * (a[i] - avg) : a[i];
            seeded = true;
            a[i] = avg;
        }
        return this;
    }
}
