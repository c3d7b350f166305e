/*
 * Mutable pair of an ability and a boolean selected flag; the constructor sets both, and setters
 * can replace either later.
 */
package com.lannolor.nbtool.build;

import com.lannolor.nbtool.configuration.ability.Ability;

public class SelectionAbility {
	private Ability ability;
	private boolean selected;

	public SelectionAbility(Ability ability, boolean selected) {
		super();
		this.ability = ability;
		this.selected = selected;
	}
	
	public Ability getAbility() {
		return ability;
	}
	
	public void setAbility(Ability ability) {
		this.ability = ability;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
