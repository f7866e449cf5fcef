/*
 * Runtime field marker; TreeUtils.buildNodes reads the marked String field as the node id, which
 * defaults to "-1".
 */
package com.welmerex.mobileark.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface NodeIdField {
}
