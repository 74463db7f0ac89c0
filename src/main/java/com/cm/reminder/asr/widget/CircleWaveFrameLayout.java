/*
 * Draws filled white circles centered behind the children, each growing from a third of half the
 * smaller side out to that half, to show a pulsing wave. onDraw recomputes this geometry on every
 * draw, and updateCircles creates a WaveState per circle and rebuilds the AnimatorSet when circles
 * are new or the size changed. Each circle gets an endless 1500 ms linear animator, started 500 ms
 * after the one before it, with a CircleWaveUpdateListener bound to that circle's state. startWave
 * posts WaveStartTask to set running and start the set. stopWave cancels it, resets the circles
 * and redraws; circles are drawn only while running.
 */
package com.cm.reminder.asr.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.support.annotation.AttrRes;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Circle layout with wave animate
 */
public class CircleWaveFrameLayout extends FrameLayout {

  /**
   * Starting radius in px, a third of maxRadius; reset on each draw.
   */
  private int radius = 0;
  private int maxRadius = 0;
  /**
   * Created on the first draw with circleCount entries.
   */
  private WaveState[] circles = null;
  private int circleCount = 2;
  private TextPaint paint;
  /**
   * Set by onSizeChanged and cleared by the next updateCircles, which then resets the states and
   * rebuilds the animators.
   */
  private boolean sizeChanged = false;
  AnimatorSet animatorSet;


  public CircleWaveFrameLayout(@NonNull Context context) {
    this(context, null);
  }

  public CircleWaveFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CircleWaveFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Without this a FrameLayout skips onDraw, and no circles would appear.
    setWillNotDraw(false);
    initPaint();
    radius = 0;
  }

  boolean running = false;

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int width = getWidth();
    int height = getHeight();
    if (width == 0 || height == 0) {
      return;
    }
    // For a 300x200 view, maxRadius is 100 and radius is 33 after truncation.
    maxRadius = Math.min(width, height) / 2;
    radius = (int) ((maxRadius * 1.0F) / 3);
    updateCircles();
    int saveCount = canvas.save();
    // Drawing at the origin after this move places every circle at the view's center.
    canvas.translate(getWidth() / 2, getHeight() / 2);
    if (running) {
      // Circles are drawn in array order, so later ones paint over earlier ones.
      for (int i = 0; i < circles.length; i++) {
        drawCircle(canvas, circles[i].color, circles[i].radius);
      }
    }
    canvas.restoreToCount(saveCount);
  }

  private void initPaint() {
    paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    paint.setAntiAlias(true);
    paint.setPathEffect(new CornerPathEffect(10));
    paint.setStrokeWidth(dpToPx(1));
    paint.setTextSize(dpToPx(12));
    paint.setStyle(Paint.Style.STROKE);
  }

  /**
   * The paint's stroke setup is saved and restored around the filled draw so that other drawing
   * keeps its stroke style.
   */
  private void drawCircle(Canvas canvas, int color, int radius) {
    int c = paint.getColor();
    Paint.Style s = paint.getStyle();
    float w = paint.getStrokeWidth();

    paint.setStrokeWidth(0);
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawCircle(0, 0, radius, paint);


    paint.setColor(c);
    paint.setStyle(s);
    paint.setStrokeWidth(w);
  }

  private void updateCircles() {
    boolean needUpdateAnim = false;
    if (circles == null) {
      circles = new WaveState[circleCount];
    }
    for (int i = 0; i < circles.length; i++) {
      if (circles[i] == null) {
        circles[i] = new WaveState(radius, Color.WHITE);
        needUpdateAnim = true;
      } else {
        if (sizeChanged) {
          circles[i].radius = radius;
          circles[i].color = Color.WHITE;
          needUpdateAnim = true;
        }
      }
    }
    // The old set is cancelled first so that two sets never run at once, and the new one starts
    // at once while the wave runs. The result is null when maxRadius is 0 (a 1 px side), so
    // another build is attempted on the next draw.
    if (needUpdateAnim || animatorSet == null) {
      if (animatorSet != null) {
        animatorSet.cancel();
      }
      animatorSet = createAnimatorSet();
      if (running && animatorSet != null) {
        animatorSet.start();
      }
    }
    sizeChanged = false;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    sizeChanged = true;
  }

  /**
   * Packs 8-bit channels into one ARGB int: argb(128, 255, 0, 0) gives 0x80FF0000. Values are not
   * masked, so out-of-range input spills into other channels.
   */
  public static int argb(
    @IntRange(from = 0, to = 255) int alpha,
    @IntRange(from = 0, to = 255) int red,
    @IntRange(from = 0, to = 255) int green,
    @IntRange(from = 0, to = 255) int blue) {
    return (alpha << 24) | (red << 16) | (green << 8) | blue;
  }

  public float dpToPx(int dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
  }


  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stopping here cancels the endless animators once the view leaves the window.
    stopWave();
  }


  public void startWave() {
    // If no draw has built the set yet, running is still set, and the next updateCircles starts
    // the set as soon as it builds it.
    post(new WaveStartTask(this));
  }

  private AnimatorSet createAnimatorSet() {
    Animator[] animators = new Animator[circleCount];
    boolean ok = true;
    for (int i = 0; i < circles.length; i++) {
      ValueAnimator animator = createAnimator(circles[i]);
      if (animator == null) {
        ok = false;
        break;
      }
      animators[i] = animator;
      // With two circles the delays are 0 and 500 ms, which staggers the waves.
      animator.setStartDelay(i * 500);
    }
    // One failed animator drops the whole set, so all circles start together or none do.
    if (!ok) {
      return null;
    }
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animators);
    return animatorSet;
  }

  @Nullable
  private ValueAnimator createAnimator(WaveState state) {
    ValueAnimator animator = null;
    // maxRadius is 0 before a usable draw, so no animator is made until the view has size.
    if (maxRadius > 0 && state != null) {
      animator = ValueAnimator.ofFloat(radius, maxRadius);
      animator.setDuration(1500);
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.setInterpolator(new LinearInterpolator());
      animator.addUpdateListener(new CircleWaveUpdateListener(this, state));
    }
    return animator;
  }

  public void stopWave() {
    try {
      if (animatorSet != null && animatorSet.isRunning()) {
        animatorSet.cancel();
      }
      for (int i = 0; i < circles.length; i++) {
        if (circles[i] != null) {
          // Circles go back to the inner radius and white so the next start begins from the
          // center.
          circles[i].radius = radius;
          circles[i].color = Color.WHITE;
        }
      }
      // Dropping the set makes the next draw build a new one.
      animatorSet = null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    running = false;
    postInvalidate();
  }

}
