package iu.ducret.MicrobeJ;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The rows of a Result grouped by the value of the "Series" column of the chart parameters, with the
 * values of the "X axis", "Y axis" and "Z axis" columns (0, 1, 2) of the rows that fit a Criteria.
 */
public class ResultData {

    /**
     * A LinkedHashMap keeps the series in the order their first row appears.
     */
    private final LinkedHashMap<Object, List<Data>> series = new LinkedHashMap<>();
    private final String[] columns;

    public ResultData(Result result, Property parameters) {
        columns = new String[] { parameters.getS("X axis", ""), parameters.getS("Y axis", ""), parameters.getS("Z axis", "") };
        String key = parameters.getS("Series", "");
        if (result != null) {
            for (Data row : result.getData()) {
                // Without a Series column all rows share the one key ""; otherwise keys are the
                // string form of the value, so values that print alike fall in one series.
                Object s = key.isEmpty() ? "" : String.valueOf(row.get(key));
                series.computeIfAbsent(s, k -> new ArrayList<>()).add(row);
            }
        }
    }

    public Object[] series() {
        return series.keySet().toArray();
    }

    @SuppressWarnings("rawtypes")
    public Comparable getSeriesHeading(Object key) {
        return String.valueOf(key);
    }

    /**
     * The rows of a series that fit the criteria (a Criteria, or null for all).
     */
    public Object[] getP(Object key, Object criteria) {
        ArrayList<Data> rows = new ArrayList<>();
        // An unknown series key gives no rows rather than an error.
        for (Data row : series.getOrDefault(key, new ArrayList<>())) {
            // Anything other than a Criteria, null included, keeps every row.
            if (!(criteria instanceof Criteria) || row.fit((Criteria) criteria)) {
                rows.add(row);
            }
        }
        return rows.toArray();
    }

    /**
     * Column 0, 1 or 2 picks the X, Y or Z column; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object[] getO(int column, Object key, Object criteria) {
        Object[] rows = getP(key, criteria);
        Object[] values = new Object[rows.length];
        for (int i = 0; i < rows.length; i++) {
            values[i] = ((Data) rows[i]).get(columns[column]);
        }
        return values;
    }
}
