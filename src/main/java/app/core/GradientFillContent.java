/*
 * Draws a Lottie gradient fill. The path elements that follow it in its shape are merged into one
 * path under the current matrix. That path is painted with a linear or radial shader built from
 * the animated start point, end point and gradient colours. Each keyframe animation gets this
 * object as its listener and is handed to the owning layer, and invalidate asks the drawable to
 * redraw. Shaders are cached under a key derived from animation progress, so frames at nearby
 * progress share one shader. Value callbacks can override opacity, gradient colours, colour
 * filter, blur and drop shadow at runtime.
 */
package app.core;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

public class GradientFillContent implements DrawableContent, KeyframeAnimation.Listener, KeyPathResolvable {
    /**
     * Blur source, taken from the layer's blur effect or created by a BLUR_RADIUS callback; while
     * null, draw leaves the mask filter alone.
     */
    public KeyframeAnimation blurAnimation;
    /**
     * Radius of the mask filter last put on paint, so a new BlurMaskFilter is built only when the
     * animated value changes.
     */
    public float blurRadius;
    public KeyframeAnimation colorFilterAnimation;
    public final KeyframeAnimation endPoint;
    public DropShadowAnimation dropShadow;
    public final KeyframeAnimation gradientColor;
    public final GradientType gradientType;
    public final BaseLayer layer;
    public final boolean hidden;
    /**
     * Number of buckets that each animation's progress is rounded into when the cache key is
     * built.
     */
    public final int cacheSteps;
    public final LottieDrawable drawable;
    public final KeyframeAnimation opacity;
    public final KeyframeAnimation startPoint;
    public final String name;
    /**
     * Path elements gathered by setContents; draw and getBounds merge them into path.
     */
    public final List paths;
    public final RectF bounds;
    public final Paint paint;
    /**
     * Both shader caches are keyed by computeCacheKey and emptied when a gradient colour callback
     * is installed, because cached shaders hold the old colours.
     */
    public final LongKeyCache radialGradientCache;
    public final LongKeyCache linearGradientCache;
    /**
     * Scratch path that is reset and rebuilt from paths on every draw and getBounds call.
     */
    public final Path path;
    /**
     * When set, its colours replace the gradient's colours; see applyColorCallback.
     */
    public ValueCallbackAnimation colorCallback;

    public GradientFillContent(LottieDrawable lottieDrawable, BaseLayer baseLayer, GradientFillModel fill) {
        linearGradientCache = new LongKeyCache();
        radialGradientCache = new LongKeyCache();
        path = new Path();
        paint = new LayerPaint(1);
        bounds = new RectF();
        paths = new ArrayList();
        blurRadius = 0.0f;
        layer = baseLayer;
        name = fill.getName();
        hidden = fill.isHidden();
        drawable = lottieDrawable;
        gradientType = fill.getGradientType();
        path.setFillType(fill.getFillType());
        // One step per 32 units of composition duration; for example, a duration of 3200 gives 100
        // steps.
        cacheSteps = (int) (lottieDrawable.getComposition().getDuration() / 32.0f);
        // Each animation below gets this object as its listener and is handed to the layer, so a
        // change in any of them leads to invalidate.
        KeyframeAnimation colorAnimation = fill.getGradientColor().createAnimation();
        gradientColor = colorAnimation;
        colorAnimation.addListener(this);
        baseLayer.addAnimation(colorAnimation);
        KeyframeAnimation opacityAnimation = fill.getOpacity().createAnimation();
        opacity = opacityAnimation;
        opacityAnimation.addListener(this);
        baseLayer.addAnimation(opacityAnimation);
        KeyframeAnimation startPointAnimation = fill.getStartPoint().createAnimation();
        startPoint = startPointAnimation;
        startPointAnimation.addListener(this);
        baseLayer.addAnimation(startPointAnimation);
        KeyframeAnimation endPointAnimation = fill.getEndPoint().createAnimation();
        endPoint = endPointAnimation;
        endPointAnimation.addListener(this);
        baseLayer.addAnimation(endPointAnimation);
        // Blur and drop shadow animations exist only when the layer carries those effects;
        // otherwise they stay null, although a BLUR_RADIUS callback can still create a blur later.
        if (baseLayer.getBlurEffect() != null) {
            KeyframeAnimation blurRadiusAnimation = baseLayer.getBlurEffect().getBlurriness().createAnimation();
            blurAnimation = blurRadiusAnimation;
            blurRadiusAnimation.addListener(this);
            baseLayer.addAnimation(blurAnimation);
        }
        if (baseLayer.getDropShadowEffect() != null) {
            this.dropShadow = new DropShadowAnimation(this, baseLayer, baseLayer.getDropShadowEffect());
        }
    }

    /**
     * Without a callback, colors is returned as is. When the callback's array has the same length,
     * its values are written over colors in place; otherwise a new array of the callback's length
     * is filled. Example: a 3-stop gradient with a 2-colour callback yields a new 2-element array,
     * while the stop positions still come from the gradient.
     */
    private int[] applyColorCallback(int[] colors) {
        ValueCallbackAnimation callback = this.colorCallback;
        if (callback == null) {
            return colors;
        }
        Integer[] callbackColors = (Integer[]) callback.getValue();
        if (colors.length == callbackColors.length) {
            for (int i = 0; i < colors.length; i++) {
                colors[i] = callbackColors[i].intValue();
            }
        } else {
            colors = new int[callbackColors.length];
            for (int i2 = 0; i2 < callbackColors.length; i2++) {
                colors[i2] = callbackColors[i2].intValue();
            }
        }
        return colors;
    }

    /**
     * Each progress value is rounded to a step, and each non-zero step multiplies the hash.
     * Example with 100 steps: start progress 0.5 gives 50, end progress 0 gives 0, and colour
     * progress 1.0 gives 100. That yields 17*31*50 = 26350, then the zero end step is skipped,
     * then 26350*31*100 = 81685000.
     */
    private int computeCacheKey() {
        int startPointStep = Math.round(this.startPoint.getProgress() * this.cacheSteps);
        int endPointStep = Math.round(this.endPoint.getProgress() * this.cacheSteps);
        int colorStep = Math.round(this.gradientColor.getProgress() * this.cacheSteps);
        int i = 17;
        if (startPointStep != 0) {
            i = 17 * 31 * startPointStep;
        }
        if (endPointStep != 0) {
            i = i * 31 * endPointStep;
        }
        return colorStep != 0 ? i * 31 * colorStep : i;
    }

    /**
     * On a cache hit the stored shader is reused even if the current points differ slightly within
     * the same progress bucket. On a miss, a CLAMP gradient is built from the start point to the
     * end point, so areas past either end keep the edge colour.
     */
    private LinearGradient getLinearGradient() {
        int cacheKey = computeCacheKey();
        LinearGradient linearGradient = (LinearGradient) this.linearGradientCache.get(cacheKey);
        if (linearGradient != null) {
            return linearGradient;
        }
        PointF start = (PointF) this.startPoint.getValue();
        PointF end = (PointF) this.endPoint.getValue();
        GradientColor color = (GradientColor) this.gradientColor.getValue();
        LinearGradient linearGradient2 = new LinearGradient(start.x, start.y, end.x, end.y, applyColorCallback(color.getColors()), color.getPositions(), Shader.TileMode.CLAMP);
        this.linearGradientCache.put(cacheKey, linearGradient2);
        return linearGradient2;
    }

    private RadialGradient getRadialGradient() {
        int cacheKey = computeCacheKey();
        RadialGradient radialGradient = (RadialGradient) this.radialGradientCache.get(cacheKey);
        if (radialGradient != null) {
            return radialGradient;
        }
        PointF start = (PointF) this.startPoint.getValue();
        PointF end = (PointF) this.endPoint.getValue();
        GradientColor color = (GradientColor) this.gradientColor.getValue();
        int[] colors = applyColorCallback(color.getColors());
        float[] positions = color.getPositions();
        float x = start.x;
        float y = start.y;
        // The radius is the distance from the start point to the end point; for example, start
        // (0,0) and end (3,4) give 5.
        float radius = (float) Math.hypot(end.x - x, end.y - y);
        // RadialGradient rejects a radius of zero or less, so coincident points get a tiny
        // positive radius instead.
        if (radius <= 0.0f) {
            radius = 0.001f;
        }
        RadialGradient radialGradient2 = new RadialGradient(x, y, radius, colors, positions, Shader.TileMode.CLAMP);
        this.radialGradientCache.put(cacheKey, radialGradient2);
        return radialGradient2;
    }

    @Override
    public void addValueCallback(Object property, ValueCallback callback) {
        if (property == AnimatableProperty.OPACITY) {
            this.opacity.setValueCallback(callback);
            return;
        }
        if (property == AnimatableProperty.COLOR_FILTER) {
            KeyframeAnimation previous = this.colorFilterAnimation;
            if (previous != null) {
                this.layer.removeAnimation(previous);
            }
            if (callback == null) {
                this.colorFilterAnimation = null;
                return;
            }
            ValueCallbackAnimation animation = new ValueCallbackAnimation(callback);
            this.colorFilterAnimation = animation;
            animation.addListener(this);
            this.layer.addAnimation(this.colorFilterAnimation);
            return;
        }
        if (property == AnimatableProperty.GRADIENT_COLOR) {
            ValueCallbackAnimation previous = this.colorCallback;
            if (previous != null) {
                this.layer.removeAnimation(previous);
            }
            if (callback == null) {
                this.colorCallback = null;
                return;
            }
            // The caches are cleared before the new colours are installed, so a shader built with
            // the old colours is never returned again.
            this.linearGradientCache.clear();
            this.radialGradientCache.clear();
            ValueCallbackAnimation animation = new ValueCallbackAnimation(callback);
            this.colorCallback = animation;
            animation.addListener(this);
            this.layer.addAnimation(this.colorCallback);
            return;
        }
        if (property == AnimatableProperty.BLUR_RADIUS) {
            KeyframeAnimation blur = this.blurAnimation;
            if (blur != null) {
                blur.setValueCallback(callback);
                return;
            }
            // With no blur effect on the layer, a new callback animation becomes the blur source.
            ValueCallbackAnimation animation = new ValueCallbackAnimation(callback);
            this.blurAnimation = animation;
            animation.addListener(this);
            this.layer.addAnimation(this.blurAnimation);
            return;
        }
        if (property == AnimatableProperty.DROP_SHADOW_COLOR) {
            DropShadowAnimation shadow = this.dropShadow;
            if (shadow != null) {
                shadow.setColorCallback(callback);
                return;
            }
        }
        if (property == AnimatableProperty.DROP_SHADOW_OPACITY) {
            DropShadowAnimation shadow = this.dropShadow;
            if (shadow != null) {
                shadow.setOpacityCallback(callback);
                return;
            }
        }
        if (property == AnimatableProperty.DROP_SHADOW_DIRECTION) {
            DropShadowAnimation shadow = this.dropShadow;
            if (shadow != null) {
                shadow.setDirectionCallback(callback);
                return;
            }
        }
        if (property == AnimatableProperty.DROP_SHADOW_DISTANCE) {
            DropShadowAnimation shadow = this.dropShadow;
            if (shadow != null) {
                shadow.setDistanceCallback(callback);
                return;
            }
        }
        if (property == AnimatableProperty.DROP_SHADOW_RADIUS) {
            DropShadowAnimation shadow = this.dropShadow;
            if (shadow != null) {
                shadow.setRadiusCallback(callback);
            }
        }
    }

    @Override
    public void getBounds(RectF outBounds, Matrix matrix, boolean applyParents) {
        this.path.reset();
        for (int i = 0; i < this.paths.size(); i++) {
            this.path.addPath(((PathElement) this.paths.get(i)).getPath(), matrix);
        }
        this.path.computeBounds(outBounds, false);
        outBounds.set(outBounds.left - 1.0f, outBounds.top - 1.0f, outBounds.right + 1.0f, outBounds.bottom + 1.0f);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int parentAlpha) {
        if (this.hidden) {
            return;
        }
        TraceSections.beginSection("GradientFillContent#draw");
        this.path.reset();
        for (int index = 0; index < this.paths.size(); index++) {
            this.path.addPath(((PathElement) this.paths.get(index)).getPath(), matrix);
        }
        this.path.computeBounds(this.bounds, false);
        // Any gradient type other than LINEAR is drawn as radial.
        Shader shader = this.gradientType == GradientType.LINEAR ? getLinearGradient() : getRadialGradient();
        // Gradient points are in the same local space as the paths, so the shader gets the same
        // matrix that was applied to the path.
        shader.setLocalMatrix(matrix);
        this.paint.setShader(shader);
        KeyframeAnimation colorFilter = this.colorFilterAnimation;
        if (colorFilter != null) {
            this.paint.setColorFilter((ColorFilter) colorFilter.getValue());
        }
        KeyframeAnimation blur = this.blurAnimation;
        if (blur != null) {
            float blurValue = ((Float) blur.getValue()).floatValue();
            // A value of 0 removes the mask filter, while an unchanged non-zero value keeps the
            // current filter instead of allocating a new one.
            if (blurValue == 0.0f) {
                this.paint.setMaskFilter(null);
            } else if (blurValue != this.blurRadius) {
                this.paint.setMaskFilter(new BlurMaskFilter(blurValue, BlurMaskFilter.Blur.NORMAL));
            }
            this.blurRadius = blurValue;
        }
        DropShadowAnimation shadow = this.dropShadow;
        if (shadow != null) {
            shadow.applyTo(this.paint);
        }
        // Opacity runs from 0 to 100 and is scaled by the parent alpha; for example, parent 255
        // and opacity 50 give 127.5, truncated to 127 and then clamped to 0..255.
        this.paint.setAlpha(ContentUtils.clamp((int) ((((parentAlpha / 255.0f) * ((Integer) this.opacity.getValue()).intValue()) / 100.0f) * 255.0f), 0, 255));
        canvas.drawPath(this.path, this.paint);
        TraceSections.endSection("GradientFillContent#draw");
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List accumulator, KeyPath currentPartialKeyPath) {
        ContentUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void invalidate() {
        this.drawable.invalidateSelf();
    }

    @Override
    public void setContents(List contentsBefore, List contentsAfter) {
        for (int i = 0; i < contentsAfter.size(); i++) {
            ContentElement content = (ContentElement) contentsAfter.get(i);
            if (content instanceof PathElement) {
                this.paths.add((PathElement) content);
            }
        }
    }
}
