/*
 * Measures an ImageView so that its drawable keeps its own aspect ratio inside the space the
 * parent offers, minus padding. The constructor reads the style attributes once, and they decide
 * which side is derived. With only the width locked, the height follows the width. With only the
 * height locked, the width follows the height. With both locked, the image is scaled to fit both
 * limits. An optional ancestor, found by id, can first cap those limits at a fraction of its
 * declared or measured size. With no drawable, no lock, or a non-positive intrinsic size on a side
 * the lock needs, ImageView measures as usual.
 */
package com.mivorio.dev623844.app674195;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    /**
     * Fractions of the ratio ancestor's width and height, each 1 by default; when both are 1 the
     * ancestor search is skipped entirely.
     */
    private final double parentHeightRatio;
    private final double parentWidthRatio;

    private final boolean lockWidthRatio;
    private final boolean lockHeightRatio;
    /**
     * Id of the ancestor whose size caps the limits; -1 when the attribute is absent, which turns
     * the cap off.
     */
    private final int ratioParentId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);

        // aspectRatioLock is a bit set: 0x01 locks the width ratio and 0x02 locks the height ratio.
        // With both set, the image is scaled to fit inside both limits.
        this.lockWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRatioLock, 0) & 0x01) == 1;
        this.lockHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRatioLock, 0) & 0x02) == 2;

        this.ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioParent, -1);
        this.parentWidthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        this.parentHeightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();

        // Only the spec sizes are used here; the spec modes are not consulted when building the
        // limits.
        double limitWidth = MeasureSpec.getSize(widthMeasureSpec) - hPadding;
        double limitHeight = MeasureSpec.getSize(heightMeasureSpec) - vPadding;

        // Walks up from the direct parent to the first ancestor with this id, and stops there even
        // if that ancestor has no layout params, or at the window's root when none has the id.
        if (ratioParentId != -1 && (parentWidthRatio != 1 || parentHeightRatio != 1)) {
            View parent = getParent() instanceof View ? (View) getParent() : null;

            while (parent != null) {
                if (parent.getId() == ratioParentId) {
                    // If the parent height and width are not static, use its current
                    // measured height and width and match it's aspect ratio
                    ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();

                    if (layoutParams != null) {
                        double validParentWidth;
                        double validParentHeight;

                        // A positive value is a fixed pixel size; MATCH_PARENT and WRAP_CONTENT
                        // are negative constants, so they take the measured size instead.
                        if (layoutParams.width > 0) {
                            // Static width, use declared width
                            validParentWidth = layoutParams.width;
                        } else {
                            // Variable width, use currently measured width
                            validParentWidth = parent.getMeasuredWidth();
                        }

                        // Example: a measured parent width of 1000 with a ratio of 0.5 and 20 px
                        // of horizontal padding gives a cap of 480.
                        validParentWidth *= parentWidthRatio;

                        validParentWidth -= hPadding;

                        if (layoutParams.height > 0) {
                            // Static height, use declared height
                            validParentHeight = layoutParams.height;
                        } else {
                            // Variable height, use currently measured height
                            validParentHeight = parent.getMeasuredHeight();
                        }

                        validParentHeight *= parentHeightRatio;

                        validParentHeight -= vPadding;

                        // The cap can only shrink a limit. A non-positive result, such as from a
                        // parent not yet measured, leaves the spec-based limit as it is.
                        if (validParentWidth > 0 && limitWidth > validParentWidth) {
                            limitWidth = validParentWidth;
                        }

                        if (validParentHeight > 0 && limitHeight > validParentHeight) {
                            limitHeight = validParentHeight;
                        }
                    }

                    break;
                }

                parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
            }
        }

        Drawable d = getDrawable();
        if (d != null) {
            if (lockWidthRatio && lockHeightRatio) {
                double intrinsicWidth = d.getIntrinsicWidth();
                double intrinsicHeight = d.getIntrinsicHeight();

                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    // Example: limits of 300x400 and a 600x400 drawable give ratios of 0.5 and
                    // 1.0. The smaller, 0.5, yields 300x200, with the +0.5 rounding to the nearest
                    // pixel. Padding is then added back and both sides are forced EXACTLY.
                    double widthRatio = Math.abs(limitWidth / intrinsicWidth);
                    double heightRatio = Math.abs(limitHeight / intrinsicHeight);
                    double ratio = Math.min(widthRatio, heightRatio);

                    int rawWidth = (int) ((intrinsicWidth * ratio) + 0.5);
                    int rawHeight = (int) ((intrinsicHeight * ratio) + 0.5);

                    int measuredWidth = MeasureSpec.makeMeasureSpec(rawWidth + hPadding, MeasureSpec.EXACTLY);
                    int measuredHeight = MeasureSpec.makeMeasureSpec(rawHeight + vPadding, MeasureSpec.EXACTLY);

                    super.onMeasure(measuredWidth, measuredHeight);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (lockWidthRatio) {
                double w = d.getIntrinsicWidth();
                if (w > 0) {
                    double h = d.getIntrinsicHeight();
                    // Scales the intrinsic height by the width limit; for example, a width limit
                    // of 300 and a 600x400 drawable give a height of 200. The width spec is passed
                    // on unchanged, and only the height is forced exactly.
                    h = (h * limitWidth) / w;

                    int ch = (int) (h + 0.5);

                    int newWidth = widthMeasureSpec;
                    int newHeight = MeasureSpec.makeMeasureSpec(ch + vPadding, MeasureSpec.EXACTLY);
                    super.onMeasure(newWidth, newHeight);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (lockHeightRatio) {
                double h = d.getIntrinsicHeight();
                if (h > 0) {
                    double w = d.getIntrinsicWidth();
                    // Mirror of the width lock: the width is derived from the height limit and
                    // forced exactly, while the height spec is left as given.
                    w = (w * limitHeight) / h;

                    int cw = (int) (w + 0.5);

                    int newWidth = MeasureSpec.makeMeasureSpec(cw + hPadding, MeasureSpec.EXACTLY);
                    int newHeight = heightMeasureSpec;
                    super.onMeasure(newWidth, newHeight);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
