/*
 * An empty package-private class with no fields, constructors or methods.
 */
package com.welmerex.mobileark.ui.adapter;

class AdapterStubA
{
}
