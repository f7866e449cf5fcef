/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welmerex.mobileark.watchdog.service;

class EmptyHolder
{
}
