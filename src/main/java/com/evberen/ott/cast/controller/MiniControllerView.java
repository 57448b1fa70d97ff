package com.evberen.ott.cast.controller;

/**
 * Operations the cast mini controller exposes; the change listener type belongs to MiniController..
 */
public interface MiniControllerView {

    void setVisibility(int i);

    void setTitle(String str);

    void setSubTitle(String str);

    void setIcon(String str);

    void setProgress(int i, int i2);

    void setOnMiniControllerChangedListener(MiniController.OnMiniControllerChangedListener onChangedListener);

}
