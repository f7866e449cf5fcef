/*
 * Empty holder class that declares no fields or methods.
 */
package com.welmerex.im.manager;

public class ImConstants
{
}
