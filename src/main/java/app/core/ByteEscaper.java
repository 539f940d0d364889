/*
 * Renders a byte sequence as a C-style escaped string. Quote, apostrophe and backslash get a
 * leading backslash. Bytes 7 to 13 get letter escapes, printable ASCII from 32 to 126 is copied as
 * is, and every other byte becomes a backslash followed by three octal digits. The input length
 * comes from zzd and each byte from zza.
 */
package app.core;

import com.google.android.gms.internal.play_billing.zzgk;

public abstract class ByteEscaper {
    public static String escapeBytes(zzgk data) {
        int length = data.zzd();
        // Sized to the input length. Escapes can only make the output longer.
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            byte element = data.zza(i);
            if (element == 34) {
                builder.append("\\\"");
            } else if (element == 39) {
                builder.append("\\'");
            } else if (element != 92) {
                // Each case ends with continue, which skips straight to the next byte. The break
                // after the octal escape leaves the switch and then reaches the end of the
                // iteration in the same way.
                switch (element) {
                    case 7:
                        builder.append("\\a");
                        continue;
                    case 8:
                        builder.append("\\b");
                        continue;
                    case 9:
                        builder.append("\\t");
                        continue;
                    case 10:
                        builder.append("\\n");
                        continue;
                    case 11:
                        builder.append("\\v");
                        continue;
                    case 12:
                        builder.append("\\f");
                        continue;
                    case 13:
                        builder.append("\\r");
                        continue;
                    default:
                        // Bytes are signed, so values 128 to 255 arrive negative and are caught by
                        // the first test.
                        if (element < (byte) 32 || element > (byte) 126) {
                            // octal escape for non-printable bytes
                            builder.append('\\');
                            // The byte is widened with sign extension, and the masks keep 2, 3 and
                            // 3 bits. For example, 0xFF (-1) gives "\377", and 0 gives "\000".
                            builder.append((char) (((element >>> 6) & 3) + 48));
                            builder.append((char) (((element >>> 3) & 7) + 48));
                            builder.append((char) ((element & 7) + 48));
                            break;
                        }
                        builder.append((char) element);
                        continue;
                }
            } else {
                builder.append("\\\\");
            }
        }
        return builder.toString();
    }
}
