package iu.ducret.MicrobeJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import javax.swing.Icon;

/**
 * A named table of Data rows. A row may carry its own sub-result (add(Data, Result)), and the
 * table holds named sub-results (put, add(Result)).
 */
public class Result implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String name;
    private final Icon icon;
    private final ArrayList<Data> rows = new ArrayList<>();
    /**
     * Parallel to rows: entry i is the sub-result of row i, or null. Add rows only through add so
     * that the two lists stay in step.
     */
    private final ArrayList<Result> rowResults = new ArrayList<>();
    private final LinkedHashMap<String, Result> results = new LinkedHashMap<>();

    public Result() {
        this("");
    }

    public Result(String name) {
        this(name, null);
    }

    public Result(String name, Icon icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Icon getIcon() {
        return icon;
    }

    public void add(Data row) {
        add(row, null);
    }

    public void add(Data row, Result rowResult) {
        rows.add(row);
        rowResults.add(rowResult);
    }

    /**
     * Adds r as the sub-result of its name; when one of that name exists, r's rows and sub-results
     * are appended to it.
     */
    public void add(Result r) {
        Result old = results.get(r.getName());
        if (old == null) {
            // r itself is stored, not copied, so a later merge under its name changes r.
            results.put(r.getName(), r);
        } else {
            old.rows.addAll(r.rows);
            old.rowResults.addAll(r.rowResults);
            for (Result sub : r.results.values()) {
                // Merged recursively, so sub-results of the same name join at every level.
                old.add(sub);
            }
        }
    }

    public void put(String key, Result r) {
        // Replaces any sub-result under key, with no merge.
        results.put(key, r);
    }

    public List<Data> getData() {
        // The live list; rows added to it directly get no sub-result slot.
        return rows;
    }

    /**
     * The sub-result of a row, or null.
     */
    public Result getResult(int row) {
        return rowResults.get(row);
    }

    public Result getResult(String key) {
        return results.get(key);
    }
}
