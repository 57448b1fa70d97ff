/*
 * Holds the arguments of one attachExpander call. On the view's next global layout it unregisters
 * itself and posts a TrimRunnable, so trimText works with a finished layout.
 */
package app.metainfo;

import android.view.ViewTreeObserver;
import android.widget.TextView;

// Trims the text once, after the view's first layout pass.
class TrimOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
    final MetaInfoFragment fragment;
        final TextView view;
        final int position;
        final String text;
        final boolean expandable;

        @Override
        public void onGlobalLayout() {
            ViewTreeObserver obs = view.getViewTreeObserver();
            // Removed before posting, so later passes, including the one the trim causes, do not
            // trim again.
            obs.removeGlobalOnLayoutListener(this);
            view.post(new TrimRunnable(this));
        }

    TrimOnLayoutListener(MetaInfoFragment metaInfoFragment, TextView textView, int position, String text, boolean expandable) {
        this.fragment = metaInfoFragment;
        this.view = textView;
        this.position = position;
        this.text = text;
        this.expandable = expandable;
    }
    }
