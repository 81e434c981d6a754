/*
 * Holds an ordered collection of ThemeSettings together with a parallel list of Child entries and
 * a map of numbered DataBlocks that supply image data, and moves all of it to and from a binary
 * format. Libraries come from a bzip2-compressed file through load and readFromFile, or are
 * deep-copied by writing one library into memory and reading it back. writeTo and readFrom must
 * stay in step: a length-prefixed settings block, then the theme count, then each theme.
 * findLibraryFile picks the newest library file in a path's directory.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class ThemaLibrary {
    
    /**
     * One shared instance; addDefaultThema inserts this same object, so every library holding it
     * shares the reference and a change to it shows in all of them.
     */
    private static final ThemeSettings defaultThema = new ThemeSettings();
    private String name = null;
    /**
     * addThema and readFrom keep themas and entries at the same indices, so getEntry(i) returns
     * the Child built for theme i.
     */
    private ThemeList themas = new ThemeList();
    private ArrayList entries = new ArrayList();
    /**
     * Keyed by int; readFrom looks up a theme's image block using the theme's image size as the
     * key.
     */
    private HashMap<Integer, DataBlock> settings = new HashMap<Integer, DataBlock>();
    
    
    public ThemaLibrary() {
    }
    
    public ThemaLibrary(String name) {
        this.name = name;
    }
    
    /**
     * Makes a deep copy by running src through writeTo and readFrom in memory. The name is not
     * copied, so the copy is anonymous; an IOException is only printed to stderr and leaves
     * whatever had been read by then.
     */
    public ThemaLibrary(ThemaLibrary src) {
        DataOutputStream out = null;
        DataInputStream in = null;
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            out = new DataOutputStream(os);
            src.writeTo(out);
            in = new DataInputStream(new ByteArrayInputStream(os.toByteArray()));
            readFrom(in);
        } catch (IOException ex) {
            System.err.println("WARN: ThemaLibrary(ThemaLibrary src): "+ex);
        } finally {
            in = null;
            out = null;
        }
    }
    
    /**
     * Lets every Child reset its own state before both lists are dropped; the settings map and the
     * name stay as they were.
     */
    public void reset() {
        themas.clear();
		for (int i=0; i<entries.size(); i++) {
			Child child = (Child)entries.get(i);
			child.reset();
		} // for each entry
		entries.clear();
    }
    
    public boolean isAnonymous() {
        return name == null;
    }
    
    /**
     * Backslashes become slashes first, so both separators work; a path without any slash returns
     * null. For "a\b\lib.tl" the directory "a/b/" goes to pickNewestFile and the file name itself
     * is ignored.
     */
    public static String findLibraryFile(String file) {
        file = file.replace('\\', '/');
        int pos = file.lastIndexOf('/');
        if (pos == -1) return null;
        return pickNewestFile(file.substring(0, pos+1));
    }
    
	/**
	 * Among names passing TlFileFilter the largest lastModified wins, and ties keep the earlier
	 * name in list order. An empty or unreadable directory gives dir plus "tl.tl"; a single match
	 * is returned without checking its time.
	 */
	private static String pickNewestFile(String dir) {
		TlFileFilter filter = new TlFileFilter();
		String[] files = new File(dir).list(filter);
        if (files == null || files.length == 0) return dir+"tl.tl";
        if (files.length == 1) return dir+files[0];
        String youngest = files[0];
        long age = new File(dir+youngest).lastModified();
        for (int i=1; i<files.length; i++) {
            long testAge = new File(dir+files[i]).lastModified();
            if (testAge > age) {
                age = testAge;
                youngest = files[i];
            }
        }
        return dir+youngest;
	}
    
    /**
     * The path becomes the library name, so the result is never anonymous. A missing file yields
     * an empty library, while an existing file that fails to read makes the call return null.
     */
    public static ThemaLibrary load(String file) {
        if (file == null) return null;
        ThemaLibrary tl = new ThemaLibrary(file);
        if (new File(file).exists()) if (!tl.readFromFile(file)) return null;
        return tl;
    }
    
    /**
     * The theme count sits between settings and themes so readFrom knows how many themes to read
     * back.
     */
    public void writeTo(DataOutputStream out) throws IOException {
        writeSettings(out);
        out.writeInt(themas.size());
        for (int i=0; i<themas.size(); i++) {
            themas.getItem(i).write(out);
        }
        out.flush();
    }
    
    /**
     * Rebuilds the themes through addThema, so duplicates in the stream collapse into one slot. A
     * theme flagged with an image gets its bytes from the settings block stored under its image
     * size; when no block has that key the image is cleared rather than kept.
     */
    public void readFrom(DataInputStream in) throws IOException {
        readSettings(in);
        themas.clear();
        entries.clear();
        int count = in.readInt();
        for (int i=0; i<count; i++) {
            ThemeSettings thema = new ThemeSettings();
            thema.read(in);
            if (thema.hasImage()) {
                DataBlock imageBlock = settings.get(new Integer(thema.getImageSize()));
                if (imageBlock != null) {
                    thema.setImageData(imageBlock.getData());
                } else {
                    thema.clearImage();
                }
            }
            addThema(thema);
        }
    }
    
	/**
	 * The whole file is decompressed into memory before parsing starts. Errors are printed to
	 * stderr and reported as false; a file that cannot be opened leaves the theme list emptied.
	 */
	public boolean readFromFile(String file) {
		themas = new ThemeList();
		try {
			//  definiert Datenstrom zum Lesen von DateiName
			BufferedInputStream src = new BufferedInputStream(new FileInputStream(file));
                  
			// Ausgabedatenstrom.
			ByteArrayOutputStream dst = new ByteArrayOutputStream();
			// Entpacken.

			BZip2Streams.decompress(src, dst);
			// Eingabedatenstrom schließen.
			src.close();
			src = null;
			readFrom(new DataInputStream(new ByteArrayInputStream(dst.toByteArray())));
		} catch (FileNotFoundException e) {
	        System.err.println("Method ThemaLibrary.ReadFromFile. Unable to open/create file " + file);
			return false;
		} catch (IOException err) {
			System.err.println("IOException in ThemaLibrary.ReadFromFile. Message: " + err.getMessage());
			return false;
		}
		return true;
	}
    
    /**
     * Duplicates are found through ThemeSettings.equals via indexOf. With three themes, adding one
     * equal to theme 1 replaces it and its Child, size stays 3 and 1 is returned; a new theme is
     * appended and 3 is returned.
     */
    public int addThema(ThemeSettings thema) {
        // replace duplicates
        int index = themas.indexOf(thema);
		if (index != -1) {
			themas.setItem(index, thema);
			entries.set(index, new Child(thema));
			return index;
		} else {
			themas.addItem(thema);
			entries.add(new Child(thema));
			return themas.size()-1;
		}
    }
    
    /**
     * An index at or past size throws IllegalArgumentException instead of returning null.
     */
    public ThemeSettings getThema(int i) {
        if (themas.size() > i) return themas.getItem(i);
        throw new IllegalArgumentException("ThemaLibrary.getThema: Thema number '" + i +"' does not exist");
    }
    
	public Child getEntry(int i) {
		ThemeSettings thema = getThema(i);
		if (thema != null) return (Child)entries.get(i);
		else return null;
	}
    
    public int size() {return themas.size();}
    
    public String getName() {
        return name;
    }
    
    /**
     * Compares the name null-safely, then size, then each pair of themes by hashCode only, and
     * finally the library hash, which depends on name and size alone and so cannot differ once
     * those matched.
     */
    public boolean equals(Object thlib) {
        // check for reference equality.
		if (this == thlib) return true;
        
		// type check and cast
		if (!(thlib instanceof ThemaLibrary)) return false;
		ThemaLibrary lib = (ThemaLibrary)thlib;
        // compare data fields
        if (this.getName() == null ? lib.getName() != null : !this.getName().equals(lib.getName())) return false;
        if (this.size() != lib.size()) return false;
        for (int i=0; i<this.size(); i++) {
            if (this.getThema(i).hashCode() != lib.getThema(i).hashCode()) return false;
        }
        if (this.hashCode() != lib.hashCode()) return false;
        return true;
    }
    
	public int hashCode() {
		// Built from name and size only, e.g. "lib.tl+3"; an anonymous library hashes "null+3".
		// Equal libraries share both, so the hash agrees with equals.
		int code = (getName()+"+"+size()).hashCode();
		return code;
	}
    
    /**
     * The map is serialized into a memory buffer first so its byte length can be written ahead of
     * it; the layout is that length, the entry count, then key and block per entry, in HashMap
     * iteration order.
     */
    private void writeSettings(DataOutputStream out) throws IOException {
        DataOutputStream o = null;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        o = new DataOutputStream(b);
        o.writeInt(settings.size());
        for (Integer key : settings.keySet()) {
            DataBlock block = settings.get(key);
            o.writeInt(key);
            block.write(o);
        }
        o.flush();
        o.close();
        o = null;
        byte[] data = b.toByteArray();
        out.writeInt(data.length);
        out.write(data);
        out.flush();
    }
    
    /**
     * Reads the length prefix and a byte array of that size before parsing it separately, so the
     * outer stream moves on to the theme count even when the inner data is truncated or malformed.
     * Such parse errors are swallowed, keeping whatever blocks were read before them.
     */
    private void readSettings(DataInputStream in) throws IOException {
        int size = in.readInt();
        byte[] data = new byte[size];
        in.read(data);
        DataInputStream i = null;
        i = new DataInputStream(new ByteArrayInputStream(data));
        try {
            settings.clear();
            int count = i.readInt();
            for (int index=0; index<count; index++) {
                Integer key = new Integer(i.readInt());
                DataBlock block = new DataBlock();
                block.readFrom(i);
                settings.put(key, block);
            }
        } catch (IOException ex) {
            // missing or illegal data - ignore silently
        }
        i.close();
        i = null;
    }
    
    public static ThemeSettings getDefaultThema() {
        return defaultThema;
    }

    public void addDefaultThema() {
        addThema(getDefaultThema());
    }
    
} // ThemaLibrary
