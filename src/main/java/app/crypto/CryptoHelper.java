/*
 * Gathers unrelated static helpers. They cover coroutine start and context-switch wrappers, boxing
 * of primitive classes, null and negativity checks with built messages, and key-format validation
 * with its enum-to-number mappers. They also load a cached registry configuration, detect the CPU
 * architecture from a native library header or system properties, and read a 33-bit timestamp from
 * a packet. validateKeyFormat and the curve and point mappers send every failure through
 * rethrowUnchecked. detectCpuArch and logArchDetails report through the same m61 reporter, and
 * registryConfig is the only state kept between calls.
 */
package app.crypto;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.coroutine.context.f_2;
import app.coroutine.context.h_2;

import com.google.android.gms.internal.ads.k8_2;
import com.google.android.gms.internal.ads.l8_2;
import com.google.android.gms.internal.ads.s1_2;

import function.p_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ConcurrentMap;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import n6.b41;
import n6.bg1;
import n6.ga1;
import n6.j7_2;
import n6.jc1;
import n6.kg1;
import n6.m61;
import n6.mb1;
import n6.n30;
import n6.no;
import n6.qb1;
import n6.ug1;
import n6.vg1;
import n6.xk;
import n6.y_2;
import n6.yd1;

import rc.c0_2;
import rc.d0_2;
import rc.f1_2;
import rc.g0_2;
import rc.g1_2;
import rc.n1_2;
import rc.r1_2;
import rc.r_2;
import rc.x_2;
import rc.y0_2;

import s.g_2;

import app.serviceloader.t_2;

import zb.m_2;

public final class CryptoHelper {
    /**
     * Bit 1 of defaultsMask replaces the context with h_2.r and bit 2 sets start to 1, so a mask
     * of 3 ignores both arguments; obj is never read. A start of 2 builds an f1_2 holding
     * binaryFunction, and any other value builds a d0_2. b0 then starts the job with itself as
     * receiver, and the job is returned without waiting.
     */
    public static c0_2 async(x_2 coroutineScope, f_2 coroutineContext, int start, p_2 binaryFunction, int defaultsMask, Object obj) {
        if ((defaultsMask & 1) != 0) {
            coroutineContext = h_2.r;
        }
        if ((defaultsMask & 2) != 0) {
            start = 1;
        }
        f_2 newContext = r_2.c(coroutineScope, coroutineContext);
        g_2.i(start);
        d0_2 coroutine = start == 2 ? new f1_2(newContext, binaryFunction) : new d0_2(newContext, true);
        coroutine.b0(start, coroutine, binaryFunction);
        return coroutine;
    }

    /**
     * Follows the same defaults and steps as async, but a start of 2 builds a g1_2 and any other
     * value builds an n1_2.
     */
    public static y0_2 launch(x_2 coroutineScope, f_2 coroutineContext, int start, p_2 binaryFunction, int defaultsMask, Object obj) {
        if ((defaultsMask & 1) != 0) {
            coroutineContext = h_2.r;
        }
        if ((defaultsMask & 2) != 0) {
            start = 1;
        }

        f_2 newContext = r_2.c(coroutineScope, coroutineContext);
        g_2.i(start);
        rc.a_2<m_2> coroutine;
        if (start == 2) {
            coroutine = new g1_2(newContext, binaryFunction);
        } else {
            coroutine = new n1_2(newContext, true);
        }
        coroutine.b0(start, coroutine, binaryFunction);
        return coroutine;
    }

    public static final <T> Object withContext(f_2 coroutineContext, p_2<? super x_2, ? super bc.d_2<? super T>, ? extends Object> binaryFunction, bc.d_2<? super T> continuation) {
        Object result;
        // The continuation must be a dc.c_2, whose field s holds the caller's context; any other
        // type throws ClassCastException.
        f_2 callerContext = ((dc.c_2) continuation).s;
        jc.g_2.c(callerContext);
        f_2 newContext = !r_2.b(coroutineContext) ? callerContext.Z(coroutineContext) : r_2.a(callerContext, coroutineContext, false);
        int jobKeyId = y0_2.g;
        y0_2 job = newContext.a(y0_2.b_2.r);
        // If the new context holds a y0_2 whose d() is false, the call stops with the throwable
        // from its M() before the block runs.
        if (job != null && !job.d()) {
            throw job.M();
        }
        // An identical context runs the block at once in a uc.r_2. A context whose bc.e_2.a_2.r
        // element equals the caller's runs it in an r1_2. Any other context starts it through
        // i.d_2.e in a g0_2, whose c0() gives the result.
        if (newContext == callerContext) {
            uc.r_2 scopeCoroutine = new uc.r_2(newContext, continuation);
            result = androidx.appcompat.widget.p_2.c(scopeCoroutine, scopeCoroutine, binaryFunction);
        } else {
            int interceptorKeyId = bc.e_2.a;
            bc.e_2.a_2 key = bc.e_2.a_2.r;
            if (jc.g_2.a(newContext.a(key), callerContext.a(key))) {
                r1_2 undispatchedCoroutine = new r1_2(newContext, continuation);
                // t_2.b returns the previous state, which the finally block restores through t_2.a
                // even when the block throws.
                Object previousState = t_2.b(newContext, null);
                try {
                    result = androidx.appcompat.widget.p_2.c(undispatchedCoroutine, undispatchedCoroutine, binaryFunction);
                } finally {
                    t_2.a(newContext, previousState);
                }
            } else {
                g0_2 dispatchedCoroutine = new g0_2(newContext, continuation);
                i.d_2.e(binaryFunction, dispatchedCoroutine, dispatchedCoroutine, null, 4);
                result = dispatchedCoroutine.c0();
            }
        }
        return result;
    }

    /**
     * Non-primitive classes come back unchanged, and a primitive maps by name to its wrapper, so
     * int gives Integer.class and void gives Void.class.
     */
    public static final <T> Class<T> toBoxedType(oc.b_2<T> kotlinClass) {
        jc.g_2.f(kotlinClass, "<this>");
        Class type = ((jc.c_2) kotlinClass).a();
        if (!type.isPrimitive()) {
            return type;
        }
        switch (type.getName()) {
            case "int":
                type = Integer.class;
                break;
            case "byte":
                type = Byte.class;
                break;
            case "long":
                type = Long.class;
                break;
            case "float":
                type = Float.class;
                break;
            case "double":
                type = Double.class;
                break;
            case "boolean":
                type = Boolean.class;
                break;
            case "char":
                type = Character.class;
                break;
            case "short":
                type = Short.class;
                break;
            case "void":
                type = Void.class;
                break;
            default:
                break;
        }
        return type;
    }

    public static void checkEntryNotNull(Object key, Object value) {
        // The key is checked first, so when both are null the message reads "null key in entry:
        // null=null".
        if (key == null) {
            StringBuilder message = new StringBuilder("null key in entry: null=");
            message.append(value);
            throw new NullPointerException(message.toString());
        }
        if (value == null) {
            String keyText = key.toString();
            // 26 is the 21 characters of "null value in entry: " plus the 5 of "=null".
            StringBuilder message = new StringBuilder(keyText.length() + 26);
            message.append("null value in entry: ");
            message.append(keyText);
            message.append("=null");
            throw new NullPointerException(message.toString());
        }
    }

    /**
     * The converters are called only for their exceptions. The curve type must map through
     * curveTypeToNumber, the hash type must name an HMAC algorithm, and point format 2 is refused.
     * Then, holding the jc1 class lock, the template's type URL must be allowed in jc1.d before
     * its v() goes to the manager's o(). Any failure leaves through rethrowUnchecked unchanged.
     */
    public static void validateKeyFormat(bg1 keyFormat) {
        try {
            s1_2.h(curveTypeToNumber(keyFormat.u().z()));
            hmacAlgorithmName(keyFormat.u().A());
            if (keyFormat.B() == 2) {
                throw new GeneralSecurityException("unknown EC point format");
            }
            ug1 keyTemplate = keyFormat.v().u();
            Logger logger = jc1.a;
            synchronized (jc1.class) {
                n30 manager = jc1.h(keyTemplate.u()).a();
                ConcurrentMap<String, Boolean> newKeyAllowed = jc1.d;
                String typeUrl = keyTemplate.u();
                if (!newKeyAllowed.get(typeUrl).booleanValue()) {
                    StringBuilder message = new StringBuilder(typeUrl.length() + 54);
                    message.append("newKey-operation not permitted for key type ");
                    message.append(typeUrl);
                    throw new GeneralSecurityException(message.toString());
                }
                manager.o(keyTemplate.v());
            }
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static boolean loadRegistryConfig(y_2 reflector) throws IllegalAccessException, InvocationTargetException {
        // A stored result makes later calls return true at once, without reading or parsing again.
        if (registryConfig != null) {
            return true;
        }
        String encodedConfig = xk.d.c.a(no.H1);
        // A null or empty value from xk.d.c.a falls back to invoking a static method that the
        // reflector finds from the two string arguments. No reflector, no method, or a null result
        // returns false.
        if (encodedConfig == null || encodedConfig.length() == 0) {
            if (reflector != null) {
                Method method = reflector.c("wC9I8kYd+RKAHfQkBEAJYQw7avQUH+U9s6BQ/SJiEcKjDl2sT+FDEb6J3VYVY+ui", "FSkZmgTbP/gL1jHU7M+TcfgVpePk57vWMdHk6knGCa4=");
                encodedConfig = method != null ? (String) method.invoke(null) : null;
            } else {
                encodedConfig = null;
            }
            if (encodedConfig == null) {
                return false;
            }
        }
        byte[] configBytes;
        try {
            // Input that c_2.i rejects with IllegalArgumentException returns false instead of
            // propagating.
            configBytes = com.google.android.gms.internal.ads.c_2.i(encodedConfig, true);
        } catch (IllegalArgumentException ignored) {
            return false;
        }
        try {
            b41 config = k8_2.b(configBytes);
            // Each entry of yd1.a needs non-empty v(), u() and x(), or GeneralSecurityException
            // ends the load with false. The eight listed catalogue names are skipped. Any other
            // name is looked up with jc1.a and passed to jc1.e and jc1.b together with the entry's
            // w().
            for (vg1 entry : yd1.a.u()) {
                if (entry.v().isEmpty()) {
                    throw new GeneralSecurityException("Missing type_url.");
                }
                if (entry.u().isEmpty()) {
                    throw new GeneralSecurityException("Missing primitive_name.");
                }
                if (entry.x().isEmpty()) {
                    throw new GeneralSecurityException("Missing catalogue_name.");
                }
                if (!entry.x().equals("TinkAead") && !entry.x().equals("TinkMac") && !entry.x().equals("TinkHybridDecrypt") && !entry.x().equals("TinkHybridEncrypt") && !entry.x().equals("TinkPublicKeySign") && !entry.x().equals("TinkPublicKeyVerify") && !entry.x().equals("TinkStreamingAead") && !entry.x().equals("TinkDeterministicAead")) {
                    mb1<?> catalogue = jc1.a(entry.x());
                    jc1.e(catalogue.zza());
                    jc1.b(catalogue.a(), entry.w());
                }
            }
            registryConfig = l8_2.a(config);
            // A null from l8_2.a leaves the field null and falls through to false, so the next
            // call tries again.
            if (registryConfig != null) {
                return true;
            }
        } catch (GeneralSecurityException ignored) {
            // An invalid configuration leaves the registry unset.
        }
        return false;
    }

    /**
     * Reads the first 20 bytes of the first file in the data directory's lib folder whose name
     * ends in .so, matched case-insensitively through flag 2. Only a missing lib folder or no such
     * file leads to the property fallback. The resulting code is reported under 5018 and returned.
     */
    public static final int detectCpuArch(Context context, m61 reporter) {
        // 1 unsupported, 3 ARM7, 5 X86, 6 ARM64, 7 X86_64; 1000 means the libraries did not tell.
        int arch;
        File file = new File(new File(context.getApplicationInfo().dataDir), "lib");
        if (!file.exists()) {
            reporter.d(5017, "No lib/");
            arch = 1000;
        } else {
            File[] libraryFiles = file.listFiles(new ga1(Pattern.compile(".*\\.so$", 2)));
            if (libraryFiles == null || libraryFiles.length == 0) {
                reporter.d(5017, "No .so");
                arch = 1000;
            } else {
                // The stream closes on every path; an IOException from opening, reading or closing
                // is logged with its text and gives 1.
                try (FileInputStream fileInputStream = new FileInputStream(libraryFiles[0])) {
                    byte[] header = new byte[20];
                    // A short read gives 1. A byte 5 equal to 2 is logged with the header bytes
                    // and also gives 1.
                    if (fileInputStream.read(header) != 20) {
                        arch = 1;
                    } else if (header[5] == 2) {
                        logArchDetails(header, null, context, reporter);
                        arch = 1;
                    } else {
                        // Machine type, stored little-endian at offset 18 of the ELF header.
                        byte[] machineBytes = {header[19], header[18]};
                        short machineType = ByteBuffer.wrap(machineBytes).getShort();
                        // Machine values 3, 40, 62 and 183 give 5, 3, 7 and 6. For example, bytes
                        // 18 and 19 of 183 and 0 become 0,183, which reads big-endian as 183 and
                        // gives 6. Any other value is logged and gives 1.
                        if (machineType == 3) {
                            arch = 5;
                        } else if (machineType == 40) {
                            arch = 3;
                        } else if (machineType == 62) {
                            arch = 7;
                        } else if (machineType != 183) {
                            logArchDetails(header, null, context, reporter);
                            arch = 1;
                        } else {
                            arch = 6;
                        }
                    }
                } catch (IOException e) {
                    logArchDetails(null, e.toString(), context, reporter);
                    arch = 1;
                }
            }
        }
        if (arch == 1000) {
            // os.arch is kept only if it is i686 or armv71. Otherwise the first
            // Build.SUPPORTED_ABIS entry, read by reflection, is used, then Build.CPU_ABI, then
            // Build.CPU_ABI2. Reflection failures are reported under 2024 and the fallback carries
            // on.
            HashSet hashSet = new HashSet(Arrays.asList("i686", "armv71"));
            String property = System.getProperty("os.arch");
            if (TextUtils.isEmpty(property) || !hashSet.contains(property)) {
                String firstAbi = null;
                try {
                    String[] abis = (String[]) Build.class.getField("SUPPORTED_ABIS").get(null);
                    if (abis != null && abis.length > 0) {
                        firstAbi = abis[0];
                    }
                } catch (NoSuchFieldException e) {
                    reporter.b(2024, 0L, e);
                } catch (IllegalAccessException e) {
                    reporter.b(2024, 0L, e);
                }
                if (firstAbi != null) {
                    property = firstAbi;
                } else {
                    property = Build.CPU_ABI;
                    if (property == null) {
                        property = Build.CPU_ABI2;
                    }
                }
            }
            // Names compare case-insensitively. An empty or unknown name is logged and gives 1, so
            // the value 1000 never leaves this block.
            if (TextUtils.isEmpty(property)) {
                logArchDetails(null, "Empty dev arch", context, reporter);
                arch = 1;
            } else if (property.equalsIgnoreCase("i686") || property.equalsIgnoreCase("x86")) {
                arch = 5;
            } else if (property.equalsIgnoreCase("x86_64")) {
                arch = 7;
            } else if (property.equalsIgnoreCase("arm64-v8a")) {
                arch = 6;
            } else if (property.equalsIgnoreCase("armeabi-v7a") || property.equalsIgnoreCase("armv71")) {
                arch = 3;
            } else {
                logArchDetails(null, property, context, reporter);
                arch = 1;
            }
        }
        reporter.d(5018, arch != 1 ? arch != 3 ? arch != 5 ? arch != 6 ? arch != 7 ? "null" : "X86_64" : "ARM64" : "X86" : "ARM7" : "UNSUPPORTED");
        return arch;
    }

    /**
     * Hash types 3 to 7 give HmacSha1, HmacSha384, HmacSha256, HmacSha512 and HmacSha224; for
     * example, 5 minus 2 is index 3, which gives HmacSha256. Any other type throws
     * NoSuchAlgorithmException with the number kg1.a returns.
     */
    public static String hmacAlgorithmName(int hashType) throws NoSuchAlgorithmException {
        int index = hashType - 2;
        if (index == 1) {
            return "HmacSha1";
        }
        if (index == 2) {
            return "HmacSha384";
        }
        if (index == 3) {
            return "HmacSha256";
        }
        if (index == 4) {
            return "HmacSha512";
        }
        if (index == 5) {
            return "HmacSha224";
        }
        throw new NoSuchAlgorithmException("hash unsupported for HMAC: ".concat(Integer.toString(kg1.a(hashType))));
    }

    /**
     * Curve types 4, 5 and 6 give 1, 2 and 3; for example, 5 minus 2 is 3, which returns 2. Type 1
     * throws IllegalArgumentException. Any other type, 2 and 3 included, throws
     * GeneralSecurityException showing the type minus 2.
     */
    public static int curveTypeToNumber(int curveType) {
        try {
            int index = curveType - 2;
            if (index == 2) {
                return 1;
            }
            if (index == 3) {
                return 2;
            }
            if (index == 4) {
                return 3;
            }
            if (curveType != 1) {
                throw new GeneralSecurityException("unknown curve type: ".concat(Integer.toString(index)));
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Builds one semicolon-separated line and reports it under 4007. The line holds os.arch, the
     * SUPPORTED_ABIS list when reflection finds it, CPU_ABI and CPU_ABI2, then the header bytes
     * and the debug text when each is non-null. A reflection failure only drops the supported_abis
     * part.
     */
    public static final void logArchDetails(byte[] elfHeader, String debugInfo, Context context, m61 reporter) {
        StringBuilder details = new StringBuilder("os.arch:");
        details.append(System.getProperty("os.arch"));
        details.append(";");
        try {
            String[] abis = (String[]) Build.class.getField("SUPPORTED_ABIS").get(null);
            if (abis != null) {
                details.append("supported_abis:");
                details.append(Arrays.toString(abis));
                details.append(";");
            }
        } catch (IllegalAccessException ignored) {
        } catch (NoSuchFieldException ignored) {
        }
        details.append("CPU_ABI:");
        details.append(Build.CPU_ABI);
        details.append(";CPU_ABI2:");
        details.append(Build.CPU_ABI2);
        details.append(";");
        if (elfHeader != null) {
            details.append("ELF:");
            details.append(Arrays.toString(elfHeader));
            details.append(";");
        }
        if (debugInfo != null) {
            details.append("dbg:");
            details.append(debugInfo);
            details.append(";");
        }
        reporter.d(4007, details.toString());
    }

    /**
     * Formats 3, 4 and 5 give 1, 2 and 3. For example, format 4 is index 2, so number stays 2 and
     * is returned. Format 1 throws IllegalArgumentException, and any other format throws
     * GeneralSecurityException showing the format minus 2.
     */
    public static int pointFormatToNumber(int pointFormat) {
        try {
            int index = pointFormat - 2;
            if (index != 1) {
                int number = 2;
                if (index != 2) {
                    number = 3;
                    if (index != 3) {
                        if (pointFormat != 1) {
                            throw new GeneralSecurityException("unknown point format: ".concat(Integer.toString(index)));
                        }
                        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                    }
                }
                return number;
            }
            return 1;
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Zero passes. The 40 extra characters are the 29 of the fixed text plus 11 for the longest
     * int, -2147483648.
     */
    public static int checkNonNegative(int value, String name) {
        if (value >= 0) {
            return value;
        }
        StringBuilder message = new StringBuilder(name.length() + 40);
        message.append(name);
        message.append(" cannot be negative but was: ");
        message.append(value);
        throw new IllegalArgumentException(message.toString());
    }

    // Returns -9223372036854775807L when the packet carries no timestamp.
    public static long readTimestamp(j7_2 packet, int position, int pid) {
        // After the move to position, an l() below 5 means no timestamp.
        packet.q(position);
        if (packet.l() < 5) {
            return -9223372036854775807L;
        }
        int header = packet.K();
        // The 32-bit word from K() is refused when bit 23 (8388608) is set or when its 13 bits
        // starting at bit 8 differ from pid. Bit 5 (32) must be set before the further checks.
        if ((8388608 & header) != 0) {
            return -9223372036854775807L;
        }
        if (((header >> 8) & 8191) != pid) {
            return -9223372036854775807L;
        }
        boolean hasAdaptationField = (header & 32) != 0;
        if (hasAdaptationField && packet.A() >= 7 && packet.l() >= 7 && (packet.A() & 16) == 16) {
            byte[] timestampBytes = new byte[6];
            // The six bytes are copied straight from b at offset c, so c has to be advanced by
            // hand.
            System.arraycopy(packet.b, packet.c, timestampBytes, 0, 6);
            packet.c += 6;
            long fourthByte = timestampBytes[3] & 0xffL;
            // Bytes 0 to 3 shift left by 25, 17, 9 and 1 (fourthByte + fourthByte is the shift by
            // 1), and the top bit of byte 4 fills bit 0, giving a 33-bit value. For example, bytes
            // 0,0,0,1,128 give 2 | 1 = 3. Byte 5 is not used.
            return (timestampBytes[1] & 0xffL) << 17 | (timestampBytes[0] & 0xffL) << 25 | (timestampBytes[2] & 0xffL) << 9 | fourthByte + fourthByte | (timestampBytes[4] & 0xffL) >> 7;
        }
        return -9223372036854775807L;
    }

    /**
     * True only for 3, 5, 6 and 7, which are indexes 2, 4, 5 and 6 after subtracting 1; for
     * example, 4 is index 3 and gives false.
     */
    public static boolean isEligibleType(int type) {
        int index = type - 1;
        return index == 2 || index == 4 || index == 5 || index == 6;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // The cast to T is erased, so the throwable is thrown unchanged, checked or not. The
        // RuntimeException return type only lets callers write throw, which ends the path for the
        // compiler.
        throw (T) throwable;
    }

    public static qb1 registryConfig;
}
