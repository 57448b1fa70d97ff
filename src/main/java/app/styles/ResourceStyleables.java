package app.styles;

import com.evberen.scope.R;

/**
 * The styleable attribute arrays read by the app's custom views.
 */
public final class ResourceStyleables {

    /**
     * Constants only; never instantiated.
     */
    private ResourceStyleables() {
    }

    /** OtpEditText: index 0 the number of boxes, index 1 the error state. */
    public static final int[] otpEditTextAttrs = R.styleable.OtpEditText;

    /** FixedAspectRatioRelativeLayout: index 0 the width / height ratio. */
    public static final int[] fixedAspectRatioRelativeLayout = R.styleable.FixedAspectRatioRelativeLayout;

    /** TextViewOutline: index 0 outline on, 1 colour, 2 join, 3 miter, 4 width. */
    public static final int[] attrPackEcho = R.styleable.TextViewOutline;
}
