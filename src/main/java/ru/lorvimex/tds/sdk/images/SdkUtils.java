/*
 * Static helpers: fetching a system service as a caller-chosen type, joining strings with commas,
 * reading a downscaled bitmap from a file, and checking a challenge response. validateCresMessage
 * first runs the two reflection checks, validateRequiredFields and validateFieldLengths, which
 * walk the fields declared by the object's own class and act on their annotations. It then
 * compares each identifying element with the value the caller expects. Each failure becomes a
 * ProtocolException whose error code separates a missing element, a malformed one, an unrecognized
 * transaction id and a counter mismatch.
 */
package ru.lorvimex.tds.sdk.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

import ru.lorvimex.tds.sdk.error.ErrorCode;
import ru.lorvimex.tds.sdk.error.ProtocolException;
import ru.lorvimex.tds.sdk.model.ChallengeResponse;
import ru.lorvimex.tds.sdk.model.MessageType;
import ru.lorvimex.tds.sdk.log.LogLevel;
import ru.lorvimex.tds.sdk.log.Logger;
import ru.lorvimex.tds.sdk.validation.Length;
import ru.lorvimex.tds.sdk.validation.Required;
import ru.lorvimex.tds.sdk.validation.ValidationException;

public class SdkUtils {

    public static <T> T getSystemService(Context context, String serviceName) {
        try {
            // The cast to T is unchecked and erased, so a wrong T is not caught here and fails at
            // the caller's assignment instead; only exceptions thrown by getSystemService itself
            // become null.
            return (T) context.getSystemService(serviceName);
        } catch (Exception ignore) {
            return null;
        }
    }

    public static String joinWithComma(List<String> items) {

        // Null and an empty list both give null rather than an empty string.
        if (items == null || items.isEmpty()) {
            return null;
        }

        // Seeding the builder with the first item puts commas only between items: ["a","b","c"]
        // gives "a,b,c", and a one-item list gives that item unchanged.
        StringBuilder result = new StringBuilder(items.get(0));
        for (int i = 1; i < items.size(); i++) {
            result.append(',').append(items.get(i));
        }

        return result.toString();
    }

    //Проверка выполнения условия обязательности полей
    public static void validateRequiredFields(Object entity) throws ValidationException {
        Class<?> cls = entity.getClass();
        Field[] fields = cls.getDeclaredFields();
        for (final Field field : fields) {
            // Arrays and primitives are skipped, as are fields whose declared type Collection can
            // be assigned to, which holds for Collection itself and its supertypes.
            if (field.getType().isArray() || field.getType().isAssignableFrom(Collection.class) ||
                field.getType().isPrimitive()) {
                continue;
            }
            final Annotation[] declaredAnnotations = field.getDeclaredAnnotations();
            String fieldValue;
            for (Annotation declaredAnnotation : declaredAnnotations) {
                if (declaredAnnotation instanceof Required) {
                    // @Required is only enforced on fields whose type can hold a String; any other
                    // annotated field passes.
                    if (!field.getType().isAssignableFrom(String.class)) {
                        continue;
                    }
                    try {
                        fieldValue = (String) field.get(entity);
                        // Null and "" both count as missing, but a value made only of spaces
                        // passes; the first missing field ends the walk with a ValidationException
                        // naming it.
                        if ((fieldValue == null) || (fieldValue.isEmpty())) {
                            throw new ValidationException("Required field is missing", field.getName());
                        }
                    } catch (IllegalArgumentException | IllegalAccessException e) {
                        // Fields that cannot be read are skipped
                    }
                }
            }
        }
    }

    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        final int imgHeight = options.outHeight;
        final int imgWidth = options.outWidth;
        int inSampleSize = 1;
        if (imgHeight > height || imgWidth > width) {
            final int halfHeight = imgHeight / 2;
            final int halfWidth = imgWidth / 2;
            // The sample size doubles while the halved image divided by it still meets the target
            // in both dimensions. For a 4000x3000 file and a 1000x750 target the halves are 2000
            // and 1500: the test holds at 1 and 2, the size becomes 4, and 1500/4 = 375 < 750
            // stops the loop, so the bitmap decodes at 1000x750. An image that already fits keeps
            // 1.
            while ((halfHeight / inSampleSize) >= height && (halfWidth / inSampleSize) >= width) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static void validateCresMessage(ChallengeResponse cres, String providedMessageVersion, String providedSdkTransId,
                                           String providedAcsTransId, String providedDsTransId, byte providedCounterAtoS)
                                           throws ProtocolException {

        // The annotation checks run first, so a missing annotated element is reported as
        // REQUIRED_DATA_MISSING and a bad length as DATA_FORMAT_INVALID before any element value
        // is compared.
        try {
            validateRequiredFields(cres);
        } catch (ValidationException e) {
            throw new ProtocolException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing",
                        e.fieldName);
        }

        try {
            validateFieldLengths(cres);
        } catch (ValidationException e) {
            throw new ProtocolException(ErrorCode.DATA_FORMAT_INVALID,
                        "Data element not in the required format", e.fieldName);
        }

        // Each element below is checked first for presence, where blank counts as missing, and
        // then for an exact match; the match does not trim, so a value padded with spaces passes
        // the presence test but fails the comparison.
        if (cres.messageType == null || cres.messageType.trim().isEmpty()) {
            throw new ProtocolException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing",
                    "messageType");
        }

        if (!MessageType.CRES.strValue.equals(cres.messageType)) {
            throw new ProtocolException(ErrorCode.RECEIVED_MESSAGE_INVALID, "Wrong message type",
                    cres.messageType);
        }

        if (cres.messageVersion == null || cres.messageVersion.trim().isEmpty()) {
            throw new ProtocolException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing",
                    "messageVersion");
        }

        // A differing message version is reported as a format error, while a differing id below is
        // reported as TRANSACTION_ID_NOT_RECOGNIZED.
        if (!providedMessageVersion.equals(cres.messageVersion)) {
            throw new ProtocolException(ErrorCode.DATA_FORMAT_INVALID,
                    "Message version does not match the value set by 3DS server", cres.messageVersion);
        }

        if (cres.sdkTransID == null || cres.sdkTransID.trim().isEmpty()) {
            throw new ProtocolException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing",
                    "sdkTransId");
        }

        if (!providedSdkTransId.equals(cres.sdkTransID)) {
            throw new ProtocolException(ErrorCode.TRANSACTION_ID_NOT_RECOGNIZED, "Transaction id not valid",
                    "Transaction id is not recognized");
        }

        if (cres.acsTransID == null || cres.acsTransID.trim().isEmpty()) {
            throw new ProtocolException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing",
                    "acsTransId");
        }

        if (!providedAcsTransId.equals(cres.acsTransID)) {
            throw new ProtocolException(ErrorCode.TRANSACTION_ID_NOT_RECOGNIZED, "Transaction id not valid",
                    "ACS transaction id is not recognized");
        }

        if (cres.threeDSServerTransID == null || cres.threeDSServerTransID.trim().isEmpty()) {
            throw new ProtocolException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing",
                    "threeDSServerTransID");
        }

        if (!providedDsTransId.equals(cres.threeDSServerTransID)) {
            throw new ProtocolException(ErrorCode.TRANSACTION_ID_NOT_RECOGNIZED, "Transaction id not valid",
                    "DS transaction id is not recognized");
        }

        if (cres.acsCounterAtoS == null || cres.acsCounterAtoS.trim().isEmpty()) {
            throw new ProtocolException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing",
                    "acsCounterAtoS");
        }
        try {
            // Byte.parseByte takes decimal text in -128..127, so "5" reaches the comparison while
            // "200" throws NumberFormatException and becomes DATA_FORMAT_INVALID; the
            // ProtocolException thrown for a mismatch is not caught by that handler and leaves the
            // method as is.
            byte receivedCounterA2S = Byte.parseByte(cres.acsCounterAtoS);
            if (receivedCounterA2S != providedCounterAtoS) {
                // A counter that parses but differs from providedCounterAtoS is reported as
                // DATA_DECRYPTION_FAILURE with both values in the text, e.g. "Expected 3 found 4".
                throw new ProtocolException(ErrorCode.DATA_DECRYPTION_FAILURE,
                        "Wrong element value. Expected " + providedCounterAtoS + " found " + receivedCounterA2S,
                        "cResCounterAtoS");
            }
        } catch (NumberFormatException e) {
            throw new ProtocolException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in required format",
                    "cResCounterAtoS");
        }
    }

    //Проверка выполнения условия min/max длины полей в сообщении
    public static void validateFieldLengths(Object entity) throws ValidationException {
        final Field[] fields = entity.getClass().getDeclaredFields();
        for (final Field field : fields) {
            final Annotation[] declaredAnnotations = field.getDeclaredAnnotations();
            for (Annotation declaredAnnotation : declaredAnnotations) {
                if (declaredAnnotation instanceof Length) {
                    int minStringLength = ((Length) declaredAnnotation).min();
                    int maxStringLength = ((Length) declaredAnnotation).max();
                    if (!field.getType().isAssignableFrom(String.class)) {
                        continue;
                    }
                    // setAccessible lets private fields be read here; a read that still fails is
                    // logged and treated as null.
                    field.setAccessible(true);
                    String fieldValue;
                    try {
                        fieldValue = (String) field.get(entity);
                    } catch (IllegalArgumentException | IllegalAccessException e) {
                        Logger.log(LogLevel.ERROR, e);
                        fieldValue = null;
                    }
                    // A null value passes, so the bounds only limit values that are present; they
                    // are inclusive, e.g. with min 36 and max 36 a 35- or 37-character value
                    // throws and a 36-character one passes.
                    if (fieldValue != null) {
                        int fValueLength = fieldValue.length();
                        if ((minStringLength > fValueLength) || (maxStringLength < fValueLength)) {
                            throw new ValidationException(String.format("Field's value length is out of bounds " +
                                    "[min: %d, max: %d]", minStringLength, maxStringLength), field.getName());
                        }
                    }
                }
            }
        }
    }
}
