/*
 * Holds two untyped values, first and second, plus an int kind fixed by whichever constructor ran,
 * and every interface method reads those fields by casting them back to the types that constructor
 * stored. The callbacks l, v, zza, j and d switch on kind to pick a branch. Other methods assume
 * one specific constructor: the sy-forwarding methods need kind 19, resolveRequest and
 * addTrackEntry need 27, zza_2 needs 29, zza_3 needs 14, and the caption methods need 26. On an
 * instance built for another kind, the casts throw ClassCastException or a default branch runs.
 * For kind 0, toString, hashCode and equals treat the two fields as a plain pair.
 */
package app.ads.mediation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.google.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.internal.ads.a2_2;
import com.google.android.gms.internal.ads.b2_2;
import com.google.android.gms.internal.ads.j2_2;
import com.google.android.gms.internal.ads.k0_2;
import com.google.android.gms.internal.ads.s0_2;
import com.google.android.gms.internal.ads.s3_2;
import com.google.android.gms.internal.ads.z0_2;

import g8.a1_2;
import g8.b1_2;
import g8.i2_2;
import g8.u0_2;
import g8.v0_2;
import g8.x0_2;
import g8.y0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import n6.a21;
import n6.cx;
import n6.cz1;
import n6.dt0;
import n6.e30;
import n6.e4_2;
import n6.ed0;
import n6.g21;
import n6.gc0;
import n6.gj0;
import n6.gt1;
import n6.hj0;
import n6.i21;
import n6.j7_2;
import n6.jx;
import n6.kd0;
import n6.kt0;
import n6.l30;
import n6.lc0;
import n6.le;
import n6.le0;
import n6.m21;
import n6.m30;
import n6.me;
import n6.no;
import n6.nv;
import n6.os1;
import n6.ot;
import n6.p3_2;
import n6.ps1;
import n6.qw;
import n6.r50;
import n6.sc0;
import n6.ss0;
import n6.sy;
import n6.t11;
import n6.t41;
import n6.tt1;
import n6.u2_2;
import n6.u31;
import n6.v2_2;
import n6.v31;
import n6.v4_2;
import n6.va1;
import n6.ww1;
import n6.x60;
import n6.x6_2;
import n6.xk;
import n6.z31;
import n6.z41;
import n6.zk0;
import n6.zo;
import n6.zq1;

import q5.r0_2;

import s6.a0_2;
import s6.b0_2;
import s6.c0_2;
import s6.d0_2;
import s6.e0_2;
import s6.i4_2;
import s6.o_2;
import s6.p_2;
import s6.t_2;
import s6.u_2;
import s6.v_2;
import s6.w_2;
import s6.y_2;
import s6.z_2;

/**
 * Holder of two values whose behaviour is selected by {@link #kind}.
 */
public class DispatchHolder<T> implements com.google.android.gms.ads.mediation.b_2, l30, s4.a_2, x6_2, va1, hj0, u31, e4_2, sy, z_2, a1_2, x60 {

    /** Selects which behaviour this instance provides. */
    public final int kind;
    /**
     * Its meaning depends on kind. For kinds 7, 8, 15, 16 and 22 the constructor stores its second
     * argument here and its first argument in second. Kind 23 never sets this field, so it stays
     * null.
     */
    public T first;
    /**
     * For kind 26 this is an array that prepareCaptions fills. For kind 27 it is the fallback
     * handler that resolveRequest uses. For kind 2 it is an AtomicInteger that starts at 0.
     */
    public T second;

    /**
     * Kind 28: g writes its argument into target under key, so both values must be set before g is
     * called.
     */
    public DispatchHolder(f2.g_2 target, String key) {
        this.kind = 28;
        this.first = (T) target;
        this.second = (T) key;
    }

    /**
     * Kind 19: currentDelegate chooses between these two on every forwarded call, so the choice
     * can change between calls.
     */
    public DispatchHolder(sy enabledDelegate, sy defaultDelegate) {
        this.kind = 19;
        this.first = (T) enabledDelegate;
        this.second = (T) defaultDelegate;
    }

    public DispatchHolder(CustomEventAdapter customEventAdapter, r4.c_2 listener) {
        this.kind = 1;
        this.first = (T) customEventAdapter;
        this.second = (T) listener;
    }

    public DispatchHolder(m30 future, l30 listener) {
        this.kind = 12;
        this.first = (T) future;
        this.second = (T) listener;
    }

    public DispatchHolder(String name, ot listener) {
        this.kind = 18;
        this.first = (T) name;
        this.second = (T) listener;
    }

    /**
     * Only kinds 2 and 27 set fields here. Any other kind, including 0, leaves both fields null,
     * so a kind-0 instance built this way is a pair of nulls with hashCode 0.
     */
    public DispatchHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                this.first = (T) new ConcurrentHashMap();
                this.second = (T) new AtomicInteger(0);
                return;
            case 27:
                this.first = (T) new HashMap();
                this.second = (T) new c0_2();
                // Registers seven handlers into the map under their item names. Map.put
                // overwrites, so if two handlers claim the same name, the one added later wins.
                addTrackEntry(new t_2());
                addTrackEntry(new v_2());
                addTrackEntry(new w_2());
                addTrackEntry(new y_2());
                addTrackEntry(new a0_2());
                addTrackEntry(new b0_2());
                addTrackEntry(new d0_2());
                return;
            default:
                return;
        }
    }

    public DispatchHolder(Handler handler, me listener) {
        this.kind = 3;
        // Rejects a null handler with NullPointerException here, so postVideoSize never posts to a
        // null handler.
        Objects.requireNonNull(handler);
        this.first = (T) handler;
        this.second = (T) listener;
    }

    public DispatchHolder(Handler handler, ps1 listener) {
        this.kind = 24;
        // When listener is null the handler is dropped too. postTimestamped checks first for null,
        // so it then posts nothing.
        this.first = listener == null ? null : (T) handler;
        this.second = (T) listener;
    }

    public DispatchHolder(UUID uuid, byte[] data) {
        this.kind = 25;
        this.first = (T) uuid;
        this.second = (T) data;
    }

    public DispatchHolder(List list) {
        this.kind = 26;
        this.first = (T) list;
        // The array has one slot per list entry, and every slot is null until prepareCaptions
        // stores a track at the same index.
        this.second = (T) new tt1[list.size()];
    }

    /**
     * The arguments are stored swapped: zza reads the engine from second and the callback from
     * first.
     */
    public DispatchHolder(s0_2 engine, nv callback) {
        this.kind = 7;
        this.second = (T) engine;
        this.first = (T) callback;
    }

    public DispatchHolder(e4_2 factory, byte[] data) {
        this.kind = 14;
        this.first = (T) factory;
        this.second = (T) data;
    }

    public DispatchHolder(zk0 view, Map params) {
        this.kind = 17;
        this.first = (T) view;
        this.second = (T) params;
    }

    public DispatchHolder(b1_2 state, Bundle bundle) {
        this.kind = 29;
        this.first = (T) state;
        this.second = (T) bundle;
    }

    public DispatchHolder(gc0 owner, v31 request) {
        this.kind = 22;
        this.second = (T) owner;
        this.first = (T) request;
    }

    public DispatchHolder(j2_2 loader, String value) {
        this.kind = 15;
        this.second = (T) loader;
        this.first = (T) value;
    }

    public DispatchHolder(kt0 loader, ss0 ad) {
        this.kind = 20;
        this.first = (T) loader;
        this.second = (T) ad;
    }

    /**
     * Only second is set; first stays null.
     */
    public DispatchHolder(s3_2 source) {
        this.kind = 23;
        this.second = (T) source;
    }

    public DispatchHolder(ed0 source, Exception exception) {
        this.kind = 5;
        this.first = (T) source;
        this.second = (T) exception;
    }

    public DispatchHolder(ed0 source, String value) {
        this.kind = 4;
        this.first = (T) source;
        this.second = (T) value;
    }

    public DispatchHolder(ed0 source, cz1 value) {
        this.kind = 6;
        this.first = (T) source;
        this.second = (T) value;
    }

    public DispatchHolder(ed0 source, z41 value) {
        this.kind = 10;
        this.first = (T) source;
        this.second = (T) value;
    }

    public DispatchHolder(ed0 source, n6.s3_2 value) {
        this.kind = 11;
        this.first = (T) source;
        this.second = (T) value;
    }

    public DispatchHolder(ed0 source, p3_2 value) {
        this.kind = 13;
        this.first = (T) source;
        this.second = (T) value;
    }

    public DispatchHolder(dt0 owner, k0_2 request) {
        this.kind = 21;
        this.first = (T) owner;
        this.second = (T) request;
    }

    public DispatchHolder(sc0 guard, va1 callback) {
        this.kind = 16;
        this.second = (T) guard;
        this.first = (T) callback;
    }

    public DispatchHolder(cx adapter, qw callback) {
        this.kind = 8;
        this.second = (T) adapter;
        this.first = (T) callback;
    }

    public DispatchHolder(jx callback, qw listener) {
        this.kind = 9;
        this.first = (T) callback;
        this.second = (T) listener;
    }

    /** Picks the first delegate when the d3 flag is set, the second otherwise. */
    public sy currentDelegate() {
        // The flag is looked up on each call rather than once at construction, so every forwarding
        // method below follows its current value.
        return ((Boolean) xk.d.c.a(no.d3)).booleanValue() ? (sy) this.first : (sy) this.second;
    }

    /**
     * Each e0_2 in entry.a adds a key made from its int r in decimal. An entry with items r=3 and
     * r=7 is stored under "3" and "7", which are the strings resolveRequest looks up.
     */
    public void addTrackEntry(u_2 entry) {
        for (e0_2 item : (List<e0_2>) entry.a) {
            ((Map) this.first).put(Integer.valueOf(item.r).toString(), entry);
        }
    }

    /**
     * Calls i4_2.c(target) first for every request. A request that is not a p_2 is returned
     * unchanged. For a p_2, its name r selects a registered handler, else the c0_2 fallback in
     * second handles it. Both receive the name, target and argument list s. Example: a call named
     * "7", registered by addTrackEntry, goes to that entry's a.
     */
    public o_2 resolveRequest(f2.g_2 target, o_2 request) {
        i4_2.c(target);
        if (request instanceof p_2) {
            p_2 call = (p_2) request;
            ArrayList arguments = call.s;
            String name = call.r;
            return ((Map) this.first).containsKey(name) ? ((u_2) ((Map) this.first).get(name)).a(name, target, arguments) : ((c0_2) this.second).a(name, target, arguments);
        } else {
            return request;
        }
    }

    @Override
    public f2.g_2 g(o_2 value) {
        ((f2.g_2) this.first).v((String) this.second, value);
        return (f2.g_2) this.first;
    }

    @Override
    public void l(Object obj) {
        switch (this.kind) {
            case 12:
                ((m30) this.first).d(obj);
                return;
            case 15:
                String value = (String) obj;
                j2_2 loader = (j2_2) this.second;
                // The record is built from the loader's y, x, v and w fields with the flag false,
                // the stored string, the received value and info.d. v builds the same record with
                // null in place of the value.
                i21 sink = loader.y;
                t41 formatter = loader.x;
                a21 config = loader.v;
                t11 info = loader.w;
                sink.a(formatter.b(config, info, false, (String) this.first, value, info.d));
                return;
            case 16:
                lc0 response = (lc0) obj;
                // sc0.a runs on the guard before the response is forwarded, and v does the same on
                // failure, so it runs on both outcomes.
                sc0.a((sc0) this.second);
                ((va1) this.first).l(response);
                return;
            case 18:
                ((b2_2) obj).S0((String) this.first, (ot) this.second);
                return;
            // Casts second to gc0, so this path needs a constructor that stored a gc0 in second,
            // as kind 22 does.
            default:
                ((z31) ((gc0) this.second).w).c.K((v31) this.first);
        }
    }

    @Override
    public void zza() {
        switch (this.kind) {
            case 7:
                // The g write, the log and the A call all run while holding the lock on the
                // engine's a, so other code that synchronizes on that object sees them as one
                // step.
                synchronized (((s0_2) this.second).a) {
                    ((s0_2) this.second).g = 1;
                    r0_2.a("Failed loading new engine. Marking new engine destroyable.");
                    ((nv) this.first).A();
                    return;
                }
            default:
                ((zo) ((dt0) this.first).b).Y0((k0_2) this.second);
        }
    }

    @Override
    public void j(i5.a_2 error) {
        switch (this.kind) {
            case 8:
                try {
                    String canonicalName = ((cx) this.second).r.getClass().getCanonicalName();
                    int code = error.a;
                    String message = error.b;
                    String domain = error.c;
                    // The extra 87 is capacity for the fixed text plus the code: the three
                    // literals are 43, 17 and 16 characters, totalling 76, and an int needs at
                    // most 11 more, as in "-2147483648". It is only a sizing hint, and the builder
                    // grows if the estimate is short.
                    StringBuilder sb = new StringBuilder(String.valueOf(canonicalName).length() + 87 + String.valueOf(message).length() + String.valueOf(domain).length());
                    sb.append(canonicalName);
                    sb.append("failed to loaded mediation ad: ErrorCode = ");
                    sb.append(code);
                    sb.append(". ErrorMessage = ");
                    sb.append(message);
                    sb.append(". ErrorDomain = ");
                    sb.append(domain);
                    r0_2.d(sb.toString());
                    ((qw) this.first).U2(error.a());
                    ((qw) this.first).f4(error.a, error.b);
                    ((qw) this.first).h0(error.a);
                    return;
                } catch (RemoteException exception) {
                    r0_2.g("", exception);
                    return;
                }

            default:
                try {
                    ((jx) this.first).x(error.a());
                    return;
                } catch (RemoteException exception) {
                    r0_2.g("", exception);
                    return;
                }
        }
    }

    @Override
    public boolean a(Context context) {
        // Forwards to whichever delegate the flag selects at this moment. e does the same.
        return currentDelegate().a(context);
    }

    @Override
    public String e(Context context) {
        return currentDelegate().e(context);
    }

    @Override
    public Object zza_2() {
        b1_2 state = (b1_2) this.first;
        Bundle bundle = (Bundle) this.second;
        Objects.requireNonNull(state);
        int sessionId = bundle.getInt("session_id");
        if (sessionId == 0) {
            return Boolean.FALSE;
        }
        if (state.e.containsKey(Integer.valueOf(sessionId))) {
            y0_2 session = state.a(sessionId);
            // Each per-pack key is built by x.h_2.b from a field name and the pack name, so the
            // pack name stored on the session decides which status entry is read.
            int status = bundle.getInt(x.h_2.b("status", session.c.a));
            x0_2 packState = session.c;
            int previousStatus = packState.d;
            // When e.c_2.f accepts the old and new statuses, the update counts as stale and the
            // new status is not stored. For a current status of 4, 5 or 6, one of three calls is
            // made on state.b.zza_2(). Any other status gets only the log line.
            if (e.c_2.f(previousStatus, status)) {
                b1_2.g.a("Found stale update for session %s with status %d.", Integer.valueOf(sessionId), Integer.valueOf(previousStatus));
                String packName = session.c.a;
                int currentStatus = session.c.d;
                if (currentStatus == 4) {
                    ((i2_2) state.b.zza_2()).g0(sessionId, packName);
                } else if (currentStatus == 5) {
                    ((i2_2) state.b.zza_2()).T(sessionId);
                } else if (currentStatus == 6) {
                    ((i2_2) state.b.zza_2()).e0(Arrays.asList(new String[]{packName}));
                }
            } else {
                // The new status is stored before branching. When e.c_2.h(status) is true, a u0_2
                // task is handed to state.b and the pack name goes to state.c.a. Otherwise chunks
                // are marked from the intents.
                packState.d = status;
                if (e.c_2.h(status)) {
                    state.b(new u0_2(state, sessionId, 0));
                    state.c.a(session.c.a);
                } else {
                    for (g8.z0_2 slice : (List<g8.z0_2>) packState.f) {
                        List chunkIntents = bundle.getParcelableArrayList(x.h_2.e("chunk_intents", session.c.a, slice.a));
                        if (chunkIntents != null) {
                            // The chunk at the same index is marked true when its intent and that
                            // intent's data are both present. This relies on slice.d having at
                            // least as many entries as the list, and entries are never reset to
                            // false here.
                            for (int index = 0; index < chunkIntents.size(); index++) {
                                if (chunkIntents.get(index) != null && ((Intent) chunkIntents.get(index)).getData() != null) {
                                    ((v0_2) slice.d.get(index)).a = true;
                                }
                            }
                        }
                    }
                }
            }
            return Boolean.TRUE;
        }
        // New session: an absent slice_ids list or chunk_intents list becomes empty, so a pack
        // with no slices is still stored. A missing pack_version_tag defaults to "".
        String packName = b1_2.c(bundle);
        long packVersion = bundle.getLong(x.h_2.b("pack_version", packName));
        String versionTag = bundle.getString(x.h_2.b("pack_version_tag", packName), "");
        int status = bundle.getInt(x.h_2.b("status", packName));
        long totalBytes = bundle.getLong(x.h_2.b("total_bytes_to_download", packName));
        List sliceIds = bundle.getStringArrayList(x.h_2.b("slice_ids", packName));
        ArrayList slices = new ArrayList();
        if (sliceIds == null) {
            sliceIds = Collections.emptyList();
        }
        for (String sliceId : (List<String>) sliceIds) {
            List chunkIntents = bundle.getParcelableArrayList(x.h_2.e("chunk_intents", packName, sliceId));
            ArrayList chunks = new ArrayList();
            if (chunkIntents == null) {
                chunkIntents = Collections.emptyList();
            }
            for (Intent intent : (List<Intent>) chunkIntents) {
                // Each chunk records only whether its intent was non-null, so a null list entry
                // becomes a chunk marked false.
                chunks.add(new v0_2(intent != null));
            }
            String hash = bundle.getString(x.h_2.e("uncompressed_hash_sha256", packName, sliceId));
            long size = bundle.getLong(x.h_2.e("uncompressed_size", packName, sliceId));
            int patchFormat = bundle.getInt(x.h_2.e("patch_format", packName, sliceId), 0);
            // At most one of the two formats is non-zero. For example, patch_format 2 stores
            // compression 0 and patch 2, while patch_format 0 reads compression_format, defaulting
            // to 0, and stores patch 0.
            if (patchFormat != 0) {
                slices.add(new g8.z0_2(sliceId, hash, size, chunks, 0, patchFormat));
            } else {
                slices.add(new g8.z0_2(sliceId, hash, size, chunks, bundle.getInt(x.h_2.e("compression_format", packName, sliceId), 0), 0));
            }
        }
        x0_2 newPackState = new x0_2(packName, packVersion, status, totalBytes, slices, versionTag);
        // app_version_code defaults to 0 when absent. The put below never replaces an existing
        // session, since known ids returned earlier.
        y0_2 newSession = new y0_2(sessionId, bundle.getInt("app_version_code"), newPackState);
        state.e.put(Integer.valueOf(sessionId), newSession);
        return Boolean.TRUE;
    }

    @Override
    public void d(Object obj) {
        switch (this.kind) {
            case 4:
            case 5:
            case 10:
            case 11:
                // Listeners of these kinds take no action here.
                return;
            case 6:
                ((kd0) obj).j((ed0) this.first, (cz1) this.second);
                return;
            default:
                ((kd0) obj).e((ed0) this.first, (p3_2) this.second);
        }
    }

    @Override
    public l6.a_2 h(String version, WebView webView, String name, String scriptType, String data, com.google.android.gms.internal.ads.a1_2 type, z0_2 owner, String extra) {
        return currentDelegate().h(version, webView, "", "javascript", data, type, owner, extra);
    }

    @Override
    public l6.a_2 i(String version, WebView webView, String name, String scriptType, String data, String script, com.google.android.gms.internal.ads.a1_2 type, z0_2 owner, String extra) {
        return currentDelegate().i(version, webView, "", "javascript", data, script, type, owner, extra);
    }

    @Override
    public void G(l6.a_2 session) {
        currentDelegate().G(session);
    }

    @Override
    public void b(l6.a_2 session, View view) {
        currentDelegate().b(session, view);
    }

    @Override
    public void c(l6.a_2 session, View view) {
        currentDelegate().c(session, view);
    }

    @Override
    public void zzf(l6.a_2 session) {
        currentDelegate().zzf(session);
    }

    @Override
    public v4_2 zza_3() {
        e4_2 factory = (e4_2) this.first;
        byte[] data = (byte[]) this.second;
        int ignored = a2_2.M;
        v4_2 upstream = factory.zza_3();
        return new r50(new zq1(data), data.length, upstream);
    }

    /**
     * Kind 3. It returns at once, and the le task carrying the four values runs later on the
     * handler's thread.
     */
    public void postVideoSize(int width, int height, int rotation, float ratio) {
        ((Handler) this.first).post(new le(this, width, height, rotation, ratio));
    }

    @Override
    public void f(boolean value) {
        zk0 view = (zk0) this.first;
        Map params = (Map) this.second;
        Objects.requireNonNull(view);
        HashMap message = new HashMap();
        message.put("messageType", "htmlLoaded");
        message.put("id", (String) params.get("id"));
        view.b.d("sendMessageToNativeJs", message);
    }

    public void postTimestamped(Object obj) {
        // Kind 24. The timestamp is taken before posting, so the task sees when the event was
        // posted rather than when it runs.
        Handler handler = (Handler) this.first;
        if (handler != null) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            ((Handler) this.first).post(new os1(this, obj, elapsedRealtime));
        }
    }

    @Override
    public void s(boolean enabled, Context context, le0 callback) throws gj0 {
        kt0 loader = (kt0) this.first;
        ss0 ad = (ss0) this.second;
        Objects.requireNonNull(loader);
        try {
            ((m21) ad.b).b(enabled);
            if (((e30) loader.d).t < xk.d.c.a(no.q0).intValue()) {
                try {
                    ((m21) ad.b).a.f();
                } catch (Throwable throwable) {
                    throw new g21(throwable);
                }
            } else {
                try {
                    ((m21) ad.b).a.U3(new l6.b_2<>(context));
                } catch (Throwable throwable) {
                    throw new g21(throwable);
                }
            }
        } catch (g21 failure) {
            r0_2.h("Cannot show interstitial.");
            // Any g21 from the try block is logged and rethrown as gj0. For the g21s built above,
            // its cause is the original throwable.
            throw new gj0(failure.getCause());
        }
    }

    public void queueSample(long timestamp, j7_2 sample) {
        // Kind 26. Call this after prepareCaptions, since the array it hands on holds null slots
        // until then.
        p.c_2.f(timestamp, sample, (tt1[]) this.second);
    }

    /**
     * Kind 26. Slot i gets a track for list entry i. For each one, trackIds.a() advances first,
     * then output.p creates a type-3 track under trackIds.b(). For example, two formats create two
     * tracks.
     */
    public void prepareCaptions(gt1 output, ww1 trackIds) {
        for (int index = 0; index < ((tt1[]) this.second).length; index++) {
            trackIds.a();
            tt1 track = output.p(trackIds.b(), 3);
            v2_2 format = (v2_2) ((List) this.first).get(index);
            String mimeType = format.k;
            // Only the two CEA caption mime types pass, and c_2.h receives false for any other
            // type, including null.
            boolean valid = "application/cea-608".equals(mimeType) || "application/cea-708".equals(mimeType);
            String mimeText = String.valueOf(mimeType);
            com.google.android.gms.internal.ads.c_2.h(valid, mimeText.length() != 0 ? "Invalid closed caption mime type provided: ".concat(mimeText) : new String("Invalid closed caption mime type provided: "));
            String id = format.a;
            // A format without its own id takes trackIds.c(). The new format copies the mime type
            // and four fields from the source.
            if (id == null) {
                id = trackIds.c();
            }
            u2_2 builder = new u2_2();
            builder.a = id;
            builder.j = mimeType;
            builder.d = format.d;
            builder.c = format.c;
            builder.B = format.C;
            builder.l = format.m;
            track.a(new v2_2(builder));
            ((tt1[]) this.second)[index] = track;
        }
    }

    @Override
    public void v(Throwable throwable) {
        switch (this.kind) {
            case 12:
                ((l30) this.second).zza();
                return;
            case 15:
                j2_2 loader = (j2_2) this.second;
                i21 sink = loader.y;
                t41 formatter = loader.x;
                a21 config = loader.v;
                t11 info = loader.w;
                sink.a(formatter.b(config, info, false, (String) this.first, null, info.d));
                return;
            case 16:
                sc0.a((sc0) this.second);
                ((va1) this.first).v(throwable);
                return;
            case 18:
                return;
            default:
                ((z31) ((gc0) this.second).w).c.H((v31) this.first, throwable);
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder(32);
                sb.append("Pair{");
                sb.append(this.first);
                sb.append(" ");
                sb.append(this.second);
                sb.append("}");
                return sb.toString();
            default:
                return super.toString();
        }
    }

    @Override
    public int hashCode() {
        switch (this.kind) {
            case 0:
                Object ownFirst = this.first;
                int secondHash = 0;
                int hashCode = ownFirst == null ? 0 : ownFirst.hashCode();
                Object ownSecond = this.second;
                if (ownSecond != null) {
                    secondHash = ownSecond.hashCode();
                }
                return hashCode ^ secondHash;
            default:
                return super.hashCode();
        }
    }

    @Override
    public boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                if (!(obj instanceof m0.c_2)) {
                    return false;
                }
                m0.c_2 pair = (m0.c_2) obj;
                Object otherFirst = pair.a;
                Object ownFirst = this.first;
                if (otherFirst == ownFirst || (otherFirst != null && otherFirst.equals(ownFirst))) {
                    Object otherSecond = pair.b;
                    Object ownSecond = this.second;
                    if (otherSecond == ownSecond || (otherSecond != null && otherSecond.equals(ownSecond))) {
                        return true;
                    }
                }
                return false;
            default:
                return super.equals(obj);
        }
    }
}
