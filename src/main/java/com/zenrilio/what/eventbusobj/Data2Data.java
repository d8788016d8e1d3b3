/*
 * Empty marker object: posting one makes MyDateFragment refresh its published-invites adapter.
 */
package com.zenrilio.what.eventbusobj;

public class Data2Data {
}
