/*
 * Orders GameImage objects by one property chosen at construction: full or short name, object id,
 * heap estimate, frame width, frame height or frame area. Names compare as strings, and numbers
 * compare with a three-way test.
 */
package com.lannolor.nbtool.resources.gameimage;

import java.util.Comparator;

import org.apache.log4j.Logger;

public class GameImageComparator implements Comparator<GameImage> {

    /**
     * compare by: full image name
     */
    public static final int MODE_FULL_NAME = 0;
    /**
     * compare by: short image name
     */
    public static final int MODE_SHORT_NAME = 1;
    /**
     * compare by: ID of image
     */
    public static final int MODE_OBJECT_ID = 2;
    /**
     * compare by: image heap size
     */
    public static final int MODE_HEAP = 3;
    /**
     * compare by: image frame width
     */
    public static final int MODE_FRAME_WIDTH = 4;
    /**
     * compare by: image frame height
     */
    public static final int MODE_FRAME_HEIGHT = 5;
    /**
     * compare by: image frame area (width x height)
     */
    public static final int MODE_FRAME_AREA = 6;
    private static Logger log = Logger.getLogger(GameImageComparator.class);
    /**
     * Holds one of the MODE_ constants; any other value makes compare return 0 for every pair, so
     * a stable sort keeps the input order.
     */
    private int currentMode;

    public GameImageComparator(int compareMode) {
        this.currentMode = compareMode;
    }

    @Override
    public int compare(GameImage image1, GameImage image2) {
        int compareTo;
        switch (this.currentMode) {
            case MODE_FULL_NAME:
                // Strings compare case-sensitively, character by character, so full names sort
                // first by their state letters and g_... comes before m_....
                compareTo = image1.getGameImageNameParser().getFullName().compareTo(image2.getGameImageNameParser().getFullName());
                break;
            case MODE_SHORT_NAME:
                compareTo = image1.getGameImageNameParser().getShortName().compareTo(image2.getGameImageNameParser().getShortName());
                break;
            case MODE_OBJECT_ID:
                // Images without an id carry -1, so they sort before any image that has one.
                int id1 = image1.getGameImageNameParser().getObjectId();
                int id2 = image2.getGameImageNameParser().getObjectId();
                // The three-way test returns -1, 0 or 1 without subtracting, so large values
                // cannot overflow the result.
                compareTo = id1 == id2 ? 0 : id1 > id2 ? 1 : -1;
                break;
            case MODE_HEAP:
                int heap1 = image1.getHeap();
                int heap2 = image2.getHeap();
                compareTo = heap1 == heap2 ? 0 : heap1 > heap2 ? 1 : -1;
                break;
            case MODE_FRAME_WIDTH:
                int width1 = image1.getGameImageNameParser().getFrameWidth();
                int width2 = image2.getGameImageNameParser().getFrameWidth();
                compareTo = width1 == width2 ? 0 : width1 > width2 ? 1 : -1;
                break;
            case MODE_FRAME_HEIGHT:
                int height1 = image1.getGameImageNameParser().getFrameHeight();
                int height2 = image2.getGameImageNameParser().getFrameHeight();
                compareTo = height1 == height2 ? 0 : height1 > height2 ? 1 : -1;
                break;
            case MODE_FRAME_AREA:
                // Area is frame width times frame height, so 16x16 and 32x8 both give 256 and
                // compare equal.
                int area1 = image1.getGameImageNameParser().getFrameWidth() * image1.getGameImageNameParser().getFrameHeight();
                int area2 = image2.getGameImageNameParser().getFrameWidth() * image2.getGameImageNameParser().getFrameHeight();
                compareTo = area1 == area2 ? 0 : area1 > area2 ? 1 : -1;
                break;
            default:
                compareTo = 0;
                break;
        }
        return compareTo;
    }
}
