/*
 * Empty package-private class with no fields or methods.
 */
package com.welmerex.mobileark.ui.adapter.mcm;

class PlaceholderStubB
{
}
