/*
 * Chooses and creates the video rendering views and keeps their settings in static state.
 * createRenderer records whether the decoder renders and returns either an OpenGL ES 2.0 view or a
 * plain SurfaceView. shouldUseNativeGraphicRender decides from the device's hardware, product name
 * and API level and stores its answer, which isUseNativeGraphicRender later returns.
 * createLocalRenderer makes a local preview view whose holder GetLocalRenderer hands out.
 */
package org.webrtc.videoengine;

import ali.mmpc.util.LoggerUtil;
import ali.mmpc.util.MmpcUtils;

import android.content.Context;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.apache.log4j.Logger;

public class ViERenderer {
	public final static Logger logger = LoggerUtil
			.getLogger("ave");

	static public VideoCaptureAndroid videoCap = null;
	private static boolean renderByDecoder = false;
	private static boolean useNativeGraphicRender = false;

	private static SurfaceHolder g_localRenderer;

	public static SurfaceView createRenderer(Context context,
			boolean renderByDecoder) {
		ViERenderer.renderByDecoder = renderByDecoder;

		SurfaceView renderRet = null;
		// The order of this check matters. When renderByDecoder is true,
		// shouldUseNativeGraphicRender is not called, so useNativeGraphicRender keeps its earlier
		// value, which is false if it was never computed.
		if ((!renderByDecoder)
				&& (!shouldUseNativeGraphicRender())
				&& ViEAndroidGLES20.IsSupported(context)) {
			logger.debug("create opengl Renderer, renderByDecoder:" + renderByDecoder);
			renderRet = new ViEAndroidGLES20(context);
		} else {
			logger.debug("create SurfaceView Renderer, renderByDecoder:" + renderByDecoder);
			renderRet = new SurfaceView(context);
		}

		return renderRet;
	}

	//根据芯片型号、OS版本、机器型号判断是否使用native画面渲染
	public static boolean shouldUseNativeGraphicRender() {
		String hardware = MmpcUtils.getRoHardware();
		String product_device = MmpcUtils.getProductDevice();
		int apiVersion = Build.VERSION.SDK_INT;

		// The flag is reset first so that a call on a non-matching device overwrites any earlier
		// true.
		useNativeGraphicRender = false;
		// Example: hardware containing amlogic on API 22 with device p211 gives true. The same
		// hardware and device on API 23 gives false, because API 23 is allowed only for stvs9.
		if (hardware.contains("amlogic") && apiVersion == 22
				&& (product_device.equals("DingProjector_A2")
					|| product_device.equals("p211")
					|| product_device.equals("MagicBox_T17"))) {
			useNativeGraphicRender = true;
		}

        if (hardware.contains("amlogic") && apiVersion == 23
                && product_device.equals("stvs9")) {
            useNativeGraphicRender = true;
        }

		logger.debug("shouldUseNativeGraphicRender roHardware:" + hardware
					+ ", productDevice:" + product_device + ", android api level:" + apiVersion
					+ ", useNativeGraphicRender:" + useNativeGraphicRender);
		return useNativeGraphicRender;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isRenderByDecoder() {
	    logger.debug("isRenderByDecoder:" + renderByDecoder);
		return renderByDecoder;
	}

	public static boolean isUseNativeGraphicRender() {
	    logger.debug("isUseNativeGraphicRender:" + useNativeGraphicRender);
		return useNativeGraphicRender;
	}

	public static SurfaceView createLocalRenderer(Context context) {
		SurfaceView localRender = new LocalSurfaceView(context);
		// Holds the holder of the most recent local view. GetLocalRenderer returns null before the
		// first call and the newest holder after later calls.
		g_localRenderer = localRender.getHolder();
        g_localRenderer.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The view serves as its own holder callback, and its callbacks only log.
		localRender.getHolder().addCallback((LocalSurfaceView)localRender);
		return localRender;
	}

	public static SurfaceHolder GetLocalRenderer() {
		return g_localRenderer;
	}

	static class LocalSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
		public LocalSurfaceView(Context context) {
			super(context);
			 ViERenderer.logger.debug("========LocalSurfaceView()========");
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			ViERenderer.logger.debug("========LocalSurfaceView surface changed========= holder " + holder +
					" format " + format + " width " + width + " height " + height);
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			ViERenderer.logger.debug("========LocalSurfaceView surface created========= holder " + holder);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			ViERenderer.logger.debug("========LocalSurfaceView surface destroyed========= holder " + holder);
		}
	}
}
