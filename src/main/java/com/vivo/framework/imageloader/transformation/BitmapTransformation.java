/*
 * Empty marker type for framework-level transformation descriptions, which
 * RoundedCornersTransformation implements.
 */
package com.vivo.framework.imageloader.transformation;

public interface BitmapTransformation {
}
