/*
 * Saves an object to a file and loads it back. Writes use Java object serialization, except that
 * the two-argument write uses XMLEncoder for paths ending in ".xml". As a Runnable, the class
 * holds an object, a path and an optional byte estimate, and run() writes them, storing the
 * outcome in status. Each write deletes any existing file first and opens the file through a
 * RandomAccessFile descriptor. Caught errors are shown through MJ.showError, and the method then
 * returns false or null instead of throwing.
 */
package iu.ducret.MicrobeJ;

import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;

public class Serializer implements Runnable {

    private final Object object;
    private final String path;
    /**
     * Expected size in bytes; zero, the default from the two-argument constructor, selects the
     * plain write in run().
     */
    private final long weight;
    /**
     * Stays false until run() completes; read it only after the run finishes.
     */
    public boolean status;

    public Serializer(Object object, String path) {
        this.object = object;
        this.path = path;
        weight = 0;
    }

    public Serializer(Object object, String path, long bytes) {
        this.object = object;
        this.path = path;
        weight = bytes;
    }

    @Override
    public void run() {
        // The weighted write always uses binary serialization, so a ".xml" path with a positive
        // weight still gets binary output.
        if(weight > 0)
            status = writeObject(object, path, weight);
        else
            status = writeObject(object, path);
    }

    public static boolean writeObject(Object object, String path) {
        RandomAccessFile raf = null;
        try {
            // Opening in "rw" mode does not truncate an existing file, so without this delete a
            // shorter new output would leave old trailing bytes behind.
            deleteFile(path);
            raf = new RandomAccessFile(path, "rw");
            // The output streams share raf's descriptor; the finally block closes raf whether or
            // not the write succeeded.
            FileOutputStream fos = new FileOutputStream(raf.getFD());
            if (path.endsWith(".xml")) {
                XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(fos));
                encoder.writeObject(object);
                encoder.close();
            } else {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fos);
                objectOutputStream.writeObject(object);
                objectOutputStream.close();
            }
            return true;
        } catch (IOException e) {
            MJ.showError("Serializer.write: " + e);
        } finally {
            close(raf);
        }
        return false;
    }

    public static boolean writeObject(Object object, String path, long weight) {
        ProgressOutputStream pos = null;
        try {
            deleteFile(path);
            RandomAccessFile raf = new RandomAccessFile(path, "rw");
            FileOutputStream fos = new FileOutputStream(raf.getFD());
            // The stream is labelled "Saving", and the weight is passed through as the expected
            // byte count.
            pos = new ProgressOutputStream(fos, "Saving", weight);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(pos);
            objectOutputStream.writeObject(object);
            objectOutputStream.close();
            pos.close();
            return true;
        } catch (Exception e) {
            if (pos != null) try {
                pos.close();
            } catch (Exception io) {
                // ignore
            }
            MJ.showError("Serializer.write: " + e);
        }
        return false;
    }

    public static Object readObject(String path) {
        return readObject(path, true);
    }

    /**
     * Returns null on a caught failure, so a null result cannot be told apart from a stored null
     * object.
     */
    public static Object readObject(String path, boolean showProgress) {
        Object object;
        ObjectInputStream objectInputStream;
        ProgressInputStream pis = null;
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(path, "r");
            FileInputStream inputStream = (new FileInputStream(raf.getFD()));

            // Progress wrapping only adds a reporting layer; the buffered object stream on top
            // reads the same bytes either way.
            if (showProgress) {
                pis = new ProgressInputStream(inputStream, "Loading ");
                BufferedInputStream bis = new BufferedInputStream(pis);
                objectInputStream = new ObjectInputStream(bis);
                object = objectInputStream.readObject();
                objectInputStream.close();
                bis.close();
            } else {
                BufferedInputStream bis = new BufferedInputStream(inputStream);
                objectInputStream = new ObjectInputStream(bis);
                object = objectInputStream.readObject();
                objectInputStream.close();
                inputStream.close();
            }
        } catch (ClassNotFoundException e) {
            if (pis != null) try {
                pis.close();
            } catch (Exception io) {
                // ignore
            }
            MJ.showError("Serializer.read: " + e);
            return null;
        } catch (IOException e) {
            if (pis != null) try {
                pis.close();
            } catch (Exception io) {
                // ignore
            }
            MJ.showError("Serializer.read: " + e);
            return null;
        } finally {
            // Closing raf here releases the shared descriptor on both the success path and the
            // error paths.
            close(raf);
        }

        return object;
    }

    private static void close(RandomAccessFile raf) {
        if (raf != null) try {
            raf.close();
        } catch (IOException io) {
            // ignore
        }
    }

    /**
     * Does nothing if the file is absent, and the result of delete() is ignored, so a failed
     * deletion raises no error.
     */
    public static void deleteFile(String path) {
        File f = new File(path);
        if (f.exists())
            f.delete();
    }
}
