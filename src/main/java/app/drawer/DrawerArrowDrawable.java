/*
 * Draws a navigation icon that morphs between three bars and an arrow as progress goes from 0 to
 * 1. Sizes, stroke thickness and color come from resources at construction. Each draw interpolates
 * the bar lengths, the middle bar's trimmed start and the rotation of the outer strokes from the
 * current progress, then rebuilds one Path centered in the bounds. Subclasses report whether the
 * layout is right-to-left; when it is not, the canvas is turned 180 degrees. An optional badge
 * bitmap is drawn offset from the center.
 */
package app.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.taldatec.scar.R;

public abstract class DrawerArrowDrawable extends Drawable {

    /**
     * Angle of the outer strokes at full arrow, in radians.
     */
    private static final float ARROW_ANGLE = (float) Math.toRadians(45);

    protected Context context;

    //Paint
    protected final Paint paint = new Paint();

    //Intrinsic size of the drawable
    protected int size;

    //Size of the top and bottom bar
    protected float barSize;

    //Length of the arrows when shown
    protected float arrowSize;

    //Width of the lines when shown
    protected float thickness;

    //Size of the gap between the bars
    protected float gap;

    /**
     * Length of the middle bar when progress is 1.
     */
    protected float middleArrowSize;

    //0 represents the bars, 1 represents the arrow shape
    protected float progress;

    protected float direction = 1;

    protected final Path path = new Path();

    /**
     * Drawn over the icon when non-null; setBadge does not trigger a redraw.
     */
    protected Bitmap badge;

    public DrawerArrowDrawable(Context context) {
        this.context = context;

        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.ldrawer_color));

        size = context.getResources().getDimensionPixelSize(R.dimen.ldrawer_drawableSize);
        barSize = context.getResources().getDimensionPixelSize(R.dimen.ldrawer_barSize);
        arrowSize = context.getResources().getDimensionPixelSize(R.dimen.ldrawer_topBottomBarArrowSize);
        thickness = context.getResources().getDimensionPixelSize(R.dimen.ldrawer_thickness);
        gap = context.getResources().getDimensionPixelSize(R.dimen.ldrawer_gapBetweenBars);
        middleArrowSize = context.getResources().getDimensionPixelSize(R.dimen.ldrawer_middleBarArrowSize);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeWidth(thickness);
    }

    /**
     * Linear blend. Example: start 10, end 20 and progress 0.25 give 12.5. Progress outside 0..1
     * extrapolates.
     */
    protected float interpolate(float start, float end, float progress) {
        return start + (end - start) * progress;
    }

    /**
     * Triggers a redraw through invalidateSelf.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    /**
     * Takes a color resource id, not a color value, and does not redraw.
     */
    public void setColor(int colorId) {
        paint.setColor(context.getResources().getColor(colorId));
    }

    public void setBadge(Bitmap badge) {
        this.badge = badge;
    }

    /**
     * true maps to 1 and false maps to -1.
     */
    public void setDirection(boolean flip) {
        direction = flip? 1 : -1;
    }

    public abstract boolean isLayoutRtl();

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // The outer strokes move from barSize to arrowSize, and the middle bar moves from barSize
        // to middleArrowSize.
        final float arrowSize = interpolate(barSize, this.arrowSize, progress);
        final float middleBarSize = interpolate(barSize, middleArrowSize, progress);
        final float middleBarCut = interpolate(0, thickness / 2, progress);
        final float rotation = interpolate(0, ARROW_ANGLE, progress);
        interpolate(0,180,progress);
        // Vertical offset of the outer strokes, from gap + thickness at bars down to 0 at the
        // arrow, where they start at the middle bar's left end.
        final float topBottomArrowSize = interpolate(gap + thickness, 0, progress);

        path.rewind();
        // Every stroke is placed relative to the middle bar's left end, half its length left of
        // the center.
        final float arrowEdge = -middleBarSize / 2;

        // The middle bar starts middleBarCut in from arrowEdge, which reaches half the thickness
        // at full arrow.
        path.moveTo(arrowEdge + middleBarCut, 0);
        path.rLineTo(middleBarSize - middleBarCut, 0);

        // The outer strokes run at the rotation angle. Example: arrowSize 10 at 45 degrees gives
        // width and height of round(7.07) = 7.
        final float arrowWidth = Math.round(arrowSize * Math.cos(rotation));
        final float arrowHeight = Math.round(arrowSize * Math.sin(rotation));

        path.moveTo(arrowEdge, topBottomArrowSize);
        path.rLineTo(arrowWidth, arrowHeight);
        path.moveTo(arrowEdge, -topBottomArrowSize);
        path.rLineTo(arrowWidth, -arrowHeight);

        path.moveTo(0, 0);
        path.close();

        canvas.save();

        // Rotating before the translate turns the whole drawing about the bounds center, mirroring
        // the arrow for left-to-right layouts.
        if(!isLayoutRtl()) {
            //We need to spin 180deg
            canvas.rotate(180, bounds.centerX(), bounds.centerY());
        }

        // Path coordinates are relative to the center, so the icon stays centered in any bounds.
        canvas.translate(bounds.centerX(), bounds.centerY());

        canvas.drawPath(path, paint);

        if(badge != null){
            canvas.drawBitmap(badge, badge.getWidth()/5, -badge.getHeight()*6/5, paint);
        }

        // Restores the canvas so the rotation and translation do not affect later drawing.
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
