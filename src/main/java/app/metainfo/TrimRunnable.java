/*
 * Runnable posted to the view's queue that logs the line count and calls trimText with the values
 * its listener holds.
 */
package app.metainfo;

import common.Logger2;

class TrimRunnable implements Runnable {
    final TrimOnLayoutListener listener;

    TrimRunnable(TrimOnLayoutListener trimOnLayoutListener) {
        this.listener = trimOnLayoutListener;
    }

            @Override
            public void run() {

                Logger2.log("getLineCount", listener.view.getLineCount()+"");
                listener.fragment.trimText(listener.view, listener.position, listener.text, listener.expandable);


            }

    }
