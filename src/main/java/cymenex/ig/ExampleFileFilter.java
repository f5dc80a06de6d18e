package cymenex.ig;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File filter of the file choosers: shows the directories and the files
 * with one of the given extensions.
 */
public class ExampleFileFilter extends FileFilter {

    private Vector extensions = new Vector();
    private String description = "";

    public ExampleFileFilter() {
    }

    public ExampleFileFilter(String extension, String description) {
        addExtension(extension);
        setDescription(description);
    }

    /** adds an extension, given without its dot ("para", "mea"...) */
    public void addExtension(String extension) {
        extensions.add(extension.toLowerCase());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
    }
}
