/*
 * Pairs a game state name with the short prefix that marks that state in sprite file names, and
 * provides six shared default pairs.
 */
package com.lannolor.nbtool.resources.gameimage;

import com.lannolor.gui.model.Searchable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameImageStatePrefix implements Searchable<GameImageStatePrefix>{
    
    public static final GameImageStatePrefix QUESTION_PREFIX = new GameImageStatePrefix("Question","q");
    public static final GameImageStatePrefix SPLASH_PREFIX = new GameImageStatePrefix("Splash", "s");
    public static final GameImageStatePrefix MENU_PREFIX = new GameImageStatePrefix("Menu", "m");
    public static final GameImageStatePrefix GAME_PREFIX = new GameImageStatePrefix("Game", "g");
    public static final GameImageStatePrefix LOADING_PREFIX = new GameImageStatePrefix("Loading","l");
    public static final GameImageStatePrefix UNDEFINED_PREFIX = new GameImageStatePrefix("Unknown","u");
        
    private String stateName;
    private String prefix;
    
    public GameImageStatePrefix(String stateName, String prefix) {
        this.stateName = stateName;
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getStateName() {
        return stateName;
    }
    
    
    public static List<GameImageStatePrefix> getDefaultPrefixes(){
        // Each call returns a new list holding the shared default instances, so a parser that adds
        // or removes prefixes changes only its own list.
        List<GameImageStatePrefix> defaultPrefixes = new ArrayList<GameImageStatePrefix> ();
        Collections.addAll(defaultPrefixes, new GameImageStatePrefix[] {QUESTION_PREFIX,SPLASH_PREFIX,MENU_PREFIX,GAME_PREFIX,LOADING_PREFIX,UNDEFINED_PREFIX});
        return defaultPrefixes;        
    }
    
    @Override
    public String toFindNameString() {
        // The state name is what searches match and what compareTo orders by, so the defaults sort
        // as Game, Loading, Menu, Question, Splash, Unknown.
        return stateName;
    }

    @Override
    public int compareTo(GameImageStatePrefix o) {
        return stateName.compareTo(o.getStateName());
    }
}
