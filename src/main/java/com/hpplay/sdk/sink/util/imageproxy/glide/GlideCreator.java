package com.hpplay.sdk.sink.util.imageproxy.glide;

/**
 * The Glide load that a ViewBitmapTarget belongs to.
 */
class GlideCreator {
}
