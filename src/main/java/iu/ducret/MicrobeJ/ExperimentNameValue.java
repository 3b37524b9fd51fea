/*
 * A string value naming an experiment, with extra descriptive fields (id, description, index, full
 * name, series, field number and date) that can be read by key, as listed in LABELS.
 */
package iu.ducret.MicrobeJ;

import java.io.Serializable;

public class ExperimentNameValue extends StringValue implements Serializable {

    public int serie;
    public int field;
    /**
     * Not set by the constructor; stays null until setId.
     */
    public String id;
    public String description;
    public String index;
    public String fullname;
    public String date;
    private static final long serialVersionUID = 1L;
    /**
     * Keys accepted by get; note that "series" reads the serie field.
     */
    public static final String[] LABELS = new String[]{"name", "id", "description", "index",
        "fullname", "series", "field", "date"};

    public ExperimentNameValue(String name, String description, String index,
                               String fullname, int serie, int field, String date) {
        super(name);
        this.description = description;
        this.index = index;
        this.fullname = fullname;
        this.serie = serie;
        this.field = field;
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public Object get(String key) {
        if ("name".equals(key)) {
            return getS();
        }
        if ("id".equals(key)) {
            return id;
        }
        if ("description".equals(key)) {
            return description;
        }
        if ("index".equals(key)) {
            return index;
        }
        if ("fullname".equals(key)) {
            return fullname;
        }
        if ("series".equals(key)) {
            // Series and field are ints, boxed to Integer in the returned Object.
            return serie;
        }
        if ("field".equals(key)) {
            return field;
        }
        if ("date".equals(key)) {
            return date;
        }
        return super.get(key);
    }

    @Override
    public String[] getLabels() {
        // Returns the shared static array itself, so any change to it is seen by every instance.
        return LABELS;
    }
}
