/*
 * Carries a single count in num, set after the no-argument constructor returns.
 */
package com.zenrilio.what.eventbusobj;

public class HomeNewsNumber {
    public int  num;

    public HomeNewsNumber(){

    }
}
