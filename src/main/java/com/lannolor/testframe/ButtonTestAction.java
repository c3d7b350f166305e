package com.lannolor.testframe;

/**
 * The actions of the OK and Cancel buttons of a {@link TestFrame}.
 */
public abstract class ButtonTestAction {

    public abstract void okAction();

    public abstract void cancelAction();
}
