/*
 * Holds the settings for colors, point markers and labels on one panel, and converts them to and
 * from a Property. The constructor builds the widgets first, then pairs each color button with a
 * ColorSelector. The button, key and default arrays are matched by index, so position i in all of
 * them describes one setting. Only the point and contour selectors call selectColor, which sends
 * both colors straight to the parent panel. setParameters and getParameters read and write the
 * same keys. refreshControls enables or disables the controls from the stored active flag and from
 * what kind of object the parent reports.
 */
package iu.ducret.MicrobeJ;

import ij.gui.PointRoi;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * This class is a colors palette panel implementation.
 */

public class MaximaPanelColor extends JPanel implements ColorSelectorListener {

    /**
     * Holds the last enabled state given to refreshControls(boolean), so the no-argument
     * refreshControls can apply it again; the constructor sets it to true.
     */
    boolean active;
    /**
     * May be null; selectColor and refreshControls both check for null before calling it, and with
     * no parent the contour and axis selectors stay disabled.
     */
    MaximaPanel parent;
    /**
     * The order of these buttons sets the index shared with bColorsName, bDefaultColor and colors;
     * reordering one array without the others would store a color under the wrong key.
     */
    private final JButton[] bColors;
    /**
     * Property keys used by setParameters and getParameters, one per button at the same index.
     */
    private final String[] bColorsName;
    /**
     * Fallback colors used by setParameters when a key is absent, one per button at the same
     * index.
     */
    private final Color[] bDefaultColor;
    /**
     * One selector per button, built in the constructor with the same length as bColors.
     */
    private final ColorSelector[] colors;

    private JFontChooser fontChooser;
    /**
     * Set only by setParameters and by a confirmed font dialog; getParameters stores whatever
     * value it holds under LABEL_FONT.
     */
    private Font fontLabel;

// GUI variables definition...
    private JButton cbColor1;
    private JButton cbColor2;
    private JButton cbColor3;
    private JButton cbColor4;
    private JButton cbColor5;
    private JButton cbColor6;
    private JButton cbColor7;
    private JButton cbColor8;
    private JButton cbColor9;
    private JButton cbFont;
    private JTextField cbParticleLabel1;
    private JLabel jLabel278;
    private JLabel jLabelArea10;
    private JLabel jLabelArea11;
    private JLabel jLabelArea12;
    private JLabel jLabelArea4;
    private JLabel jLabelArea5;
    private JLabel jLabelArea6;
    private JLabel jLabelArea7;
    private JLabel jLabelArea8;
    private JLabel jLabelArea9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JComboBox pointSize;
    private JComboBox pointType;
// End of variables declaration

    /**
     * Class initialization.
     * @param parent  parent panel containing this sub-panel
     */
    public MaximaPanelColor(MaximaPanel parent) {
        // Must run before the arrays below are built, because they capture the button fields,
        // which stay null until initComponents creates them.
        this.initComponents();
        this.parent = parent;
        // Alpha 0 makes this fully transparent; it is the default for main axis, intersection and
        // membrane.
        Color transparent = new Color(0, 0, 0, 0);
        // Alpha 100 out of 255 gives a partly see-through light blue default for bonds.
        Color bondColor = new Color(102, 178, 255, 100);
        // Index mapping, traced from the labels in initComponents: cbColor1 is Point and maps to
        // COLOR_ACCESSORY, cbColor2 is Contour and maps to COLOR_BOUNDARY, and cbColor3 is
        // Straight axis and maps to MAIN_AXIS. cbColor6 is Label and maps to LABEL_COLOR, and
        // cbColor9 is Membrane and maps to COLOR_MEMBRANE.
        bColors = new JButton[]{
                cbColor1, cbColor2, cbColor3, cbColor4, cbColor5, cbColor6, cbColor7, cbColor8, cbColor9
        };
        bColorsName = new String[]{
                "COLOR_ACCESSORY", "COLOR_BOUNDARY", "MAIN_AXIS", "LINKER", "REJECTED",
                "LABEL_COLOR", "BOND", "COLOR_INTERSECTION", "COLOR_MEMBRANE"
        };
        bDefaultColor = new Color[]{
                Color.orange, Color.cyan, transparent, Color.MAGENTA, Color.red,
                Color.white, bondColor, transparent, transparent
        };
        // Each selector wraps its button, so setEnabled and setColor on colors[i] act on the
        // button shown at bColors[i].
        colors = new ColorSelector[bColors.length];
        for (int i = 0; i < bColors.length; i++) {
            colors[i] = new ColorSelector(bColors[i]);
        }
        // Only the field is set here; controls are enabled or disabled when refreshControls is
        // called, not in the constructor.
        this.active = true;
        // Only indices 0 and 1 (point and contour) report changes to this panel; changes to the
        // other seven colors reach the caller only when getParameters is read.
        colors[0].addColorSelectorListener(this);
        colors[1].addColorSelectorListener(this);
        pointType.setUI(new MicrobeJComboBoxUI());
        // The combo holds the PointRoi type names in array order, so the stored POINT_TYPE is a
        // position in PointRoi.types, not a name.
        pointType.setModel(new DefaultComboBoxModel<>(PointRoi.types));               
        pointSize.setUI(new MicrobeJComboBoxUI());
        // The same applies to sizes: POINT_SIZE is a position in PointRoi.sizes.
        pointSize.setModel(new DefaultComboBoxModel<>(PointRoi.sizes));
        // These characters are handed to the label field together with the Particle property list.
        Character[] characters = {
                ';', ' ', '>', '<', '=', '&', '|', '+', '-', '*', '/'
        };
        ((AutoTextField) cbParticleLabel1).set(Particle.getListProperty(), characters);
        fontChooser = new JFontChooser();
        cbFont.setUI(new MicrobeJButtonUI());
        // The font button shows an icon from MJ.getIcon instead of text.
        cbFont.setIcon(MJ.getIcon("font"));
    }

    /**
     * Sets the point and boundary color selectors.
     * @param aColor  point color
     * @param mColor  boundary color
     */
    public void setMainColor(Color aColor, Color mColor) {
        // Sets only the first two selectors; the other seven keep their current colors.
        colors[0].setColor(aColor);
        colors[1].setColor(mColor);
    }

    @Override
    public void selectColor(Color color) {
        // The current colors of both selectors are read and sent as a pair, so the parent gets the
        // point and contour colors whichever of the two changed.
        if (parent != null) {
            parent.updateColor(colors[0].getColor(), colors[1].getColor());
        }
    }

    /**
     * Defines parameters displayed within the palette.
     * @param parameters  colors parameters, if parameter is null, standard parameters are used
     */
    public void setParameters(Property parameters) {
        // A null argument is replaced by an empty Property, so every getter below falls back to
        // its default. For example, index 1 becomes Color.cyan, the label text becomes empty,
        // POINT_TYPE becomes 0 and POINT_SIZE becomes 1.
        Property p = (parameters == null) ? new Property()
                : parameters;
        for (int i = 0; i < bColors.length; i++) {
            // A key that is missing from the Property takes the default at the same index, so a
            // partial Property keeps defaults for the keys it lacks.
            colors[i].setColor(p.getC(bColorsName[i], bDefaultColor[i]));
        }
        cbParticleLabel1.setText(p.getS("LABEL", ""));
        // The default label font is SansSerif, plain, size 1. The cast assumes that any stored
        // LABEL_FONT value is a Font.
        fontLabel = (Font) p.get("LABEL_FONT", new Font("SansSerif", Font.PLAIN, 1));
        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or past
        // the end of the list, so a stored value must fit the current PointRoi.types length.
        pointType.setSelectedIndex(p.getI("POINT_TYPE", 0));
        pointSize.setSelectedIndex(p.getI("POINT_SIZE", 1));
    }

    /**
     * Returns defined parameters.
     * @return  colors parameters
     */
    public Property getParameters() {
        // Delegates with null, so the result is always a new Property.
        return this.getParameters(null);
    }

    /**
     * Returns defined parameters.
     * @param parameters  colors parameters, if parameter is null, standard parameters are used
     * @return  colors parameters
     */
    public Property getParameters(Property parameters) {
        // When a Property is passed in, the values are written into it and that same object is
        // returned, so keys this panel does not own are kept.
        Property parameter = (parameters == null) ? new Property()
                : parameters;
        for (int i = 0; i < bColors.length; i++) {
            // Writes all nine colors, including those whose selectors refreshControls has
            // disabled.
            parameter.set(bColorsName[i], colors[i].getColor());
        }
        // Stores combo positions rather than item text, matching the way setParameters reads them
        // back.
        parameter.set("POINT_TYPE", pointType.getSelectedIndex());
        parameter.set("POINT_SIZE", pointSize.getSelectedIndex());
        // The label expression is stored exactly as typed.
        parameter.set("LABEL", cbParticleLabel1.getText());
        parameter.set("LABEL_FONT", fontLabel);
        return parameter;
    }

    public final void refreshControls() {
        // Applies the stored active flag again, for example after the parent changes which kind of
        // object it reports.
        refreshControls(active);
    }

    public final void refreshControls(boolean newActive) {
        active = newActive;
        // First enables or disables every selector from the flag. The checks below then override
        // indices 1 and 2, so they must come after this loop, or the loop would undo them.
        for (int i = 0; i < bColors.length; i++) {
            colors[i].setEnabled(active);
        }
        pointType.setEnabled(active);
        pointSize.setEnabled(active);
        if (parent != null) {
            // Example: active is true and parent.isBoundary() is false, so the contour selector is
            // disabled while the others stay enabled.
            colors[1].setEnabled(active && (parent.isBoundary()));
            // The straight-axis selector is enabled only if the parent reports filament or
            // bacteria.
            colors[2].setEnabled(active && (parent.isFilament() || parent.isBacteria()));
        } else {
            // With no parent, the contour and axis selectors are disabled whatever the flag says.
            colors[1].setEnabled(false);
            colors[2].setEnabled(false);
        }
        cbParticleLabel1.setEnabled(active);
        cbFont.setEnabled(active);
    }

    /**
     * In the layout code font style 0 is plain, 1 bold.
     */
    private void initComponents() {
        // Builds four bordered sub-panels: jPanel4 holds the point row, jPanel2 holds contour,
        // axis and membrane, jPanel3 holds linker, intersection, bond and rejected, and jPanel1
        // holds the label row. jLabel278 is the title above them.
        this.jPanel2 = new JPanel();
        this.cbColor2 = new JButton();
        this.cbColor3 = new JButton();
        this.jLabelArea5 = new JLabel();
        this.jLabelArea6 = new JLabel();
        this.jLabelArea12 = new JLabel();
        this.cbColor9 = new JButton();
        this.jLabel278 = new JLabel();
        this.jPanel1 = new JPanel();
        this.cbParticleLabel1 = new AutoTextField();
        this.cbColor6 = new JButton();
        this.jLabelArea10 = new JLabel();
        this.cbFont = new JButton();
        this.jPanel3 = new JPanel();
        this.cbColor4 = new JButton();
        this.cbColor5 = new JButton();
        this.cbColor7 = new JButton();
        this.jLabelArea7 = new JLabel();
        this.jLabelArea8 = new JLabel();
        this.jLabelArea9 = new JLabel();
        this.cbColor8 = new JButton();
        this.jLabelArea11 = new JLabel();
        this.jPanel4 = new JPanel();
        this.jLabelArea4 = new JLabel();
        this.cbColor1 = new JButton();
        this.pointType = new JComboBoxMenu();
        this.pointSize = new JComboBoxMenu();
        
        this.jPanel2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        
        // Zero margins let a color button fill its 25 by 20 pixel slot without clipping.
        this.cbColor2.setMargin(new Insets(0, 0, 0, 0));
        this.cbColor3.setMargin(new Insets(0, 0, 0, 0));
        
        this.jLabelArea5.setFont(new Font("Tahoma", 0, 10));
        this.jLabelArea5.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabelArea5.setText("Contour:");
        
        this.jLabelArea6.setFont(new Font("Tahoma", 0, 10));
        this.jLabelArea6.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabelArea6.setText("Straight axis:");
        
        this.jLabelArea12.setFont(new Font("Tahoma", 0, 10));
        this.jLabelArea12.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabelArea12.setText("Membrane:");
        
        this.cbColor9.setMargin(new Insets(0, 0, 0, 0));
        GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
        
        this.jPanel2.setLayout(jPanel2Layout);
        // In jPanel2 each row is a 70-pixel right-aligned caption, a small gap and a 25-pixel
        // button, with a 5-pixel left inset and a stretchable right container gap.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        jPanel2Layout.createSequentialGroup().addGap(5, 5, 5).addGroup(
                                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                                        jPanel2Layout.createSequentialGroup().addComponent(
                                                this.jLabelArea12, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED).addComponent(
                                                this.cbColor9, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addGroup(
                                        jPanel2Layout.createSequentialGroup().addComponent(
                                                this.jLabelArea5, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED).addComponent(
                                                this.cbColor2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addGroup(
                                        jPanel2Layout.createSequentialGroup().addComponent(
                                                this.jLabelArea6, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                                LayoutStyle.ComponentPlacement.RELATED).addComponent(
                                                this.cbColor3, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))).addContainerGap(20, Short.MAX_VALUE)));
        
        // The rows stack as contour, straight axis, membrane, each 20 pixels high with 2 pixels
        // between them.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        jPanel2Layout.createSequentialGroup().addGap(5, 5, 5).addGroup(
                                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                                        this.cbColor2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabelArea5, GroupLayout.PREFERRED_SIZE, 20,
                                        GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2).addGroup(
                                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                                        this.cbColor3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabelArea6, GroupLayout.PREFERRED_SIZE, 20,
                                        GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2).addGroup(
                                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                                        this.cbColor9, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabelArea12, GroupLayout.PREFERRED_SIZE, 20,
                                        GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        
        this.jLabel278.setFont(new Font("Tahoma", 1, 14));
        this.jLabel278.setText("Colors");
        
        this.jPanel1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        
        this.cbParticleLabel1.setFont(new Font("Tahoma", 0, 10));
        this.cbParticleLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        // Pressing Enter in the label field fires this listener.
        this.cbParticleLabel1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbParticleLabel1ActionPerformed(evt);
            }
        });
        
        this.cbColor6.setMargin(new Insets(0, 0, 0, 0));
        
        this.jLabelArea10.setFont(new Font("Tahoma", 0, 10));
        this.jLabelArea10.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabelArea10.setText("Label:");
        
        this.cbFont.setMargin(new Insets(0, 0, 0, 0));
        // Clicking the font button opens the font dialog through cbFontActionPerformed.
        this.cbFont.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbFontActionPerformed(evt);
            }
        });
        
        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        
        this.jPanel1.setLayout(jPanel1Layout);
        // The label row is caption, label color button, font button, then the text field, which
        // takes all remaining width because it has no fixed size.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        jPanel1Layout.createSequentialGroup().addGap(5, 5, 5).addComponent(
                                this.jLabelArea10, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED).addComponent(
                                this.cbColor6, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addComponent(
                                this.cbFont, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addComponent(
                                this.cbParticleLabel1).addGap(5, 5, 5)));
        
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        jPanel1Layout.createSequentialGroup().addGap(5, 5, 5).addGroup(
                                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                                        this.cbParticleLabel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabelArea10, GroupLayout.PREFERRED_SIZE,
                                        20, GroupLayout.PREFERRED_SIZE).addComponent(this.cbColor6, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(
                                        this.cbFont, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(5, 5, 5)));
        
        // The border is drawn on top, right and bottom only. jPanel3 sits directly against
        // jPanel2, whose right edge supplies the dividing line.
        this.jPanel3.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, new Color(204, 204, 204)));
        
        this.cbColor4.setMargin(new Insets(0, 0, 0, 0));
        
        this.cbColor5.setMargin(new Insets(0, 0, 0, 0));
        
        this.cbColor7.setMargin(new Insets(0, 0, 0, 0));
        // The bond button carries its own action listener as well as the selector that wraps it.
        this.cbColor7.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbColor7ActionPerformed(evt);
            }
        });
        
        this.jLabelArea7.setFont(new Font("Tahoma", 0, 10));
        this.jLabelArea7.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabelArea7.setText("Linker:");
        
        this.jLabelArea8.setFont(new Font("Tahoma", 0, 10));
        this.jLabelArea8.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabelArea8.setText("Bond:");
        
        this.jLabelArea9.setFont(new Font("Tahoma", 0, 10));
        this.jLabelArea9.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabelArea9.setText("Rejected:");
        
        this.cbColor8.setMargin(new Insets(0, 0, 0, 0));
        
        this.jLabelArea11.setFont(new Font("Tahoma", 0, 10));
        this.jLabelArea11.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabelArea11.setText("Intersection:");
        
        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        
        this.jPanel3.setLayout(jPanel3Layout);
        // A container gap that grows on the left pushes jPanel3's rows to the right edge, with
        // captions 4 pixels from their buttons.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        GroupLayout.Alignment.TRAILING,
                        jPanel3Layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(
                                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(
                                        jPanel3Layout.createSequentialGroup().addComponent(
                                                this.jLabelArea11, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(
                                                this.cbColor8, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addGroup(
                                        jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                                                jPanel3Layout.createSequentialGroup().addComponent(
                                                        this.jLabelArea7, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(
                                                        this.cbColor4, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addGroup(
                                                jPanel3Layout.createSequentialGroup().addComponent(
                                                        this.jLabelArea8, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(
                                                        this.cbColor7, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addGroup(
                                                jPanel3Layout.createSequentialGroup().addComponent(
                                                        this.jLabelArea9, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(
                                                        this.cbColor5, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)))).addGap(5, 5, 5)));
        
        // The vertical order is linker, intersection, bond, rejected, which differs from the order
        // of the horizontal groups above.
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        jPanel3Layout.createSequentialGroup().addGap(5, 5, 5).addGroup(
                                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                                        this.jLabelArea7, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(this.cbColor4, GroupLayout.PREFERRED_SIZE, 20,
                                        GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2).addGroup(
                                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(
                                        this.cbColor8, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabelArea11, GroupLayout.PREFERRED_SIZE, 20,
                                        GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2).addGroup(
                                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                                        this.cbColor7, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabelArea8, GroupLayout.PREFERRED_SIZE, 20,
                                        GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2).addGroup(
                                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                                        this.cbColor5, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabelArea9, GroupLayout.PREFERRED_SIZE, 20,
                                        GroupLayout.PREFERRED_SIZE)).addGap(5, 5, 5)));
        
        this.jPanel4.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        
        this.jLabelArea4.setFont(new Font("Tahoma", 0, 10));
        this.jLabelArea4.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabelArea4.setText("Point:");
        
        this.cbColor1.setMargin(new Insets(0, 0, 0, 0));
        
        this.pointType.setFont(new Font("Tahoma", 0, 10));
        // Changing the point type fires this listener.
        this.pointType.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pointTypeActionPerformed(evt);
            }
        });
        
        this.pointSize.setFont(new Font("Tahoma", 0, 10));
        this.pointSize.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                pointSizeActionPerformed(evt);
            }
        });
        
        GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
        
        this.jPanel4.setLayout(jPanel4Layout);
        // The point row is caption, point color button, then type and size combos, each 80 pixels
        // wide.
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        jPanel4Layout.createSequentialGroup().addGap(5, 5, 5).addComponent(
                                this.jLabelArea4, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED).addComponent(
                                this.cbColor1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addComponent(
                                this.pointType, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addComponent(
                                this.pointSize, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addGap(5, 5, 5)));
        
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        jPanel4Layout.createSequentialGroup().addGap(5, 5, 5).addGroup(
                                jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                                        this.pointSize, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(this.pointType, GroupLayout.PREFERRED_SIZE, 20,
                                        GroupLayout.PREFERRED_SIZE).addComponent(this.cbColor1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(
                                        this.jLabelArea4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(5, 5, 5)));
        
        GroupLayout layout = new GroupLayout(this);
        
        this.setLayout(layout);
        // jPanel2 keeps its preferred width and jPanel3 stretches to fill the rest of the row; the
        // other children span the full width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        GroupLayout.Alignment.TRAILING,
                        layout.createSequentialGroup().addGap(5, 5, 5).addGroup(
                                layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(
                                        this.jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jPanel1,
                                        GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(
                                        this.jLabel278, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(
                                        GroupLayout.Alignment.LEADING,
                                        layout.createSequentialGroup().addComponent(
                                                this.jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(
                                                this.jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGap(5, 5, 5)));
        
        // From top to bottom: title, point row, the jPanel2 and jPanel3 pair, then the label row,
        // with 2-pixel gaps between sections.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        layout.createSequentialGroup().addGap(5, 5, 5).addComponent(this.jLabel278).addPreferredGap(
                                LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addGroup(
                                layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(
                                        this.jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE)).addGap(2, 2, 2).addComponent(this.jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                        GroupLayout.PREFERRED_SIZE).addGap(5, 5, 5)));
    }

    private void cbParticleLabel1ActionPerformed(ActionEvent e) {
    }

    private void cbFontActionPerformed(ActionEvent e) {
        // The chooser opens with the current label font preselected.
        fontChooser.setSelectedFont(fontLabel);
        // Only a dialog result of 0 replaces fontLabel; any other result keeps the previous font.
        if (fontChooser.showDialog(cbFont) == 0) {
            fontLabel = fontChooser.getSelectedFont();
        }
    }

    private void cbColor7ActionPerformed(ActionEvent e) {
    }

    private void pointTypeActionPerformed(ActionEvent e) {
    }

    private void pointSizeActionPerformed(ActionEvent e) {
    }
}
