package com.evberen.ott.cast;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.cast.CastControlFragment;

/**
 * Full-screen controls for what is playing on the connected cast device: a title bar that the
 * controls fragment fills with the media title, above CastControlFragment.
 */
public class CastPlayerActivity extends AppCompatActivity {

    private Toolbar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new Toolbar(this);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout container = new FrameLayout(this);
        // A generated id lets the fragment manager find the container again after recreation.
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // AppCompat's back arrow; tapping it closes this screen.
        titleBar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), new CastControlFragment())
                    .commit();
        }
    }

    /**
     * The controls fragment sets the media title on this bar.
     */
    public Toolbar getTitleBar() {
        return titleBar;
    }
}
