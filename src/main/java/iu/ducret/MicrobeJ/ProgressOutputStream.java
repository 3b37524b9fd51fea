/*
 * Wraps a file output stream and reports the bytes written as a percentage of a caller-given
 * expected total in ImageJ's progress bar and status line, updating only when the whole percentage
 * changes; closing fills the bar.
 */
package iu.ducret.MicrobeJ;

import ij.IJ;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Writes to a file and shows the bytes written against the expected total in ImageJ's progress
 * bar and status line.
 */
public class ProgressOutputStream extends FilterOutputStream {

    private final String message;
    private final long total;
    private long count;
    private int percent = -1;

    public ProgressOutputStream(FileOutputStream out, String message, long total) {
        super(out);
        this.message = message;
        this.total = total;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        progress(1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Writing to out directly keeps FilterOutputStream from passing the array byte by byte
        // through write(int), which would count each byte twice.
        out.write(b, off, len);
        progress(len);
    }

    private void progress(long n) {
        count += n;
        if (total > 0) {
            // Capped at 100 when more than the expected total is written.
            int p = (int) Math.min(100, 100 * count / total);
            if (p != percent) {
                percent = p;
                IJ.showProgress(p / 100.0);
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
