/*
 * Wraps a file input stream, counts the bytes that pass through read and skip against the file
 * size taken at construction, and refreshes ImageJ's progress bar and status line only when the
 * whole percentage changes; closing fills the bar.
 */
package iu.ducret.MicrobeJ;

import ij.IJ;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;

/**
 * Reads a file and shows how much has been read in ImageJ's progress bar and status line.
 */
public class ProgressInputStream extends FilterInputStream {

    private final String message;
    private final long total;
    private long count;
    /**
     * Starts at -1 so the first counted bytes always show, even at 0%.
     */
    private int percent = -1;

    public ProgressInputStream(FileInputStream in, String message) throws IOException {
        super(in);
        this.message = message;
        total = in.getChannel().size();
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            progress(1);
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        // At end of stream n is -1, which progress ignores.
        progress(n);
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long s = super.skip(n);
        progress(s);
        return s;
    }

    private void progress(long n) {
        if (n > 0 && total > 0) {
            count += n;
            // For example, 50 of 200 bytes gives 25; an empty file skips this step, avoiding
            // division by zero.
            int p = (int) (100 * count / total);
            if (p != percent) {
                percent = p;
                IJ.showProgress((double) count / total);
                IJ.showStatus(message + " " + p + "%");
            }
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
        IJ.showProgress(1.0);
    }
}
