/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welmerex.mobileark.ui.adapter.file;

class FileListPlaceholder {
}
