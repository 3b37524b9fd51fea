package iu.ducret.MicrobeJ;

import ij.IJ;
import ij.ImagePlus;
import ij.gui.Overlay;
import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * A test run of the settings over an image. The parameters are the bacteria keys, the child particle keys
 * under "MAXIMA" and the tracking keys under "TRACKING" (as MicrobeJFrame and TimeParticlePanel write them).
 * The run detects the bacteria at every position (their shape, skeleton and axes, is measured as they are
 * built), then the child maxima or filaments, associates the children with the bacteria when asked, tracks
 * the bacteria (or the children when the bacteria are off) when tracking is on, with their lineage when
 * LINEAGE is on, draws all of it on the image, and hands the lists to their edit panels and the cells'
 * results to the window's chart. Particles set beforehand (setParticles) are kept instead of detected again.
 * An interrupt of the thread stops the run between positions.
 */
public class ParameterTester implements Runnable {

    public ListOfParticle particles;
    public Property temp;
    private final ParentPanel parent;
    private final ImagePlus imp;
    private final Property parameters;
    private final Overlay overlay;
    private final Overlay childOverlay = new Overlay();
    private final List<Roi> childPoints = new ArrayList<>();
    private final List<Roi> childContours = new ArrayList<>();
    private ListOfParticle children;
    private ListOfTimeParticle tracks;
    private ListOfLineage lineage;
    private Result result;

    /**
     * @param overlay the overlay to draw into, or null for a new one
     */
    public ParameterTester(ParentPanel parent, ImagePlus imp, Property parameters, Overlay overlay) {
        this.parent = parent;
        this.imp = imp;
        this.parameters = parameters;
        this.overlay = overlay;
    }

    public void setParticles(ListOfParticle particles) {
        this.particles = particles;
    }

    public ListOfTimeParticle getTracks() {
        return tracks;
    }

    @Override
    public void run() {
        // Rebuilt from the keys on every run, so edits made since the last run take effect.
        Parameter parameter = new Parameter(parameters);
        // The image's own calibration replaces any stored under "CALIBRATION".
        parameter.setCalibration(new ImCalibration(imp.getCalibration()));
        // Channels are not positions: 5 slices and 10 frames give 50 positions per channel.
        int nPositions = imp.getNSlices() * imp.getNFrames();
        if (particles == null) {
            particles = detect(new ListOfBacteria(parameter), parameter, nPositions);
            // An interrupt ends the run with no overlay, results or editors.
            if (particles == null)
                return;
            particles.updateNames();
        }
        Property childProperty = parameters.getP("MAXIMA");
        if (childProperty != null && childProperty.getB("ACTIVE", false)) {
            Parameter childParameter = new Parameter(childProperty);
            // The children use the bacteria's image and calibration.
            childParameter.setImage(parameters.getImage());
            childParameter.setCalibration(parameter.getCalibration());
            // PARTICLE_TYPE 1 detects filaments; any other value, maxima.
            ListOfParticle list = childProperty.getI("PARTICLE_TYPE", 0) == 1 ? new ListOfFilament(childParameter)
                    : new ListOfMaxima(childParameter);
            children = detect(list, childParameter, nPositions);
            if (children == null)
                return;
            if (childParameter.association.active)
                new ListOfSubParticle(particles).set(0, children, childParameter);
        }
        // Bacteria are tracked unless none were found and children exist; then the children are
        // tracked.
        ListOfParticle tracked = particles.size() > 0 || children == null ? particles : children;
        if (parameter.tracking.isActive()) {
            MJ.showStatus("Tracking...");
            // reused particles keep the Parameter of their run: it takes the new tracking settings
            tracked.getParameters().set("TRACKING", parameters.getP("TRACKING"));
            tracked.getParameters().tracking = parameter.tracking;
            // Tracking needs a Parameter whose tracking field already holds the new settings, set
            // on the two lines above.
            tracks = new ListOfTimeParticle(tracked.toArray(), tracked.getParameters());
            if (parameter.tracking.lineage) {
                lineage = new ListOfLineage(tracks);
                lineage.setLineage();
            }
        }
        // Checked again after tracking, which has no interrupt check of its own.
        if (Thread.currentThread().isInterrupted())
            return;
        drawOverlay();
        setResult();
        // The editor windows are Swing components, so they are built on the event thread.
        SwingUtilities.invokeLater(this::showEditors);
    }

    /**
     * Detects the list's particles at every position on the channel of its parameters ("CHANNEL",
     * 1-based); null when the run was interrupted.
     */
    private ListOfParticle detect(ListOfParticle list, Parameter parameter, int nPositions) {
        ImPlus image = parameters.getImage();
        // CHANNEL is 1-based and clamped to the image: with 3 channels, CHANNEL 5 gives index 2
        // and CHANNEL 0 gives 0.
        int channel = Math.max(0, Math.min(imp.getNChannels(), parameter.getI("CHANNEL", 1)) - 1);
        for (int position = 0; position < nPositions; position++) {
            if (Thread.currentThread().isInterrupted())
                return null;
            MJ.showStatus("Detection: " + (position + 1) + "/" + nPositions);
            IJ.showProgress(position, nPositions);
            ImageProcessor ip = image.getProcessorP(channel, position);
            ImMask mask = new ImMask(ip, 0, 0, parameter.threshold.scale, parameter);
            // Positions run slice by slice within each frame: with 4 slices, position 9 is slice 1
            // of frame 2.
            mask.slice = position % imp.getNSlices();
            mask.frame = position / imp.getNSlices();
            list.set(mask, channel, position, parameter);
        }
        IJ.showProgress(1.0);
        return list;
    }

    private void drawOverlay() {
        Overlay ol = overlay != null ? overlay : new Overlay();
        particles.setToOverlay(ol, null);
        if (children != null) {
            children.setToOverlay(childOverlay, null);
            // Children are drawn in their own overlay first, so their ROIs can be sorted by
            // colour, then copied into the main one.
            ListOfRoi.copyOverlay(ol, childOverlay);
            Display d = children.getParameters().getShape().display;
            for (Roi roi : childOverlay.toArray()) {
                // Sorted by stroke colour at draw time; ROIs in any other colour are never
                // recoloured.
                if (d.accessory.color.equals(roi.getStrokeColor()))
                    childPoints.add(roi);
                else if (d.boundary.color.equals(roi.getStrokeColor()))
                    childContours.add(roi);
            }
        }
        // A lineage draws its tracks itself, so the tracks are not drawn a second time.
        if (lineage != null) {
            lineage.setToOverlay(ol);
        } else if (tracks != null) {
            for (TimeParticle tp : tracks.timeParticle)
                tp.setToOverlay(ol);
        }
        // Replaces any overlay the image had, unless that overlay was the one passed in.
        imp.setOverlay(ol);
    }

    private void setResult() {
        result = new Result("Results");
        result.add(particles.getResult(null));
        if (children != null)
            result.add(children.getResult(null));
        if (tracks != null) {
            Result tr = new Result("TimeParticle", MJ.getIcon("TimeParticle"));
            for (TimeParticle tp : tracks.timeParticle)
                tp.setToResult(tr, false);
            result.add(tr);
        }
        if (lineage != null)
            result.add(lineage.getResult());
        IJ.log(imp.getTitle() + ": " + particles.size() + " " + particles.getLabel()
                + (children != null ? ", " + children.size() + " " + children.getTitle() : "")
                + (tracks != null ? ", " + tracks.size() + " tracks" : "")
                + (lineage != null ? ", " + lineage.size() + " lineages" : ""));
    }

    /**
     * One window with the edit panel of each list made by the run, in place of the one of an earlier run.
     */
    private void showEditors() {
        List<EditListPanel> panels = new ArrayList<>();
        if (particles instanceof ListOfBacteria)
            panels.add(particles.getEditPanel(true));
        if (tracks != null)
            panels.add(new EditListOfTimeParticlePanel(tracks, true));
        // The chart gets the result even when no edit panel is made.
        if (parent instanceof MicrobeJFrame)
            ((MicrobeJFrame) parent).setResult(result.getResult(particles.getTitle()));
        if (panels.isEmpty())
            return;
        JTabbedPane tabs = new JTabbedPane();
        for (EditListPanel p : panels)
            tabs.addTab(p instanceof EditListOfTimeParticlePanel ? "Tracks" : particles.getLabel(), p);
        // An edit window from an earlier run on the same image title is closed first.
        for (Frame f : Frame.getFrames())
            if (f.getTitle().equals("Edit " + imp.getTitle()))
                f.dispose();
        JFrame frame = new JFrame("Edit " + imp.getTitle());
        frame.setIconImage(MJ.getIcon("icone").getImage());
        frame.getContentPane().add(tabs);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Recolours the child particles drawn by this run: the ROIs drawn in the point colour (markers) take
     * the new point colour, those drawn in the contour colour (outlines) the new contour colour; labels,
     * links and rejected particles keep theirs.
     */
    public void setChildColors(Color point, Color contour) {
        for (Roi roi : childPoints)
            roi.setStrokeColor(point);
        for (Roi roi : childContours)
            roi.setStrokeColor(contour);
        // Redraws the image so the recoloured overlay shows at once.
        imp.updateAndDraw();
    }
}
