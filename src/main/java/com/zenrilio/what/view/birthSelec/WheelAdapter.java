package com.zenrilio.what.view.birthSelec;

/**
 * Wheel items adapter interface.
 */
public interface WheelAdapter {
	String getItem(int index);
	
	int getItemsCount();

	int getMaximumLength();
}
