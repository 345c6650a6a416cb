package com.draterel.islamiat.class3.util;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * An image view that zooms on touch
 */
public class TouchImageView extends PhotoView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
