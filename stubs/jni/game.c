/*
 * Stand-in for the game's native library (the Cocos2d-x game's C++ side, not part of this
 * project). It implements exactly the natives that the built Java calls, and each one reports
 * the call and its arguments through android.util.Log under the tag "game".
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void report(JNIEnv *env, const char *call, const char *args)
{
	size_t size = strlen(call) + strlen(args) + 3;
	char *line = malloc(size);
	snprintf(line, size, "%s(%s)", call, args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"),
			(*env)->NewStringUTF(env, line));
	free(line);
}

static void report_result(JNIEnv *env, const char *call, jint code, jstring result)
{
	const char *text = (*env)->GetStringUTFChars(env, result, NULL);
	size_t size = strlen(text) + 16;
	char *args = malloc(size);
	snprintf(args, size, "%d, %s", (int) code, text);
	report(env, call, args);
	free(args);
	(*env)->ReleaseStringUTFChars(env, result, text);
}

JNIEXPORT void JNICALL Java_com_fensaria_ark_DeviceInfoUtil_networkStateListener(JNIEnv *env,
		jclass cls, jboolean isAvailable)
{
	report(env, "DeviceInfoUtil.networkStateListener", isAvailable ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_fensaria_arkSDK3_ChinaMobileAndGame_ChinaMobileAndGameListener_purchaseFinished(
		JNIEnv *env, jclass cls, jint error, jstring msg)
{
	report_result(env, "ChinaMobileAndGameListener.purchaseFinished", error, msg);
}

JNIEXPORT void JNICALL Java_com_fensaria_arkSDK3_ChinaMobileAndGame_ChinaMobileAndGameListener_exitFinished(
		JNIEnv *env, jclass cls)
{
	report(env, "ChinaMobileAndGameListener.exitFinished", "");
}

JNIEXPORT void JNICALL Java_com_fensaria_arkSDK3_ChinaTelecomEGame_ChinaTelecomEGamePlugin_initFinished(
		JNIEnv *env, jclass cls, jint type, jstring result)
{
	report_result(env, "ChinaTelecomEGamePlugin.initFinished", type, result);
}

JNIEXPORT void JNICALL Java_com_fensaria_arkSDK3_ChinaTelecomEGame_ChinaTelecomEGameListener_purchaseFinished(
		JNIEnv *env, jclass cls, jint type, jstring result)
{
	report_result(env, "ChinaTelecomEGameListener.purchaseFinished", type, result);
}

JNIEXPORT void JNICALL Java_com_fensaria_sdota_SDotaUtil_confirm(JNIEnv *env, jclass cls)
{
	report(env, "SDotaUtil.confirm", "");
}

JNIEXPORT void JNICALL Java_com_fensaria_sdota_SDotaUtil_cancel(JNIEnv *env, jclass cls)
{
	report(env, "SDotaUtil.cancel", "");
}
