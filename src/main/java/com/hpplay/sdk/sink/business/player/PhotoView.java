/*
 * A FrameLayout base for the photo cast screen that stores the cast's parameters, has the subclass
 * load the photo, and keeps a rotation and a zoom which it applies to the whole view through the
 * view's property animator. setPlayInfo stores the parameters before calling load. handleKeyEvent,
 * rotate and scale change the two fields and animate to them. replay resets both without animation
 * and then loads again.
 */
package com.hpplay.sdk.sink.business.player;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.hpplay.sdk.sink.protocol.OutParameters;

/**
 * The screen of a photo cast: it shows the photo of the cast and turns or zooms it.
 */
public abstract class PhotoView extends FrameLayout {
    /**
     * Set only by setPlayInfo; subclasses read it in load.
     */
    protected OutParameters playInfo;
    /**
     * Degrees of turn: 0 at start, and rotate only stores multiples of 90 normalized into 0..359.
     */
    protected int photoRotation;
    /**
     * 1 means unzoomed; scale refuses zero and negatives, so it stays positive.
     */
    protected float photoScale = 1f;

    public PhotoView(Context context) {
        super(context);
    }

    public void setPlayInfo(OutParameters playInfo) {
        this.playInfo = playInfo;
        // Stored first so that load sees the new cast.
        load();
    }

    protected abstract void load();

    /**
     * The sender casts the same photo again: it is shown again as cast.
     */
    public void replay() {
        photoRotation = 0;
        photoScale = 1f;
        // Duration 0 snaps the view back at once instead of animating the reset.
        apply(0);
        load();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        requestLayout();
    }

    public void onPipModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        requestLayout();
    }

    public abstract void release();

    /**
     * LEFT and RIGHT turn the photo a quarter.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        // Only the key release turns the photo, so one press gives one quarter turn; the press
        // itself returns false.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Adding 270 turns a quarter left without going negative: 0 gives 270, 90 gives 0.
            rotate((photoRotation + 270) % 360, 200);
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            rotate((photoRotation + 90) % 360, 200);
            return true;
        }
        return false;
    }

    public int rotate(int direction, int duration) {
        if (direction % 90 != 0) {
            // Anything but a multiple of 90 is refused with -1 and the rotation stays as it was.
            return -1;
        }
        // The double modulo maps any multiple of 90 into 0..359: -90 gives -90, then 270, then
        // 270; 450 gives 90.
        photoRotation = (direction % 360 + 360) % 360;
        apply(duration);
        return 0;
    }

    public int scale(float scale) {
        if (scale <= 0) {
            return -1;
        }
        photoScale = scale;
        apply(0);
        return 0;
    }

    public int getPhotoRotation() {
        return photoRotation;
    }

    private void apply(int duration) {
        // Animates the view itself, so the FrameLayout and all its children turn and zoom
        // together; a negative duration is clamped to 0.
        animate().rotation(photoRotation).scaleX(photoScale).scaleY(photoScale).setDuration(Math.max(0, duration)).start();
    }
}
