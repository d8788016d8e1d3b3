/*
 * Supplies a fixed array of strings to a wheel picker, reporting a maximum item width of two
 * characters.
 */
package com.zenrilio.what.adapter;

public class HourAdapter implements WheelAdapter {

	private String[] mDate;

	public HourAdapter(String[] date) {
		super();
		mDate = date;
	}

	@Override
	public int getItemsCount() {
		return mDate.length;
	}

	@Override
	public String getItem(int index) {
		return mDate[index];
	}

	@Override
	public int getMaximumLength() {
		// "11" has a length of 2, so the wheel sizes its items for two characters whatever the
		// array holds.
		return "11".length();
	}

}
