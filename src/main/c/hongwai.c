/*
 * libhongwai: turns a 32x32 thermal frame (signed 16-bit little-endian tenths of a degree Celsius,
 * row by row) into an 800x800 false-colour 24-bit BMP with the hottest, coldest and centre
 * temperatures, on one worker thread, and hands the result to the JniResultCall that
 * JniPicData.setGlobalObject set.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define SENSOR 32
#define FRAME_BYTES (SENSOR * SENSOR * 2)
#define BLOCK 25
#define PIC (SENSOR * BLOCK)
#define BMP_HEADER 54
#define BMP_BYTES (BMP_HEADER + PIC * PIC * 3)

static JavaVM *vm;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static int started, pending;
static jobject receiver;
static uint8_t frame[FRAME_BYTES];
static int color_type;
static int auto_range = 1;
static float upper_limit = 40, lower_limit = 10;
static int mirror_x, mirror_y;

/* Colour stops of each palette, coldest first, in MyBean.COLOR_TYPE order. */
static const uint8_t iron_red[][3] = {{0, 0, 0}, {80, 0, 120}, {190, 0, 80}, {240, 90, 0}, {255, 200, 0}, {255, 255, 255}};
static const uint8_t rainbow[][3] = {{0, 0, 255}, {0, 255, 255}, {0, 255, 0}, {255, 255, 0}, {255, 0, 0}};
static const uint8_t white_hot[][3] = {{0, 0, 0}, {255, 255, 255}};
static const uint8_t blue_orange[][3] = {{0, 40, 160}, {255, 255, 255}, {255, 140, 0}};
static const uint8_t blue_yellow[][3] = {{0, 0, 160}, {128, 128, 80}, {255, 230, 0}};
static const struct { const uint8_t (*stops)[3]; int count; } palettes[] = {
    {iron_red, 6}, {rainbow, 5}, {white_hot, 2}, {blue_orange, 3}, {blue_yellow, 3}};

static void colour(int palette, float t, uint8_t rgb[3]) {
    const uint8_t (*stops)[3] = palettes[palette].stops;
    float pos = t * (palettes[palette].count - 1);
    int i = (int) pos;
    if (i >= palettes[palette].count - 1) i = palettes[palette].count - 2;
    float f = pos - i;
    for (int k = 0; k < 3; k++) rgb[k] = (uint8_t) (stops[i][k] + (stops[i + 1][k] - stops[i][k]) * f + 0.5f);
}

static void put32(uint8_t *p, uint32_t v) {
    p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24;
}

/* Fills bmp with the picture of temps (already mirrored, in degrees Celsius). */
static void draw(const float temps[SENSOR][SENSOR], float lo, float hi, int palette, uint8_t *bmp) {
    memset(bmp, 0, BMP_HEADER);
    bmp[0] = 'B'; bmp[1] = 'M';
    put32(bmp + 2, BMP_BYTES);
    put32(bmp + 10, BMP_HEADER);
    put32(bmp + 14, 40);
    put32(bmp + 18, PIC);
    put32(bmp + 22, PIC); /* positive height: rows are stored bottom-up */
    bmp[26] = 1; bmp[28] = 24;
    put32(bmp + 34, PIC * PIC * 3);
    for (int r = 0; r < SENSOR; r++) {
        for (int c = 0; c < SENSOR; c++) {
            float t = hi > lo ? (temps[r][c] - lo) / (hi - lo) : 0;
            if (t < 0) t = 0;
            if (t > 1) t = 1;
            uint8_t rgb[3];
            colour(palette, t, rgb);
            for (int y = r * BLOCK; y < (r + 1) * BLOCK; y++) {
                uint8_t *px = bmp + BMP_HEADER + ((PIC - 1 - y) * PIC + c * BLOCK) * 3;
                for (int x = 0; x < BLOCK; x++, px += 3) {
                    px[0] = rgb[2]; px[1] = rgb[1]; px[2] = rgb[0];
                }
            }
        }
    }
}

static void *worker(void *unused) {
    JNIEnv *env;
    (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    uint8_t *bmp = malloc(BMP_BYTES);
    float temps[SENSOR][SENSOR];
    for (;;) {
        pthread_mutex_lock(&lock);
        while (!pending) pthread_cond_wait(&wake, &lock);
        pending = 0;
        for (int r = 0; r < SENSOR; r++) {
            for (int c = 0; c < SENSOR; c++) {
                const uint8_t *p = frame + (r * SENSOR + c) * 2;
                temps[mirror_y ? SENSOR - 1 - r : r][mirror_x ? SENSOR - 1 - c : c] = (int16_t) (p[0] | p[1] << 8) / 10.0f;
            }
        }
        int palette = color_type >= 0 && color_type < 5 ? color_type : 0;
        int automatic = auto_range;
        float lo = lower_limit, hi = upper_limit;
        jobject target = receiver ? (*env)->NewLocalRef(env, receiver) : NULL;
        pthread_mutex_unlock(&lock);
        if (target == NULL) continue;

        int max_r = 0, max_c = 0, min_r = 0, min_c = 0;
        for (int r = 0; r < SENSOR; r++) {
            for (int c = 0; c < SENSOR; c++) {
                if (temps[r][c] > temps[max_r][max_c]) { max_r = r; max_c = c; }
                if (temps[r][c] < temps[min_r][min_c]) { min_r = r; min_c = c; }
            }
        }
        float max = temps[max_r][max_c], min = temps[min_r][min_c];
        float centre = (temps[15][15] + temps[15][16] + temps[16][15] + temps[16][16]) / 4;
        if (automatic) { lo = min; hi = max; }
        draw((const float (*)[SENSOR]) temps, lo, hi, palette, bmp);

        jbyteArray pic = (*env)->NewByteArray(env, BMP_BYTES);
        (*env)->SetByteArrayRegion(env, pic, 0, BMP_BYTES, (const jbyte *) bmp);
        jclass cls = (*env)->GetObjectClass(env, target);
        jmethodID method = (*env)->GetMethodID(env, cls, "resultPic", "(FFFII[B)V");
        if (method != NULL) {
            (*env)->CallVoidMethod(env, target, method, max, min, centre,
                                   max_r * BLOCK + BLOCK / 2, max_c * BLOCK + BLOCK / 2, pic);
        }
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionDescribe(env);
            (*env)->ExceptionClear(env);
        }
        (*env)->DeleteLocalRef(env, pic);
        (*env)->DeleteLocalRef(env, cls);
        (*env)->DeleteLocalRef(env, target);
    }
    return NULL;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL Java_com_solletor_hongwai_JniPicData_initJNI(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    if (!started) {
        pthread_t thread;
        started = pthread_create(&thread, NULL, worker, NULL) == 0;
        if (started) pthread_detach(thread);
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_solletor_hongwai_JniPicData_signalData(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    pending = 1;
    pthread_cond_signal(&wake);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_solletor_hongwai_JniPicData_stringFromJNI(JNIEnv *env, jclass cls, jbyteArray data, jint size) {
    jsize length = (*env)->GetArrayLength(env, data);
    if (size > length) size = length;
    if (size > FRAME_BYTES) size = FRAME_BYTES;
    if (size < 0) size = 0;
    pthread_mutex_lock(&lock);
    (*env)->GetByteArrayRegion(env, data, 0, size, (jbyte *) frame);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_solletor_hongwai_JniPicData_setGlobalObject(JNIEnv *env, jclass cls, jobject callback) {
    pthread_mutex_lock(&lock);
    if (receiver) (*env)->DeleteGlobalRef(env, receiver);
    receiver = callback ? (*env)->NewGlobalRef(env, callback) : NULL;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_solletor_hongwai_JniPicData_setColorType(JNIEnv *env, jclass cls, jint type) {
    pthread_mutex_lock(&lock);
    color_type = type;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_solletor_hongwai_JniPicData_setTempType(JNIEnv *env, jclass cls, jboolean automatic,
                                                                       jfloat upper, jfloat lower) {
    pthread_mutex_lock(&lock);
    auto_range = automatic;
    upper_limit = upper;
    lower_limit = lower;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_solletor_hongwai_JniPicData_setAxisSwitch(JNIEnv *env, jclass cls, jboolean x, jboolean y) {
    pthread_mutex_lock(&lock);
    mirror_x = x;
    mirror_y = y;
    pthread_mutex_unlock(&lock);
}
