/*
 * Stand-in for libgl2jni, the native fireworks renderer, which is not rebuilt here. It implements
 * JNILib's native methods on a small struct: init returns a handle to it, setScreenSize and
 * setFireworkText keep their values, render counts frames, cleanup frees it. It draws nothing and
 * calls nothing back.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    jint width;
    jint height;
    char *text;
    jlong frames;
} Renderer;

static Renderer *renderer(jlong handle) {
    return (Renderer *) (intptr_t) handle;
}

JNIEXPORT jlong JNICALL Java_com_sydator_fireworksbase_JNILib_init(JNIEnv *env, jobject self, jobject params) {
    return (jlong) (intptr_t) calloc(1, sizeof(Renderer));
}

JNIEXPORT void JNICALL Java_com_sydator_fireworksbase_JNILib_onSurfaceCreated(JNIEnv *env, jobject self,
        jlong handle, jobject params, jobject context) {
}

JNIEXPORT void JNICALL Java_com_sydator_fireworksbase_JNILib_onSurfaceChanged(JNIEnv *env, jobject self,
        jlong handle, jobject params, jobject context) {
}

JNIEXPORT void JNICALL Java_com_sydator_fireworksbase_JNILib_render(JNIEnv *env, jobject self,
        jlong handle, jfloat dt, jobject params, jint mask) {
    renderer(handle)->frames++;
}

JNIEXPORT void JNICALL Java_com_sydator_fireworksbase_JNILib_setScreenSize(JNIEnv *env, jobject self,
        jlong handle, jint w, jint h) {
    renderer(handle)->width = w;
    renderer(handle)->height = h;
}

JNIEXPORT void JNICALL Java_com_sydator_fireworksbase_JNILib_setFireworkText(JNIEnv *env, jobject self,
        jlong handle, jstring text) {
    Renderer *r = renderer(handle);
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    free(r->text);
    r->text = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

JNIEXPORT void JNICALL Java_com_sydator_fireworksbase_JNILib_cleanup(JNIEnv *env, jobject self,
        jlong handle, jboolean forReinit) {
    Renderer *r = renderer(handle);
    if (r != NULL) {
        free(r->text);
        free(r);
    }
}
