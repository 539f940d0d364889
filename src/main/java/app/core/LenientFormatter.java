/*
 * Builds a message from a template and arguments while tolerating null arguments and arguments
 * whose toString throws. Each argument is first turned into a string in place. The template's %s
 * markers are then filled in order, and any arguments left over are listed after the text.
 */
package app.core;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LenientFormatter {
    // Replaces each "%s" with the next argument; leftover arguments are appended in square brackets
    public static String lenientFormat(String template, Object... args) {
        int argsLength;
        String string;
        for (int argIndex = 0; argIndex < args.length; argIndex++) {
            // A null argument becomes the four-letter text null rather than causing an exception.
            if (args[argIndex] == null) {
                string = "null";
            } else {
                try {
                    string = args[argIndex].toString();
                } catch (Exception e) {
                    // When toString fails, the argument is named by its class name and hexadecimal
                    // identity hash. A warning is logged under the com.google.common.base.Strings
                    // logger, and the argument becomes text such as <Foo@1a2b threw
                    // java.lang.IllegalStateException>.
                    String name = args[argIndex].getClass().getName();
                    String hexString = Integer.toHexString(System.identityHashCode(args[argIndex]));
                    StringBuilder sb = new StringBuilder(name.length() + 1 + String.valueOf(hexString).length());
                    sb.append(name);
                    sb.append("@");
                    sb.append(hexString);
                    String objectName = sb.toString();
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(objectName), e);
                    String exceptionName = e.getClass().getName();
                    StringBuilder failure = new StringBuilder(objectName.length() + 8 + exceptionName.length() + 1);
                    failure.append("<");
                    failure.append(objectName);
                    failure.append(" threw ");
                    failure.append(exceptionName);
                    failure.append(">");
                    string = failure.toString();
                }
            }
            // Writes back into args, so a caller that passes an explicit array sees its elements
            // replaced by strings.
            args[argIndex] = string;
        }
        int templateLength = template.length();
        // Sizes the buffer with about 16 characters per argument beyond the template length.
        StringBuilder builder = new StringBuilder((args.length * 16) + templateLength);
        int argIndex = 0;
        int templateStart = 0;
        while (true) {
            // argsLength is captured here for the leftover check after the loop; with no arguments
            // the loop exits at once.
            argsLength = args.length;
            if (argIndex >= argsLength) {
                break;
            }
            // For template "a %s b %s" with args [1], this gives "a 1 b %s". For template "x=%s"
            // with args [1, 2], it gives "x=1" and then " [2]".
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append((CharSequence) template, templateStart, placeholderStart);
            builder.append(args[argIndex]);
            templateStart = placeholderStart + 2;
            argIndex++;
        }
        builder.append((CharSequence) template, templateStart, template.length());
        // Any arguments that found no marker are appended comma-separated inside square brackets.
        if (argIndex < argsLength) {
            builder.append(" [");
            builder.append(args[argIndex]);
            for (int rest = argIndex + 1; rest < args.length; rest++) {
                builder.append(", ");
                builder.append(args[rest]);
            }
            builder.append(']');
        }
        return builder.toString();
    }
}
