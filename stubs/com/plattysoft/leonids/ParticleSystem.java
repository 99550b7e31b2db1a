package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import java.util.Random;

/**
 * Small replacement for Leonids' ParticleSystem (not served): a one-shot burst of the bitmap from
 * the middle of a view. Each particle is an ImageView in the activity's content frame that flies
 * out at a random angle and speed, turns and fades, and is removed when its time to live is up.
 */
public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Bitmap bitmap;
    private final long timeToLive;
    private final Random random = new Random();
    private float speedMin, speedMax;
    private float rotationSpeedMin, rotationSpeedMax;
    private float rotationMin, rotationMax;

    public ParticleSystem(Activity activity, int maxParticles, Bitmap bitmap, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.bitmap = bitmap;
        this.timeToLive = timeToLive;
    }

    /** Speeds in dp per millisecond. */
    public ParticleSystem setSpeedRange(float min, float max) {
        speedMin = min;
        speedMax = max;
        return this;
    }

    /** Speeds in degrees per second. */
    public ParticleSystem setRotationSpeedRange(float min, float max) {
        rotationSpeedMin = min;
        rotationSpeedMax = max;
        return this;
    }

    /** Starting angles in degrees. */
    public ParticleSystem setInitialRotationRange(int min, int max) {
        rotationMin = min;
        rotationMax = max;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        final ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.content);
        int[] f = new int[2], e = new int[2];
        frame.getLocationInWindow(f);
        emitter.getLocationInWindow(e);
        float x = e[0] - f[0] + (emitter.getWidth() - bitmap.getWidth()) / 2f;
        float y = e[1] - f[1] + (emitter.getHeight() - bitmap.getHeight()) / 2f;
        float dp = activity.getResources().getDisplayMetrics().density;
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            final ImageView particle = new ImageView(activity);
            particle.setImageBitmap(bitmap);
            frame.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            particle.setX(x);
            particle.setY(y);
            particle.setRotation(between(rotationMin, rotationMax));
            double angle = random.nextDouble() * 2 * Math.PI;
            float distance = between(speedMin, speedMax) * dp * timeToLive;
            // Every particle here fades to transparent over its whole life. Leonids fades
            // particles only when setFadeOut is called, and it draws them all on one view rather
            // than adding an ImageView for each particle.
            particle.animate()
                    .translationXBy((float) (distance * Math.cos(angle)))
                    .translationYBy((float) (distance * Math.sin(angle)))
                    .rotationBy(between(rotationSpeedMin, rotationSpeedMax) * timeToLive / 1000f)
                    .alpha(0)
                    .setDuration(timeToLive)
                    .setInterpolator(new LinearInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            frame.removeView(particle);
                        }
                    });
        }
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }
}
