/* Stand-in for the native game library libcocos2dcpp; the game and its engine are not rebuilt.
   It reports what Shoot.PayOver hands the game. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_jaldavik_shoot_Shoot_PayOver(JNIEnv *env, jclass cls, jint index, jint success)
{
	fprintf(stderr, "PayOver: goods %d, %s\n", index, success ? "paid" : "not paid");
}
