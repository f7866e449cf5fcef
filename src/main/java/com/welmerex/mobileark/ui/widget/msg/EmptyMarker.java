/*
 * Package-private class with no fields, constructors or methods declared.
 */
package com.welmerex.mobileark.ui.widget.msg;

class EmptyMarker {

}
