/*
 * Empty serializable base class for entity objects returned by the API.
 */
package com.welmerex.contact.connect;

import java.io.Serializable;

/**
 * 所有返回的实体Object的基类
 * 
 * 
 */
public abstract class FhContactObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
