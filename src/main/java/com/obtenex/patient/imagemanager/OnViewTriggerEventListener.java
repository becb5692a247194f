/*
 * Callback for views that raise an action: onTriggerEvent receives the view together with the
 * EventCode that says which action happened.
 */
package com.obtenex.patient.imagemanager;

import android.view.View;

public interface OnViewTriggerEventListener {

    public enum EventCode {
        EC_NO,
        EC_RIGHT,
        EC_LEFT,
        EC_TOP,
        EC_BUTTOM,
        EC_CALL,
        EC_DEL,
        EC_MSG,
        EC_LOC,
        EC_TAKEPIC,
        EC_HEADALBUM,
        EC_UYOALBUM,
        EC_PHONEALBUM,
        EC_CAMERA,
        EC_VIDEO,
    }


    public void onTriggerEvent(View view, EventCode eventCode);
}
