/*
 * Stand-in for the app's native audio engine (libnative.so behind com.pellania.musicjoiner.JNI),
 * which is not available. It does the engine's work on the one format it reads, 16-bit PCM WAV
 * (mono or stereo, any rate): it loads sources, reports frame gains, and mixes the voice reel and
 * the music reel, as edited (reel order, trims, split gaps, filters, volumes, normalisation,
 * offsets), into a 16-bit PCM WAV file.
 *
 * Every source is brought to one rate, 44100 Hz (the app's default, SoundFile.sampleRate), when it
 * is loaded; its rate and length are reported, its gains scanned and the mix made at that rate, so
 * that reels of files at different rates share one time scale.
 * Positions handed in by the app are in samples (per channel) of a reel, at that rate:
 * - trims: start/end pairs cut out of the reel's sources laid end to end;
 * - splits: start/end pairs in the same positions, each inserting end - start samples of silence
 *   at start;
 * - filters, 8 floats each, in positions of the edited reel (trims removed, gaps inserted):
 *   type (0 fade in, 1 attenuator, 2 fade out, 3 smooth attenuator), start, end, then levels:
 *   types 0 and 2 go linearly from the first level to the second, type 1 holds the first, type 3
 *   (the smooth attenuator) eases from v3 to v4 over the first v5 samples, holds v4 and eases
 *   back to v3 over the last v6 samples.
 * The app calls it from several threads at once (playback, gain scans, the export): each call that
 * reads or changes the sources or the reels holds one lock.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FRAME_SIZE 1024
#define CODE_FAILED (-1024)
#define CODE_STOPPED (-100)
#define RATE 44100

typedef struct {
    char *path;
    int rate;
    int channels;
    long frames;
    int16_t *pcm;
} Source;

typedef struct {
    long start; /* position in the reel's sources, or -1 for silence */
    long length;
} Piece;

typedef struct {
    int *sources;
    int nsources;
    int *trims;
    int ntrims;
    int *splits;
    int nsplits;
    float *filters;
    int nfilters;
    float gain;
    long offset;
    /* built by prepare_reel */
    Piece *pieces;
    int npieces;
    long length;
} Reel;

static Source *sources;
static int nsources;
static Reel reels[2] = {{.gain = 1.0f}, {.gain = 1.0f}};
static float *norm;
static int nnorm;
static int bitrate;
static volatile int stop_requested;
static int out_channels = 1;
static pthread_mutex_t lock = PTHREAD_RECURSIVE_MUTEX_INITIALIZER_NP;

/* ---------- WAV ---------- */

static uint32_t le32(const unsigned char *p) { return p[0] | p[1] << 8 | p[2] << 16 | (uint32_t)p[3] << 24; }
static uint16_t le16(const unsigned char *p) { return p[0] | p[1] << 8; }

static int load_wav(const char *path, Source *s) {
    FILE *f = fopen(path, "rb");
    if (!f) return 0;
    unsigned char hdr[12], ch[8];
    int ok = 0, fmt_seen = 0;
    if (fread(hdr, 1, 12, f) != 12 || memcmp(hdr, "RIFF", 4) || memcmp(hdr + 8, "WAVE", 4)) goto done;
    while (fread(ch, 1, 8, f) == 8) {
        uint32_t size = le32(ch + 4);
        if (!memcmp(ch, "fmt ", 4)) {
            unsigned char fmt[40];
            uint32_t n = size < sizeof fmt ? size : sizeof fmt;
            if (size < 16 || fread(fmt, 1, n, f) != n) goto done;
            int format = le16(fmt);
            s->channels = le16(fmt + 2);
            s->rate = (int)le32(fmt + 4);
            int bits = le16(fmt + 14);
            if (format == 0xFFFE && n >= 26) format = le16(fmt + 24);
            if (format != 1 || bits != 16 || s->channels < 1 || s->channels > 2 || s->rate <= 0) goto done;
            fmt_seen = 1;
            fseek(f, (long)(size - n + (size & 1)), SEEK_CUR);
        } else if (!memcmp(ch, "data", 4) && fmt_seen) {
            s->frames = size / (2 * s->channels);
            s->pcm = malloc((size_t)(s->frames * s->channels + 1) * sizeof(int16_t));
            if (!s->pcm) goto done;
            unsigned char *raw = (unsigned char *)s->pcm;
            size_t got = fread(raw, 1, (size_t)s->frames * s->channels * 2, f);
            s->frames = (long)(got / (2 * s->channels));
            for (long i = 0; i < s->frames * s->channels; i++) s->pcm[i] = (int16_t)le16(raw + 2 * i);
            ok = 1;
            break;
        } else {
            fseek(f, (long)(size + (size & 1)), SEEK_CUR);
        }
    }
done:
    fclose(f);
    if (!ok) { free(s->pcm); s->pcm = NULL; }
    return ok;
}

/* Brings a loaded source to RATE, each sample linearly interpolated between its neighbours. */
static int resample(Source *s) {
    if (s->rate == RATE) return 1;
    long frames = (long)((double)s->frames * RATE / s->rate);
    int16_t *pcm = malloc((size_t)(frames * s->channels + 1) * sizeof(int16_t));
    if (!pcm) { free(s->pcm); s->pcm = NULL; return 0; }
    for (long k = 0; k < frames; k++) {
        double x = (double)k * s->rate / RATE;
        long i = (long)x, j = i + 1 < s->frames ? i + 1 : i;
        for (int c = 0; c < s->channels; c++) {
            float a = s->pcm[i * s->channels + c], b = s->pcm[j * s->channels + c];
            pcm[k * s->channels + c] = (int16_t)lrintf(a + (b - a) * (float)(x - i));
        }
    }
    free(s->pcm);
    s->pcm = pcm;
    s->frames = frames;
    s->rate = RATE;
    return 1;
}

static void put32(FILE *f, uint32_t v) { unsigned char b[4] = {v, v >> 8, v >> 16, v >> 24}; fwrite(b, 1, 4, f); }
static void put16(FILE *f, uint16_t v) { unsigned char b[2] = {v, v >> 8}; fwrite(b, 1, 2, f); }

static void wav_header(FILE *f, long frames) {
    uint32_t data = (uint32_t)(frames * out_channels * 2);
    fwrite("RIFF", 1, 4, f); put32(f, 36 + data); fwrite("WAVE", 1, 4, f);
    fwrite("fmt ", 1, 4, f); put32(f, 16); put16(f, 1); put16(f, (uint16_t)out_channels);
    put32(f, (uint32_t)RATE); put32(f, (uint32_t)(RATE * out_channels * 2));
    put16(f, (uint16_t)(out_channels * 2)); put16(f, 16);
    fwrite("data", 1, 4, f); put32(f, data);
}

/* ---------- sources ---------- */

static void free_sources(void) {
    for (int i = 0; i < nsources; i++) { free(sources[i].path); free(sources[i].pcm); }
    free(sources);
    sources = NULL;
    nsources = 0;
}

static Source *source_at(int index) {
    return index >= 0 && index < nsources && sources[index].pcm ? &sources[index] : NULL;
}

/* Sample i of a source for output channel c: mono is shared, stereo is averaged for mono output. */
static float frame_value(const Source *s, long i, int c) {
    if (s->channels == 1) return s->pcm[i];
    if (out_channels == 2) return s->pcm[2 * i + c];
    return (s->pcm[2 * i] + s->pcm[2 * i + 1]) / 2.0f;
}

/* Sample pos of a source, channel c of the output, normalised. */
static float source_sample(int index, long pos, int c) {
    Source *s = source_at(index);
    if (!s || pos >= s->frames) return 0.0f;
    return frame_value(s, pos, c) * (index < nnorm ? norm[index] : 1.0f);
}

/* ---------- reels ---------- */

static int cmp_pairs(const void *a, const void *b) {
    int x = ((const int *)a)[0], y = ((const int *)b)[0];
    return (x > y) - (x < y);
}

static void add_piece(Reel *r, long start, long length, int *cap) {
    if (length <= 0) return;
    if (r->npieces == *cap) {
        *cap = *cap ? *cap * 2 : 16;
        r->pieces = realloc(r->pieces, (size_t)*cap * sizeof(Piece));
    }
    r->pieces[r->npieces].start = start;
    r->pieces[r->npieces].length = length;
    r->npieces++;
    r->length += length;
}

/* Lays the reel out: its sources end to end, trims cut out, split gaps inserted. */
static void prepare_reel(Reel *r) {
    long total = 0;
    int cap = 0;
    for (int i = 0; i < r->nsources; i++) {
        Source *s = source_at(r->sources[i]);
        if (s) total += s->frames;
    }
    free(r->pieces);
    r->pieces = NULL;
    r->npieces = 0;
    r->length = 0;
    int *trims = malloc(sizeof(int) * 2 * (r->ntrims + 1));
    int *splits = malloc(sizeof(int) * 2 * (r->nsplits + 1));
    memcpy(trims, r->trims, sizeof(int) * 2 * r->ntrims);
    memcpy(splits, r->splits, sizeof(int) * 2 * r->nsplits);
    qsort(trims, r->ntrims, 2 * sizeof(int), cmp_pairs);
    qsort(splits, r->nsplits, 2 * sizeof(int), cmp_pairs);
    long cur = 0;
    int t = 0, g = 0;
    for (;;) {
        long next_trim = t < r->ntrims ? trims[2 * t] : total;
        long next_split = g < r->nsplits ? splits[2 * g] : total + 1;
        if (next_trim > total) next_trim = total;
        if (next_split <= next_trim && next_split <= total) {
            if (next_split > cur) { add_piece(r, cur, next_split - cur, &cap); cur = next_split; }
            add_piece(r, -1, splits[2 * g + 1] - splits[2 * g], &cap);
            g++;
        } else if (t < r->ntrims && trims[2 * t] <= total) {
            if (next_trim > cur) { add_piece(r, cur, next_trim - cur, &cap); cur = next_trim; }
            if (trims[2 * t + 1] > cur) cur = trims[2 * t + 1];
            t++;
        } else {
            add_piece(r, cur, total - cur, &cap);
            break;
        }
    }
    free(trims);
    free(splits);
}

/* Sample of the reel's sources laid end to end, at position pos. */
static float reel_source_sample(const Reel *r, long pos, int c) {
    for (int i = 0; i < r->nsources; i++) {
        Source *s = source_at(r->sources[i]);
        if (!s) continue;
        long n = s->frames;
        if (pos < n) return source_sample(r->sources[i], pos, c);
        pos -= n;
    }
    return 0.0f;
}

static float filter_gain(const float *f, long pos, int c) {
    float start = f[1], end = f[2];
    if (pos < start || pos >= end) return 1.0f;
    float x = end > start ? (pos - start) / (end - start) : 0.0f;
    switch ((int)f[0]) {
        case 1: return f[3];
        case 3: {
            /* eased (3t^2 - 2t^3, as the waveform draws it) from f[3] to f[4] over the first f[5]
               samples, back to f[3] over the last f[6] */
            float t = pos - start < f[5] ? (pos - start) / f[5] : end - pos < f[6] ? (end - pos) / f[6] : 1.0f;
            return f[3] + (f[4] - f[3]) * (3 - 2 * t) * t * t;
        }
        default: return f[3] + (f[4] - f[3]) * x;
    }
}

/* Sample of the edited reel at position pos of the mix (its offset applied). */
static float reel_sample(const Reel *r, long pos, int c) {
    pos -= r->offset;
    if (pos < 0 || pos >= r->length) return 0.0f;
    long at = pos;
    float v = 0.0f;
    for (int i = 0; i < r->npieces; i++) {
        if (at < r->pieces[i].length) {
            if (r->pieces[i].start >= 0) v = reel_source_sample(r, r->pieces[i].start + at, c);
            break;
        }
        at -= r->pieces[i].length;
    }
    for (int i = 0; i < r->nfilters; i++) v *= filter_gain(r->filters + 8 * i, pos, c);
    return v * r->gain;
}

/* Chooses the output channels from the sources on the reels; returns the mix length. */
static long prepare_mix(void) {
    out_channels = 1;
    for (int k = 0; k < 2; k++)
        for (int i = 0; i < reels[k].nsources; i++) {
            Source *s = source_at(reels[k].sources[i]);
            if (s && s->channels == 2) out_channels = 2;
        }
    long length = 0;
    for (int k = 0; k < 2; k++) {
        prepare_reel(&reels[k]);
        if (reels[k].length > 0 && reels[k].offset + reels[k].length > length) length = reels[k].offset + reels[k].length;
    }
    return length;
}

static int16_t mix_sample(long pos, int c) {
    float v = reel_sample(&reels[0], pos, c) + reel_sample(&reels[1], pos, c);
    if (v > 32767.0f) v = 32767.0f;
    if (v < -32768.0f) v = -32768.0f;
    return (int16_t)lrintf(v);
}

/* ---------- helpers for JNI ---------- */

static int *copy_ints(JNIEnv *env, jintArray a, int n) {
    int *out = calloc((size_t)(n > 0 ? n : 1), sizeof(int));
    if (a && n > 0) {
        int len = (*env)->GetArrayLength(env, a);
        (*env)->GetIntArrayRegion(env, a, 0, n < len ? n : len, out);
    }
    return out;
}

static float *copy_floats(JNIEnv *env, jfloatArray a, int n) {
    float *out = calloc((size_t)(n > 0 ? n : 1), sizeof(float));
    if (a && n > 0) {
        int len = (*env)->GetArrayLength(env, a);
        (*env)->GetFloatArrayRegion(env, a, 0, n < len ? n : len, out);
    }
    return out;
}

static Reel *reel_at(jint reel) { return reel == 0 || reel == 1 ? &reels[reel] : NULL; }

static void report_progress(JNIEnv *env, jobject self, jint value) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID m = (*env)->GetMethodID(env, cls, "updateJniWorkProgress", "(I)V");
    if (m) (*env)->CallVoidMethod(env, self, m, value);
}

/* Holds the lock until the calling function returns (recursive: a progress report may call back). */
static void unlock(int *held) { (void)held; pthread_mutex_unlock(&lock); }
#define HOLD_LOCK pthread_mutex_lock(&lock); int held __attribute__((cleanup(unlock))) = 1

#define COMPANION(name) Java_com_pellania_musicjoiner_JNI_00024Companion_##name

/* ---------- JNI.Companion ---------- */

JNIEXPORT void JNICALL COMPANION(initialize)(JNIEnv *env, jobject self) {
    stop_requested = 0;
}

JNIEXPORT jint JNICALL COMPANION(setAudioSources)(JNIEnv *env, jobject self, jobjectArray paths) {
    HOLD_LOCK;
    free_sources();
    free(norm);
    norm = NULL;
    nnorm = 0;
    if (!paths) return 0;
    int n = (*env)->GetArrayLength(env, paths), loaded = 0;
    sources = calloc((size_t)(n > 0 ? n : 1), sizeof(Source));
    norm = malloc(sizeof(float) * (size_t)(n > 0 ? n : 1));
    nsources = nnorm = n;
    for (int i = 0; i < n; i++) {
        norm[i] = 1.0f;
        jstring js = (*env)->GetObjectArrayElement(env, paths, i);
        if (!js) continue;
        const char *p = (*env)->GetStringUTFChars(env, js, NULL);
        sources[i].path = strdup(p);
        (*env)->ReleaseStringUTFChars(env, js, p);
        if (load_wav(sources[i].path, &sources[i]) && resample(&sources[i])) loaded++;
    }
    return loaded;
}

JNIEXPORT jboolean JNICALL COMPANION(sourcesAreLoaded)(JNIEnv *env, jobject self) {
    HOLD_LOCK;
    for (int i = 0; i < nsources; i++) if (sources[i].pcm) return JNI_TRUE;
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL COMPANION(isSourceLoaded)(JNIEnv *env, jobject self, jstring path) {
    HOLD_LOCK;
    if (!path) return JNI_FALSE;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    jboolean found = JNI_FALSE;
    for (int i = 0; i < nsources; i++) if (sources[i].pcm && !strcmp(sources[i].path, p)) found = JNI_TRUE;
    (*env)->ReleaseStringUTFChars(env, path, p);
    return found;
}

JNIEXPORT void JNICALL COMPANION(releaseAudioSource)(JNIEnv *env, jobject self, jstring path) {
    HOLD_LOCK;
    if (!path) return;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    for (int i = 0; i < nsources; i++)
        if (sources[i].pcm && !strcmp(sources[i].path, p)) { free(sources[i].pcm); sources[i].pcm = NULL; }
    (*env)->ReleaseStringUTFChars(env, path, p);
}

JNIEXPORT jobject JNICALL COMPANION(getRawAudioInfo)(JNIEnv *env, jobject self, jint index) {
    HOLD_LOCK;
    Source *s = source_at(index);
    if (!s) return NULL;
    jclass cls = (*env)->FindClass(env, "com/pellania/audio/RawAudioInfo");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(IIII)V");
    return (*env)->NewObject(env, cls, ctor, s->rate, s->channels, (jint)s->frames, FRAME_SIZE);
}

JNIEXPORT void JNICALL COMPANION(setReelSources)(JNIEnv *env, jobject self, jint reel, jintArray indices) {
    HOLD_LOCK;
    Reel *r = reel_at(reel);
    if (!r) return;
    free(r->sources);
    r->nsources = indices ? (*env)->GetArrayLength(env, indices) : 0;
    r->sources = copy_ints(env, indices, r->nsources);
}

JNIEXPORT void JNICALL COMPANION(updateTrimsArray)(JNIEnv *env, jobject self, jintArray trims, jint n, jint reel) {
    HOLD_LOCK;
    Reel *r = reel_at(reel);
    if (!r) return;
    free(r->trims);
    r->ntrims = n;
    r->trims = copy_ints(env, trims, 2 * n);
}

JNIEXPORT void JNICALL COMPANION(updateSplitsArray)(JNIEnv *env, jobject self, jintArray splits, jint n, jint reel) {
    HOLD_LOCK;
    Reel *r = reel_at(reel);
    if (!r) return;
    free(r->splits);
    r->nsplits = n;
    r->splits = copy_ints(env, splits, 2 * n);
}

JNIEXPORT void JNICALL COMPANION(updateFiltersArray)(JNIEnv *env, jobject self, jfloatArray filters, jint n, jint reel) {
    HOLD_LOCK;
    Reel *r = reel_at(reel);
    if (!r) return;
    free(r->filters);
    r->nfilters = n;
    r->filters = copy_floats(env, filters, 8 * n);
}

JNIEXPORT void JNICALL COMPANION(updateGlobalVolume)(JNIEnv *env, jobject self, jfloatArray volumes, jint n) {
    HOLD_LOCK;
    float *v = copy_floats(env, volumes, n);
    for (int k = 0; k < 2 && k < n; k++) reels[k].gain = v[k];
    free(v);
}

JNIEXPORT void JNICALL COMPANION(setNormFactors)(JNIEnv *env, jobject self, jfloatArray factors) {
    HOLD_LOCK;
    if (!factors) return;
    free(norm);
    nnorm = (*env)->GetArrayLength(env, factors);
    norm = copy_floats(env, factors, nnorm);
}

JNIEXPORT jfloatArray JNICALL COMPANION(getNormFactors)(JNIEnv *env, jobject self) {
    HOLD_LOCK;
    jfloatArray a = (*env)->NewFloatArray(env, nnorm);
    if (nnorm > 0) (*env)->SetFloatArrayRegion(env, a, 0, nnorm, norm);
    return a;
}

JNIEXPORT void JNICALL COMPANION(setBitrate)(JNIEnv *env, jobject self, jint value) {
    bitrate = value; /* WAV output is uncompressed: the bitrate is kept, not used */
}

JNIEXPORT void JNICALL COMPANION(stopItJni)(JNIEnv *env, jobject self, jboolean cancel, jint value) {
    stop_requested = cancel ? 1 : 0;
}

/* Sets the offsets (in samples) at which reels first .. first + count - 1 start in the mix. */
JNIEXPORT jboolean JNICALL COMPANION(seekAudioSample)(JNIEnv *env, jobject self, jint first, jint count, jintArray offsets) {
    HOLD_LOCK;
    int *o = copy_ints(env, offsets, count);
    for (int i = 0; i < count; i++) {
        Reel *r = reel_at(first + i);
        if (r) r->offset = o[i] > 0 ? o[i] : 0;
    }
    free(o);
    return JNI_TRUE;
}

/* Mixed 16-bit PCM (interleaved, native order) of count samples from start. */
JNIEXPORT jint JNICALL COMPANION(getRawSamplesJni)(JNIEnv *env, jobject self, jobject buffer, jint start, jint count) {
    HOLD_LOCK;
    int16_t *out = (*env)->GetDirectBufferAddress(env, buffer);
    jlong capacity = (*env)->GetDirectBufferCapacity(env, buffer);
    if (!out || start < 0 || count < 0) return CODE_FAILED;
    prepare_mix();
    for (long i = 0; i < count; i++) {
        for (int c = 0; c < out_channels; c++) {
            long at = i * out_channels + c;
            if ((at + 1) * 2 > capacity) return 0;
            if (stop_requested) return CODE_STOPPED;
            out[at] = mix_sample(start + i, c);
        }
    }
    return 0;
}

/* ---------- JNI instance calls ---------- */

/*
 * Peak level (0..32767) of each FRAME_SIZE-sample frame of source `index`, written as big-endian
 * ints (a ByteBuffer's default order) for up to `count` frames. Reports 0..100 progress.
 */
JNIEXPORT jint JNICALL Java_com_pellania_musicjoiner_JNI_getFrameGainsJni(JNIEnv *env, jobject self, jobject buffer, jint index, jint count) {
    HOLD_LOCK;
    unsigned char *out = (*env)->GetDirectBufferAddress(env, buffer);
    jlong capacity = (*env)->GetDirectBufferCapacity(env, buffer);
    Source *s = source_at(index);
    if (!s || !out) return CODE_FAILED;
    int last = -1;
    for (long k = 0; k < count && (k + 1) * 4 <= capacity; k++) {
        if (stop_requested) return CODE_STOPPED;
        int peak = 0;
        for (long i = k * FRAME_SIZE * s->channels; i < (k + 1) * FRAME_SIZE * s->channels && i < s->frames * s->channels; i++) {
            int v = abs(s->pcm[i]);
            if (v > peak) peak = v;
        }
        if (peak > 32767) peak = 32767;
        out[4 * k] = 0; out[4 * k + 1] = 0; out[4 * k + 2] = (unsigned char)(peak >> 8); out[4 * k + 3] = (unsigned char)peak;
        int progress = (int)((k + 1) * 100 / count);
        if (progress != last) { report_progress(env, self, progress); last = progress; }
    }
    return count;
}

/* Mixes both reels into a WAV file at path: 0 when done, -100 when stopped, -1024 on failure. */
JNIEXPORT jint JNICALL Java_com_pellania_musicjoiner_JNI_renderAudio(JNIEnv *env, jobject self, jstring path) {
    HOLD_LOCK;
    if (!path) return CODE_FAILED;
    long length = prepare_mix();
    if (length <= 0) return CODE_FAILED;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    char *file = strdup(p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    FILE *f = fopen(file, "wb");
    if (!f) { free(file); return CODE_FAILED; }
    wav_header(f, length);
    int last = -1;
    jint result = 0;
    for (long i = 0; i < length; i++) {
        if ((i & 4095) == 0) {
            if (stop_requested) { result = CODE_STOPPED; break; }
            int progress = (int)(i * 1000 / length);
            if (progress != last) { report_progress(env, self, progress); last = progress; }
        }
        for (int c = 0; c < out_channels; c++) put16(f, (uint16_t)mix_sample(i, c));
    }
    if (fclose(f) != 0 && result == 0) result = CODE_FAILED;
    if (result != 0) remove(file);
    else report_progress(env, self, 1000);
    free(file);
    return result;
}
