/*
 * Builds the Swing panel that edits tracking settings and converts them to and from a Property
 * map. setParameters copies stored keys into the widgets, hands the same Property to the color,
 * flag, type-displacement and phase sub-panels, and ends with refreshControls; getParameters does
 * the reverse into a given or new Property. refreshControls derives which widgets are enabled from
 * a hierarchy of checkboxes and combos, and most checkbox, combo and switch-label handlers call
 * it. The test button runs a ParameterTester, obtained from the parent panel, on a
 * NotifyingTesterThread; this panel listens to that thread, swaps the button icon, and keeps the
 * finished tester so its particles can be reused.
 */
package iu.ducret.MicrobeJ;

import ij.gui.Overlay;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class implements several callback interfaces itself, so the parent panel, the trajectory
 * color selector and the tester thread all call back into this one instance. isEnabled and
 * setEnabled are overridden to mean the state of the Tracking checkbox rather than the Swing
 * enabled flag of the panel, and switchPanel and the frame handlers rely on that meaning.
 */
public class TimeParticlePanel extends JPanel implements ParentPanel, ThreadListener,
        ParameterPanel, ColorSelectorListener, MouseWheelListener {

    /**
     * active holds the last value passed to refreshControls and gates cbTracking and switchPanel.
     * enabled caches active && cbTracking selected from the last refresh. typeDisplacement copies
     * cbTypeDisplacement on each refresh. associationActive gates the coordinate-mode combo and is
     * reused by the no-argument refreshControls.
     */
    boolean active, enabled, typeDisplacement, associationActive;
    String name;
    /**
     * Last non-null image given to setImage; a null argument keeps the previous one. It is written
     * into the Property by getParameters, passed to the tester, and supplies the length unit for
     * the labels.
     */
    private ImPlus image;
    /**
     * Pop-up windows built on demand. Each handler rebuilds its frame when the field is null or
     * the frame is no longer showing, and close disposes whichever ones exist.
     */
    private JFrame colorFrame, typeFrame, flagFrame, helpFrame, analysisFrame, typeDisplacementFrame, phaseFrame;
    /**
     * Filled from TRACKING_COORDINATE_MODE in setParameters; getParameters reads the combo's
     * selected index instead of this field.
     */
    private int coordMode;

    /**
     * Sub-panels created with this panel as their parent. Each reads and writes its own keys in
     * the same Property that this panel fills, so setParameters and getParameters call them before
     * handling their own keys.
     */
    private final TimeParticlePanelColor pColor;
    private final MultiTypePanel pType;
    private final CategoryPanel pFlag;
    /**
     * Receives refreshControls after the Tracking checkbox changes and supplies the detection
     * Property and the ParameterTester used by testParameters.
     */
    private final ParentPanel parent;
    /**
     * options holds the checkboxes whose font and colour refreshControls restyles by selection
     * state; options2 holds further checkboxes that only receive the custom checkbox UI in the
     * constructor.
     */
    private final JCheckBox[] options, options2;
    /**
     * Collapsible panels listed in the same order as options, with null where a checkbox has no
     * panel of its own; every non-null entry starts hidden.
     */
    private final JPanel[] optionsPanel;
    /**
     * Arrow icons that refreshControls puts on the switch labels: panelClose while the related
     * panel is visible, panelOpen while it is hidden.
     */
    private final ImageIcon panelOpen = MJ.getIcon("extend");
    private final ImageIcon panelClose = MJ.getIcon("collapse");

    /**
     * Wraps the cbColorTrajectory button; its colour is saved under TRAJECTORY_COLOR and restored
     * from it, defaulting to green.
     */
    private final ColorSelector trajectoryColor;
    /**
     * Current or most recent test run. While it is alive, a second press of the Test button
     * interrupts it instead of starting a new one.
     */
    private NotifyingTesterThread testerThread;
    /**
     * Tester of the last run that finished without interruption. Its temp Property is compared
     * with the next run's settings, and its particles can be handed to the next tester.
     */
    private ParameterTester previousTester;
    /**
     * bTest shows stopIcon while a run is active; tempIcon keeps the icon the button had before,
     * so threadCompleted can put it back.
     */
    private final Icon stopIcon;
    private Icon tempIcon;

    /**
     * Shown in their own frames; their enablement follows cbTypeDisplacement and cbSubRun inside
     * the Analysis section.
     */
    private final TypeDisplacementPanel pTypeDisplacement;
    private final PhasePanel pPhase;

    /**
     * Builds the widgets, then the sub-panels, then installs models, input patterns, custom UIs
     * and the initial hidden state. initComponents must run first because every widget field
     * referenced afterwards is created there. No values are loaded here; the owner is expected to
     * call setParameters.
     */
    public TimeParticlePanel(ParentPanel parent) {
        initComponents();

        // These two must exist before setUnits or refreshControls run, because both call into them
        // without checking for null.
        pTypeDisplacement = new TypeDisplacementPanel(this);
        pPhase = new PhasePanel(this);

        // The order here lines up with optionsPanel: index 6 (motion descriptor), 8 (type) and 9
        // (flag) have no collapsible panel and get null there.
        options = new JCheckBox[]{cbTrackingCorrection, cbTrackingTimeCorrection, cbFilter,
                cbTypeDisplacement, cbSubRun, cbLineage, cbMotionDescriptor, cbTimeCorrecionDivisionActive,
                cbType, cbFlag,cbTimePolarity, cbTimeAxis};
        // Index by index: correction, time correction, filter, type displacement, phase, lineage,
        // none, division, none, none, polarity, axis.
        optionsPanel = new JPanel[]{jPanelCorrection, jPanelTimeCorrection, jPanelFilter,
                jPanelTypeDisplacement, jPanelPhaseDetection, jPanelLineage, null, jPanelDivisionCorrection,null, null, jPanelPolarityCorrection, jPanelAxisCorrection};
        // These checkboxes are never restyled by refreshControls; they are collected only so the
        // constructor can give them the same UI delegate as options.
        options2 = new JCheckBox[]{cbTracking, cbOptions, cbAnalysis, cbTimeCorrecionAngleActive1, cbTimeCorrecionAccelerationActive1, cbTimeCorrecionAreaActive1, cbTimeCorrecionIntensityActive1, cbTrackingFilterAssociationRelative, cbLineageDivisionResult, cbTimeCorrecionDivisionActive, cbTimeCorrecionOverlap};

        this.parent = parent;
        stopIcon = MJ.getIcon("stop2");

        // The placeholder models from initComponents are replaced with the lists defined by
        // Geometry and TimeParticle. Selected indices are saved as plain integers, so the order of
        // these lists must stay stable for stored settings to reload correctly.
        cTrackingTypeFilter.setModel(new DefaultComboBoxModel(Geometry.FILTER_NAME));
        cTrackingMode1.setModel(new DefaultComboBoxModel(TimeParticle.TRACKING_MODE));
        cbPolarityMode.setModel(new DefaultComboBoxModel(TimeParticle.POLARITY_MODE));
        bTimeParticleColor.setIcon(MJ.getIcon("color_mini"));

        // These switch labels open separate frames rather than expanding an inline panel, so they
        // get a frame icon instead of the open and close arrows that refreshControls assigns to
        // the other switch labels.
        switchPanelType.setIcon(MJ.getIcon("expandFrame"));
        switchPanelFlag.setIcon(MJ.getIcon("expandFrame"));
        switchPanelSubRun.setIcon(MJ.getIcon("expandFrame"));

        jLabelReset.setIcon(MJ.getIcon("reset_gray"));

        // Sub-panels are created after initComponents and before any setParameters call, since
        // setParameters hands each of them the incoming Property first.
        pColor = new TimeParticlePanelColor(this);
        pType = new MultiTypePanel(this);
        // The CategoryPanel is built with TIMEFLAG, OCCURENCE and false as given here; TIMEFLAG is
        // also the key under which cbFlag is saved.
        pFlag = new CategoryPanel(this, "TIMEFLAG", "OCCURENCE", false);
        // Range fields get a pattern made of two tokens joined by a hyphen. Each token is an
        // optional minus, lowercase letters or digits, then an optional decimal part, so 0-2,
        // 0.02-4, -5--2 and 0-max all match, while a lone number such as 2 does not.
        tTrackingMaxDist1.getDocument().addDocumentListener(new JTextFieldListener(tTrackingMaxDist1,
                "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*"));
        // Integer fields such as the moving threshold and the frame deltas use an optional minus
        // followed by digits. Because every part is optional, this pattern also matches the empty
        // string.
        tTrackingMaxDist4.getDocument().addDocumentListener(new JTextFieldListener(tTrackingMaxDist4,
                "[-]{0,1}[0-9]*"));
        tTrackingAngle1.getDocument().addDocumentListener(new JTextFieldListener(tTrackingAngle1,
                "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*"));
        tTrackingAcceleration1.getDocument().addDocumentListener(new JTextFieldListener(tTrackingAcceleration1,
                "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*"));
        tTrackingArea1.getDocument().addDocumentListener(new JTextFieldListener(tTrackingArea1,
                "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*"));
        tTrackingIntensity1.getDocument().addDocumentListener(new JTextFieldListener(tTrackingIntensity1,
                "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*"));
        // Property-list and criterion fields accept one or more letters, digits, underscores,
        // semicolons, dots or hyphens, for example AREA;LENGTH.
        tTrackingAdditionalProperties1.getDocument().addDocumentListener(new JTextFieldListener(tTrackingAdditionalProperties1,
                "[A-Za-z0-9_;.-]+"));
        // Decimal fields need an optional minus, at least one digit, then an optional dot and
        // fraction, so 1, 0.5 and 2. match but .5 does not.
        tTrackingTimeScale1.getDocument().addDocumentListener(new JTextFieldListener(tTrackingTimeScale1,
                "[-]{0,1}[0-9]+[.]{0,1}[0-9]*"));
        tTrackingTimeCorrectionDelta1.getDocument().addDocumentListener(new JTextFieldListener(tTrackingTimeCorrectionDelta1,
                "[-]{0,1}[0-9]*"));
        tTrackingDivisionCorrectionDelta.getDocument().addDocumentListener(new JTextFieldListener(tTrackingDivisionCorrectionDelta,
                "[-]{0,1}[0-9]*"));
        tTrackingTimeDivisionDistance.getDocument().addDocumentListener(new JTextFieldListener(tTrackingTimeDivisionDistance,
                "[-]{0,1}[0-9]+[.]{0,1}[0-9]*"));
        tTrackingLifeSpan1.getDocument().addDocumentListener(new JTextFieldListener(tTrackingLifeSpan1,
                "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*"));
        tTrackingLifeSpan2.getDocument().addDocumentListener(new JTextFieldListener(tTrackingLifeSpan2,
                "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*"));
        tTrackingLifeSpan3.getDocument().addDocumentListener(new JTextFieldListener(tTrackingLifeSpan3,
                "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*"));
        tTrackingCriterium2.getDocument().addDocumentListener(new JTextFieldListener(tTrackingCriterium2,
                "[A-Za-z0-9_;.-]+"));
        // The lineage distance uses the decimal pattern. The two lineage delta fields below use
        // the range pattern because they are saved as MIN and MAX pairs.
        tLineageMaxDist.getDocument().addDocumentListener(new JTextFieldListener(tLineageMaxDist, "[-]{0,1}[0-9]+[.]{0,1}[0-9]*"));
        tLineageDeltaX.getDocument().addDocumentListener(new JTextFieldListener(tLineageDeltaX,
                "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*"));
        tLineageDeltaY.getDocument().addDocumentListener(new JTextFieldListener(tLineageDeltaY,
                "[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*[-]{1}[-]{0,1}[a-z0-9]+[.]{0,1}[0-9]*"));
        cTrackingTrajectoryMode.setModel(new DefaultComboBoxModel(TimePoint.TRAJECTORY_MODE));
        cTrackingCoordinateMode.setModel(new DefaultComboBoxModel(Particle.COORDINATE_MODE));
        // The selector is built around the cbColorTrajectory button, and this panel subscribes to
        // it, so colour picks arrive through the ColorSelectorListener methods further down.
        trajectoryColor = new ColorSelector(cbColorTrajectory);
        trajectoryColor.addColorSelectorListener(this);
        // Null entries mark checkboxes without a collapsible panel, so they are skipped. Starting
        // hidden means the switch labels show panelOpen on the first refresh.
        for (JPanel panel : optionsPanel)
            if (panel != null)
                panel.setVisible(false);
        // Custom UI delegates are installed after initComponents so that they replace the default
        // look set while the widgets were being built. Fields without a JTextFieldListener, such
        // as the time-correction distance and the axis fields, still get the same text UI.
        tLineageDeltaX.setUI(new MicrobeJTextUI());
        tLineageDeltaY.setUI(new MicrobeJTextUI());
        tLineageMaxDist.setUI(new MicrobeJTextUI());
        tOrientationPole.setUI(new MicrobeJTextUI());
        tTrackingAcceleration1.setUI(new MicrobeJTextUI());
        tTrackingAdditionalProperties1.setUI(new MicrobeJTextUI());
        tTrackingAngle1.setUI(new MicrobeJTextUI());
        tTrackingArea1.setUI(new MicrobeJTextUI());
        tTrackingCriterium2.setUI(new MicrobeJTextUI());
        tTrackingIntensity1.setUI(new MicrobeJTextUI());
        tTrackingLifeSpan1.setUI(new MicrobeJTextUI());
        tTrackingLifeSpan2.setUI(new MicrobeJTextUI());
        tTrackingLifeSpan3.setUI(new MicrobeJTextUI());
        tTrackingMaxDist1.setUI(new MicrobeJTextUI());
        tTrackingMaxDist4.setUI(new MicrobeJTextUI());
        tTrackingMedianFilter.setUI(new MicrobeJTextUI());
        tTrackingTimeCorrectionDelta1.setUI(new MicrobeJTextUI());
        tTrackingDivisionCorrectionDelta.setUI(new MicrobeJTextUI());
        tTrackingTimeDivisionDistance.setUI(new MicrobeJTextUI());
        tTrackingTimeScale1.setUI(new MicrobeJTextUI());
        tTrackingTimeCorrectionDistance.setUI(new MicrobeJTextUI());
        tAxisRatio.setUI(new MicrobeJTextUI());
        tAxisDistance.setUI(new MicrobeJTextUI());
        jCbLineageMode.setUI(new MicrobeJComboBoxUI());
        cbPolarityMode.setUI(new MicrobeJComboBoxUI());
        cTrackingMode1.setUI(new MicrobeJComboBoxUI());
        cTrackingTrajectoryMode.setUI(new MicrobeJComboBoxUI());
        cTrackingCoordinateMode.setUI(new MicrobeJComboBoxUI());
        cTrackingTypeFilter.setUI(new MicrobeJComboBoxUI());
        cTrackingTypeTimeResolution.setUI(new MicrobeJComboBoxUI());
        bTimeParticleColor.setUI(new MicrobeJButtonUI());
        // Only the vertical bars are restyled, because initComponents sets all three scroll panes
        // to never show a horizontal bar.
        jScrollPane1.getVerticalScrollBar().setUI(new MicrobeJScrollBarUI());
        jScrollPane2.getVerticalScrollBar().setUI(new MicrobeJScrollBarUI());
        jScrollPane3.getVerticalScrollBar().setUI(new MicrobeJScrollBarUI());
        switchPanelTypeDisplacement.setIcon(MJ.getIcon("expandFrame"));
        bTest.setUI(new MicrobeJButtonUI());
        // threadStarted saves this icon in tempIcon before showing stopIcon, and threadCompleted
        // restores it.
        bTest.setIcon(MJ.getIcon("run_2"));
        for (JCheckBox box : options)
            box.setUI(new MicrobeJCheckBoxUI());
        for (JCheckBox box : options2)
            box.setUI(new MicrobeJCheckBoxUI());
        // The Advanced block is toggled by clicking jLabel133 through switchPanel. The axis block
        // stays hidden until setAxisActive(true) is called, whatever cbTimeAxis holds.
        jPanelAdvanced.setVisible(false);
        jPanelAxis.setVisible(false);

    }

    /**
     * Loads every widget from the Property, using the fallback given with each key when the key is
     * absent, so a null Property yields the full default set. The last step is
     * refreshControls(true, true), which makes the enabled states match the loaded values.
     */
    @Override
    public void setParameters(Property p) {
        if (p == null)
            p = new Property();
        // Sub-panels read the same Property before this panel's own keys. pType instead gets the
        // TYPES array, which defaults to a one-element array whose only entry is null.
        pColor.setParameters(p);
        pType.setParameters(p.getArrayP("TYPES", new Property[1]));
        pFlag.setParameters(p);
        pTypeDisplacement.setParameters(p);
        pPhase.setParameters(p);
        // A Property without an image keeps the current image, because setImage ignores null; the
        // unit labels are refreshed either way.
        setImage(p.getImage());
        cbTracking.setSelected(p.getB("ACTIVE", false));
        cbOptions.setSelected(p.getB("TIME_OPTIONS", true));
        cbAnalysis.setSelected(p.getB("TIME_ANALYSIS", false));
        // Stored indices are applied directly. An index outside the combo's model makes
        // JComboBox.setSelectedIndex throw IllegalArgumentException, so saved indices must stay
        // within the lists installed in the constructor.
        cTrackingMode1.setSelectedIndex(p.getI("TRACKING_MODE", 0));
        // getRange joins a MIN and a MAX key into one field text, using 0 and 2 here when they are
        // missing. getParameters splits the text back into the same two keys with setRange, so
        // both sides must use identical key names.
        tTrackingMaxDist1.setText(p.getRange("DIST_MIN", "DIST_MAX", "0", "2"));
        tTrackingMaxDist4.setText(p.getS("DIST_MOVING_THRESHOLD", "1"));
        tTrackingAngle1.setText(p.getRange("ANGLE_MIN", "ANGLE_MAX", "0", "180"));
        tTrackingAcceleration1.setText(p.getRange("ACCELERATION_MIN", "ACCELERATION_MAX", "0.02", "4"));
        // For area, intensity, lifespan, start, end and the lineage deltas the upper fallback is
        // the word max, which the range pattern accepts as a token.
        tTrackingArea1.setText(p.getRange("AREA_MIN", "AREA_MAX", "0", "max"));
        tTrackingIntensity1.setText(p.getRange("INTENSITY_MIN", "INTENSITY_MAX", "0", "max"));
        tTrackingAdditionalProperties1.setText(p.getS("PROPERTIES"));
        cbTrackingCorrection.setSelected(p.getB("TIME_MODIFICATION", false));
        // Trajectory correction defaults to on while its parent Corrections checkbox defaults to
        // off, so its widgets stay disabled until TIME_MODIFICATION is set.
        cbTrackingTimeCorrection.setSelected(p.getB("TIME_CORRECTION", true));
        tTrackingTimeCorrectionDelta1.setText(p.getS("TIME_CORRECTION_DELTA", "2"));
        tTrackingTimeCorrectionDistance.setText(p.getS("TIME_CORRECTION_DISTANCE", "2"));
        cbTimeCorrecionAngleActive1.setSelected(p.getB("TIME_CORRECTION_ANGLE", true));
        cbTimeCorrecionAccelerationActive1.setSelected(p.getB("TIME_CORRECTION_ACCELERATION", true));
        cbTimeCorrecionAreaActive1.setSelected(p.getB("TIME_CORRECTION_AREA", true));
        cbTimeCorrecionIntensityActive1.setSelected(p.getB("TIME_CORRECTION_INTENSITY", true));
        cbTimeCorrecionOverlap.setSelected(p.getB("TIME_CORRECTION_OVERLAP", false));
        cbTimeCorrecionDivisionActive.setSelected(p.getB("TIME_DIVISION", false));
        tTrackingDivisionCorrectionDelta.setText(p.getS("TIME_DIVISION_DELTA", "2"));
        tTrackingTimeDivisionDistance.setText(p.getS("TIME_DIVISION_DISTANCE","2"));
        // Polarity and axis correction default to on; the axis texts fall back to auto, which only
        // the two axis fields accept, because no pattern listener is attached to them.
        cbTimePolarity.setSelected(p.getB("TIME_POLARITY", true));
        cbPolarityMode.setSelectedIndex(p.getI("TIME_POLARITY_MODE", 0));
        tOrientationPole.setText(p.getS("TIME_POLARITY_TOLERANCE", "0"));
        cbTimeAxis.setSelected(p.getB("TIME_AXIS", true));
        tAxisRatio.setText(p.getS("TIME_AXIS_LENGTH", "auto"));
        tAxisDistance.setText(p.getS("TIME_AXIS_DISTANCE", "auto"));
        cbFilter.setSelected(p.getB("TIME_FILTER", false));
        tTrackingCriterium2.setText(p.getS("FILTER_CRITERIUM", ""));
        tTrackingLifeSpan1.setText(p.getRange("LIFESPAN_MIN", "LIFESPAN_MAX", "0", "max"));
        tTrackingLifeSpan2.setText(p.getRange("START_MIN", "START_MAX", "0", "max"));
        tTrackingLifeSpan3.setText(p.getRange("END_MIN", "END_MAX", "0", "max"));
        // The field and the combo are set from the same value; later edits change only the combo,
        // which is what getParameters reads.
        coordMode = p.getI("TRACKING_COORDINATE_MODE", 0);
        cTrackingCoordinateMode.setSelectedIndex(coordMode);
        cbTrackingFilterAssociationRelative.setSelected(p.getB("RELATIVE_FILTER", true));
        // Only the text and the unit index are restored. The derived TIME_RESOLUTION key is never
        // read here, because getParameters recomputes it from these two on every call.
        tTrackingTimeScale1.setText(p.getS("TIME_RESOLUTION_TEXT", "1"));
        cTrackingTypeTimeResolution.setSelectedIndex(p.getI("TIME_RESOLUTION_UNIT", 0));
        cTrackingTypeFilter.setSelectedIndex(p.getI("TIME_FILTER_TYPE", 0));
        tTrackingMedianFilter.setText(p.getS("TIME_FILTER_DELTA", "2"));
        cTrackingTrajectoryMode.setSelectedIndex(p.getI("TRAJECTORY_MODE", 0));
        cbType.setSelected(p.getB("TIMETYPE", false));
        cbFlag.setSelected(p.getB("TIMEFLAG", false));
        cbMotionDescriptor.setSelected(p.getB("MOTION_DESCRIPTORS", false));
        cbTypeDisplacement.setSelected(p.getB("TYPE_DISPLACEMENT", false));
        cbSubRun.setSelected(p.getB("SUBRUN_DETECTION", false));
        cbLineage.setSelected(p.getB("LINEAGE", false));
        jCbLineageMode.setSelectedIndex(p.getI("LINEAGE_MODE", 0));
        tLineageMaxDist.setText(p.getS("LINEAGE_DIST_MAX", "1"));
        tLineageDeltaX.setText(p.getRange("LINEAGE_DELTAX_MIN", "LINEAGE_DELTAX_MAX", "0", "max"));
        tLineageDeltaY.setText(p.getRange("LINEAGE_DELTAY_MIN", "LINEAGE_DELTAY_MAX", "0", "max"));
        cbLineageDivisionResult.setSelected(p.getB("LINEAGE_DIVISION_RESULT", false));
        // Setting the colour through the selector keeps the button and the saved TRAJECTORY_COLOR
        // value in step.
        trajectoryColor.setColor(p.getC("TRAJECTORY_COLOR", Color.green));
        // Both flags are forced to true, so after loading, cbTracking is enabled and the
        // coordinate-mode combo can be enabled, whatever the previous active and associationActive
        // values were.
        refreshControls(true, true);
    }

    /**
     * Same result as getParameters(): a fresh Property holding this panel's keys and its
     * sub-panels' keys, with no detection settings from the parent.
     */
    @Override
    public Property getTestParameters() {
        return getParameters(null);
    }

    @Override
    public Property getParameters() {
        return getParameters(null);
    }

    /**
     * Writes into the given Property and returns that same object, so callers can merge tracking
     * keys into an existing set; null starts a new one. Every key read by setParameters is written
     * back, plus the derived TIME_RESOLUTION.
     */
    @Override
    public Property getParameters(Property p) {
        if (p == null)
            p = new Property();
        // The image is attached even when it is null, so the image stored in p is replaced by this
        // panel's current one.
        p.setImage(image);
        pColor.getParameters(p);
        // Unlike the other sub-panels, pType returns its own value, which is stored under TYPES so
        // setParameters can read it back with getArrayP.
        p.set("TYPES", pType.getParameters());
        pFlag.getParameters(p);
        pTypeDisplacement.getParameters(p);
        pPhase.getParameters(p);
        p.set("ACTIVE", cbTracking.isSelected());
        p.set("TRACKING_MODE", cTrackingMode1.getSelectedIndex());
        // The text must match the hyphenated range pattern for setRange to split it into the MIN
        // and MAX keys, for example 0-2 gives 0 and 2.
        p.setRange("DIST_MIN", "DIST_MAX", tTrackingMaxDist1.getText());
        p.set("DIST_MOVING_THRESHOLD", tTrackingMaxDist4.getText());
        p.setRange("ANGLE_MIN", "ANGLE_MAX", tTrackingAngle1.getText());
        p.setRange("ACCELERATION_MIN", "ACCELERATION_MAX", tTrackingAcceleration1.getText());
        p.setRange("AREA_MIN", "AREA_MAX", tTrackingArea1.getText());
        p.setRange("INTENSITY_MIN", "INTENSITY_MAX", tTrackingIntensity1.getText());
        p.set("PROPERTIES", tTrackingAdditionalProperties1.getText());
        p.set("TIME_OPTIONS", cbOptions.isSelected());
        p.set("TIME_ANALYSIS", cbAnalysis.isSelected());
        p.set("TIME_MODIFICATION", cbTrackingCorrection.isSelected());
        p.set("TIME_CORRECTION", cbTrackingTimeCorrection.isSelected());
        p.set("TIME_CORRECTION_DELTA", tTrackingTimeCorrectionDelta1.getText());
        p.set("TIME_CORRECTION_DISTANCE", tTrackingTimeCorrectionDistance.getText());
        p.set("TIME_CORRECTION_ANGLE", cbTimeCorrecionAngleActive1.isSelected());
        p.set("TIME_CORRECTION_ACCELERATION", cbTimeCorrecionAccelerationActive1.isSelected());
        p.set("TIME_CORRECTION_AREA", cbTimeCorrecionAreaActive1.isSelected());
        p.set("TIME_CORRECTION_INTENSITY", cbTimeCorrecionIntensityActive1.isSelected());
        p.set("TIME_CORRECTION_OVERLAP", cbTimeCorrecionOverlap.isSelected());
        p.set("TIME_DIVISION", cbTimeCorrecionDivisionActive.isSelected());
        p.set("TIME_DIVISION_DELTA", tTrackingDivisionCorrectionDelta.getText());
        p.set("TIME_DIVISION_DISTANCE",tTrackingTimeDivisionDistance.getText());
        p.set("TIME_POLARITY", cbTimePolarity.isSelected());
        p.set("TIME_POLARITY_MODE", cbPolarityMode.getSelectedIndex());
        p.set("TIME_POLARITY_TOLERANCE", tOrientationPole.getText());
        p.set("TIME_AXIS", cbTimeAxis.isSelected());
        p.set("TIME_AXIS_LENGTH", tAxisRatio.getText());
        p.set("TIME_AXIS_DISTANCE", tAxisDistance.getText());
        p.set("TIME_FILTER", cbFilter.isSelected());
        p.set("FILTER_CRITERIUM", tTrackingCriterium2.getText());
        p.setRange("LIFESPAN_MIN", "LIFESPAN_MAX", tTrackingLifeSpan1.getText());
        p.setRange("START_MIN", "START_MAX", tTrackingLifeSpan2.getText());
        p.setRange("END_MIN", "END_MAX", tTrackingLifeSpan3.getText());
        p.set("RELATIVE_FILTER", cbTrackingFilterAssociationRelative.isSelected());
        p.set("TRACKING_COORDINATE_MODE", cTrackingCoordinateMode.getSelectedIndex());
        p.set("TIME_RESOLUTION_TEXT", tTrackingTimeScale1.getText());
        // TIME_RESOLUTION is stored in frames per second. For example, text 2 with unit index 1
        // (s/f) gives 1 / 2 = 0.5, and text 0.5 with unit index 2 (min/f) gives 1 / 30, about
        // 0.033.
        p.set("TIME_RESOLUTION", getTimeResolution(cTrackingTypeTimeResolution.getSelectedIndex(), tTrackingTimeScale1.getText()));
        p.set("TIME_RESOLUTION_UNIT", cTrackingTypeTimeResolution.getSelectedIndex());
        p.set("TIME_FILTER_DELTA", tTrackingMedianFilter.getText());
        p.set("TIME_FILTER_TYPE", cTrackingTypeFilter.getSelectedIndex());
        p.set("TRAJECTORY_MODE", cTrackingTrajectoryMode.getSelectedIndex());
        p.set("TIMETYPE", cbType.isSelected());
        p.set("TIMEFLAG", cbFlag.isSelected());
        p.set("MOTION_DESCRIPTORS", cbMotionDescriptor.isSelected());
        p.set("TYPE_DISPLACEMENT", cbTypeDisplacement.isSelected());
        p.set("SUBRUN_DETECTION", cbSubRun.isSelected());
        p.set("LINEAGE", cbLineage.isSelected());
        p.set("LINEAGE_DIST_MAX", tLineageMaxDist.getText());
        p.set("LINEAGE_MODE", jCbLineageMode.getSelectedIndex());
        p.setRange("LINEAGE_DELTAX_MIN", "LINEAGE_DELTAX_MAX", tLineageDeltaX.getText());
        p.setRange("LINEAGE_DELTAY_MIN", "LINEAGE_DELTAY_MAX", tLineageDeltaY.getText());
        p.set("LINEAGE_DIVISION_RESULT", cbLineageDivisionResult.isSelected());
        // Read from the selector rather than the button, so the value is the last colour set
        // through setColor or a pick.
        p.set("TRAJECTORY_COLOR", trajectoryColor.getColor());
        return p;
    }

    /**
     * Builds a read-only summary tree from a saved Property, without any panel instance. The root
     * label embeds TimeParticle.TRACKING_MODE[mode], so a stored TRACKING_MODE outside that array
     * throws ArrayIndexOutOfBoundsException. Attribute nodes are added only for ranges whose
     * isNotMax check returns true.
     */
    public static DefaultMutableTreeNode getSettingsTreeNode(Property p) {
        Range r;
        String s;
        int mode = p.getI("TRACKING_MODE", 0);

        DefaultMutableTreeNode root = new IconNode("Tracking " + " [" + TimeParticle.TRACKING_MODE[mode] + "] ", MJ.getIcon("tracking_inactive"));
        // Missing range keys fall back to 0 and NaN; the isNotMax result on that range decides
        // whether a Distance node is added.
        r = p.getRange("DIST_MIN", "DIST_MAX", 0.0, Double.NaN);

        if (r.isNotMax())
            root.add(new IconNode("Distance : " + r, MJ.getIcon("attribute")));
        r = p.getRange("AREA_MIN", "AREA_MAX", 0.0, Double.NaN);

        if (r.isNotMax())
            root.add(new IconNode("Area : " + r, MJ.getIcon("attribute")));
        r = p.getRange("INTENSITY_MIN", "INTENSITY_MAX", 0.0, Double.NaN);

        if (r.isNotMax())
            root.add(new IconNode("Intensity : " + r,
                    MJ.getIcon("attribute")));
        // Threshold, angle and acceleration are listed only when the mode index is above 0.
        // refreshControls similarly enables those fields only at mode index 1.
        if (mode > 0) {
            // An empty threshold text adds no node; a missing key also yields the empty fallback.
            s = p.getS("DIST_MOVING_THRESHOLD", "");
            if (!s.isEmpty())
                root.add(new IconNode("Threshold : " + s, MJ.getIcon("attribute")));
            r = p.getRange("ANGLE_MIN", "ANGLE_MAX", 0.0, Double.NaN);
            if (r.isNotMax())
                root.add(new IconNode("Angle : " + r, MJ.getIcon("attribute")));
            r = p.getRange("ACCELERATION_MIN", "ACCELERATION_MAX", 0.0, Double.NaN);
            if (r.isNotMax())
                root.add(new IconNode("Acceleration : " + r, MJ.getIcon("attribute")));
        }
        return root;
    }

    /**
     * A click while the colour frame is showing does nothing. Otherwise a new JFrame is built and
     * pColor is added to it; Swing's Container.add removes a component from its previous parent,
     * so the one pColor instance moves into the new frame.
     */
    private void bTimeParticleColorActionPerformed(java.awt.event.ActionEvent evt) {
        if (colorFrame == null || !colorFrame.isShowing()) {
            colorFrame = new JFrame();
            colorFrame.getContentPane().add(pColor);
            colorFrame.pack();
            colorFrame.setTitle("Colors TimeParticle");
            colorFrame.setResizable(false);
            colorFrame.setIconImage(MJ.getIcon("icone_color").getImage());
            colorFrame.setVisible(true);
        }
    }

    /**
     * Acts as a toggle. A press while the last tester thread is alive calls MJ.setEscape and
     * interrupts the thread. Otherwise it builds a Property from the parent's detection settings
     * with this panel's settings under TRACKING, obtains a tester from the parent, and starts it
     * on a new thread.
     */
    public final void testParameters() {
        if (testerThread != null && testerThread.isAlive()) {
            MJ.setEscape();
            testerThread.interrupt();
        } else {
            // Works on the result of duplicate() and places this panel's settings under the
            // TRACKING key, alongside the detection settings.
            Property p = parent.getDetectionParameters().duplicate();
            p.set("TRACKING", getParameters());
            // The tester is requested for the current image with fullImage and stretchImage false
            // and no overlay. A null tester means nothing starts and bTest keeps its icon.
            ParameterTester tester = parent != null ? parent.getTester(image, p, false, false, null) : null;
            if (tester != null) {
                // The settings are kept on the tester so that the next run can compare against
                // them through previousTester.
                tester.temp = p;
                // When isIdentical accepts the new Property against the previous run's, with
                // TRACKING given in the key list, the previous tester's particles are handed to
                // this tester.
                if (previousTester != null && p.isIdentical(previousTester.temp, new String[]{"TRACKING"}))
                    tester.setParticles(previousTester.particles);
                // The listener is registered before start(), so notifications from the thread
                // reach this panel from the first one onward.
                testerThread = new NotifyingTesterThread(tester);
                testerThread.addListener(this);
                testerThread.setPriority(Thread.NORM_PRIORITY);
                testerThread.start();
            }
        }
    }

    /**
     * This panel offers no tester of its own and always returns null; testParameters asks its own
     * parent for the tester instead.
     */
    @Override
    public ParameterTester getTester(ImPlus image, Property p, boolean fullImage, boolean stretchImage, Overlay overlay) {
        return null;
    }

    /**
     * Writes this panel's keys into the Property returned by the parent and returns that same
     * object. Without a parent it returns an empty Property that does not contain the tracking
     * keys.
     */
    @Override
    public Property getDetectionParameters() {
        if (parent != null) {
            Property p = parent.getDetectionParameters();
            getParameters(p);
            return p;
        }
        return new Property();
    }

    /**
     * Marks the loading state and keeps bTest's current icon so threadCompleted can restore it
     * after the stop icon is shown.
     */
    @Override
    public void threadStarted(Thread t) {
        MJ.loadingState(true);
        tempIcon = bTest.getIcon();
        bTest.setIcon(stopIcon);
    }

    /**
     * Restores the loading state and the button icon first, then branches on the finished thread's
     * interrupt flag.
     */
    @Override
    public void threadCompleted(Thread t) {
        MJ.loadingState(false);
        bTest.setIcon(tempIcon);
        if (!t.isInterrupted()) {
            MJ.showStatus("Done");
            // Only a NotifyingTesterThread carries a tester, so previousTester changes only on an
            // uninterrupted run of that type; interrupted runs leave the earlier tester available
            // for reuse.
            if (t instanceof NotifyingTesterThread) {
                NotifyingTesterThread tt = (NotifyingTesterThread) t;
                previousTester = tt.getTester();
            }
        } else {
            // An interrupted run reports an error and clears the overlay on the image, if any, so
            // no partial tracking output remains drawn.
            MJ.showError("The Analysis was interrupted");
            if (image != null)
                image.resetOverlay();
        }
    }

    /**
     * Intentionally empty: the interrupted outcome is handled in threadCompleted through the
     * thread's interrupt flag.
     */
    @Override
    public void threadInterrupted(Thread t) {

    }

    public double getTimeResolution(int unit, String val) {
        return getTimeResolution(unit, Property.toDouble(val));
    }

    /**
     * Returns frames per second from a value in the unit chosen by index, matching the order fps,
     * s/f, min/f, h/f of the unit combo. For example, 1 h/f gives 1 / 3600, about 0.000278 fps.
     * With val 0, units 1 to 3 divide by zero and yield Infinity in double arithmetic.
     */
    public double getTimeResolution(int unit, double val) {
        switch (unit) { //fps 1=s/f 2=min/f 3=h/f
            case 0:
                return val;
            case 1:
                return 1 / val;
            case 2:
                return 1 / (val * 60);
            case 3:
                return 1 / (val * 60 * 60);
        }
        // Any index outside 0 to 3 falls through and returns val unchanged, the same as fps.
        return val;
    }

    /**
     * A null image keeps the previous one; labels then use the current image's short length unit,
     * or p when no image was ever set. It is final because setParameters, reachable during
     * construction of a subclass, calls it.
     */
    @Override
    public final void setImage(ImPlus image) {
        if (image != null)
            this.image = image;
        setUnits(this.image != null ? this.image.getShortLengthUnit() : "p");
    }

    /**
     * Uses the calibration's formatted unit directly and does not change the stored image.
     */
    @Override
    public void setCalibration(ImCalibration c) {
        setUnits(c.getFormattedUnit());
    }

    /**
     * Rewrites every unit-bearing label and forwards the unit to the two sub-panels. With the
     * fallback p, the labels read Distance [p]:, Distance [p/f]:, DeltaX [p/f]: and Moving Thres.
     * [p]:, replacing the placeholder texts set in initComponents.
     */
    public final void setUnits(String unit) {
        jLabelDistance.setText("Distance [" + unit + "]:");
        jLabelDistance5.setText("Distance [" + unit + "/f]:");
        jLabelDistance16.setText("DeltaX [" + unit + "/f]:");
        jLabelDistance20.setText("DeltaY [" + unit + "/f]:");
        jLabelDistance25.setText("Tolerance [" + unit + "/f]:");
        jLabel45.setText("Dist. max [" + unit + "]:");
        jLabel50.setText("Dist. max [" + unit + "]:");
        jLabelDistance24.setText("Moving Thres. [" + unit + "]:");
        jLabelDistance27.setText("Distance [" + unit + "]:");
        pTypeDisplacement.setUnits(unit);
        pPhase.setUnits(unit);
    }

    /**
     * Overrides JComponent.setEnabled without calling super, so the panel's own Swing enabled flag
     * is left alone. It marks the panel active, selects or clears the Tracking checkbox,
     * refreshes, then asks the parent to refresh because the parent's state may depend on
     * tracking.
     */
    @Override
    public void setEnabled(boolean b) {
        active = true;
        cbTracking.setSelected(b);
        refreshControls();
        if (parent != null)
            parent.refreshControls();
    }

    /**
     * Required by ParentPanel; this panel does nothing when asked to change tracking activity.
     */
    @Override
    public void setTrackingActive(boolean activate){

    }

    /**
     * Re-runs the full refresh with the stored active and associationActive values; event handlers
     * call this after any checkbox or combo change.
     */
    @Override
    public final void refreshControls() {
        refreshControls(active, associationActive);
    }

    /**
     * Stores both flags, then sets the enablement of every control from a strict hierarchy: master
     * Tracking checkbox, then the Options or Analysis section checkbox, then each feature
     * checkbox, then mode selections. It also updates the arrow icons on the switch labels from
     * panel visibility and cascades to the sub-panels. Call it after any change to a gating
     * control, or the disabled widgets will be stale.
     */
    public final void refreshControls(boolean active, boolean associationActive) {
        this.active = active;
        cbTracking.setEnabled(this.active);

        // Everything below requires both the active flag and a selected Tracking checkbox; when
        // either is false, cbTracking alone may stay enabled.
        enabled = this.active && cbTracking.isSelected();
        boolean relativeEnabled;
        boolean b;

        this.associationActive = associationActive;
        relativeEnabled = this.associationActive;

        // The Advanced label shows panelClose and black text while jPanelAdvanced is open,
        // panelOpen and dark gray while it is closed.
        jLabel133.setIcon(jPanelAdvanced.isVisible() ? panelClose : panelOpen);
        jLabel133.setForeground(jPanelAdvanced.isVisible() ? Color.BLACK : Color.darkGray);

        cTrackingMode1.setEnabled(enabled);
        // Index 1 of the mode combo unlocks the threshold, angle, acceleration, properties, filter
        // and trajectory-mode widgets; at any other index only distance, area, intensity and the
        // time scale stay editable.
        boolean advanced = cTrackingMode1.getSelectedIndex() == 1;
        tTrackingMaxDist1.setEnabled(enabled);
        tTrackingMaxDist4.setEnabled(enabled && advanced);
        tTrackingAngle1.setEnabled(enabled && advanced);
        tTrackingAcceleration1.setEnabled(enabled && advanced);
        jLabelDistance24.setEnabled(enabled && advanced);
        jLabel16.setEnabled(enabled && advanced);
        jLabel33.setEnabled(enabled && advanced);
        jLabel19.setEnabled(enabled && advanced);
        tTrackingArea1.setEnabled(enabled);
        tTrackingIntensity1.setEnabled(enabled);
        tTrackingAdditionalProperties1.setEnabled(enabled && advanced);
        tTrackingTimeScale1.setEnabled(enabled);
        cTrackingTypeFilter.setEnabled(enabled && advanced);
        cTrackingTypeTimeResolution.setEnabled(enabled);
        cTrackingTrajectoryMode.setEnabled(enabled && advanced);
        // The moving-filter size also needs a filter type above index 0, so choosing index 0
        // disables the size field.
        tTrackingMedianFilter.setEnabled(enabled && advanced && cTrackingTypeFilter.getSelectedIndex()>0);
        // The coordinate mode depends on associationActive, which only callers of
        // refreshControls(boolean, boolean) can change, for example setParameters, which passes
        // true.
        cTrackingCoordinateMode.setEnabled(enabled && relativeEnabled);

        // b first holds the Options checkbox and gates all correction, polarity, axis and filter
        // widgets; it is reused further down for the Analysis checkbox.
        cbOptions.setEnabled(enabled);
            b = cbOptions.isSelected();


        cbTrackingCorrection.setEnabled(enabled && b);
        // corrected requires both Options and Corrections, so clearing either disables all
        // trajectory and division correction widgets at once.
        boolean corrected = b && cbTrackingCorrection.isSelected();

        switchPanelCorrection.setIcon(jPanelCorrection.isVisible() ? panelClose : panelOpen);
        switchPanelCorrection.setEnabled(enabled && corrected);
        cbTrackingTimeCorrection.setEnabled(enabled && corrected);
        switchPanelTimeCorrection.setIcon(jPanelTimeCorrection.isVisible() ? panelClose : panelOpen);
        switchPanelTimeCorrection.setEnabled(enabled && corrected && cbTrackingTimeCorrection.isSelected());
        tTrackingTimeCorrectionDelta1.setEnabled(enabled && corrected && cbTrackingTimeCorrection.isSelected());
        tTrackingTimeCorrectionDistance.setEnabled(enabled && corrected && cbTrackingTimeCorrection.isSelected());
        // Angle and acceleration corrections are offered only in advanced mode. Overlap is offered
        // only outside it.
        cbTimeCorrecionAngleActive1.setEnabled(enabled && corrected && cbTrackingTimeCorrection.isSelected() && advanced);
        cbTimeCorrecionAccelerationActive1.setEnabled(enabled && corrected && cbTrackingTimeCorrection.isSelected() && advanced);
        // Area and intensity correction checks depend only on the correction chain, not on the
        // mode combo.
        cbTimeCorrecionAreaActive1.setEnabled(enabled && corrected && cbTrackingTimeCorrection.isSelected());
        cbTimeCorrecionIntensityActive1.setEnabled(enabled && corrected && cbTrackingTimeCorrection.isSelected());
        cbTimeCorrecionOverlap.setEnabled(enabled && corrected && cbTrackingTimeCorrection.isSelected() && !advanced);
        cbTimeCorrecionDivisionActive.setEnabled(enabled && corrected);
        // The division delta and distance fields require the Division checkbox in addition to the
        // correction chain.
        tTrackingDivisionCorrectionDelta.setEnabled(enabled && corrected && cbTimeCorrecionDivisionActive.isSelected());
        tTrackingTimeDivisionDistance.setEnabled(enabled && corrected && cbTimeCorrecionDivisionActive.isSelected());
        switchPanelDivision.setIcon(jPanelDivisionCorrection.isVisible() ? panelClose : panelOpen);
        // The division switch label ignores corrected and requires the mode index not to be 1, so
        // at that index the division panel cannot be opened from its label.
        switchPanelDivision.setEnabled(enabled && cbTimeCorrecionDivisionActive.isSelected() && !advanced);

        cbTimePolarity.setEnabled(enabled && b);
        cbPolarityMode.setEnabled(enabled && b && cbTimePolarity.isSelected());
        switchPanelPolarity.setIcon(jPanelPolarityCorrection.isVisible() ? panelClose : panelOpen);
        // Like the division label, the polarity and axis switch labels are enabled only when the
        // mode index is not 1.
        switchPanelPolarity.setEnabled(enabled && cbTimePolarity.isSelected() && !advanced);
        // The tolerance field is editable only when the polarity mode index is 2; cbPolarityMode's
        // item listener re-runs this refresh when the mode changes.
        tOrientationPole.setEnabled(enabled && b && cbTimePolarity.isSelected() && cbPolarityMode.getSelectedIndex()==2);
        cbTimeAxis.setEnabled(enabled && b);
        tAxisRatio.setEnabled(enabled && b && cbTimeAxis.isSelected());
        tAxisDistance.setEnabled(enabled && b && cbTimeAxis.isSelected());
        switchPanelAxis.setIcon(jPanelAxisCorrection.isVisible() ? panelClose : panelOpen);
        switchPanelAxis.setEnabled(enabled && cbTimeAxis.isSelected() && !advanced);

        cbFilter.setEnabled(enabled && b);
        switchPanelFilter.setIcon(jPanelFilter.isVisible() ? panelClose : panelOpen);
        // The filter switch label and the criteria field depend on enabled and cbFilter but not on
        // the Options checkbox, while the lifespan, start and end fields also need Options.
        switchPanelFilter.setEnabled(enabled && cbFilter.isSelected());
        tTrackingLifeSpan1.setEnabled(enabled && b && cbFilter.isSelected());
        tTrackingLifeSpan2.setEnabled(enabled && b && cbFilter.isSelected());
        tTrackingLifeSpan3.setEnabled(enabled && b && cbFilter.isSelected());
        tTrackingCriterium2.setEnabled(enabled && cbFilter.isSelected());
        cbTrackingFilterAssociationRelative.setEnabled(enabled && b);
        // Trajectory colour controls follow only the master enabled flag, independent of the
        // Options and Analysis sections.
        trajectoryColor.setEnabled(enabled);
        bTimeParticleColor.setEnabled(enabled);

        cbAnalysis.setEnabled(enabled);
        // From here b means the Analysis checkbox, which gates type, flag, motion descriptors,
        // type of movement, phase and lineage.
        b = cbAnalysis.isSelected();
        cbType.setEnabled(enabled && b);
        switchPanelType.setEnabled(enabled && b && cbType.isSelected());
        cbFlag.setEnabled(enabled && b);
        switchPanelFlag.setEnabled(enabled && b && cbFlag.isSelected());

        // The type and flag sub-panels are enabled only when their own checkbox and Analysis are
        // both selected.
        pType.refreshControls(enabled && cbType.isSelected() && b);
        pFlag.refreshControls(enabled && cbFlag.isSelected() && b);
        typeDisplacement = cbTypeDisplacement.isSelected();
        cbMotionDescriptor.setEnabled(enabled && b);
        cbTypeDisplacement.setEnabled(b && enabled);
        switchPanelTypeDisplacement.setEnabled(b && enabled);
        cbSubRun.setEnabled(b && enabled);
        switchPanelLineage.setIcon(jPanelLineage.isVisible() ? panelClose : panelOpen);
        cbLineage.setEnabled(enabled && b);
        // Lineage mode index 0 enables the maximum distance field and index 1 the two delta
        // fields; the matching rows are also shown or hidden a few lines below.
        jCbLineageMode.setEnabled(enabled && b && cbLineage.isSelected());
        tLineageMaxDist.setEnabled(enabled && b && cbLineage.isSelected() && jCbLineageMode.getSelectedIndex() == 0);
        tLineageDeltaX.setEnabled(enabled && b && cbLineage.isSelected() && jCbLineageMode.getSelectedIndex() == 1);
        tLineageDeltaY.setEnabled(enabled && b && cbLineage.isSelected() && jCbLineageMode.getSelectedIndex() == 1);
        pColor.refreshControls(enabled);
        // Exactly one of the two lineage rows is visible for index 0 or 1; both panels reserve the
        // same height, so switching does not change the layout size.
        jLineageModeDistance.setVisible(jCbLineageMode.getSelectedIndex() == 0);
        jLineageModeDelta.setVisible(jCbLineageMode.getSelectedIndex() == 1);
        // Every option checkbox is restyled bold and turns black when selected or dark gray when
        // not; a new Font object is created on each refresh.
        for (JCheckBox box : options) {
            if (box != null) {
                box.setFont(new Font("Tahoma", 1, 11));
                box.setForeground(box.isSelected() ? Color.BLACK : Color.darkGray);
            }
        }
        pTypeDisplacement.refreshControls(enabled && b && cbTypeDisplacement.isSelected());
        pPhase.refreshControls(enabled && b && cbSubRun.isSelected());
        // The overlap label and checkbox are visible only when MJ.isDevMode() returns true, even
        // though their value is still saved.
        jLabel48.setVisible(MJ.isDevMode());
        cbTimeCorrecionOverlap.setVisible(MJ.isDevMode());
    }

    /**
     * Works only while the Tracking checkbox is selected. The angle and acceleration values
     * written here are 10-100 and 0.2-4, while setParameters falls back to 0-180 and 0.02-4 when
     * those keys are absent.
     */
    public void resetAttributes() {
        if (isEnabled()) {
            tTrackingMaxDist4.setText("1");
            tTrackingMaxDist1.setText("0-2");
            tTrackingAngle1.setText("10-100");
            tTrackingAcceleration1.setText("0.2-4");
            tTrackingArea1.setText("0-max");
            tTrackingIntensity1.setText("0-max");
            tTrackingAdditionalProperties1.setText("");
        }
    }

    /**
     * Toggles an inline panel's visibility only when the Tracking checkbox is selected and the
     * panel is active, then refreshes so the switch label's arrow icon matches the new state. A
     * null panel is ignored.
     */
    public void switchPanel(JPanel panel) {
        if (panel != null && isEnabled() && active) {
            panel.setVisible(!panel.isVisible());
            refreshControls();
        }
    }

    /**
     * Disposes every pop-up frame that has been created; fields that are still null were never
     * opened and are skipped.
     */
    @Override
    public void close() {
        if (colorFrame != null)
            colorFrame.dispose();
        if (flagFrame != null)
            flagFrame.dispose();
        if (typeFrame != null)
            typeFrame.dispose();
        if (analysisFrame != null)
            analysisFrame.dispose();
        if (helpFrame != null)
            helpFrame.dispose();
        if (typeDisplacementFrame != null)
            typeDisplacementFrame.dispose();
        if (phaseFrame != null)
            phaseFrame.dispose();
    }

    /**
     * Reports true unconditionally, as required by the ParameterPanel contract.
     */
    @Override
    public boolean isDarkBackground() {
        return true;
    }

    /**
     * Forwards the picked colour to the colour sub-panel as its main colour.
     */
    @Override
    public void selectColor(Color color) {
        pColor.setMainColor(color);
    }

    /**
     * Called back through the listener registered on trajectoryColor; sets the colour that
     * getParameters later saves as TRAJECTORY_COLOR.
     */
    @Override
    public void updateColor(Color color) {
        trajectoryColor.setColor(color);
    }

    @Override
    public void updateColors(Color[] colors) {
    }

    /**
     * Overrides JComponent.isEnabled to return the Tracking checkbox state, so switchPanel and the
     * frame handlers test that checkbox rather than the panel's Swing flag.
     */
    @Override
    public boolean isEnabled() {
        return cbTracking.isSelected();
    }

    /**
     * Reacts only to events whose source is a JButton named flag or type. Rotation of 0 or more
     * enables the matching sub-panel and negative rotation disables it; events from any other
     * source are ignored.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent evt) {
        Object source = evt.getSource();
        if (source instanceof JButton) {
            JButton b = (JButton) source;
            if ("flag".equals(b.getName())) {
                pFlag.setEnabled(evt.getWheelRotation() >= 0);
            } else if ("type".equals(b.getName()))
                pType.setEnabled(evt.getWheelRotation() >= 0);
        }
    }

    public boolean isLineageActive() {
        return cbLineage.isSelected();
    }

    public boolean isTypeDisplacementActive() {
        return cbTypeDisplacement.isSelected();
    }

    /**
     * Delegates to the type-displacement sub-panel whatever cbTypeDisplacement holds, unlike
     * isTypeDisplacementAdvancedActive, which requires that checkbox first.
     */
    public boolean isCenterActive() {
        return pTypeDisplacement != null && pTypeDisplacement.isCenterActive();
    }

    public boolean isTypeDisplacementAdvancedActive() {
        return isTypeDisplacementActive() && pTypeDisplacement != null && pTypeDisplacement.isTypeDisplacementAdvancedActive();
    }

    /**
     * Shows or hides the axis header. Hiding it also collapses the axis detail panel; showing it
     * does not reopen the detail panel.
     */
    public void setAxisActive(boolean active){
        jPanelAxis.setVisible(active);
        if(!active)
            jPanelAxisCorrection.setVisible(false);
    }

    /**
     * Creates every widget, wires each listener to the private handlers further down, and builds
     * the nested GroupLayouts. Texts and selections set here are placeholders that setParameters
     * replaces, and several combo models are replaced in the constructor.
     */
    private void initComponents() {

        // All widgets are created before any is configured, because the layouts below reference
        // widgets that belong to other panels.
        jPanel6 = new JPanel();
        jLabel2 = new JLabel();
        cbTracking = new JCheckBox();
        cTrackingMode1 = new AutoComboBox();
        jScrollPane3 = new JScrollPane();
        jPanelParameters = new JPanel();
        jPanel12 = new JPanel();
        jLabel133 = new JLabel();
        jLabelReset = new JLabel();
        jPanelAdvanced = new JPanel();
        cTrackingTypeFilter = new AutoComboBox();
        jLabel36 = new JLabel();
        tTrackingMedianFilter = new JTextField();
        cTrackingTrajectoryMode = new AutoComboBox();
        jLabel43 = new JLabel();
        jLabel19 = new JLabel();
        tTrackingAdditionalProperties1 = new JTextField();
        jPanel4 = new JPanel();
        jLabelDistance = new JLabel();
        tTrackingMaxDist1 = new JTextField();
        jLabel34 = new JLabel();
        tTrackingArea1 = new JTextField();
        jLabel41 = new JLabel();
        tTrackingIntensity1 = new JTextField();
        jLabelDistance24 = new JLabel();
        tTrackingMaxDist4 = new JTextField();
        jLabel16 = new JLabel();
        tTrackingAngle1 = new JTextField();
        jLabel33 = new JLabel();
        tTrackingAcceleration1 = new JTextField();
        jLabel35 = new JLabel();
        tTrackingTimeScale1 = new JTextField();
        cTrackingTypeTimeResolution = new JComboBox<String>();
        cbColorTrajectory = new JButton();
        bTimeParticleColor = new JButton();
        jScrollPane1 = new JScrollPane();
        jPanel5 = new JPanel();
        jPanel54 = new JPanel();
        cbOptions = new JCheckBox();
        switchPanelCorrection2 = new JLabel();
        jPanel44 = new JPanel();
        cbFilter = new JCheckBox();
        switchPanelFilter = new JLabel();
        jPanelFilter = new JPanel();
        jLabel17 = new JLabel();
        tTrackingLifeSpan1 = new JTextField();
        jLabel31 = new JLabel();
        tTrackingCriterium2 = new JTextField();
        jLabel18 = new JLabel();
        tTrackingLifeSpan2 = new JTextField();
        jLabel20 = new JLabel();
        tTrackingLifeSpan3 = new JTextField();
        jLabel32 = new JLabel();
        cbTrackingFilterAssociationRelative = new JCheckBox();
        jPanelCorrection = new JPanel();
        jPanelDivisionCorrection = new JPanel();
        jLabel49 = new JLabel();
        tTrackingDivisionCorrectionDelta = new JTextField();
        tTrackingTimeDivisionDistance = new JTextField();
        jLabel50 = new JLabel();
        jPanelTimeCorrection = new JPanel();
        jLabel40 = new JLabel();
        tTrackingTimeCorrectionDelta1 = new JTextField();
        jLabel38 = new JLabel();
        jLabel39 = new JLabel();
        cbTimeCorrecionAngleActive1 = new JCheckBox();
        cbTimeCorrecionAccelerationActive1 = new JCheckBox();
        jLabel45 = new JLabel();
        tTrackingTimeCorrectionDistance = new JTextField();
        jLabel46 = new JLabel();
        cbTimeCorrecionAreaActive1 = new JCheckBox();
        jLabel47 = new JLabel();
        cbTimeCorrecionIntensityActive1 = new JCheckBox();
        jLabel48 = new JLabel();
        cbTimeCorrecionOverlap = new JCheckBox();
        jPanel49 = new JPanel();
        cbTimeCorrecionDivisionActive = new JCheckBox();
        switchPanelDivision = new JLabel();
        jPanel43 = new JPanel();
        cbTrackingTimeCorrection = new JCheckBox();
        switchPanelTimeCorrection = new JLabel();
        jPanel45 = new JPanel();
        cbTrackingCorrection = new JCheckBox();
        switchPanelCorrection = new JLabel();
        jPanel53 = new JPanel();
        cbTimePolarity = new JCheckBox();
        switchPanelPolarity = new JLabel();
        jPanelPolarityCorrection = new JPanel();
        jLabel52 = new JLabel();
        jLabelDistance25 = new JLabel();
        tOrientationPole = new JTextField();
        cbPolarityMode = new JComboBox<String>();
        jPanelAxis = new JPanel();
        cbTimeAxis = new JCheckBox();
        switchPanelAxis = new JLabel();
        jPanelAxisCorrection = new JPanel();
        jLabelDistance26 = new JLabel();
        tAxisRatio = new JTextField();
        jLabelDistance27 = new JLabel();
        tAxisDistance = new JTextField();
        jScrollPane2 = new JScrollPane();
        jPanel3 = new JPanel();
        jPanelTypeDisplacement = new JPanel();
        jPanel36 = new JPanel();
        cbTypeDisplacement = new JCheckBox();
        switchPanelTypeDisplacement = new JLabel();
        jPanel38 = new JPanel();
        cbSubRun = new JCheckBox();
        switchPanelSubRun = new JLabel();
        jPanel46 = new JPanel();
        cbLineage = new JCheckBox();
        switchPanelLineage = new JLabel();
        jPanelLineage = new JPanel();
        jPanel9 = new JPanel();
        jLabelDistance9 = new JLabel();
        jCbLineageMode = new AutoComboBox();
        jLabelDistance21 = new JLabel();
        cbLineageDivisionResult = new JCheckBox();
        jLineageModeDistance = new JPanel();
        jLabelDistance5 = new JLabel();
        tLineageMaxDist = new JTextField();
        jLineageModeDelta = new JPanel();
        jLabelDistance16 = new JLabel();
        tLineageDeltaX = new JTextField();
        tLineageDeltaY = new JTextField();
        jLabelDistance20 = new JLabel();
        jPanel48 = new JPanel();
        cbMotionDescriptor = new JCheckBox();
        switchPanelTypeDisplacement1 = new JLabel();
        jPanel50 = new JPanel();
        cbType = new JCheckBox();
        switchPanelType = new JLabel();
        jPanel51 = new JPanel();
        cbFlag = new JCheckBox();
        switchPanelFlag = new JLabel();
        jPanel52 = new JPanel();
        cbAnalysis = new JCheckBox();
        switchPanelType1 = new JLabel();
        jPanelPhaseDetection = new JPanel();
        bTest = new JButton();
        cTrackingCoordinateMode = new AutoComboBox();

        // In new Font(name, style, size), style 1 is Font.BOLD and 0 is Font.PLAIN; bold 11 point
        // is also the style refreshControls reapplies to the option checkboxes.
        jLabel2.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        jLabel2.setText("Tracking");

        cbTracking.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cbTracking.setForeground(new Color(51, 51, 51));
        cbTracking.setMargin(new Insets(0, 0, 0, 0));
        // Changing the master checkbox refreshes this panel and its parent through
        // cbTrackingActionPerformed.
        cbTracking.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbTrackingActionPerformed(evt);
            }
        });

        // Header row: the Tracking title followed by the master checkbox, both 20 pixels high.
        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addComponent(jLabel2).addGap(10, 10, 10).addComponent(cbTracking).addGap(0, 0, Short.MAX_VALUE)));
        jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel6Layout.createSequentialGroup().addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(cbTracking, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(0, 0, Short.MAX_VALUE)));

        cTrackingMode1.setFont(new Font("Tahoma", 0, 10));
        // Placeholder model; the constructor installs TimeParticle.TRACKING_MODE, and
        // refreshControls treats index 1 specially.
        cTrackingMode1.setModel(new DefaultComboBoxModel(new String[]{"Basic", "Advanced"}));
        cTrackingMode1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cTrackingMode1ActionPerformed(evt);
            }
        });

        // The scroll pane holding the parameter block never shows a horizontal bar, so its content
        // must fit the fixed widths used below.
        jScrollPane3.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        jPanelParameters.setForeground(new Color(204, 204, 204));

        // Clicking this label toggles jPanelAdvanced through switchPanel; refreshControls updates
        // its icon and colour.
        jLabel133.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel133.setForeground(new Color(153, 153, 153));
        jLabel133.setText("Advanced ");
        jLabel133.setToolTipText("Displays Advanced Options");
        jLabel133.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel133.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jLabel133MouseClicked(evt);
            }
        });

        // Clicking the reset icon calls resetAttributes, which only acts while tracking is
        // selected.
        jLabelReset.setToolTipText("Resets attributes to default values");
        jLabelReset.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                jLabelResetMouseClicked(evt);
            }
        });

        // Row with the Advanced label on the left and the reset icon on the right, separated by a
        // stretchable gap.
        GroupLayout jPanel12Layout = new GroupLayout(jPanel12);
        jPanel12.setLayout(jPanel12Layout);
        jPanel12Layout.setHorizontalGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel12Layout.createSequentialGroup().addGap(5, 5, 5).addComponent(jLabel133, GroupLayout.PREFERRED_SIZE, 149, GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLabelReset, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2)));
        jPanel12Layout.setVerticalGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel12Layout.createSequentialGroup().addGroup(jPanel12Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabelReset, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jLabel133, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(0, 0, 0)));

        // A change of filter type refreshes the panel, because the moving-filter size field is
        // enabled only when this index is above 0.
        cTrackingTypeFilter.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        cTrackingTypeFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cTrackingTypeFilterActionPerformed(evt);
            }
        });

        jLabel36.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel36.setText("Moving Filter [f]:");

        tTrackingMedianFilter.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingMedianFilter.setHorizontalAlignment(SwingConstants.RIGHT);
        // The text 1 here is a placeholder; setParameters writes TIME_FILTER_DELTA, defaulting to
        // 2.
        tTrackingMedianFilter.setText("1");
        tTrackingMedianFilter.setToolTipText("");

        cTrackingTrajectoryMode.setFont(new Font("Tahoma", 0, 10));
        // The "default" models of this combo and of cTrackingCoordinateMode are replaced in the
        // constructor by TimePoint.TRAJECTORY_MODE and Particle.COORDINATE_MODE.
        cTrackingTrajectoryMode.setModel(new DefaultComboBoxModel(new String[]{"default"}));
        cTrackingTrajectoryMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cTrackingTrajectoryModeActionPerformed(evt);
            }
        });

        jLabel43.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel43.setText("Traj. mode:");

        jLabel19.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel19.setText("Properties:");

        // Free-text list of properties, saved verbatim under PROPERTIES and editable only at mode
        // index 1.
        tTrackingAdditionalProperties1.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingAdditionalProperties1.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingAdditionalProperties1.setToolTipText("Range of Angle a Maxima is allowed to form with the previous trajectory between two succeeding frames. Maxima forming trajectory with an Angle inside the range specified in this field are ignored.Values may range between 0 (backward movement) and 3.14 (Pi, straight trajectory).");
        tTrackingAdditionalProperties1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tTrackingAdditionalProperties1ActionPerformed(evt);
            }
        });

        // Advanced block: labels 95 pixels wide, properties and trajectory-mode controls 80 wide,
        // and the filter size (30) next to the filter type (48), matching the time-scale row
        // width.
        GroupLayout jPanelAdvancedLayout = new GroupLayout(jPanelAdvanced);
        jPanelAdvanced.setLayout(jPanelAdvancedLayout);
        jPanelAdvancedLayout.setHorizontalGroup(
            jPanelAdvancedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAdvancedLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanelAdvancedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelAdvancedLayout.createSequentialGroup()
                        .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(tTrackingAdditionalProperties1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelAdvancedLayout.createSequentialGroup()
                        .addComponent(jLabel43, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(cTrackingTrajectoryMode, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelAdvancedLayout.createSequentialGroup()
                        .addComponent(jLabel36, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(tTrackingMedianFilter, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(cTrackingTypeFilter, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))))
        );
        // Vertical order is properties, moving filter, trajectory mode, each row 20 pixels with
        // 2-pixel gaps.
        jPanelAdvancedLayout.setVerticalGroup(
            jPanelAdvancedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAdvancedLayout.createSequentialGroup()
                .addGroup(jPanelAdvancedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel19, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(tTrackingAdditionalProperties1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelAdvancedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel36, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cTrackingTypeFilter, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(tTrackingMedianFilter, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelAdvancedLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel43, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cTrackingTrajectoryMode, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2))
        );

        jLabelDistance.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        // Placeholder unit; setUnits rewrites this label with the image or calibration unit.
        jLabelDistance.setText("Distance [p]:");
        jLabelDistance.setToolTipText("");

        tTrackingMaxDist1.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingMaxDist1.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder range; setParameters writes the DIST_MIN and DIST_MAX range, defaulting to
        // 0-2.
        tTrackingMaxDist1.setText("3-15");
        tTrackingMaxDist1.setToolTipText("The distance a Particle is allowed to move between two succeeding frames.");
        tTrackingMaxDist1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                tTrackingMaxDist1ActionPerformed(evt);
            }
        });

        jLabel34.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel34.setText("Area [ratio]:");

        tTrackingArea1.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingArea1.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingArea1.setText("0-3");
        tTrackingArea1.setToolTipText("Defines the lower and the higher ratio of Area (At-1/At).");
        tTrackingArea1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                tTrackingArea1ActionPerformed(evt);
            }
        });

        jLabel41.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel41.setText("Intensity [ratio]:");

        tTrackingIntensity1.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingIntensity1.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingIntensity1.setText("0-max");
        tTrackingIntensity1.setToolTipText("The minimum number of Frame a Maxima has to be tracked to be considerated as a relevent tracked Maxima. Values may range between 0 and the maximum number of frame.");
        tTrackingIntensity1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                tTrackingIntensity1ActionPerformed(evt);
            }
        });

        jLabelDistance24.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        // Placeholder text; setUnits replaces it with the Moving Thres. label and the current
        // unit.
        jLabelDistance24.setText("a [p]:");
        jLabelDistance24.setToolTipText("");

        tTrackingMaxDist4.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingMaxDist4.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingMaxDist4.setText("3-15");
        tTrackingMaxDist4.setToolTipText("The distance a Particle is allowed to move between two succeeding frames.");
        tTrackingMaxDist4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tTrackingMaxDist4ActionPerformed(evt);
            }
        });

        jLabel16.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel16.setText("Angle [\u00b0]:");

        tTrackingAngle1.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        tTrackingAngle1.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingAngle1.setText("0-1.5");
        tTrackingAngle1.setToolTipText("Range of Angle a Maxima is allowed to form with the previous trajectory between two succeeding frames. Maxima forming trajectory with an Angle inside the range specified in this field are ignored.Values may range between 0 (backward movement) and 3.14 (Pi, straight trajectory).");
        tTrackingAngle1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tTrackingAngle1ActionPerformed(evt);
            }
        });

        jLabel33.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel33.setText("Acceleration [ratio]:");

        tTrackingAcceleration1.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        tTrackingAcceleration1.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingAcceleration1.setText("0-3");
        tTrackingAcceleration1.setToolTipText("The minimum number of Frame a Maxima has to be tracked to be considerated as a relevent tracked Maxima. Values may range between 0 and the maximum number of frame.");
        tTrackingAcceleration1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tTrackingAcceleration1ActionPerformed(evt);
            }
        });

        jLabel35.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel35.setText("Time Scale:");

        tTrackingTimeScale1.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingTimeScale1.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingTimeScale1.setText("1");
        tTrackingTimeScale1.setToolTipText("Range of Angle a Maxima is allowed to form with the previous trajectory between two succeeding frames. Maxima forming trajectory with an Angle inside the range specified in this field are ignored.Values may range between 0 (backward movement) and 3.14 (Pi, straight trajectory).");

        cTrackingTypeTimeResolution.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        // The order fps, s/f, min/f, h/f must match the index cases of getTimeResolution, which
        // converts the time scale to frames per second.
        cTrackingTypeTimeResolution.setModel(new DefaultComboBoxModel<String>(new String[]{"fps", "s/f", "min/f", "h/f"}));
        cTrackingTypeTimeResolution.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cTrackingTypeTimeResolutionActionPerformed(evt);
            }
        });

        // Main parameter rows: label column 95 pixels, fields 80 pixels, time-scale field 30 plus
        // a 48-pixel unit combo.
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabel35, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(tTrackingTimeScale1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(cTrackingTypeTimeResolution, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabelDistance, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(tTrackingMaxDist1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabel34, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(tTrackingArea1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabel41, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(tTrackingIntensity1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabelDistance24, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(tTrackingMaxDist4, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(tTrackingAngle1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel4Layout.createSequentialGroup()
                        .addComponent(jLabel33, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(tTrackingAcceleration1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                .addGap(5, 5, 5))
        );
        // Vertical order, which is what the user sees: distance, area, intensity, moving
        // threshold, angle, acceleration, then time scale.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tTrackingMaxDist1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelDistance, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tTrackingArea1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel34, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tTrackingIntensity1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel41, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tTrackingMaxDist4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelDistance24, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel16, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(tTrackingAngle1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tTrackingAcceleration1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel33, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel35, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(tTrackingTimeScale1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cTrackingTypeTimeResolution, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2))
        );

        // Stacks the main parameter rows, then the Advanced label row, then the collapsible
        // advanced block, which keeps its preferred size so hiding it shrinks the column.
        GroupLayout jPanelParametersLayout = new GroupLayout(jPanelParameters);
        jPanelParameters.setLayout(jPanelParametersLayout);
        jPanelParametersLayout.setHorizontalGroup(
            jPanelParametersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelParametersLayout.createSequentialGroup()
                .addComponent(jPanel12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(jPanelParametersLayout.createSequentialGroup()
                .addGroup(jPanelParametersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelAdvanced, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelParametersLayout.setVerticalGroup(
            jPanelParametersLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelParametersLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jPanel12, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jPanelAdvanced, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jScrollPane3.setViewportView(jPanelParameters);

        // Despite its prefix this is a JButton; the ColorSelector built in the constructor wraps
        // it, and its own action handler is empty.
        cbColorTrajectory.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        cbColorTrajectory.setText("Trajectory");
        cbColorTrajectory.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbColorTrajectoryActionPerformed(evt);
            }
        });

        // Opens the colour frame that holds pColor.
        bTimeParticleColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bTimeParticleColorActionPerformed(evt);
            }
        });

        // The middle scroll pane hosts the Options column and, like the others, has no horizontal
        // bar.
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Section checkbox in bold 12 point; it is in options2, not options, so refreshControls
        // does not restyle it.
        cbOptions.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        cbOptions.setText("Options");
        cbOptions.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cbOptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbOptionsActionPerformed(evt);
            }
        });

        // A blank label with an empty click handler, kept only as spacing next to the Options
        // checkbox.
        switchPanelCorrection2.setText(" ");
        switchPanelCorrection2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                switchPanelCorrection2MouseClicked(evt);
            }
        });

        // Options header row: checkbox, then a 69-pixel blank label.
        GroupLayout jPanel54Layout = new GroupLayout(jPanel54);
        jPanel54.setLayout(jPanel54Layout);
        jPanel54Layout.setHorizontalGroup(
            jPanel54Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel54Layout.createSequentialGroup()
                .addComponent(cbOptions)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(switchPanelCorrection2, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel54Layout.setVerticalGroup(
            jPanel54Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(switchPanelCorrection2, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
            .addComponent(cbOptions, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
        );

        cbFilter.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cbFilter.setForeground(new Color(51, 51, 51));
        cbFilter.setText("Filter");
        cbFilter.setMargin(new Insets(0, 0, 0, 0));
        // Toggling the filter refreshes the panel, which enables the filter fields and the filter
        // switch label.
        cbFilter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbFilterActionPerformed(evt);
            }
        });

        switchPanelFilter.setText(" ");
        switchPanelFilter.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                switchPanelFilterMouseClicked(evt);
            }
        });

        GroupLayout jPanel44Layout = new GroupLayout(jPanel44);
        jPanel44.setLayout(jPanel44Layout);
        jPanel44Layout.setHorizontalGroup(jPanel44Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel44Layout.createSequentialGroup().addComponent(cbFilter).addPreferredGap(ComponentPlacement.RELATED).addComponent(switchPanelFilter, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel44Layout.setVerticalGroup(jPanel44Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(switchPanelFilter, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(cbFilter, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE));

        // Filter detail panel; it starts hidden via optionsPanel and is toggled by switchFilter
        // through switchPanel.
        jPanelFilter.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        jLabel17.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText("Lifespan [f]:");

        tTrackingLifeSpan1.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingLifeSpan1.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingLifeSpan1.setText("0-max");
        tTrackingLifeSpan1.setToolTipText("");

        jLabel31.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel31.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel31.setText("Criteria:");

        tTrackingCriterium2.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingCriterium2.setToolTipText("");

        jLabel18.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("Frame Start [f]:");

        tTrackingLifeSpan2.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingLifeSpan2.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingLifeSpan2.setText("0-max");
        tTrackingLifeSpan2.setToolTipText("");

        jLabel20.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel20.setText("Frame End [f]:");

        tTrackingLifeSpan3.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingLifeSpan3.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingLifeSpan3.setText("0-max");
        tTrackingLifeSpan3.setToolTipText("");

        jLabel32.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel32.setHorizontalAlignment(SwingConstants.RIGHT);
        // Row label for the association checkbox that is saved as RELATIVE_FILTER.
        jLabel32.setText("Associations:");

        cbTrackingFilterAssociationRelative.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cbTrackingFilterAssociationRelative.setForeground(new Color(51, 51, 51));
        cbTrackingFilterAssociationRelative.setMargin(new Insets(0, 0, 0, 0));
        cbTrackingFilterAssociationRelative.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbTrackingFilterAssociationRelativeActionPerformed(evt);
            }
        });

        // Filter rows use 90-pixel labels and 80-pixel fields; vertically they appear as lifespan,
        // frame start, frame end, criteria, associations.
        GroupLayout jPanelFilterLayout = new GroupLayout(jPanelFilter);
        jPanelFilter.setLayout(jPanelFilterLayout);
        jPanelFilterLayout.setHorizontalGroup(jPanelFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelFilterLayout.createSequentialGroup().addGap(5, 5, 5).addGroup(jPanelFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelFilterLayout.createSequentialGroup().addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(tTrackingLifeSpan1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).addGroup(jPanelFilterLayout.createSequentialGroup().addComponent(jLabel31, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(tTrackingCriterium2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).addGroup(jPanelFilterLayout.createSequentialGroup().addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(tTrackingLifeSpan2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).addGroup(jPanelFilterLayout.createSequentialGroup().addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(tTrackingLifeSpan3, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).addGroup(jPanelFilterLayout.createSequentialGroup().addComponent(jLabel32, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(cbTrackingFilterAssociationRelative, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanelFilterLayout.setVerticalGroup(jPanelFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelFilterLayout.createSequentialGroup().addGap(5, 5, 5).addGroup(jPanelFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tTrackingLifeSpan1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jLabel17, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2).addGroup(jPanelFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tTrackingLifeSpan2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jLabel18, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2).addGroup(jPanelFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tTrackingLifeSpan3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jLabel20, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2).addGroup(jPanelFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tTrackingCriterium2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jLabel31, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2).addGroup(jPanelFilterLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel32, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(cbTrackingFilterAssociationRelative, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(5, 5, 5)));

        // Division detail panel, nested inside the correction panel and toggled through
        // switchPanel.
        jPanelDivisionCorrection.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        jLabel49.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel49.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel49.setText("Delta max [f]:");
        jLabel49.setToolTipText("");

        tTrackingDivisionCorrectionDelta.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingDivisionCorrectionDelta.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingDivisionCorrectionDelta.setText("2");
        tTrackingDivisionCorrectionDelta.setToolTipText("The maximum number of Pixels a Maxima is allowed to move between two succeeding frames. Values may range between 0 (no displacement) and \u2018Infinity\u2019.");

        tTrackingTimeDivisionDistance.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingTimeDivisionDistance.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingTimeDivisionDistance.setText("2");
        tTrackingTimeDivisionDistance.setToolTipText("The maximum number of Pixels a Maxima is allowed to move between two succeeding frames. Values may range between 0 (no displacement) and \u2018Infinity\u2019.");

        jLabel50.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel50.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder unit text; setUnits replaces it with Dist. max and the current unit.
        jLabel50.setText("Distance Max []:");
        jLabel50.setToolTipText("");

        // Two rows, delta and distance, each a 90-pixel label and a 68-pixel field.
        GroupLayout jPanelDivisionCorrectionLayout = new GroupLayout(jPanelDivisionCorrection);
        jPanelDivisionCorrection.setLayout(jPanelDivisionCorrectionLayout);
        jPanelDivisionCorrectionLayout.setHorizontalGroup(jPanelDivisionCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelDivisionCorrectionLayout.createSequentialGroup().addGap(5, 5, 5).addGroup(jPanelDivisionCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelDivisionCorrectionLayout.createSequentialGroup().addComponent(jLabel49, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(tTrackingDivisionCorrectionDelta, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)).addGroup(jPanelDivisionCorrectionLayout.createSequentialGroup().addComponent(jLabel50, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(tTrackingTimeDivisionDistance, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))).addGap(5, 5, 5)));
        jPanelDivisionCorrectionLayout.setVerticalGroup(jPanelDivisionCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelDivisionCorrectionLayout.createSequentialGroup().addGap(5, 5, 5).addGroup(jPanelDivisionCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel49, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(tTrackingDivisionCorrectionDelta, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2).addGroup(jPanelDivisionCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel50, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(tTrackingTimeDivisionDistance, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(5, 5, 5)));

        // Trajectory correction detail panel, nested inside jPanelCorrection and starting hidden.
        jPanelTimeCorrection.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        jLabel40.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel40.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel40.setText("Delta max [f]:");
        jLabel40.setToolTipText("");

        tTrackingTimeCorrectionDelta1.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingTimeCorrectionDelta1.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingTimeCorrectionDelta1.setText("2");
        tTrackingTimeCorrectionDelta1.setToolTipText("The maximum number of Pixels a Maxima is allowed to move between two succeeding frames. Values may range between 0 (no displacement) and \u2018Infinity\u2019.");

        jLabel38.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel38.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel38.setText("Angle:");
        jLabel38.setToolTipText("");

        jLabel39.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel39.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel39.setText("Acceleration:");
        jLabel39.setToolTipText("");

        // These start selected here, but setParameters sets them from the TIME_CORRECTION_* keys,
        // defaulting to true.
        cbTimeCorrecionAngleActive1.setSelected(true);
        cbTimeCorrecionAngleActive1.setHorizontalTextPosition(SwingConstants.RIGHT);
        cbTimeCorrecionAngleActive1.setMargin(new java.awt.Insets(0, 0, 0, 0));

        cbTimeCorrecionAccelerationActive1.setSelected(true);
        cbTimeCorrecionAccelerationActive1.setHorizontalTextPosition(SwingConstants.RIGHT);
        cbTimeCorrecionAccelerationActive1.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel45.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel45.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel45.setText("Distance Max []:");
        jLabel45.setToolTipText("");

        tTrackingTimeCorrectionDistance.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tTrackingTimeCorrectionDistance.setHorizontalAlignment(SwingConstants.RIGHT);
        tTrackingTimeCorrectionDistance.setText("2");
        tTrackingTimeCorrectionDistance.setToolTipText("The maximum number of Pixels a Maxima is allowed to move between two succeeding frames. Values may range between 0 (no displacement) and \u2018Infinity\u2019.");

        jLabel46.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel46.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel46.setText("Area:");
        jLabel46.setToolTipText("");

        cbTimeCorrecionAreaActive1.setSelected(true);
        cbTimeCorrecionAreaActive1.setHorizontalTextPosition(SwingConstants.RIGHT);
        cbTimeCorrecionAreaActive1.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel47.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel47.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel47.setText("Intensity:");
        jLabel47.setToolTipText("");

        cbTimeCorrecionIntensityActive1.setSelected(true);
        cbTimeCorrecionIntensityActive1.setHorizontalTextPosition(SwingConstants.RIGHT);
        cbTimeCorrecionIntensityActive1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cbTimeCorrecionIntensityActive1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTimeCorrecionIntensityActive1ActionPerformed(evt);
            }
        });

        // Shown only in dev mode; refreshControls sets its visibility on every refresh.
        jLabel48.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabel48.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel48.setText("Overlap:");
        jLabel48.setToolTipText("");

        // Selected here, but setParameters overwrites it from TIME_CORRECTION_OVERLAP, which
        // defaults to false.
        cbTimeCorrecionOverlap.setSelected(true);
        cbTimeCorrecionOverlap.setHorizontalTextPosition(SwingConstants.RIGHT);
        cbTimeCorrecionOverlap.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cbTimeCorrecionOverlap.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTimeCorrecionOverlapActionPerformed(evt);
            }
        });

        // Labels 90 pixels, controls 68 pixels; vertically the order is delta, distance, angle,
        // acceleration, area, intensity, overlap.
        GroupLayout jPanelTimeCorrectionLayout = new GroupLayout(jPanelTimeCorrection);
        jPanelTimeCorrection.setLayout(jPanelTimeCorrectionLayout);
        jPanelTimeCorrectionLayout.setHorizontalGroup(
            jPanelTimeCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTimeCorrectionLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanelTimeCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelTimeCorrectionLayout.createSequentialGroup()
                        .addComponent(jLabel38, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(cbTimeCorrecionAngleActive1, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelTimeCorrectionLayout.createSequentialGroup()
                        .addComponent(jLabel39, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(cbTimeCorrecionAccelerationActive1, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelTimeCorrectionLayout.createSequentialGroup()
                        .addComponent(jLabel46, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(cbTimeCorrecionAreaActive1, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelTimeCorrectionLayout.createSequentialGroup()
                        .addComponent(jLabel47, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(cbTimeCorrecionIntensityActive1, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelTimeCorrectionLayout.createSequentialGroup()
                        .addComponent(jLabel40, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(tTrackingTimeCorrectionDelta1, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelTimeCorrectionLayout.createSequentialGroup()
                        .addComponent(jLabel45, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(tTrackingTimeCorrectionDistance, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelTimeCorrectionLayout.createSequentialGroup()
                        .addComponent(jLabel48, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(cbTimeCorrecionOverlap, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelTimeCorrectionLayout.setVerticalGroup(
            jPanelTimeCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTimeCorrectionLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanelTimeCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tTrackingTimeCorrectionDelta1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel40, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelTimeCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tTrackingTimeCorrectionDistance, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel45, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelTimeCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel38, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbTimeCorrecionAngleActive1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelTimeCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cbTimeCorrecionAccelerationActive1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel39, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelTimeCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cbTimeCorrecionAreaActive1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel46, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelTimeCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cbTimeCorrecionIntensityActive1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel47, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelTimeCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cbTimeCorrecionOverlap, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel48, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        cbTimeCorrecionDivisionActive.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cbTimeCorrecionDivisionActive.setForeground(new Color(51, 51, 51));
        cbTimeCorrecionDivisionActive.setText("Division");
        cbTimeCorrecionDivisionActive.setMargin(new Insets(0, 0, 0, 0));
        // Toggling division correction refreshes the panel, which enables the delta and distance
        // fields and may enable the division switch label.
        cbTimeCorrecionDivisionActive.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbTimeCorrecionDivisionActiveActionPerformed(evt);
            }
        });

        switchPanelDivision.setText(" ");
        switchPanelDivision.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                switchPanelDivisionMouseClicked(evt);
            }
        });

        // Division header row: checkbox plus a switch label stretched to the remaining width.
        GroupLayout jPanel49Layout = new GroupLayout(jPanel49);
        jPanel49.setLayout(jPanel49Layout);
        jPanel49Layout.setHorizontalGroup(jPanel49Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel49Layout.createSequentialGroup().addComponent(cbTimeCorrecionDivisionActive).addPreferredGap(ComponentPlacement.RELATED).addComponent(switchPanelDivision, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel49Layout.setVerticalGroup(jPanel49Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(switchPanelDivision, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(cbTimeCorrecionDivisionActive, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE));

        cbTrackingTimeCorrection.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cbTrackingTimeCorrection.setForeground(new Color(51, 51, 51));
        cbTrackingTimeCorrection.setText("Trajectory");
        cbTrackingTimeCorrection.setMargin(new Insets(0, 0, 0, 0));
        // Toggling trajectory correction refreshes the panel, because six correction widgets and
        // the time-correction switch label depend on it.
        cbTrackingTimeCorrection.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbTrackingTimeCorrectionActionPerformed(evt);
            }
        });

        switchPanelTimeCorrection.setText(" ");
        switchPanelTimeCorrection.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                switchPanelTimeCorrectionMouseClicked(evt);
            }
        });

        // Trajectory correction header row inside the correction panel.
        GroupLayout jPanel43Layout = new GroupLayout(jPanel43);
        jPanel43.setLayout(jPanel43Layout);
        jPanel43Layout.setHorizontalGroup(jPanel43Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel43Layout.createSequentialGroup().addComponent(cbTrackingTimeCorrection).addPreferredGap(ComponentPlacement.RELATED).addComponent(switchPanelTimeCorrection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel43Layout.setVerticalGroup(jPanel43Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(switchPanelTimeCorrection, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(cbTrackingTimeCorrection, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE));

        // Nested block indented 10 pixels: trajectory header, its detail panel, division header,
        // its detail panel.
        GroupLayout jPanelCorrectionLayout = new GroupLayout(jPanelCorrection);
        jPanelCorrection.setLayout(jPanelCorrectionLayout);
        jPanelCorrectionLayout.setHorizontalGroup(jPanelCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelCorrectionLayout.createSequentialGroup().addGap(10, 10, 10).addGroup(jPanelCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel43, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel49, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanelDivisionCorrection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanelTimeCorrection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
        jPanelCorrectionLayout.setVerticalGroup(jPanelCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelCorrectionLayout.createSequentialGroup().addGap(0, 0, 0).addComponent(jPanel43, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanelTimeCorrection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanel49, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanelDivisionCorrection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0)));

        cbTrackingCorrection.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cbTrackingCorrection.setForeground(new Color(51, 51, 51));
        cbTrackingCorrection.setText("Corrections");
        cbTrackingCorrection.setMargin(new Insets(0, 0, 0, 0));
        // The Corrections checkbox gates everything in jPanelCorrection through the corrected flag
        // in refreshControls.
        cbTrackingCorrection.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbTrackingCorrectionActionPerformed(evt);
            }
        });

        switchPanelCorrection.setText(" ");
        switchPanelCorrection.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                switchPanelCorrectionMouseClicked(evt);
            }
        });

        // Corrections header row; the switch label toggles jPanelCorrection.
        GroupLayout jPanel45Layout = new GroupLayout(jPanel45);
        jPanel45.setLayout(jPanel45Layout);
        jPanel45Layout.setHorizontalGroup(jPanel45Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel45Layout.createSequentialGroup().addComponent(cbTrackingCorrection).addPreferredGap(ComponentPlacement.RELATED).addComponent(switchPanelCorrection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel45Layout.setVerticalGroup(jPanel45Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(switchPanelCorrection, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(cbTrackingCorrection, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE));

        cbTimePolarity.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        cbTimePolarity.setForeground(new java.awt.Color(51, 51, 51));
        cbTimePolarity.setText("Polarity");
        cbTimePolarity.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Toggling polarity refreshes the panel, enabling the polarity mode combo and possibly the
        // tolerance field.
        cbTimePolarity.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTimePolarityActionPerformed(evt);
            }
        });

        switchPanelPolarity.setText(" ");
        switchPanelPolarity.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                switchPanelPolarityMouseClicked(evt);
            }
        });

        // Polarity header row.
        GroupLayout jPanel53Layout = new GroupLayout(jPanel53);
        jPanel53.setLayout(jPanel53Layout);
        jPanel53Layout.setHorizontalGroup(jPanel53Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel53Layout.createSequentialGroup().addComponent(cbTimePolarity).addPreferredGap(ComponentPlacement.RELATED).addComponent(switchPanelPolarity, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel53Layout.setVerticalGroup(jPanel53Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(switchPanelPolarity, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(cbTimePolarity, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE));

        jPanelPolarityCorrection.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        jLabel52.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel52.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel52.setText("Mode:");
        jLabel52.setToolTipText("");

        jLabelDistance25.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabelDistance25.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelDistance25.setText("Distance [p]:");
        jLabelDistance25.setToolTipText("");

        tOrientationPole.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        tOrientationPole.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // No initial text; setParameters writes TIME_POLARITY_TOLERANCE, defaulting to 0, and
        // refreshControls enables it only at polarity mode index 2.
        tOrientationPole.setToolTipText("The maximum number of Pixels a Maxima is allowed to move between two succeeding frames. Values may range between 0 (no displacement) and \u2018Infinity\u2019.");

        cbPolarityMode.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        // Placeholder items; the constructor replaces them with TimeParticle.POLARITY_MODE.
        cbPolarityMode.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Item 1","Item 2","Item 3","Item 4"}));
        // An item listener fires once for the deselected and once for the selected item, so a mode
        // change runs refreshControls twice; the result is the same either way.
        cbPolarityMode.addItemListener(new java.awt.event.ItemListener(){
            public void itemStateChanged(java.awt.event.ItemEvent evt){
                cbPolarityModeItemStateChanged(evt);
            }
        });

        // Two rows, mode and tolerance, each a 90-pixel label and an 80-pixel control.
        GroupLayout jPanelPolarityCorrectionLayout = new GroupLayout(jPanelPolarityCorrection);
        jPanelPolarityCorrection.setLayout(jPanelPolarityCorrectionLayout);
        jPanelPolarityCorrectionLayout.setHorizontalGroup(
            jPanelPolarityCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPolarityCorrectionLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanelPolarityCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelPolarityCorrectionLayout.createSequentialGroup()
                        .addComponent(jLabel52, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(cbPolarityMode, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelPolarityCorrectionLayout.createSequentialGroup()
                        .addComponent(jLabelDistance25, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(tOrientationPole, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanelPolarityCorrectionLayout.setVerticalGroup(
            jPanelPolarityCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPolarityCorrectionLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanelPolarityCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(cbPolarityMode, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel52, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelPolarityCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tOrientationPole, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelDistance25, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5))
        );

        cbTimeAxis.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        cbTimeAxis.setForeground(new java.awt.Color(51, 51, 51));
        cbTimeAxis.setText("Axis");
        cbTimeAxis.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Toggling axis correction refreshes the panel, enabling the length and distance fields.
        cbTimeAxis.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbTimeAxisActionPerformed(evt);
            }
        });

        switchPanelAxis.setText(" ");
        switchPanelAxis.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                switchPanelAxisMouseClicked(evt);
            }
        });

        // Axis header row; the whole row is hidden until setAxisActive(true).
        GroupLayout jPanelAxisLayout = new GroupLayout(jPanelAxis);
        jPanelAxis.setLayout(jPanelAxisLayout);
        jPanelAxisLayout.setHorizontalGroup(
            jPanelAxisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAxisLayout.createSequentialGroup()
                .addComponent(cbTimeAxis)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(switchPanelAxis, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanelAxisLayout.setVerticalGroup(
            jPanelAxisLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(switchPanelAxis, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
            .addComponent(cbTimeAxis, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
        );

        // Axis detail panel; setAxisActive(false) hides it together with its header.
        jPanelAxisCorrection.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        jLabelDistance26.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabelDistance26.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelDistance26.setText("Length [ratio]:");
        jLabelDistance26.setToolTipText("");

        tAxisRatio.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        tAxisRatio.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // No initial text; setParameters writes TIME_AXIS_LENGTH, defaulting to auto.
        tAxisRatio.setToolTipText("The maximum number of Pixels a Maxima is allowed to move between two succeeding frames. Values may range between 0 (no displacement) and \u2018Infinity\u2019.");

        jLabelDistance27.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabelDistance27.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabelDistance27.setText("Distance [p]:");
        jLabelDistance27.setToolTipText("");

        tAxisDistance.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        tAxisDistance.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        tAxisDistance.setToolTipText("The maximum number of Pixels a Maxima is allowed to move between two succeeding frames. Values may range between 0 (no displacement) and \u2018Infinity\u2019.");

        // Vertically the distance row comes first and the length row second.
        GroupLayout jPanelAxisCorrectionLayout = new GroupLayout(jPanelAxisCorrection);
        jPanelAxisCorrection.setLayout(jPanelAxisCorrectionLayout);
        jPanelAxisCorrectionLayout.setHorizontalGroup(
            jPanelAxisCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAxisCorrectionLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanelAxisCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelAxisCorrectionLayout.createSequentialGroup()
                        .addComponent(jLabelDistance26, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(tAxisRatio, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelAxisCorrectionLayout.createSequentialGroup()
                        .addComponent(jLabelDistance27, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(tAxisDistance, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanelAxisCorrectionLayout.setVerticalGroup(
            jPanelAxisCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAxisCorrectionLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanelAxisCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelDistance27, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(tAxisDistance, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelAxisCorrectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tAxisRatio, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelDistance26, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5))
        );

        // Vertical order in the Options column: Options header, Corrections header, correction
        // block, polarity header and panel, filter header and panel, axis header and panel.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addGap(5, 5, 5).addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanelAxisCorrection, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE).addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jPanelFilter, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE).addComponent(jPanel44, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel53, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel45, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanelCorrection, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanel54, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanelPolarityCorrection, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE).addComponent(jPanelAxis, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGap(15, 15, 15)));
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel5Layout.createSequentialGroup().addGap(2, 2, 2).addComponent(jPanel54, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(1, 1, 1).addComponent(jPanel45, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(1, 1, 1).addComponent(jPanelCorrection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanel53, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanelPolarityCorrection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanel44, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanelFilter, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanelAxis, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanelAxisCorrection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2)));

        jScrollPane1.setViewportView(jPanel5);

        // The right scroll pane hosts the Analysis column and stretches horizontally from 215
        // pixels.
        jScrollPane2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Has no children; its layout only reserves a 190 by 20 pixel area. It sits in
        // optionsPanel, so it starts hidden, while the real settings open in
        // typeDisplacementFrame.
        GroupLayout jPanelTypeDisplacementLayout = new GroupLayout(jPanelTypeDisplacement);
        jPanelTypeDisplacement.setLayout(jPanelTypeDisplacementLayout);
        jPanelTypeDisplacementLayout.setHorizontalGroup(
            jPanelTypeDisplacementLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 190, Short.MAX_VALUE)
        );
        jPanelTypeDisplacementLayout.setVerticalGroup(
            jPanelTypeDisplacementLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 20, Short.MAX_VALUE)
        );

        cbTypeDisplacement.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cbTypeDisplacement.setForeground(new Color(51, 51, 51));
        cbTypeDisplacement.setText("Type of Movement");
        cbTypeDisplacement.setMargin(new Insets(0, 0, 0, 0));
        // Toggling type of movement refreshes the panel, which enables or disables
        // pTypeDisplacement.
        cbTypeDisplacement.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbTypeDisplacementActionPerformed(evt);
            }
        });

        // Clicking opens the type-displacement frame, provided tracking is selected.
        switchPanelTypeDisplacement.setText(" ");
        switchPanelTypeDisplacement.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                switchPanelTypeDisplacementMouseClicked(evt);
            }
        });

        GroupLayout jPanel36Layout = new GroupLayout(jPanel36);
        jPanel36.setLayout(jPanel36Layout);
        jPanel36Layout.setHorizontalGroup(jPanel36Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel36Layout.createSequentialGroup().addComponent(cbTypeDisplacement).addPreferredGap(ComponentPlacement.RELATED).addComponent(switchPanelTypeDisplacement, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(0, 0, 0)));
        jPanel36Layout.setVerticalGroup(jPanel36Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(switchPanelTypeDisplacement, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(cbTypeDisplacement, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE));

        cbSubRun.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cbSubRun.setForeground(new Color(51, 51, 51));
        cbSubRun.setText("Phase");
        cbSubRun.setMargin(new Insets(0, 0, 0, 0));
        // Toggling phase detection refreshes the panel, which enables or disables pPhase.
        cbSubRun.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbSubRunActionPerformed(evt);
            }
        });

        // Clicking opens the phase frame, provided tracking is selected.
        switchPanelSubRun.setText(" ");
        switchPanelSubRun.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                switchPanelSubRunMouseClicked(evt);
            }
        });

        GroupLayout jPanel38Layout = new GroupLayout(jPanel38);
        jPanel38.setLayout(jPanel38Layout);
        jPanel38Layout.setHorizontalGroup(jPanel38Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel38Layout.createSequentialGroup().addComponent(cbSubRun).addPreferredGap(ComponentPlacement.RELATED).addComponent(switchPanelSubRun, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        jPanel38Layout.setVerticalGroup(jPanel38Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(switchPanelSubRun, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(cbSubRun, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE));

        cbLineage.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cbLineage.setForeground(new Color(51, 51, 51));
        cbLineage.setText("Lineage");
        cbLineage.setMargin(new Insets(0, 0, 0, 0));
        // Toggling lineage refreshes the panel, enabling the lineage mode combo and the field that
        // matches its index.
        cbLineage.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbLineageActionPerformed(evt);
            }
        });

        // Clicking toggles jPanelLineage directly, without the tracking and active checks of
        // switchPanel.
        switchPanelLineage.setText(" ");
        switchPanelLineage.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                switchPanelLineageMouseClicked(evt);
            }
        });

        GroupLayout jPanel46Layout = new GroupLayout(jPanel46);
        jPanel46.setLayout(jPanel46Layout);
        jPanel46Layout.setHorizontalGroup(jPanel46Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel46Layout.createSequentialGroup().addComponent(cbLineage).addPreferredGap(ComponentPlacement.RELATED).addComponent(switchPanelLineage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
        jPanel46Layout.setVerticalGroup(jPanel46Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel46Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cbLineage, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(switchPanelLineage, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)));

        // Bordered container for lineage mode, the two mode rows and the division-result checkbox.
        jPanel9.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        jLabelDistance9.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabelDistance9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelDistance9.setText("Mode :");
        jLabelDistance9.setToolTipText("");

        jCbLineageMode.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        // This model is not replaced in the constructor; index 0 selects the distance row and
        // index 1 the delta rows.
        jCbLineageMode.setModel(new DefaultComboBoxModel<String>(new String[]{"Distance", "Delta"}));
        jCbLineageMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jCbLineageModeActionPerformed(evt);
            }
        });

        jLabelDistance21.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabelDistance21.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelDistance21.setText("Division Result:");
        jLabelDistance21.setToolTipText("");

        // Its value is read only by getParameters as LINEAGE_DIVISION_RESULT; the action handler
        // is empty.
        cbLineageDivisionResult.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        cbLineageDivisionResult.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cbLineageDivisionResult.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbLineageDivisionResultActionPerformed(evt);
            }
        });

        jLabelDistance5.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabelDistance5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelDistance5.setText("Distance [p]:");
        jLabelDistance5.setToolTipText("");

        tLineageMaxDist.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tLineageMaxDist.setHorizontalAlignment(SwingConstants.RIGHT);
        tLineageMaxDist.setText("1");
        tLineageMaxDist.setToolTipText("The maximum number of Pixels a Maxima is allowed to move between two succeeding frames. Values may range between 0 (no displacement) and \u2018Infinity\u2019.");

        // One 20-pixel row followed by a 22-pixel gap, so this panel is 42 pixels high, the same
        // as the delta panel (20 + 2 + 20); switching lineage mode therefore keeps the height
        // unchanged.
        GroupLayout jLineageModeDistanceLayout = new GroupLayout(jLineageModeDistance);
        jLineageModeDistance.setLayout(jLineageModeDistanceLayout);
        jLineageModeDistanceLayout.setHorizontalGroup(jLineageModeDistanceLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jLineageModeDistanceLayout.createSequentialGroup().addGap(5, 5, 5).addComponent(jLabelDistance5, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(tLineageMaxDist, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jLineageModeDistanceLayout.setVerticalGroup(jLineageModeDistanceLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jLineageModeDistanceLayout.createSequentialGroup().addGap(0, 0, 0).addGroup(jLineageModeDistanceLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tLineageMaxDist, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jLabelDistance5, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(22, 22, 22)));

        jLabelDistance16.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabelDistance16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelDistance16.setText("Delta X [p]:");
        jLabelDistance16.setToolTipText("");

        tLineageDeltaX.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tLineageDeltaX.setHorizontalAlignment(SwingConstants.RIGHT);
        tLineageDeltaX.setText("1");
        tLineageDeltaX.setToolTipText("The maximum number of Pixels a Maxima is allowed to move between two succeeding frames. Values may range between 0 (no displacement) and \u2018Infinity\u2019.");

        tLineageDeltaY.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tLineageDeltaY.setHorizontalAlignment(SwingConstants.RIGHT);
        tLineageDeltaY.setText("1");
        tLineageDeltaY.setToolTipText("The maximum number of Pixels a Maxima is allowed to move between two succeeding frames. Values may range between 0 (no displacement) and \u2018Infinity\u2019.");

        jLabelDistance20.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabelDistance20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelDistance20.setText("Delta Y [p]:");
        jLabelDistance20.setToolTipText("");

        // Two rows for the X and Y deltas, each a 90-pixel label and a 72-pixel field.
        GroupLayout jLineageModeDeltaLayout = new GroupLayout(jLineageModeDelta);
        jLineageModeDelta.setLayout(jLineageModeDeltaLayout);
        jLineageModeDeltaLayout.setHorizontalGroup(jLineageModeDeltaLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jLineageModeDeltaLayout.createSequentialGroup().addGap(5, 5, 5).addGroup(jLineageModeDeltaLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jLineageModeDeltaLayout.createSequentialGroup().addComponent(jLabelDistance16, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(tLineageDeltaX, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)).addGroup(jLineageModeDeltaLayout.createSequentialGroup().addComponent(jLabelDistance20, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(tLineageDeltaY, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jLineageModeDeltaLayout.setVerticalGroup(jLineageModeDeltaLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jLineageModeDeltaLayout.createSequentialGroup().addGap(0, 0, 0).addGroup(jLineageModeDeltaLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabelDistance16, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(tLineageDeltaX, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2).addGroup(jLineageModeDeltaLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tLineageDeltaY, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jLabelDistance20, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(0, 0, 0)));

        // Both mode panels are stacked here; refreshControls makes exactly one of them visible for
        // index 0 or 1.
        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLineageModeDistance, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jLineageModeDelta, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(jPanel9Layout.createSequentialGroup().addGap(5, 5, 5).addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel9Layout.createSequentialGroup().addComponent(jLabelDistance9, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(jCbLineageMode, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)).addGroup(jPanel9Layout.createSequentialGroup().addComponent(jLabelDistance21, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(4, 4, 4).addComponent(cbLineageDivisionResult))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        jPanel9Layout.setVerticalGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel9Layout.createSequentialGroup().addGap(5, 5, 5).addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabelDistance9, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jCbLineageMode, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2).addComponent(jLineageModeDistance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jLineageModeDelta, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addGroup(jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(cbLineageDivisionResult, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(jLabelDistance21, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Lineage detail panel indented 5 pixels; it starts hidden via optionsPanel.
        GroupLayout jPanelLineageLayout = new GroupLayout(jPanelLineage);
        jPanelLineage.setLayout(jPanelLineageLayout);
        jPanelLineageLayout.setHorizontalGroup(jPanelLineageLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelLineageLayout.createSequentialGroup().addGap(5, 5, 5).addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(0, 0, 0)));
        jPanelLineageLayout.setVerticalGroup(jPanelLineageLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel9, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));

        cbMotionDescriptor.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cbMotionDescriptor.setForeground(new Color(51, 51, 51));
        cbMotionDescriptor.setText("Motion descriptors");
        cbMotionDescriptor.setMargin(new Insets(0, 0, 0, 0));
        // Motion descriptors refresh the panel only for the restyle; no other widget depends on
        // this checkbox.
        cbMotionDescriptor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbMotionDescriptorActionPerformed(evt);
            }
        });

        // A blank label with an empty click handler, used only as filler in the motion-descriptor
        // row.
        switchPanelTypeDisplacement1.setText(" ");
        switchPanelTypeDisplacement1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                switchPanelTypeDisplacement1MouseClicked(evt);
            }
        });

        GroupLayout jPanel48Layout = new GroupLayout(jPanel48);
        jPanel48.setLayout(jPanel48Layout);
        jPanel48Layout.setHorizontalGroup(jPanel48Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel48Layout.createSequentialGroup().addComponent(cbMotionDescriptor).addPreferredGap(ComponentPlacement.RELATED).addComponent(switchPanelTypeDisplacement1, GroupLayout.DEFAULT_SIZE, 51, Short.MAX_VALUE).addContainerGap()));
        jPanel48Layout.setVerticalGroup(jPanel48Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel48Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cbMotionDescriptor, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(switchPanelTypeDisplacement1, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)));

        cbType.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cbType.setForeground(new Color(51, 51, 51));
        cbType.setText("Type");
        cbType.setMargin(new Insets(0, 0, 0, 0));
        // Toggling type refreshes the panel, which enables pType and the type switch label.
        cbType.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbTypeActionPerformed(evt);
            }
        });

        // Clicking opens the type frame; unlike the type-displacement label, this path does not
        // check isEnabled.
        switchPanelType.setText(" ");
        switchPanelType.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                switchPanelTypeMouseClicked(evt);
            }
        });

        GroupLayout jPanel50Layout = new GroupLayout(jPanel50);
        jPanel50.setLayout(jPanel50Layout);
        jPanel50Layout.setHorizontalGroup(jPanel50Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel50Layout.createSequentialGroup().addComponent(cbType).addPreferredGap(ComponentPlacement.RELATED).addComponent(switchPanelType, GroupLayout.DEFAULT_SIZE, 129, Short.MAX_VALUE).addContainerGap()));
        jPanel50Layout.setVerticalGroup(jPanel50Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(switchPanelType, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(cbType, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE));

        cbFlag.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        cbFlag.setForeground(new Color(51, 51, 51));
        cbFlag.setText("Flag");
        cbFlag.setMargin(new Insets(0, 0, 0, 0));
        // Toggling flag refreshes the panel, which enables pFlag and the flag switch label.
        cbFlag.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbFlagActionPerformed(evt);
            }
        });

        // Clicking opens the flag frame, which, unlike the others, is resizable.
        switchPanelFlag.setText(" ");
        switchPanelFlag.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                switchPanelFlagMouseClicked(evt);
            }
        });

        GroupLayout jPanel51Layout = new GroupLayout(jPanel51);
        jPanel51.setLayout(jPanel51Layout);
        jPanel51Layout.setHorizontalGroup(jPanel51Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel51Layout.createSequentialGroup().addComponent(cbFlag).addPreferredGap(ComponentPlacement.RELATED).addComponent(switchPanelFlag, GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE).addContainerGap()));
        jPanel51Layout.setVerticalGroup(jPanel51Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(switchPanelFlag, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(cbFlag, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE));

        cbAnalysis.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        cbAnalysis.setText("Analysis");
        cbAnalysis.setMargin(new Insets(0, 0, 0, 0));
        // The Analysis checkbox gates every row of this column through b in refreshControls.
        cbAnalysis.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cbAnalysisActionPerformed(evt);
            }
        });

        // A blank label with an empty click handler next to the Analysis checkbox.
        switchPanelType1.setText(" ");
        switchPanelType1.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                switchPanelType1MouseClicked(evt);
            }
        });

        GroupLayout jPanel52Layout = new GroupLayout(jPanel52);
        jPanel52.setLayout(jPanel52Layout);
        jPanel52Layout.setHorizontalGroup(jPanel52Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel52Layout.createSequentialGroup().addComponent(cbAnalysis).addPreferredGap(ComponentPlacement.RELATED).addComponent(switchPanelType1, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE).addContainerGap()));
        jPanel52Layout.setVerticalGroup(jPanel52Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(switchPanelType1, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE).addComponent(cbAnalysis, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE));

        // Like the type-displacement placeholder, this reserves 190 by 20 pixels and starts
        // hidden; phase settings open in phaseFrame.
        GroupLayout jPanelPhaseDetectionLayout = new GroupLayout(jPanelPhaseDetection);
        jPanelPhaseDetection.setLayout(jPanelPhaseDetectionLayout);
        jPanelPhaseDetectionLayout.setHorizontalGroup(
            jPanelPhaseDetectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 190, Short.MAX_VALUE)
        );
        jPanelPhaseDetectionLayout.setVerticalGroup(
            jPanelPhaseDetectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 20, Short.MAX_VALUE)
        );

        // Vertical order in the Analysis column: Analysis, Type, Flag, Motion descriptors, type of
        // movement header and placeholder, Phase header and placeholder, Lineage header and panel.
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addGap(5, 5, 5).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanelPhaseDetection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jPanel38, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanelTypeDisplacement, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanel36, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel46, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanelLineage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(jPanel51, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanel50, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanel48, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jPanel52, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(15, Short.MAX_VALUE)));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addGap(2, 2, 2).addComponent(jPanel52, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanel50, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanel51, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanel48, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanel36, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanelTypeDisplacement, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanel38, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanelPhaseDetection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanel46, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, 0).addComponent(jPanelLineage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));

        jScrollPane2.setViewportView(jPanel3);

        // The Test button calls testParameters, which either starts a run or interrupts the
        // running one.
        bTest.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bTestActionPerformed(evt);
            }
        });

        cTrackingCoordinateMode.setFont(new Font("Tahoma", 0, 10));
        // The handler for this combo is empty; its index is read only by getParameters as
        // TRACKING_COORDINATE_MODE.
        cTrackingCoordinateMode.setModel(new DefaultComboBoxModel(new String[]{"default"}));
        cTrackingCoordinateMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cTrackingCoordinateModeActionPerformed(evt);
            }
        });

        // Three columns under the header: the parameter column (mode combos, parameter scroll pane
        // 205 pixels, colour and test buttons), the Options scroll pane (215 pixels) and the
        // Analysis scroll pane (215 pixels, stretchable).
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(5, 5, 5).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane3, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE).addGroup(layout.createSequentialGroup().addComponent(cbColorTrajectory, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addComponent(bTimeParticleColor, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addComponent(bTest, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGroup(layout.createSequentialGroup().addComponent(cTrackingMode1, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addComponent(cTrackingCoordinateMode, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))).addGap(2, 2, 2).addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 215, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 215, Short.MAX_VALUE)).addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGap(5, 5, 5)));
        // The parameter scroll pane prefers 183 pixels and absorbs extra height; the two side
        // scroll panes have a minimum of 0, so they shrink and scroll rather than forcing the
        // window taller.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(5, 5, 5).addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(2, 2, 2).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(cTrackingCoordinateMode, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(cTrackingMode1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2).addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE).addGap(2, 2, 2).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(bTest, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(bTimeParticleColor, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE).addComponent(cbColorTrajectory, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))).addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE).addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)).addGap(5, 5, 5)));
    }

    /**
     * Each of the following handlers only calls refreshControls, because its control gates other
     * widgets or a sub-panel.
     */
    private void cbTypeDisplacementActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    private void cbSubRunActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    private void cbTrackingFilterAssociationRelativeActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    private void cbFilterActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    private void cTrackingTypeFilterActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    /**
     * Empty handlers like this one exist because the field's value is read only when getParameters
     * runs; pressing Enter changes nothing else.
     */
    private void tTrackingMaxDist1ActionPerformed(ActionEvent evt) {
    }

    private void tTrackingAdditionalProperties1ActionPerformed(ActionEvent evt) {
    }

    /**
     * Pressing Enter in the intensity field re-runs the refresh, although no enablement depends on
     * this field's text.
     */
    private void tTrackingIntensity1ActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    private void tTrackingArea1ActionPerformed(ActionEvent evt) {
    }

    private void tTrackingAcceleration1ActionPerformed(ActionEvent evt) {
    }

    private void tTrackingAngle1ActionPerformed(ActionEvent evt) {
    }

    private void cbTrackingTimeCorrectionActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    /**
     * The master checkbox also refreshes the parent, whose state may depend on whether tracking is
     * enabled.
     */
    private void cbTrackingActionPerformed(ActionEvent evt) {
        refreshControls();
        if (parent != null)
            parent.refreshControls();
    }

    /**
     * The mode index decides which parameter widgets are editable, so every change refreshes.
     */
    private void cTrackingMode1ActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    private void cbLineageActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    /**
     * The lineage mode index picks which lineage row is visible and editable.
     */
    private void jCbLineageModeActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    private void cbLineageDivisionResultActionPerformed(ActionEvent evt) {
    }

    private void cTrackingTrajectoryModeActionPerformed(ActionEvent evt) {
    }

    private void cTrackingTypeTimeResolutionActionPerformed(ActionEvent evt) {
    }

    /**
     * Inline collapsible panels go through switchPanel, which toggles only while tracking is
     * selected and the panel is active, then refreshes the arrow icon.
     */
    private void switchPanelTimeCorrectionMouseClicked(MouseEvent evt) {
        switchPanel(jPanelTimeCorrection);
    }

    private void switchPanelFilterMouseClicked(MouseEvent evt) {
        switchPanel(jPanelFilter);
    }

    /**
     * Opens the frame only while tracking is selected and the frame is absent or hidden;
     * pTypeDisplacement moves into each new frame. The refresh runs even when no frame is opened.
     */
    private void switchPanelTypeDisplacementMouseClicked(MouseEvent evt) {
        if (isEnabled() && (typeDisplacementFrame == null || !typeDisplacementFrame.isShowing())) {
            typeDisplacementFrame = new JFrame();
            typeDisplacementFrame.getContentPane().add(pTypeDisplacement);
            typeDisplacementFrame.pack();
            typeDisplacementFrame.setTitle("Type of Displacement");
            typeDisplacementFrame.setResizable(false);
            typeDisplacementFrame.setIconImage(MJ.getIcon("TimeParticle").getImage());
            typeDisplacementFrame.setVisible(true);
        }
        refreshControls();
    }

    /**
     * Same pattern as the type-displacement frame, for pPhase.
     */
    private void switchPanelSubRunMouseClicked(MouseEvent evt) {
        if (isEnabled() && (phaseFrame == null || !phaseFrame.isShowing())) {
            phaseFrame = new JFrame();
            phaseFrame.getContentPane().add(pPhase);
            phaseFrame.pack();
            phaseFrame.setTitle("Phase Detection");
            phaseFrame.setResizable(false);
            phaseFrame.setIconImage(MJ.getIcon("TimeParticle").getImage());
            phaseFrame.setVisible(true);
        }
        refreshControls();
    }

    /**
     * Toggles the lineage panel with no guard and no refresh, so its arrow icon is updated at the
     * next refreshControls.
     */
    private void switchPanelLineageMouseClicked(MouseEvent evt) {
        jPanelLineage.setVisible(!jPanelLineage.isVisible());
    }

    private void cbColorTrajectoryActionPerformed(ActionEvent evt) {
    }

    private void cbMotionDescriptorActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    private void switchPanelTypeDisplacement1MouseClicked(MouseEvent evt) {
    }

    /**
     * The division checkbox gates the delta and distance fields and the division switch label.
     */
    private void cbTimeCorrecionDivisionActiveActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    /**
     * Uses switchPanel, so the toggle is ignored while tracking is off.
     */
    private void switchPanelDivisionMouseClicked(MouseEvent evt) {
        switchPanel(jPanelDivisionCorrection);
    }

    private void cbTimeCorrecionIntensityActive1ActionPerformed(ActionEvent evt) {
    }

    private void cbTimeCorrecionOverlapActionPerformed(ActionEvent evt) {
    }

    private void cTrackingCoordinateModeActionPerformed(ActionEvent evt) {
    }

    private void tTrackingMaxDist4ActionPerformed(ActionEvent evt) {
    }

    private void cbTypeActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    /**
     * Opens pType in a fixed-size frame whenever the frame is absent or hidden, whatever the
     * checkbox states.
     */
    private void switchPanelTypeMouseClicked(MouseEvent evt) {
        if (typeFrame == null || !typeFrame.isShowing()) {
            typeFrame = new JFrame();
            typeFrame.getContentPane().add(pType);
            typeFrame.pack();
            typeFrame.setTitle("Types TimeParticle");
            typeFrame.setResizable(false);
            typeFrame.setIconImage(MJ.getIcon("type_mini").getImage());
            typeFrame.setVisible(true);
        }
    }

    private void cbFlagActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    /**
     * Opens pFlag in a resizable frame whenever the frame is absent or hidden.
     */
    private void switchPanelFlagMouseClicked(MouseEvent evt) {
        if (flagFrame == null || !flagFrame.isShowing()) {
            flagFrame = new JFrame();
            flagFrame.getContentPane().add(pFlag);
            flagFrame.pack();
            flagFrame.setTitle("Flags TimeParticle");
            flagFrame.setResizable(true);
            flagFrame.setIconImage(MJ.getIcon("icone_flag").getImage());
            flagFrame.setVisible(true);
        }
    }

    private void cbAnalysisActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    private void switchPanelType1MouseClicked(MouseEvent evt) {
    }

    private void cbOptionsActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    private void switchPanelCorrection2MouseClicked(MouseEvent evt) {
    }

    /**
     * Toggles the Advanced block; refreshControls then updates this label's icon and text colour.
     */
    private void jLabel133MouseClicked(MouseEvent evt) {
        switchPanel(jPanelAdvanced);
    }

    /**
     * The reset applies only while the Tracking checkbox is selected.
     */
    private void jLabelResetMouseClicked(MouseEvent evt) {
        resetAttributes();
    }

    /**
     * Starts a test run, or interrupts one that is still running.
     */
    private void bTestActionPerformed(ActionEvent evt) {
        testParameters();
    }

    private void cbTimePolarityActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    private void switchPanelPolarityMouseClicked(MouseEvent evt) {
        switchPanel(jPanelPolarityCorrection);
    }

    private void cbTrackingCorrectionActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    private void switchPanelCorrectionMouseClicked(MouseEvent evt) {
        switchPanel(jPanelCorrection);
    }

    /**
     * Runs on each item state change, so a mode change refreshes twice; the tolerance field
     * depends on this index.
     */
    private void cbPolarityModeItemStateChanged(ItemEvent evt) {
        refreshControls();
    }

    private void cbTimeAxisActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    /**
     * Uses switchPanel; the axis detail panel can only open while its header is shown through
     * setAxisActive.
     */
    private void switchPanelAxisMouseClicked(MouseEvent evt) {
        switchPanel(jPanelAxisCorrection);
    }

    /**
     * Widget fields are assigned only in initComponents and referenced throughout. The combo
     * fields use the raw JComboBox type, so any DefaultComboBoxModel can be installed on them.
     */
    private JButton bTest;
    private JButton bTimeParticleColor;
    private JComboBox cTrackingCoordinateMode;
    private JComboBox cTrackingMode1;
    private JComboBox cTrackingTrajectoryMode;
    private JComboBox cTrackingTypeFilter;
    private JComboBox cTrackingTypeTimeResolution;
    private JCheckBox cbAnalysis;
    private JButton cbColorTrajectory;
    private JCheckBox cbFilter;
    private JCheckBox cbFlag;
    private JCheckBox cbLineage;
    private JCheckBox cbLineageDivisionResult;
    private JCheckBox cbMotionDescriptor;
    private JCheckBox cbOptions;
    private JComboBox cbPolarityMode;
    private JCheckBox cbSubRun;
    private JCheckBox cbTimeAxis;
    private JCheckBox cbTimeCorrecionAccelerationActive1;
    private JCheckBox cbTimeCorrecionAngleActive1;
    private JCheckBox cbTimeCorrecionAreaActive1;
    private JCheckBox cbTimeCorrecionDivisionActive;
    private JCheckBox cbTimeCorrecionIntensityActive1;
    private JCheckBox cbTimeCorrecionOverlap;
    private JCheckBox cbTimePolarity;
    /**
     * Master switch: isEnabled returns its state, and refreshControls ties every other control's
     * enablement to it.
     */
    private JCheckBox cbTracking;
    private JCheckBox cbTrackingCorrection;
    private JCheckBox cbTrackingFilterAssociationRelative;
    private JCheckBox cbTrackingTimeCorrection;
    private JCheckBox cbType;
    private JCheckBox cbTypeDisplacement;
    /**
     * Index 0 and 1 pick the distance and delta lineage modes in refreshControls and are saved as
     * LINEAGE_MODE.
     */
    private JComboBox jCbLineageMode;
    private JLabel jLabel133;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel40;
    private JLabel jLabel41;
    private JLabel jLabel43;
    private JLabel jLabel45;
    private JLabel jLabel46;
    private JLabel jLabel47;
    private JLabel jLabel48;
    private JLabel jLabel49;
    private JLabel jLabel50;
    private JLabel jLabel52;
    private JLabel jLabelDistance;
    private JLabel jLabelDistance16;
    private JLabel jLabelDistance20;
    private JLabel jLabelDistance21;
    private JLabel jLabelDistance24;
    private JLabel jLabelDistance25;
    private JLabel jLabelDistance26;
    private JLabel jLabelDistance27;
    private JLabel jLabelDistance5;
    private JLabel jLabelDistance9;
    private JLabel jLabelReset;
    private JPanel jLineageModeDelta;
    private JPanel jLineageModeDistance;
    private JPanel jPanel12;
    private JPanel jPanel3;
    private JPanel jPanel36;
    private JPanel jPanel38;
    private JPanel jPanel4;
    private JPanel jPanel43;
    private JPanel jPanel44;
    private JPanel jPanel45;
    private JPanel jPanel46;
    private JPanel jPanel48;
    private JPanel jPanel49;
    private JPanel jPanel5;
    private JPanel jPanel50;
    private JPanel jPanel51;
    private JPanel jPanel52;
    private JPanel jPanel53;
    private JPanel jPanel54;
    private JPanel jPanel6;
    private JPanel jPanel9;
    private JPanel jPanelAdvanced;
    private JPanel jPanelAxis;
    private JPanel jPanelAxisCorrection;
    private JPanel jPanelCorrection;
    private JPanel jPanelDivisionCorrection;
    private JPanel jPanelFilter;
    private JPanel jPanelLineage;
    private JPanel jPanelParameters;
    private JPanel jPanelPhaseDetection;
    private JPanel jPanelPolarityCorrection;
    private JPanel jPanelTimeCorrection;
    private JPanel jPanelTypeDisplacement;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JLabel switchPanelAxis;
    private JLabel switchPanelCorrection;
    private JLabel switchPanelCorrection2;
    private JLabel switchPanelDivision;
    private JLabel switchPanelFilter;
    private JLabel switchPanelFlag;
    private JLabel switchPanelLineage;
    private JLabel switchPanelPolarity;
    private JLabel switchPanelSubRun;
    private JLabel switchPanelTimeCorrection;
    private JLabel switchPanelType;
    private JLabel switchPanelType1;
    private JLabel switchPanelTypeDisplacement;
    private JLabel switchPanelTypeDisplacement1;
    private JTextField tAxisDistance;
    private JTextField tAxisRatio;
    private JTextField tLineageDeltaX;
    private JTextField tLineageDeltaY;
    private JTextField tLineageMaxDist;
    private JTextField tOrientationPole;
    private JTextField tTrackingAcceleration1;
    private JTextField tTrackingAdditionalProperties1;
    private JTextField tTrackingAngle1;
    private JTextField tTrackingArea1;
    private JTextField tTrackingCriterium2;
    private JTextField tTrackingDivisionCorrectionDelta;
    private JTextField tTrackingIntensity1;
    private JTextField tTrackingLifeSpan1;
    private JTextField tTrackingLifeSpan2;
    private JTextField tTrackingLifeSpan3;
    /**
     * Holds the DIST_MIN and DIST_MAX range text; it is the only motion field left editable when
     * the mode index is not 1.
     */
    private JTextField tTrackingMaxDist1;
    private JTextField tTrackingMaxDist4;
    private JTextField tTrackingMedianFilter;
    private JTextField tTrackingTimeCorrectionDelta1;
    private JTextField tTrackingTimeCorrectionDistance;
    private JTextField tTrackingTimeDivisionDistance;
    private JTextField tTrackingTimeScale1;

}
