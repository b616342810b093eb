package com.mivorio.dev623844.app674195;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that records the maximum bitmap size of its hardware accelerated canvas
 * the first time it is drawn, then stops drawing itself.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {
    @Override
    public void onDraw (Canvas canvas) {
        super.onDraw(canvas);
        
        // getMaximumBitmapWidth and getMaximumBitmapHeight need API 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Only a hardware canvas reports the texture limits; a software canvas leaves them
            // unchanged.
            if (canvas.isHardwareAccelerated()) {    
                TextureSizeLimits.maxWidth = canvas.getMaximumBitmapWidth();
                TextureSizeLimits.maxHeight = canvas.getMaximumBitmapHeight();
            }
        }
        // Stops further onDraw calls, so the limits are recorded at most once.
        setWillNotDraw(true);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Layouts skip onDraw by default; this flag makes the first draw happen.
        setWillNotDraw(false);
    }
    public MaxTextureSizeLinearLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setWillNotDraw(false);
    }
}
