/*
 * Keeps one shared native YUV renderer: initRender creates a native context bound to a surface for
 * one of five modes, renderFrame draws frames through it while that context exists, and release
 * destroys it so initRender can succeed again.
 */
package com.hpplay.sdk.sink.player;

import android.view.Surface;

public class YuvRender {
	public static final int YUV_MODE_1 = 1;
	public static final int YUV_MODE_2 = 2;
	public static final int YUV_MODE_3 = 3;
	public static final int YUV_MODE_4 = 4;
	public static final int YUV_MODE_5 = 5;

	private static YuvRender instance = null;
	private long nativeCtx = 0;

	private YuvRender() {
	}

	public static YuvRender getInstance() {
		if (instance == null) {
			instance = new YuvRender();
		}
		return instance;
	}

	public boolean initRender(Surface surface, int mode) {
		// Succeeds only when no context exists yet, the surface is non-null and mode is 1 to 5; a
		// zero native result also returns false.
		if (nativeCtx == 0 && surface != null) {
			switch (mode) {
			case YUV_MODE_1:
			case YUV_MODE_2:
			case YUV_MODE_3:
			case YUV_MODE_4:
			case YUV_MODE_5:
				nativeCtx = nativeInit(surface, mode);
				if(nativeCtx != 0){
					return true;
				}
				break;
			}
		}
		return false;
	}
	
	public boolean release(){
		if(nativeCtx == 0){
			return false;
		}
		nativeRelease(nativeCtx);
		nativeCtx = 0;
		return true;
	}

	public boolean renderFrame(byte[] data, int width, int height, int rotation, int crop) {
		// The buffer must hold at least width*height*3/2 bytes, the 4:2:0 YUV frame size: 1280x720
		// needs 1382400.
		if (nativeCtx != 0 && data != null && data.length >= width * height * 3 / 2) {
			nativeRender(nativeCtx, data, width, height, rotation, crop);
			return true;
		}
		return false;
	}

	private long nativeInit(Surface nativeWindowObj, int mode) { return YuvNative.init(nativeWindowObj, mode); }

	private void nativeRelease(long nativeCtx) { YuvNative.release(nativeCtx); }

	private void nativeRender(long nativeCtx, byte[] data, int width, int height, int rotation, int crop) { YuvNative.render(nativeCtx, data, width, height, rotation, crop); }

}
