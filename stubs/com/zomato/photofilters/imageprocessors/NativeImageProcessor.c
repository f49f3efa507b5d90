/*
 * Stand-in for the Zomato photofilters library's native image processor: the JNI side of
 * com.zomato.photofilters.imageprocessors.NativeImageProcessor, built as libNativeImageProcessor.so.
 * Every operation works in place on width * height ARGB pixels and keeps each pixel's alpha.
 */
#include <jni.h>

static int clamp255(float v)
{
    if (v < 0.0f) {
        return 0;
    }
    if (v > 255.0f) {
        return 255;
    }
    return (int) (v + 0.5f);
}

#define ALPHA(p) ((p) & 0xFF000000)
#define RED(p) ((int) (((p) >> 16) & 0xFF))
#define GREEN(p) ((int) (((p) >> 8) & 0xFF))
#define BLUE(p) ((int) ((p) & 0xFF))
#define ARGB(a, r, g, b) ((jint) ((a) | ((r) << 16) | ((g) << 8) | (b)))

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyCurves(JNIEnv *env, jclass cls,
        jintArray pixels, jintArray red, jintArray green, jintArray blue, jint width, jint height)
{
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint *r = (*env)->GetIntArrayElements(env, red, NULL);
    jint *g = (*env)->GetIntArrayElements(env, green, NULL);
    jint *b = (*env)->GetIntArrayElements(env, blue, NULL);
    jint n = width * height;
    for (jint i = 0; i < n; i++) {
        unsigned int p = (unsigned int) px[i];
        px[i] = ARGB(ALPHA(p), r[RED(p)] & 0xFF, g[GREEN(p)] & 0xFF, b[BLUE(p)] & 0xFF);
    }
    (*env)->ReleaseIntArrayElements(env, blue, b, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, green, g, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, red, r, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, pixels, px, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doBrightness(JNIEnv *env, jclass cls,
        jintArray pixels, jint value, jint width, jint height)
{
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint n = width * height;
    for (jint i = 0; i < n; i++) {
        unsigned int p = (unsigned int) px[i];
        px[i] = ARGB(ALPHA(p), clamp255(RED(p) + value), clamp255(GREEN(p) + value), clamp255(BLUE(p) + value));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, px, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doContrast(JNIEnv *env, jclass cls,
        jintArray pixels, jfloat value, jint width, jint height)
{
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint n = width * height;
    for (jint i = 0; i < n; i++) {
        unsigned int p = (unsigned int) px[i];
        px[i] = ARGB(ALPHA(p), clamp255((RED(p) - 128.0f) * value + 128.0f),
                clamp255((GREEN(p) - 128.0f) * value + 128.0f), clamp255((BLUE(p) - 128.0f) * value + 128.0f));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, px, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doSaturation(JNIEnv *env, jclass cls,
        jintArray pixels, jfloat level, jint width, jint height)
{
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint n = width * height;
    for (jint i = 0; i < n; i++) {
        unsigned int p = (unsigned int) px[i];
        float grey = 0.299f * RED(p) + 0.587f * GREEN(p) + 0.114f * BLUE(p);
        px[i] = ARGB(ALPHA(p), clamp255(grey + (RED(p) - grey) * level),
                clamp255(grey + (GREEN(p) - grey) * level), clamp255(grey + (BLUE(p) - grey) * level));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, px, 0);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doColorOverlay(JNIEnv *env, jclass cls,
        jintArray pixels, jint color, jfloat depth, jint width, jint height)
{
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    jint n = width * height;
    unsigned int c = (unsigned int) color;
    float keep = 1.0f - depth;
    for (jint i = 0; i < n; i++) {
        unsigned int p = (unsigned int) px[i];
        px[i] = ARGB(ALPHA(p), clamp255(RED(p) * keep + RED(c) * depth),
                clamp255(GREEN(p) * keep + GREEN(c) * depth), clamp255(BLUE(p) * keep + BLUE(c) * depth));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, px, 0);
}
