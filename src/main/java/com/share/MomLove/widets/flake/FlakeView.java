/*
 * Animates a set of circles of one colour, each falling at its own constant speed. A TimeAnimator
 * moves every circle by its speed times the elapsed seconds on each frame, then redraws. A circle
 * wholly below the bottom is placed again at a random spot above the top. addFlakes creates
 * circles and starts the animator, pause and resume stop and restart it, and a size change
 * scatters all circles again.
 */
package com.share.MomLove.widets.flake;

import android.animation.TimeAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/**
 * Gold coins falling from the top of the view; each one starts again at the top when it leaves
 * the bottom.
 */
public class FlakeView extends View {

    private final ArrayList<Flake> flakes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final TimeAnimator animator = new TimeAnimator();

    private static class Flake {
        float x, y, radius, speed;
    }

    public FlakeView(Context context) {
        super(context);
        paint.setColor(Color.rgb(255, 193, 37));
        animator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                // Movement uses each frame's elapsed time, so speed is in pixels per second: a
                // circle at 200 px/s moves about 3.2 px in a 16 ms frame.
                float seconds = deltaTime / 1000f;
                for (Flake flake : flakes) {
                    flake.y += flake.speed * seconds;
                    // Replaces a circle only once its top edge has passed the bottom, so it has
                    // fully left the view.
                    if (flake.y - flake.radius > getHeight()) {
                        place(flake);
                    }
                }
                invalidate();
            }
        });
    }

    public void addFlakes(int count) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            Flake flake = new Flake();
            // Radius is 6 to 15 dp and speed is 100 to 299 dp per second, converted to pixels by
            // the density.
            flake.radius = (6 + random.nextInt(10)) * density;
            flake.speed = (100 + random.nextInt(200)) * density;
            place(flake);
            flakes.add(flake);
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    private void place(Flake flake) {
        // Math.max keeps both ranges non-zero before layout, while the size is still 0. The start
        // height lies up to one view height above the top, so circles come in staggered.
        flake.x = random.nextFloat() * Math.max(getWidth(), 1);
        flake.y = -flake.radius - random.nextFloat() * Math.max(getHeight(), 1);
    }

    public void pause() {
        animator.cancel();
    }

    /**
     * Does nothing while there are no circles; addFlakes starts the animator when it adds them.
     */
    public void resume() {
        if (!flakes.isEmpty()) {
            animator.start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Flake flake : flakes) {
            place(flake);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Flake flake : flakes) {
            canvas.drawCircle(flake.x, flake.y, flake.radius, paint);
        }
    }
}
