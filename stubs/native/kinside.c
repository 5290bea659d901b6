/*
 * Stand-in for the native game engine: the native side of com.dorvazo.kinside.Kinside4cpp. Each
 * function logs its name and arguments, space-separated, through android.util.Log with the tag
 * "engine" (never stdout).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static void logv(JNIEnv *env, const char *name, int count, ...) {
	char buf[4096];
	size_t used = snprintf(buf, sizeof buf, "%s", name);
	va_list args;
	va_start(args, count);
	for (int i = 0; i < count; i++) {
		jstring s = va_arg(args, jstring);
		const char *c = s ? (*env)->GetStringUTFChars(env, s, 0) : "null";
		if (used < sizeof buf)
			used += snprintf(buf + used, sizeof buf - used, " %s", c);
		if (s)
			(*env)->ReleaseStringUTFChars(env, s, c);
	}
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "engine"), (*env)->NewStringUTF(env, buf));
}

static void logcode(JNIEnv *env, const char *name, jint code, jstring msg) {
	char num[16];
	snprintf(num, sizeof num, "%d", (int)code);
	logv(env, name, 2, (*env)->NewStringUTF(env, num), msg);
}

#define K(name) Java_com_dorvazo_kinside_Kinside4cpp_##name
typedef jstring S;

JNIEXPORT void JNICALL K(onLoginSuccess)(JNIEnv *e, jclass c, S a, S b, S d, S f, S g, S h) { logv(e, "onLoginSuccess", 6, a, b, d, f, g, h); }
JNIEXPORT void JNICALL K(onLoginFailed)(JNIEnv *e, jclass c, S a) { logv(e, "onLoginFailed", 1, a); }
JNIEXPORT void JNICALL K(onLogoutSuccess)(JNIEnv *e, jclass c) { logv(e, "onLogoutSuccess", 0); }
JNIEXPORT void JNICALL K(onLogoutFailed)(JNIEnv *e, jclass c) { logv(e, "onLogoutFailed", 0); }
JNIEXPORT void JNICALL K(onPaySuccess)(JNIEnv *e, jclass c, S a, S b, S d) { logv(e, "onPaySuccess", 3, a, b, d); }
JNIEXPORT void JNICALL K(onPayFailed)(JNIEnv *e, jclass c, S a) { logv(e, "onPayFailed", 1, a); }
JNIEXPORT void JNICALL K(onSwitchUsered)(JNIEnv *e, jclass c, S a, S b, S d, S f, S g, S h) { logv(e, "onSwitchUsered", 6, a, b, d, f, g, h); }
JNIEXPORT void JNICALL K(onRealExit)(JNIEnv *e, jclass c) { logv(e, "onRealExit", 0); }
JNIEXPORT void JNICALL K(onEnterBBS)(JNIEnv *e, jclass c) { logv(e, "onEnterBBS", 0); }
JNIEXPORT void JNICALL K(onAntiAddictionResult)(JNIEnv *e, jclass c, jint code, S a) { logcode(e, "onAntiAddictionResult", code, a); }
JNIEXPORT void JNICALL K(onRealNameSignInResult)(JNIEnv *e, jclass c, jint code, S a) { logcode(e, "onRealNameSignInResult", code, a); }
JNIEXPORT void JNICALL K(onUserLogout)(JNIEnv *e, jclass c) { logv(e, "onUserLogout", 0); }
JNIEXPORT void JNICALL K(onPayUnknown)(JNIEnv *e, jclass c, S a, S b, S d) { logv(e, "onPayUnknown", 3, a, b, d); }
JNIEXPORT void JNICALL K(onPayUnLogin)(JNIEnv *e, jclass c, S a) { logv(e, "onPayUnLogin", 1, a); }
JNIEXPORT void JNICALL K(initSuccess)(JNIEnv *e, jclass c) { logv(e, "initSuccess", 0); }
JNIEXPORT void JNICALL K(initFailed)(JNIEnv *e, jclass c, S a) { logv(e, "initFailed", 1, a); }
JNIEXPORT void JNICALL K(initJNI)(JNIEnv *e, jclass c) { logv(e, "initJNI", 0); }
