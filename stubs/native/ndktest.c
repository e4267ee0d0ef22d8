/* Stand-in for the app's native library ndktest written for this project (only the members the app calls). */
/* The real values are hidden and not known here: every method returns an empty string. */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_abc_speech_totext_converter_com_SplashScreenActivity_happygood(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_abc_speech_totext_converter_com_SplashScreenActivity_speechky(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_abc_speech_totext_converter_com_SplashScreenActivity_textkys(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_abc_speech_totext_converter_com_SplashScreenActivity_accident(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_abc_speech_totext_converter_com_SplashScreenActivity_uValue(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_abc_speech_totext_converter_com_SplashScreenActivity_uValues(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_abc_speech_totext_converter_com_SplashScreenActivity_operName(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_abc_speech_totext_converter_com_SplashScreenActivity_ParaName(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}
