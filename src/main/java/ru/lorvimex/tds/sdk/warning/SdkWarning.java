/*
 * Warning value implementing the spec's Warning interface, whose id comes from a fixed
 * WarningCode.
 */
package ru.lorvimex.tds.sdk.warning;

import com.emvco3ds.sdk.spec.Warning;

public class SdkWarning implements Warning {
    public final WarningCode type;
    public final String message;
    public final Severity severity;

    public SdkWarning(WarningCode type, String message, Severity severity) {
        this.type = type;
        this.message = message;
        this.severity = severity;
    }

    @Override
    public String getID() {
        // Returns the short code, so RUNNING_IN_EMULATOR gives "SW03".
        return type.code;
    }

    public String getMessage() {
        return message;
    }

    public Severity getSeverity() {
        return severity;
    }

    public enum WarningCode {
          DEVICE_JAILBROKEN("SW01")
        , SDK_TAMPERED("SW02")
        , RUNNING_IN_EMULATOR("SW03")
        , DEBUGGER_ATTACHED("SW04")
        , OS_NOT_SUPPORTED("SW05")
        ;

        public final String code;

        WarningCode(String code) {
            this.code = code;
        }

        /**
         * Printing or concatenating a code yields "SW01" rather than the constant name
         * DEVICE_JAILBROKEN.
         */
        @Override
        public String toString() {
            return code;
        }
    }
}
