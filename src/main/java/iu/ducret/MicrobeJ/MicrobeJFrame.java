package iu.ducret.MicrobeJ;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.Overlay;
import ij.plugin.PlugIn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * The main window (a start of the Plugins menu): the detection panels the lists make (bacteria, and the
 * maxima or filaments as child particles) and the tracking panel, whose run button asks this window for a
 * ParameterTester over the current image.
 * <p>
 * The detection parameters are the bacteria panel's keys, with the child panel's keys under "MAXIMA", over
 * the current image.
 */
public class MicrobeJFrame extends JFrame implements ParentPanel, PlugIn {

    /**
     * The main window, a plugin entry and the ParentPanel its detection and tracking panels call
     * back into.
     */
    private static final long serialVersionUID = 1L;
    private final ParameterPanel bacteriaPanel;
    private final ParameterPanel maximaPanel;
    private final TimeParticlePanel trackingPanel;
    private ParameterTester lastTester;
    private final ListResultSubPanel results = new ListResultSubPanel();

    public MicrobeJFrame() {
        super("Cell Analysis");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The detection panels are built with this window before trackingPanel is assigned, so any
        // callback from them then finds it null.
        setIconImage(MJ.getIcon("icone").getImage());
        bacteriaPanel = new ListOfBacteria().newParameterPanel(this);
        maximaPanel = new ListOfMaxima().newParameterPanel(this);
        trackingPanel = new TimeParticlePanel(this);
        trackingPanel.setParameters(new Property());
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Bacteria", new JScrollPane((Component) bacteriaPanel));
        tabs.addTab("Particles", new JScrollPane((Component) maximaPanel));
        tabs.addTab("Tracking", trackingPanel);
        getContentPane().add(tabs, BorderLayout.CENTER);
        // Runs once all three panels exist, so the tracking panel starts in step with the
        // detection settings.
        refreshControls();
        pack();
    }

    @Override
    public void run(String arg) {
        ImagePlus imp = WindowManager.getCurrentImage();
        // With no image open the panels keep no image; the window still opens.
        if (imp != null) {
            ImPlus image = new ImPlus(imp);
            bacteriaPanel.setImage(image);
            maximaPanel.setImage(image);
            trackingPanel.setImage(image);
        }
        setLocationRelativeTo(IJ.getInstance());
        setVisible(true);
    }

    @Override
    public void dispose() {
        // Each panel is closed before the frame itself is released.
        bacteriaPanel.close();
        maximaPanel.close();
        trackingPanel.close();
        super.dispose();
    }

    /**
     * The bacteria keys with the child keys under "MAXIMA", over the current image.
     */
    @Override
    public Property getDetectionParameters() {
        // The child keys sit under "MAXIMA" and never mix with the bacteria keys.
        Property p = bacteriaPanel.getParameters();
        p.set("MAXIMA", maximaPanel.getParameters());
        ImagePlus imp = WindowManager.getCurrentImage();
        if (imp != null)
            p.setImage(new ImPlus(imp));
        return p;
    }

    /**
     * The detection parameters with the tracking settings under "TRACKING".
     */
    @Override
    public Property getTestParameters() {
        Property p = getDetectionParameters();
        p.set("TRACKING", trackingPanel.getParameters());
        return p;
    }

    /**
     * A tester over the current image (the image argument only names it; the run needs the window's
     * ImagePlus to draw on), or null with a message when no image is open.
     */
    @Override
    public ParameterTester getTester(ImPlus image, Property p, boolean fullImage, boolean stretchImage, Overlay overlay) {
        // The check is on the current image, not the argument: the run draws on the window's
        // ImagePlus.
        ImagePlus imp = WindowManager.getCurrentImage();
        if (imp == null) {
            MJ.showError("There is no image open");
            return null;
        }
        // An image already on p is kept; otherwise the argument, else the current image.
        if (p.getImage() == null)
            p.setImage(image != null ? image : new ImPlus(imp));
        lastTester = new ParameterTester(this, imp, p, overlay);
        return lastTester;
    }

    /**
     * The cells' results of a run go to the result sub-panels; with none open, one XYZ chart of the
     * cell positions coloured by their area opens first.
     */
    public void setResult(Result result) {
        // Every result sub-panel gets the new result before the check for an empty list.
        results.setResult(result);
        results.update();
        // With no sub-panel, the default chart is added and given the result, since it missed the
        // first call.
        if (results.toArray().length == 0) {
            Property p = new Property();
            p.set("X axis", "LOCATION.x");
            p.set("Y axis", "LOCATION.y");
            p.set("Z axis", "AREA");
            p.set("Shape", true);
            p.set("Line", false);
            results.add(new ResultSubPanel(new ResultChart_XYZPlot(p)));
            results.setResult(result);
        }
        results.show();
    }

    @Override
    public boolean isDarkBackground() {
        // bacteriaPanel must be a BacteriaPanel here.
        return ((BacteriaPanel) bacteriaPanel).isDarkBackground();
    }

    /**
     * The tracking panel follows the detection panels: it is active when the bacteria are, with the
     * relative coordinates when the child particles are associated, and its axis block when cells have a
     * shape.
     */
    @Override
    public void refreshControls() {
        // Null only while the constructor is still building the detection panels.
        if (trackingPanel == null)
            return;
        Property p = bacteriaPanel.getParameters();
        // maximaPanel must be a MaximaPanel; association switches tracking to relative
        // coordinates.
        boolean associated = ((MaximaPanel) maximaPanel).isAssociationActive();
        // Missing ACTIVE or SHAPE keys count as on.
        trackingPanel.refreshControls(p.getB("ACTIVE", true), associated);
        trackingPanel.setAxisActive(p.getB("SHAPE", true));
    }

    @Override
    public void setTrackingActive(boolean active) {
        trackingPanel.setEnabled(active);
    }

    /**
     * The trajectory colour.
     */
    @Override
    public void updateColor(Color color) {
        trackingPanel.updateColor(color);
    }

    /**
     * The point and contour colours of the child particles, applied to the overlay of the last run.
     */
    @Override
    public void updateColors(Color[] colors) {
        // Nothing happens before a first run. colors needs at least two entries: the point colour,
        // then the contour colour.
        if (lastTester != null)
            lastTester.setChildColors(colors[0], colors[1]);
    }
}
