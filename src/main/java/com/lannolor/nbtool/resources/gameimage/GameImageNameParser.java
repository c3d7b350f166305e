/*
 * Splits a sprite file name of the form states_shortName_WxH.png or states_shortName_WxH_id.png
 * into its parts. It checks the name against a pattern built from the current state prefixes. The
 * constructor builds and checks the pattern before parsing, so parse only sees names that matched.
 * Prefix changes rebuild the pattern and check the stored name again, and getFullName reassembles
 * the name from the parsed parts.
 */
package com.lannolor.nbtool.resources.gameimage;

import com.lannolor.file.FileHelper;

import java.util.List;

public class GameImageNameParser {


    /**
     * Tail after the state letters: a short name of word characters without underscores, then WxH,
     * an optional numeric id, and a lower-case .png.
     */
    private static final String PATERN_END = "_[\\w&&[^_]]+_\\d+x\\d+((_\\d+\\.png)|(\\.png))";

    private static final String PATERN_NO_ID_END = "_[\\w&&[^_]]+_\\d+x\\d+\\.png";
    private String ext;
    private int frameHeight;
    private int frameWidth;
    private String gameStates;   
    private String pattern;
    private String patternNoId;
    private String shortName;
    /**
     * -1 means the name has no numeric id; getFullName then appends the language instead, if one
     * is set.
     */
    private int objectId = -1;
    private String language = null;
    private String fullName;

    /**
     * The list given to the constructor is the one that addPrefix and removePrefix edit, so a
     * caller's list changes too.
     */
    private List<GameImageStatePrefix> prefixes;

    public GameImageNameParser(String fullName, List<GameImageStatePrefix> prefixes) {
        this.fullName = fullName;
        this.prefixes = prefixes;
        recalculatePattern();
        parse();
    }

    public GameImageNameParser(String fullName) {
        this(fullName, GameImageStatePrefix.getDefaultPrefixes());
    }

    /**
     * The current name is checked again against the new prefix list. Removing a prefix the name
     * uses throws IllegalArgumentException and keeps the prefix.
     */
    public void addPrefix(GameImageStatePrefix gameImageStatePrefix){
        prefixes.add(gameImageStatePrefix);
        recalculatePattern();
    }

    public void removePrefix(GameImageStatePrefix gameImageStatePrefix){
        // Removal uses equals, which GameImageStatePrefix does not override, so only the same
        // instance is removed.
        prefixes.remove(gameImageStatePrefix);
        try {
            recalculatePattern();
        } catch (IllegalArgumentException e) {
            // On failure the prefix is put back at the end of the list and the pattern is rebuilt
            // before the exception is rethrown.
            prefixes.add(gameImageStatePrefix);
            recalculatePattern();
            throw e;
        }
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public String getFullName() {
        // Rebuilt from the parsed parts rather than returned as given, so after
        // setShortName("boss") the name g_hero_16x16_3.png comes back as g_boss_16x16_3.png.
        StringBuffer sb = new StringBuffer();
        sb.append(gameStates);
        sb.append("_");
        sb.append(shortName);
        sb.append("_");
        sb.append(String.valueOf(frameWidth));
        sb.append("x");
        sb.append(String.valueOf(frameHeight));

        if (objectId != -1){
            sb.append("_");
            sb.append(objectId);
        }else if (language != null){
            sb.append("_");
            sb.append(language);            
        }
        sb.append(".");
        sb.append(ext);
        return sb.toString();
    }

    public String getGameStates() {
        return gameStates;
    }

    public boolean containsState(String state){
        // A substring test, so state m is found in gm.
        return gameStates.indexOf(state) != -1;
    }

    public String getLanguage() {
        return language;
    }

    public int getObjectId() {
        return objectId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        // The new name is not checked against the pattern, and later prefix checks still use the
        // original name.
        this.shortName = shortName;
    }

    private void parse() {
        ext = FileHelper.getFileExt(fullName);
        // For gm_hero_16x16_3.png the parts are gm, hero, 16x16 and 3.png, which give states gm, a
        // 16 by 16 frame and id 3.
        String[] split = fullName.split("_");
        gameStates = split[0];
        shortName = split[1];
        if (split.length > 3) {
            String[] frameSize = split[2].split("x");
            try {
                frameWidth = Integer.parseInt(frameSize[0]);
                frameHeight = Integer.parseInt(frameSize[1]);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
            String[] id = split[3].split("\\.");
            try {
                objectId = Integer.parseInt(id[0]);
            } catch (NumberFormatException e) {
                language = id[0].trim();
            }
        } else {
            // With three parts the last one is WxH.png, and dropping its last four characters
            // leaves WxH.
            String[] frameSize = split[2].substring(0, split[2].length() - 4).split("x");
            try {
                frameWidth = Integer.parseInt(frameSize[0]);
                frameHeight = Integer.parseInt(frameSize[1]);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void recalculatePattern() {
        StringBuffer sbNoId = new StringBuffer();
        // Every prefix string goes into one character class, so the defaults give ([qsmglu]+) and
        // any mix or repeat of those letters matches.
        sbNoId.append("([");

        for (GameImageStatePrefix gameImageStatePrefix : prefixes) {
            sbNoId.append(gameImageStatePrefix.getPrefix());
        }
        
        sbNoId.append("]+)");

        StringBuffer sbId = new StringBuffer(sbNoId.toString());
        sbNoId.append(PATERN_NO_ID_END);
        sbId.append(PATERN_END);

        this.patternNoId = sbNoId.toString();
        this.pattern = sbId.toString();
        
        validate();
    }

    private void validate() {
        // matches needs the whole name to fit, so extra text or an upper-case .PNG fails.
        if (!fullName.matches(this.pattern)) {
            throw new IllegalArgumentException("Name format invalid for: " + fullName);
        }
    }
    
}
