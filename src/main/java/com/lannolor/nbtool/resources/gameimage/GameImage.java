/*
 * Loads a PNG sprite sheet, checks its size against the frame size encoded in its file name, and
 * draws all or part of it onto AWT Graphics. The GameImageNameParser is built from the file name
 * before the pixels are read, so a badly formed name fails with IllegalArgumentException before
 * the file is opened. Width, height and the derived heap estimate are set once in init and never
 * change. equals and hashCode both use the parser's short name as their key.
 */
package com.lannolor.nbtool.resources.gameimage;

import com.sixlegs.png.PngImage;
import com.lannolor.file.FileHelper;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;

public class GameImage implements ImageObserver {

    /**
     * Estimated memory at two bytes per pixel; a 32 by 16 image gives 1024.
     */
    private int heap;
    private int height;
    private BufferedImage image;
    private int width;
    private File imageFile;
    private GameImageNameParser gameImageNameParser;

    public GameImage(String imagePath) {
        this(new File(imagePath));
    }

    public GameImage(File imageFile) {
        this.imageFile = imageFile;
        this.gameImageNameParser = new GameImageNameParser(imageFile.getName());
        init();
    }

    private void init() {
        PngImage orgPng = new PngImage();
        try {
            image = orgPng.read(this.imageFile);
            width = image.getWidth();
            height = image.getHeight();
            heap = width * height * 2;

            // frames are only checked when both the image and the frame have a size
            if (width == 0 || height == 0 || gameImageNameParser.getFrameWidth() == 0 || gameImageNameParser.getFrameHeight() == 0) {
            } else if (width % gameImageNameParser.getFrameWidth() != 0 || height % gameImageNameParser.getFrameHeight() != 0) {
                // A 64 by 32 sheet with 16x16 frames passes, while a width of 60 fails because 60
                // % 16 is 12.
                throw new IllegalArgumentException("Inproper frame size: [width: " + width + ", frame width: " + gameImageNameParser.getFrameWidth() + ", height: " + height + ", frame height: " + gameImageNameParser.getFrameHeight() + "]");
            }
        } catch (IOException ex) {
            // A read error is only printed; image stays null and width, height and heap stay 0.
            ex.printStackTrace();
        }
    }

    public GameImageNameParser getGameImageNameParser() {
        return gameImageNameParser;
    }

    public int getHeap() {
        return heap;
    }

    public int getHeight() {
        return height;
    }

    public BufferedImage getImage() {
        return image;
    }

    public File getImageFile() {
        return imageFile;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals;
        if (obj instanceof GameImage) {
            GameImage other = (GameImage) obj;
            // Two images with the same short name are equal even when their states, frame size or
            // file differ.
            equals = gameImageNameParser.getShortName().equals(other.getGameImageNameParser().getShortName());
        } else {
            equals = false;
        }

        return equals;
    }

    @Override
    public int hashCode() {
        return gameImageNameParser.getShortName().hashCode();
    }

    public static boolean isPng(File file) {
        // True only for an existing regular file whose extension is png in any letter case.
        return file.exists() && file.isFile() && FileHelper.getFileExt(file.getName()).toLowerCase().equals("png");
    }

    public boolean sameSizes(GameImage gi) {
        // Compares pixel size, frame size and the rebuilt full name, so images that differ only in
        // short name, states or id do not count as the same size.
        return this.width == gi.getWidth() && this.height == gi.getHeight() &&
                gameImageNameParser.getFrameWidth() == gi.getGameImageNameParser().getFrameWidth() &&
                gameImageNameParser.getFrameHeight() == gi.getGameImageNameParser().getFrameHeight() &&
                gameImageNameParser.getFullName().equals(gi.getGameImageNameParser().getFullName());

    }

    @Override
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // Returning false tells AWT that no further updates for this image are wanted.
        return false;
    }

    public void draw(Graphics g, int x, int y) {
        // Draws the whole image unscaled with its top-left corner at x, y.
        drawRegion(g, 0, 0, this.width, this.height, 0, x, y, 0);
    }

    public void draw(Graphics g, int x, int y, int w, int h) {
        // Scales the whole image into a w by h box at x, y.
        g.drawImage(image, x, y, x + w, y + h, 0, 0, width, height, this);
    }

    public void drawRegion(Graphics g, int x_src, int y_src, int width_src, int height_src, int transform, int x_dest, int y_dest, int anchor) {
        // Copies the source rectangle at 1:1 scale with its top-left corner at the destination
        // point.
        g.drawImage(image, x_dest, y_dest, x_dest + width_src, y_dest + height_src, x_src, y_src, x_src + width_src, y_src + height_src, this);
    }

    public static void drawRegion(Graphics g, Image image, int x_src, int y_src, int width_src, int height_src, int transform, int x_dest, int y_dest, int anchor) {
        // Same copy as the instance form, but for any Image and with no observer.
        g.drawImage(image, x_dest, y_dest, x_dest + width_src, y_dest + height_src, x_src, y_src, x_src + width_src, y_src + height_src, null);
    }

    public void drawRegion(Graphics g, int x_src, int y_src, int width_src, int height_src, int transform, int x_dest, int y_dest, int width_dest, int height_dest, int anchor) {
        // Stretches the source rectangle into a width_dest by height_dest box at the destination
        // point.
        g.drawImage(image, x_dest, y_dest, x_dest + width_dest, y_dest + height_dest, x_src, y_src, x_src + width_src, y_src + height_src, this);

    }

    private void drawRegion(Graphics g, Image image, int x_src, int y_src, int width_src, int height_src, int transform, int x_dest, int y_dest, int width_dest, int height_dest, int anchor) {
        g.drawImage(image, x_dest, y_dest, x_dest + width_dest, y_dest + height_dest, x_src, y_src, x_src + width_src, y_src + height_src, this);

    }
}
