/* Stand-in for the native library cocos2dcpp (the cocos2d-x engine and the game in C++,
 * not rebuilt here): each function only shows, through android.util.Log, what it received. */
#include <jni.h>
#include <stdio.h>

static void show(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, line));
}

static void showString(JNIEnv *env, const char *name, jstring value) {
    char line[512];
    const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : "null";
    snprintf(line, sizeof line, "%s: %s", name, chars);
    if (value) (*env)->ReleaseStringUTFChars(env, value, chars);
    show(env, line);
}

JNIEXPORT void JNICALL Java_com_norsalio_animalflying_naomic_GetUUID(JNIEnv *env, jclass cls, jstring uuid) {
    showString(env, "GetUUID", uuid);
}

JNIEXPORT void JNICALL Java_com_norsalio_animalflying_naomic_GetLanguage(JNIEnv *env, jclass cls, jstring lan) {
    showString(env, "GetLanguage", lan);
}

JNIEXPORT void JNICALL Java_com_norsalio_animalflying_naomic_Purchases(JNIEnv *env, jclass cls, jint itemAry) {
    char line[64];
    snprintf(line, sizeof line, "Purchases: %d", (int) itemAry);
    show(env, line);
}
