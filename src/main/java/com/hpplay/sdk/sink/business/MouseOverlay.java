/*
 * Draws a remote mouse cursor as an ImageView laid over a FrameLayout. Updates arrive on the
 * caller's thread and MouseHandler applies them on the main looper. The bitmap methods store the
 * image under bitmapLock and send message 1 with a size scaled by scaleX and scaleY.
 * updatePosition maps source coordinates into screen pixels and sends message 2. The static base
 * size and offset describe where the source picture sits on screen and are shared by all
 * instances. Positions are dropped until addMouseView has run and a bitmap has been shown.
 */
package com.hpplay.sdk.sink.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hpplay.sdk.sink.util.ScreenInfo;
import com.hpplay.sdk.sink.util.SinkLog;

import java.nio.ByteBuffer;

public class MouseOverlay {
    /**
     * The screen origin of the mirrored picture. When both are 0, updatePosition centres the base
     * area on the screen instead.
     */
    public static int offsetX = 0;
    public static int offsetY = 0;
    /**
     * The size the source picture occupies on screen, which stays -1 until the setters run.
     */
    public static int baseWidth = -1;
    public static int baseHeight = -1;
    private final int whatBitmap = 1;
    private final int whatPosition = 2;
    private static final String TAG = "Mouse";
    private Handler handler;
    /**
     * Set by MouseHandler once a bitmap is displayed. updatePosition sends nothing while this is
     * false.
     */
    boolean pendingUpdate = false;
    /**
     * Guards cursorBitmap, which is shared between the caller's thread and the main looper.
     */
    final Object bitmapLock = new Object();
    Bitmap cursorBitmap = null;
    ImageView mouseView;
    FrameLayout.LayoutParams layoutParams;
    /**
     * The current size of the cursor view in pixels. MouseHandler compares it with each new scaled
     * size.
     */
    int cursorWidth = 32;
    int cursorHeight = 32;
    /**
     * Cleared by hideMouseView, and set again by MouseHandler on its next message.
     */
    boolean viewShown = false;
    /**
     * 光标图片宽高的缩放比例(基准尺寸/源尺寸)
     */
    private float scaleX = 1;
    /**
     * Only updatePosition changes these, so a bitmap sent before the first position is sized at
     * scale 1.
     */
    private float scaleY = 1;

    /**
     * Using the main looper keeps view changes on the UI thread even when updates come from other
     * threads.
     */
    public MouseOverlay() {
        handler = new MouseHandler(this, Looper.getMainLooper());
    }

    /**
     * Adds a new cursor view at the current cursor size that takes no clicks or focus. Clearing
     * pendingUpdate makes positions wait for the next bitmap.
     */
    public void addMouseView(Context context, FrameLayout frameLayout) {
        SinkLog.i(TAG, "addMouseView");
        if (cursorBitmap != null && !cursorBitmap.isRecycled()) {
            cursorBitmap = null;
        }
        if (mouseView != null) {
            mouseView = null;
        }
        mouseView = new ImageView(context);
        mouseView.setClickable(false);
        mouseView.setFocusable(false);
        layoutParams = new FrameLayout.LayoutParams(cursorWidth, cursorHeight);
        frameLayout.addView(mouseView, layoutParams);
        viewShown = true;
        pendingUpdate = false;
    }

    /**
     * Dropping the handler makes later bitmap and hide calls return early, and updatePosition
     * sends nothing afterwards.
     */
    public void release() {
        if (cursorBitmap != null && !cursorBitmap.isRecycled()) {
            cursorBitmap = null;
        }
        if (mouseView != null) {
            mouseView = null;
        }
        if (handler != null) {
            handler = null;
        }
        if (layoutParams != null) {
            layoutParams = null;
        }
    }

    /**
     * Maps a point in a srcWidth by srcHeight picture to screen pixels, and adding 0.5 before the
     * int cast rounds non-negative results.
     */
    public void updatePosition(int srcWidth, int srcHeight, int x, int y) {

        if (pendingUpdate) {
            int width = ScreenInfo.screenWidth;
            int height = ScreenInfo.screenHeight;
            int baseWidth = MouseOverlay.baseWidth;
            int baseHeight = MouseOverlay.baseHeight;
            int offsetX = MouseOverlay.offsetX;
            int offsetY = MouseOverlay.offsetY;
            int nx;
            int ny;


            // When there is no offset and every size equals the base, the point is sent unchanged
            // and the scale goes back to 1.
            if (offsetX == 0 && offsetY == 0 && width == baseWidth && height == baseHeight && srcWidth == baseWidth && srcHeight == baseHeight) { //无偏移，屏幕与源尺寸都等于基准尺寸
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = whatPosition;
                    msg.arg1 = x;
                    msg.arg2 = y;
                    handler.sendMessage(msg);
                }
                if (scaleX != 1) {
                    scaleX = 1;
                }
                if (scaleY != 1) {
                    scaleY = 1;
                }
            } else if (offsetX == 0 && offsetY == 0 && (width != baseWidth || height != baseHeight)) { //无偏移，屏幕尺寸与基准尺寸不同时居中
                // Example with base 1280×720, screen 1920×1080 and source 1280×720: nx=320, and
                // x=640 gives dx=320+640+0.5=960.5, which is sent as 960.
                nx = (width - baseWidth) / 2;
                ny = (height - baseHeight) / 2;
                double dx = (double) nx + (double) baseWidth * (double) x / (double) srcWidth + 0.5;
                double dy = (double) ny + (double) baseHeight * (double) y / (double) srcHeight + 0.5;

                // The scale is the number of on-screen pixels per source pixel, and it is later
                // applied to the cursor bitmap size.
                float ratioX = (float) baseWidth / srcWidth;
                if (scaleX != ratioX) {
                    scaleX = ratioX;
                }
                float ratioY = (float) baseHeight / srcHeight;
                if (scaleY != ratioY) {
                    scaleY = ratioY;
                }
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = whatPosition;
                    msg.arg1 = (int) dx;
                    msg.arg2 = (int) dy;
                    handler.sendMessage(msg);
                }
            } else {
                // This branch handles a nonzero offset, and also no offset with the screen equal
                // to the base but a different source size. Either way the base area starts at
                // offsetX and offsetY.
                double dx = (double) offsetX + (double) baseWidth * (double) x / (double) srcWidth + 0.5;
                double dy = (double) offsetY + (double) baseHeight * (double) y / (double) srcHeight + 0.5;
                float ratioX = (float) baseWidth / srcWidth;
                if (scaleX != ratioX) {
                    scaleX = ratioX;
                }
                float ratioY = (float) baseHeight / srcHeight;
                if (scaleY != ratioY) {
                    scaleY = ratioY;
                }
                if (handler != null) {
                    Message msg = new Message();
                    msg.what = whatPosition;
                    msg.arg1 = (int) dx;
                    msg.arg2 = (int) dy;
                    handler.sendMessage(msg);
                }
            }


        }
    }

    public void updateBitmap(int width, int height, byte[] bytes, int rotation) {
        if (handler == null) {
            return;
        }
        synchronized (bitmapLock) {
            if (cursorBitmap != null && !cursorBitmap.isRecycled()) {
                cursorBitmap = null;
            }
            // The bytes are an encoded image that BitmapFactory decodes, not raw pixels.
            cursorBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        // Removing a queued message 1 first leaves only the newest bitmap update pending.
        handler.removeMessages(whatBitmap);
        Message bitmapMsg = new Message();
        bitmapMsg.what = whatBitmap;
        // For example, a 32×32 cursor with scaleX 1.5 is sent as width 48.
        bitmapMsg.arg1 = (int) (width * scaleX);
        bitmapMsg.arg2 = (int) (height * scaleY);
        handler.sendMessage(bitmapMsg);
    }

    public void updateRawBitmap(int width, int height, byte[] bytes, int rotation) {
        if (handler == null) {
            return;
        }
        // The bytes are read as ARGB_8888 pixels, and copyPixelsFromBuffer throws if they hold
        // fewer than width*height*4 bytes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
        synchronized (bitmapLock) {
            cursorBitmap = bitmap;
        }
        // Queued bitmap messages are not removed here, so several may run, and each one shows
        // whatever cursorBitmap holds at that moment.
        Message bitmapMsg = new Message();
        bitmapMsg.what = whatBitmap;
        bitmapMsg.obj = bitmap;
        bitmapMsg.arg1 = (int) (width * scaleX);
        bitmapMsg.arg2 = (int) (height * scaleY);
        handler.sendMessage(bitmapMsg);
    }

    /**
     * Hides the cursor on the main looper, only until the next message of any kind, because the
     * handler shows it again.
     */
    public void hideMouseView() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mouseView != null && viewShown) {
                    mouseView.setVisibility(View.GONE);
                    viewShown = false;
                }
            }
        });
    }

    /**
     * These static setters change the mapping for every instance at once, and updatePosition reads
     * them again on each call.
     */
    public static void setOffsetX(int offsetX) {
        MouseOverlay.offsetX = offsetX;
    }

    public static void setOffsetY(int offsetY) {
        MouseOverlay.offsetY = offsetY;
    }

    public static void setBaseWidth(int baseWidth) {
        MouseOverlay.baseWidth = baseWidth;
    }

    public static void setBaseHeight(int baseHeight) {
        MouseOverlay.baseHeight = baseHeight;
    }
}
