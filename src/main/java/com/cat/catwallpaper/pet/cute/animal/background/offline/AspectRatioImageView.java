/*
 * Measures an ImageView so its drawable keeps its aspect ratio inside an available box. The
 * constructor reads the XML attributes once into final fields. onMeasure takes the box from the
 * incoming measure specs minus padding and may shrink it to a fraction of a named ancestor. It
 * then rewrites one or both specs as EXACTLY sizes derived from the drawable's intrinsic size,
 * adding padding back to each computed size.
 */
package com.cat.catwallpaper.pet.cute.animal.background.offline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean adjustHeight;
    private final boolean adjustWidth;
    private final double heightRatio;
    private final int targetViewId;
    private final double widthRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // The adjust attribute is a bit mask: 1 sets adjustWidth and 2 sets adjustHeight, so 3
        // sets both.
        this.adjustWidth = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1;
        this.adjustHeight = (a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2;
        // -1 means no target ancestor, which turns off the ancestor limit in onMeasure.
        this.targetViewId = a.getResourceId(R.styleable.AspectRatioImageView_targetViewId, -1);
        // Ratios default to 1.0, and the ancestor limit applies only when at least one of them
        // differs from 1.0.
        this.widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        a.recycle();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // Spec sizes are used whatever the spec mode, and the box is the content area left after
        // padding.
        double desiredWidth = widthSize - horizontalPadding;
        double desiredHeight = heightSize - verticalPadding;
        if (this.targetViewId != -1 && (this.widthRatio != 1.0d || this.heightRatio != 1.0d)) {
            // Limit the size to a fraction of the ancestor with the target id
            ViewParent checkParent = getParent();
            // Walks up the parent chain until it meets a View whose id equals targetViewId or runs
            // out of View parents; only the first match is used.
            while (true) {
                View parent = checkParent instanceof View ? (View)checkParent : null;
                if (parent == null) {
                    break;
                }
                if (parent.getId() == this.targetViewId) {
                    ViewGroup.LayoutParams parentLayoutParams = parent.getLayoutParams();
                    if (parentLayoutParams != null) {
                        double offsetWidth;
                        // A positive layout width is a fixed pixel size, while MATCH_PARENT and
                        // WRAP_CONTENT are negative, so those and zero fall back to the ancestor's
                        // last measured size.
                        if (parentLayoutParams.width > 0) {
                            offsetWidth = parentLayoutParams.width;
                        } else {
                            offsetWidth = parent.getMeasuredWidth();
                        }
                        // Example: a 1000px-wide ancestor with widthRatio 0.5 and 20px of
                        // horizontal padding gives a limit of 480px.
                        offsetWidth = (offsetWidth * this.widthRatio) - horizontalPadding;
                        double offsetHeight;
                        if (parentLayoutParams.height > 0) {
                            offsetHeight = parentLayoutParams.height * this.heightRatio - verticalPadding;
                        } else {
                            offsetHeight = parent.getMeasuredHeight() * this.heightRatio - verticalPadding;
                        }
                        // The ancestor limit only shrinks the box and never grows it; a zero or
                        // negative limit, such as one from an unmeasured ancestor, is skipped.
                        if (offsetWidth > 0.0d && desiredWidth > offsetWidth) {
                            desiredWidth = offsetWidth;
                        }
                        if (offsetHeight > 0.0d && desiredHeight > offsetHeight) {
                            desiredHeight = offsetHeight;
                        }
                    }
                    break;
                } else {
                    checkParent = parent.getParent();
                }
            }
        }
        Drawable d = getDrawable();
        if (d != null) {
            double width;
            double height;
            // Both flags scale the drawable to fit inside the desired box, keeping its ratio.
            // Example: a 400x200 drawable in 300x300 gives scale 0.75 and 300x150. The +0.5 rounds.
            if (this.adjustWidth && this.adjustHeight) {
                width = d.getIntrinsicWidth();
                height = d.getIntrinsicHeight();
                // Drawables without an intrinsic size, such as colors, which report -1, fall back
                // to normal measuring.
                if (width <= 0.0d || height <= 0.0d) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                double scale = Math.abs(desiredWidth / width);
                scale = Math.min(scale, Math.abs(desiredHeight / height));
                super.onMeasure(MeasureSpec.makeMeasureSpec(((int) ((width * scale) + 0.5d)) + horizontalPadding, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(((int) ((height * scale) + 0.5d)) + verticalPadding, MeasureSpec.EXACTLY));
            } else if (this.adjustWidth) {
                width = d.getIntrinsicWidth();
                if (width > 0.0d) {
                    height = d.getIntrinsicHeight();
                    // Width stays as given by the spec and height follows the ratio; for example,
                    // a 400x200 drawable with a desired width of 300 gives a height of 150 plus
                    // vertical padding.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((int) (((height * desiredWidth) / width) + 0.5d)) + verticalPadding, MeasureSpec.EXACTLY));
                    return;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (this.adjustHeight) {
                height = d.getIntrinsicHeight();
                if (height > 0.0d) {
                    width = d.getIntrinsicWidth();
                    // In this mirror case height stays as given by the spec and width follows; a
                    // 200x400 drawable with a desired height of 300 gives a width of 150 plus
                    // horizontal padding.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(((int) (((desiredHeight * width) / height) + 0.5d)) + horizontalPadding, MeasureSpec.EXACTLY), heightMeasureSpec);
                    return;
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                // With neither flag set, measuring is left entirely to ImageView.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
