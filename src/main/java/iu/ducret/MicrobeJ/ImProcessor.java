package iu.ducret.MicrobeJ;

import ij.plugin.filter.RankFilters;
import ij.process.AutoThresholder;
import ij.process.ByteProcessor;
import ij.process.ColorProcessor;
import ij.process.FloatProcessor;
import ij.process.FloodFiller;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * An image processor with an optional name that can be serialized (its pixels are written with
 * it), and the static image helpers of the detection.
 */
public class ImProcessor implements Serializable {

    /** the local threshold methods, next to the global methods of ImageJ's AutoThresholder */
    public static final String[] LOCAL_METHODS = {"Local Bernsen", "Local Mean", "Local Median", "Local MidGrey",
        "Local Niblack"};

    private static final long serialVersionUID = 1L;
    /**
     * The processor is transient and written by hand in writeObject.
     */
    private transient ImageProcessor processor;
    private final String name;

    public ImProcessor(ImageProcessor processor) {
        this(processor, null);
    }

    /**
     * A processor named, for example, after its channel, so that ProcessorValue finds it by name.
     */
    public ImProcessor(ImageProcessor processor, String name) {
        this.processor = processor;
        this.name = name;
    }

    public ImProcessor duplicate() {
        return new ImProcessor(processor.duplicate(), name);
    }

    public ImageProcessor getProcessor() {
        return processor;
    }

    /**
     * The name, null when it has none.
     */
    public String getName() {
        return name;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(processor.getWidth());
        out.writeInt(processor.getHeight());
        // Only the size and the pixels are written; readObject rebuilds the processor type from
        // the class of the array.
        out.writeObject(processor.getPixels());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        int width = in.readInt();
        int height = in.readInt();
        Object pixels = in.readObject();
        if (pixels instanceof byte[]) {
            processor = new ByteProcessor(width, height, (byte[]) pixels);
        } else if (pixels instanceof short[]) {
            // A null colour model gives the grey LUT.
            processor = new ShortProcessor(width, height, (short[]) pixels, null);
        } else if (pixels instanceof float[]) {
            processor = new FloatProcessor(width, height, (float[]) pixels);
        } else {
            // Any other array is taken as the int pixels of an RGB image.
            processor = new ColorProcessor(width, height, (int[]) pixels);
        }
    }

    /**
     * Grows the bright objects of ip by radius pixels (a maximum filter).
     */
    public static void dilate(ImageProcessor ip, int radius) {
        new RankFilters().rank(ip, radius, RankFilters.MAX);
    }

    /**
     * Sets to foreground every background region that does not reach the image edge.
     */
    public static void fillHoles(ByteProcessor ip, int foreground, int background) {
        int width = ip.getWidth(), height = ip.getHeight();
        // The value marking background reached from the edge must differ from both values: 127, or
        // 128 when either is 127.
        int outside = foreground != 127 && background != 127 ? 127 : 128;
        FloodFiller filler = new FloodFiller(ip);
        ip.setValue(outside);
        // Flood fills from every background pixel on the edge mark all background connected to the
        // border.
        for (int y = 0; y < height; y++) {
            if (ip.get(0, y) == background) filler.fill(0, y);
            if (ip.get(width - 1, y) == background) filler.fill(width - 1, y);
        }
        for (int x = 0; x < width; x++) {
            if (ip.get(x, 0) == background) filler.fill(x, 0);
            if (ip.get(x, height - 1) == background) filler.fill(x, height - 1);
        }
        // Marked pixels go back to background; background left unmarked is enclosed, so it becomes
        // foreground.
        for (int i = 0; i < width * height; i++) {
            int v = ip.get(i);
            if (v == outside) {
                ip.set(i, background);
            } else if (v == background) {
                ip.set(i, foreground);
            }
        }
    }

    /**
     * Index of method in LOCAL_METHODS, -1 for a global method.
     */
    public static int getAutoLocalIndex(String method) {
        return Arrays.asList(LOCAL_METHODS).indexOf(method);
    }

    public static boolean isAutoLocal(String method) {
        return getAutoLocalIndex(method) >= 0;
    }

    /**
     * The AutoThresholder method to use for method: itself when it is one, "Default" for the
     * others (manual, ROI Manager and local methods).
     */
    public static String getDefaultMethod(String method) {
        return Arrays.asList(AutoThresholder.getMethods()).contains(method) ? method : "Default";
    }

    /**
     * Whether the objects of ip are brighter than their background: the background chosen in the
     * threshold settings, read the other way round when ip shows through an inverted LUT.
     */
    public static boolean isDarkBackground(ImageProcessor ip, Parameter parameter) {
        // A dark background chosen for an image with an inverted LUT gives false.
        return parameter.threshold.darkBackground != ip.isInvertedLut();
    }

    /**
     * A copy of ip resized by factor, with the interpolation method set on ip.
     */
    public static ImageProcessor resize(ImageProcessor ip, double factor) {
        // The size is rounded: width 101 at factor 0.5 gives 51.
        return ip.resize((int) Math.round(ip.getWidth() * factor), (int) Math.round(ip.getHeight() * factor));
    }
}
