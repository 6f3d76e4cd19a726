/*
 * explode snapshots the view into a bitmap, turns sampled pixels into particles and runs a
 * ValueAnimator. Every particle of that burst takes the animator's value as its progress, and
 * onDraw places each particle from its start point, velocity and progress. Several bursts can run
 * at once, each held as one list in explosions, and each burst removes its list when its animator
 * ends. location is a scratch array shared by explode and onDraw.
 */
package lqs.kaisi.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A transparent overlay over an activity's window. explode(View) bursts particles, coloured from
 * the view's drawn picture, outward from the view for about a second. The view itself is left as
 * it is. The overlay removes itself once it has nothing left to draw.
 */
public class ExplosionField extends View {
    /**
     * Positions use progress (0 to 1) as time, so vx and vy mean pixels a second only while
     * DURATION is 1000 ms. GRAVITY is the extra drop, in pixels, reached at the end.
     */
    private static final long DURATION = 1000;
    private static final int SAMPLES = 12;
    private static final float GRAVITY = 400;

    private final List<List<Particle>> explosions = new ArrayList<List<Particle>>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final int[] location = new int[2];

    /** One particle, in window coordinates, moving at vx, vy pixels a second. */
    private static class Particle {
        float x, y, vx, vy, radius, progress;
        int color;
    }

    public ExplosionField(Context context) {
        super(context);
    }

    /**
     * The field is added last to the content frame at full size, so it draws over the activity's
     * content.
     */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(View view) {
        final List<Particle> explosion = new ArrayList<Particle>();
        // createBitmap rejects a zero width or height, so a view that has not been laid out yields
        // no particles.
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            view.getLocationInWindow(location);
            addParticles(explosion, bitmap, location[0], location[1]);
            bitmap.recycle();
        }
        if (explosion.isEmpty()) {
            // An empty burst is never added to explosions; this call only lets an overlay with
            // nothing else running remove itself.
            removeIfEmpty();
            return;
        }
        explosions.add(explosion);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (Particle p : explosion) {
                    p.progress = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                explosions.remove(explosion);
                removeIfEmpty();
            }
        });
        animator.start();
    }

    /**
     * Samples the picture on a grid of about SAMPLES cells along its longer side. Each visible
     * sample becomes a particle flying away from the picture's centre.
     */
    private void addParticles(List<Particle> explosion, Bitmap bitmap, int left, int top) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Example: a 240 by 120 picture gives step 20 and reach 360. It samples at 10, 30 … 230
        // across and 10 … 110 down, so at most 72 particles. A picture under 12 pixels on its long
        // side samples every pixel.
        float step = Math.max(1f, Math.max(w, h) / (float) SAMPLES);
        float reach = Math.max(w, h) * 1.5f;
        for (float y = step / 2; y < h; y += step) {
            for (float x = step / 2; x < w; x += step) {
                int color = bitmap.getPixel((int) x, (int) y);
                if (Color.alpha(color) == 0) {
                    continue;
                }
                // The outward angle is jittered by up to half a radian either way. Speed lies
                // between 0.5 and 1.5 times reach, so 180 to 540 for reach 360.
                double angle = Math.atan2(y - h / 2f, x - w / 2f) + random.nextFloat() - 0.5f;
                float speed = reach * (0.5f + random.nextFloat());
                Particle p = new Particle();
                p.x = left + x;
                p.y = top + y;
                p.vx = (float) Math.cos(angle) * speed;
                p.vy = (float) Math.sin(angle) * speed;
                // The radius lies between a quarter and a half of step.
                p.radius = step / 2 * (0.5f + random.nextFloat() / 2);
                p.color = color;
                explosion.add(p);
            }
        }
    }

    private void removeIfEmpty() {
        post(new Runnable() {
            @Override
            public void run() {
                // The check runs when the posted task runs, so a burst started in between keeps
                // the overlay.
                if (explosions.isEmpty() && getParent() != null) {
                    ((ViewGroup) getParent()).removeView(ExplosionField.this);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Particles hold window coordinates; subtracting this view's own window position maps them
        // onto its canvas.
        getLocationInWindow(location);
        for (List<Particle> explosion : explosions) {
            for (Particle p : explosion) {
                float t = p.progress;
                paint.setColor(p.color);
                // Calling setAlpha after setColor scales the pixel's own alpha linearly down to 0,
                // while the radius shrinks to half its size.
                paint.setAlpha((int) (Color.alpha(p.color) * (1 - t)));
                canvas.drawCircle(p.x + p.vx * t - location[0], p.y + p.vy * t + GRAVITY * t * t - location[1],
                        p.radius * (1 - t / 2), paint);
            }
        }
    }
}
