/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * the engine's element context that element views are made with.
 */
package com.welmerex.gaea.client.html.element;

public class DeviceUtils {
}
