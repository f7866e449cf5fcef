/*
 * Stand-in for the hybrid-app engine (com.welmerex.gaea), an outside engine that is not rebuilt:
 * a resource (image, file) that an engine tag refers to.
 */
package com.welmerex.gaea.client.core;

public class Resource {
}
