/*
 * Callback receiving the code typed into InputCodePopup, already trimmed of whitespace.
 */
package com.live.radiolive.popup;

public interface CodeListener {
    void onCodeEntered(String code);
}
