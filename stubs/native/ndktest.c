/* Stand-in for the app's native library ndktest written for this project (only the members the app calls). */
/* The real values are hidden and not known here: every method returns an empty string. */
#include <jni.h>

#define EMPTY_STRING_METHOD(name) \
    JNIEXPORT jstring JNICALL Java_abc_speech_totext_converter_com_SplashScreenActivity_##name(JNIEnv *env, jobject thiz) \
    { \
        return (*env)->NewStringUTF(env, ""); \
    }

EMPTY_STRING_METHOD(happygood)
EMPTY_STRING_METHOD(speechky)
EMPTY_STRING_METHOD(textkys)
EMPTY_STRING_METHOD(accident)
EMPTY_STRING_METHOD(uValue)
EMPTY_STRING_METHOD(uValues)
EMPTY_STRING_METHOD(operName)
EMPTY_STRING_METHOD(ParaName)
