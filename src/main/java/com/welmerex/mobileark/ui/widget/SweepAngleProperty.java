/*
 * Exposes CircularProgress's current sweep angle through android.util.Property. get and set cast
 * the target to CircularProgress and the value to Float, so any other type throws
 * ClassCastException. The constructor passes type and name on to Property and keeps the given
 * CircularProgress.
 */
package com.welmerex.mobileark.ui.widget;

import android.util.Property;

class SweepAngleProperty extends Property{

    final CircularProgress owner;
    SweepAngleProperty(CircularProgress cp,Class type,String name){
        super(type, name);
        owner = cp;
    }

    public Float getSweepAngle(CircularProgress cp) {
        return cp.getCurrentSweepAngle();
    }

    public void setSweepAngle(CircularProgress cp, Float value) {
        cp.setCurrentSweepAngle(value);
    }

    @Override
    public Object get(Object object) {
        return getSweepAngle((CircularProgress) object);
    }
    @Override
    public void set(Object object, Object value) {
        setSweepAngle((CircularProgress) object, (Float) value);
    }
}
