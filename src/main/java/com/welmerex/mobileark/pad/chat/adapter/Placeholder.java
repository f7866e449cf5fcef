/*
 * Empty package-private class with no members and no behavior.
 */
package com.welmerex.mobileark.pad.chat.adapter;

class Placeholder {
}
