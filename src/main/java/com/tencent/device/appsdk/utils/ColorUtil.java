/*
 * Recolors Android views to one solid color: plain drawables get a lighting filter, while the
 * SDK's SolidColor views take the color themselves and only have their drawables set again. The
 * text and image helpers both fall back on maskDrawableByColor, which changes the given drawable
 * in place and returns that same object.
 */
package com.tencent.device.appsdk.utils;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.device.appsdk.widget.SolidColorImageView;
import com.tencent.device.appsdk.widget.SolidColorTextView;

public class ColorUtil {
    public ColorUtil() {
    }

    /**
     * The filter multiplies each channel by 0 and then adds color, so every pixel's RGB becomes
     * color's RGB. With color 0x3366CC, a red icon turns 0x3366CC. LightingColorFilter leaves
     * alpha alone, so the shape still shows. A null drawable comes back as null.
     */
    public static Drawable maskDrawableByColor(Drawable drawable, int color) {
        if(drawable != null) {
            LightingColorFilter colorFilter = new LightingColorFilter(0, color);
            drawable.setColorFilter(colorFilter);
        }

        return drawable;
    }

    public static void changeTextViewColor(TextView textView, int color) {
        if(textView != null) {
            // SolidColorTextView applies the color itself, so its background is set back unmasked.
            if(textView instanceof SolidColorTextView) {
                ((SolidColorTextView)textView).setColor(color);
                Drawable des = textView.getBackground();
                if(des != null) {
                    textView.setBackgroundDrawable(des);
                }
            } else {
                Drawable masked = maskDrawableByColor(textView.getBackground(), color);
                if(masked != null) {
                    textView.setBackgroundDrawable(masked);
                }
            }

            textView.setTextColor(color);
        }

    }

    public static void changeImageViewColor(ImageView imageView, int color) {
        if(imageView != null) {
            if(imageView instanceof SolidColorImageView) {
                ((SolidColorImageView)imageView).setColor(color);
                Drawable d = imageView.getDrawable();
                if(d != null) {
                    imageView.setImageDrawable(d);
                } else {
                    Drawable des = imageView.getBackground();
                    if(des != null) {
                        imageView.setBackgroundDrawable(des);
                    }
                }
            } else {
                Drawable des1;
                if((des1 = maskDrawableByColor(imageView.getBackground(), color)) != null) {
                    imageView.setBackgroundDrawable(des1);
                }

                if((des1 = maskDrawableByColor(imageView.getDrawable(), color)) != null) {
                    imageView.setImageDrawable(des1);
                }
            }
        }

    }
}
