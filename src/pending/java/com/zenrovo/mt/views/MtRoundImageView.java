/*
 * Clips the image to a rounded rectangle whose corner radius comes from an XML attribute, using
 * the size recorded at each layout.
 */
package com.zenrovo.mt.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import resources.Styleables;

// 自定义可设置圆角的imageview
public class MtRoundImageView extends AppCompatImageView {
    /**
     * Reused on every draw and reset before it is rebuilt.
     */
    private Path clipPath = new Path();

    /**
     * Defaults to 0 when the attribute is missing.
     */
    private float radius ;

    /**
     * Zero until the first layout, so nothing is clipped before then.
     */
    private float width;
    private float height;

    public MtRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }


    public MtRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta= context.obtainStyledAttributes(attrs, Styleables.roundImageView);
        radius=ta.getDimension(Styleables.roundImageViewRadius, 0.0f);
        ta.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clips only when both sides exceed twice the radius; a radius of 10 needs both sides
        // above 20, and otherwise the image is drawn unclipped.
        if (width>radius*2 && height>radius*2){
            clipPath.reset();
            clipPath.moveTo(radius,0);
            clipPath.lineTo(width-radius,0);
            // Each corner is a quadratic curve with its control point at the corner itself.
            clipPath.quadTo(width,0,width,radius);

            clipPath.lineTo(width,height-radius);
            clipPath.quadTo(width,height,width-radius,height);

            clipPath.lineTo(radius,height);
            clipPath.quadTo(0,height,0,height-radius);

            clipPath.lineTo(0,radius);
            clipPath.quadTo(0,0,radius,0);
            // Set before super.onDraw so the image drawing is confined to the path.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width=getWidth();
        height=getHeight();
    }
}
