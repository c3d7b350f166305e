/*
 * Callback contract for item events that switch an ability, attribute or midlet add-on; each
 * method receives the event and the affected item.
 */
package com.lannolor.nbtool.build;

import com.lannolor.nbtool.configuration.ability.Ability;
import com.lannolor.nbtool.configuration.attribute.Attribute;
import com.lannolor.nbtool.configuration.midlet.Midlet;

import java.awt.event.ItemEvent;

public interface AddonsActionListener {
	void abilityAddonsChanged(ItemEvent e, Ability item);
	void attributeAddonsChanged(ItemEvent e, Attribute item);
	void midletAddonsChanged(ItemEvent e, Midlet item);
}
