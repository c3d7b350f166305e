/*
 * Pairs one character from a sheet, kept as a one-character string, with the message describing
 * where it was found and why it was flagged.
 */
package com.lannolor.nbtool.i18n;

import org.apache.log4j.Logger;

public class CharDesc
{
    private static final Logger log = Logger.getLogger(CharDesc.class);

    private String character;
    private String desc;

    public CharDesc(char c, String desc)
    {
        character = String.valueOf(c);
        this.desc = desc;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getCharacter()
    {
        return character;
    }
 }
