/*
 * Draws a circular progress ring: a full track circle in one paint, then an arc of sweep degrees
 * in a second paint. Both arcs start at the top and run clockwise. The ring's box is fixed at
 * construction from the screen density, and sweep is public and read on every draw.
 */
package com.ks.file.view.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.ks.file.view.AppContext;

public class CircleProgressView extends View {
    private RectF bounds;
    private boolean[] flags = new boolean[4];
    private Paint progressPaint;
    public int sweep = 1;
    private Paint trackPaint;

    public CircleProgressView(Context context) {
        super(context);
        // The stroke width is 10 raw pixels and is not scaled by density.
        int strokeWidth = 10;
        // The box edge is 70 dp in pixels. For example, at density 2.0 that is 140 px, so the oval
        // spans 10 to 140 on both axes.
        int size = (int) (70.0f * AppContext.context.getResources().getDisplayMetrics().density);
        this.trackPaint = new Paint();
        this.trackPaint.setStyle(Paint.Style.STROKE);
        this.trackPaint.setStrokeWidth((float) strokeWidth);
        this.trackPaint.setColor(-1578776);
        this.trackPaint.setAntiAlias(true);
        this.trackPaint.setStrokeCap(Paint.Cap.BUTT);
        this.progressPaint = new Paint();
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth((float) strokeWidth);
        this.progressPaint.setColor(-5592406);
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        this.progressPaint.setStrokeJoin(Paint.Join.ROUND);
        // The 10 px inset on the top and left keeps half of the 10 px stroke, which is centred on
        // the oval's edge, from falling outside the view there.
        this.bounds = new RectF(10.0f, 10.0f, (float) size, (float) size);
        invalidate();
    }

    private void drawFullRing(Canvas canvas, RectF bounds, boolean useCenter, Paint paint) {
        // -90 degrees is the top of the oval, and 360 degrees closes the full circle.
        canvas.drawArc(bounds, -90.0f, 360.0f, useCenter, paint);
    }

    private void drawSweep(Canvas canvas, RectF bounds, boolean useCenter, Paint paint) {
        // sweep counts degrees clockwise from the top. For example, 90 draws the upper right
        // quarter, and the default of 1 draws only a sliver.
        canvas.drawArc(bounds, -90.0f, (float) this.sweep, useCenter, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.alpha(Color.CYAN));
        // flags starts all false and is not set here, so useCenter is false and both arcs draw as
        // open strokes rather than filled wedges.
        drawFullRing(canvas, this.bounds, this.flags[2], this.trackPaint);
        drawSweep(canvas, this.bounds, this.flags[2], this.progressPaint);
    }
}
