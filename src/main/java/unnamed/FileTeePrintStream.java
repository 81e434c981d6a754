/*
 * Mirrors output to standard error into a file: each write goes first to System.err through the
 * superclass, then to the file. Every failure on the file side is caught and dropped, so file
 * errors never reach the writer.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class FileTeePrintStream extends PrintStream {

	private FileOutputStream fileOutput;

    public FileTeePrintStream(File file) throws FileNotFoundException {
        super(System.err);
        // FileOutputStream truncates an existing file and throws FileNotFoundException when the
        // file cannot be opened.
        this.fileOutput = new FileOutputStream(file);
    }

    @Override
    public void write(int b) {
        super.write(b);
        try {
			fileOutput.write(b);
		} catch (Throwable e) {
		}
    }

    @Override
    public void write(byte[] buf) throws IOException {
        super.write(buf, 0, buf.length);
        try {
			fileOutput.write(buf);
		} catch (Throwable e) {
		}
    }

    @Override
    public void write(byte[] buf, int off, int len) {
        super.write(buf, off, len);
        try {
			fileOutput.write(buf, off, len);
		} catch (Throwable e) {
		}
    }

    @Override
    public void flush() {
        super.flush();
        try {
			fileOutput.flush();
		} catch (Throwable e) {
		}
    }

    /**
     * Flushes System.err but closes only the file, leaving standard error open.
     */
    @Override
    public void close() {
        super.flush();
        try {
			fileOutput.close();
		} catch (Throwable e) {
		}
    }

}
