/*
 * Empty package-private class with no members or behaviour.
 */
package com.welmerex.mobileark.ui.adapter;

class AdapterPlaceholder {

}
