package com.welmerex.mobileark.net.event;

/**
 * Base of the app's requests (BaseRequest); it holds nothing that the requests use.
 */
public class BaseRequestConstant {
}
