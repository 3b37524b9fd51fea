/*
 * Septum variant titled "Constriction" that offers Width and Length as sources, with mode labels
 * picked by source index.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Roi;

import java.io.Serializable;

public class Constriction extends Septum implements Serializable  {
	public static final String[] CONSTRICTION_SOURCE = new String[] { "Width", "Length" };

	private static final long serialVersionUID = 1L;

	public Constriction(String name, Roi roi, int position,	double ratio, Parameter p){
		super(name, roi, position, ratio, p);
	}
	
	public String getTitle(){
		return "Constriction";
	}
	
	public static String[] getSourceLabels(){
		return CONSTRICTION_SOURCE;
	}
	
	public static String[] getModeLabels(int source){
		// Source 0 (Width) reuses the inherited FEATURE_MODE_WIDTH labels; any other index gets
		// two "Normal" entries.
		return (source==0) ? FEATURE_MODE_WIDTH : new String[] {"Normal", "Normal"};
	}
}
