package com.zenridor.editor.actions;

import com.zenridor.core.project.UDWProject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.openide.filesystems.FileObject;
import org.openide.util.Exceptions;

/**
 * The project's images, read from img.pts in the project folder (properties form): each key is
 * the name of an image file in the img folder.
 */
public class ImagePropertiesUtil {

    private static final String IMAGE_PROPERTIES_FILE = "img.pts";

    /**
     * Read on every call; empty when the project has no img.pts.
     */
    public static Properties getInstance(UDWProject project) {
        Properties properties = new Properties();
        FileObject file = project.getProjectDirectory().getFileObject(IMAGE_PROPERTIES_FILE);
        if (file != null) {
            try (InputStream in = file.getInputStream()) {
                properties.load(in);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return properties;
    }
}
