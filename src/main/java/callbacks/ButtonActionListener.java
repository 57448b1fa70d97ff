package callbacks;

import android.widget.Button;

import com.evberen.ott.enums.ButtonType;

/**
 * Action buttons of content (play, watchlist, subscribe, record ...).
 */
public interface ButtonActionListener {

    void onButtonClick(Button button, Object data, ButtonType type);

    void onDismiss();
}
