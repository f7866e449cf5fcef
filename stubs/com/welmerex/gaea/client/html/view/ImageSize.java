/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * an image's width and height in pixels.
 */
package com.welmerex.gaea.client.html.view;

public class ImageSize {

	public int width;
	public int height;
}
