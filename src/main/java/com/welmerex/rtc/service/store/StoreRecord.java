/*
 * Declares an empty public class with no fields or methods.
 */
package com.welmerex.rtc.service.store;

public class StoreRecord
{

}
