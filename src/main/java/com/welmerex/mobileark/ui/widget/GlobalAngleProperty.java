/*
 * Exposes CircularProgress's current global angle through android.util.Property. get and set cast
 * the target to CircularProgress and the value to Float, so any other type throws
 * ClassCastException. The constructor passes type and name on to Property and keeps the given
 * CircularProgress.
 */
package com.welmerex.mobileark.ui.widget;

import android.util.Property;

class GlobalAngleProperty extends Property{

    final CircularProgress owner;

    GlobalAngleProperty(CircularProgress progress,Class type,String name){
        super(type, name);
       this.owner = progress;
    }

    public Float getAngle(CircularProgress cp) {
        return cp.getCurrentGlobalAngle();
    }

    public void setAngle(CircularProgress cp, Float value) {
        cp.setCurrentGlobalAngle(value);
    }

    @Override
    public Object get(Object object) {
        return getAngle((CircularProgress) object);
    }
    @Override
    public void set(Object object, Object value) {
        setAngle((CircularProgress) object, (Float) value);
    }
}
