package iu.ducret.MicrobeJ;

/**
 * Marks an object told about changes of a list (ListOfLineage keeps them).
 */
public interface ListListener {
}
