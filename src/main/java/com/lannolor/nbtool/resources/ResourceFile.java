/*
 * Describes one file found under the res tree: its extension, a display name, its path below res,
 * and, for PNG files, whether it is an icon or a parsed game image. A PNG whose name cannot be
 * parsed or whose image cannot be loaded is kept but marked invalid, with the exception message
 * saved.
 */
package com.lannolor.nbtool.resources;

import com.lannolor.file.FileHelper;
import com.lannolor.gui.model.NameSearchable;
import com.lannolor.nbtool.resources.gameimage.GameImage;
import com.lannolor.nbtool.resources.gameimage.GameImageNameParser;

import java.io.File;

import org.apache.log4j.Logger;

public class ResourceFile extends NameSearchable {

    private static Logger log = Logger.getLogger(ResourceFile.class);

    /**
     * Stays true unless parsing or loading a non-icon PNG throws.
     */
    private boolean valid = true;
    private File file;
    private String extension;
    private boolean image;
    private boolean icon;
    private String path;
    private GameImage gameImage;
    private String message;

    public ResourceFile(File file) {
        this.file = file;
        this.extension = FileHelper.getFileExt(file.getName());
        if (GameImage.isPng(file)) {
            this.image = true;
            String baseName = FileHelper.getFileName(file.getName());
            // A PNG whose base name is "icon" is flagged as an icon and gets no GameImage.
            if (baseName.equals("icon")) {
                this.name = baseName;
                this.icon = true;
            } else {
                try {
                    this.name = new GameImageNameParser(file.getName()).getShortName();
                    this.gameImage = new GameImage(file);
                } catch (Exception e) {
                    valid = false;
                    this.name = file.getName();
                    this.message = e.getMessage();
                }
            }
        } else {
            this.name = file.getName();
        }
        // Keeps the part after "res" with its leading separator, e.g. "C:\p\res\en\all\a.png" gives
        // "\en\all\a.png" and "/p/res/en/all/a.png" gives "/en/all/a.png".
        this.path = file.getAbsolutePath().substring(file.getAbsolutePath().indexOf(File.separator + "res" + File.separator) + 4);
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }

    public boolean isImage() {
        return image;
    }

    public boolean isIcon() {
        return icon;
    }

    public GameImage getGameImage() {
        return gameImage;
    }

    public boolean isValid() {
        return valid;
    }

    public String getExtension() {
        return extension;
    }

    public String getMessage() {
        return message;
    }
}
