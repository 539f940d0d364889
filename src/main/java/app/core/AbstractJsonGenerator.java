/*
 * Holds the shared settings of a text-based JSON generator built on Jackson's GeneratorBase: the
 * escape table, the highest character left unescaped, the root value separator and a cached flag
 * for unquoted field names. The constructor derives the escape limit and the flag from the initial
 * feature mask. Afterwards enable, disable and the feature-change hook keep the flag equal to the
 * inverse of QUOTE_FIELD_NAMES. verifyPrettyValueWrite turns a write status code into the matching
 * pretty-printer call or an error.
 */
package app.core;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.core.SerializableString;
import com.fasterxml.jackson.core.StreamWriteCapability;
import com.fasterxml.jackson.core.base.GeneratorBase;
import com.fasterxml.jackson.core.io.CharTypes;
import com.fasterxml.jackson.core.io.IOContext;
import com.fasterxml.jackson.core.util.JacksonFeatureSet;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;

import java.io.IOException;

public abstract class AbstractJsonGenerator extends GeneratorBase {
    public static final int[] DEFAULT_ESCAPES = CharTypes.get7BitOutputEscapes();
    public static final JacksonFeatureSet<StreamWriteCapability> DEFAULT_SEPARATOR = JsonGenerator.DEFAULT_TEXTUAL_WRITE_CAPABILITIES;

    public int[] outputEscapes = AbstractJsonGenerator.DEFAULT_ESCAPES;
    public SerializableString rootSeparator = DefaultPrettyPrinter.DEFAULT_ROOT_VALUE_SEPARATOR;
    public final IOContext ioContext;
    /**
     * Stays 0 unless ESCAPE_NON_ASCII is in the constructor's feature mask, in which case it
     * starts at 127; setHighestNonEscapedChar can overwrite it later.
     */
    public int maxNonEscapedChar;
    public boolean unquotedFieldNames;

    public AbstractJsonGenerator(IOContext ioContext, int features, ObjectCodec codec) {
        super(features, codec);
        this.ioContext = ioContext;
        if (JsonGenerator.Feature.ESCAPE_NON_ASCII.enabledIn(features)) {
            this.maxNonEscapedChar = 127;
        }
        this.unquotedFieldNames = !JsonGenerator.Feature.QUOTE_FIELD_NAMES.enabledIn(features);
    }

    @Override
    public void _checkStdFeatureChanges(int newFeatures, int changedFeatures) {
        // Recomputes from the whole new mask, so the flag also follows features changed as a bulk
        // mask rather than through enable or disable.
        super._checkStdFeatureChanges(newFeatures, changedFeatures);
        this.unquotedFieldNames = !JsonGenerator.Feature.QUOTE_FIELD_NAMES.enabledIn(newFeatures);
    }

    /**
     * For example, str "write a number" gives "Can not write a number, expecting field name
     * (context: ...)" with the current context's type description; _reportError throws, so the
     * caller's return after it is never reached.
     */
    public void reportExpectFieldName(String str) throws IOException {
        _reportError(String.format("Can not %s, expecting field name (context: %s)", str, this._writeContext.typeDesc()));
    }

    // Writes the separator the pretty printer needs for the given write status.
    public void verifyPrettyValueWrite(String str, int status) throws IOException {
        // Status 0 marks the first value in its context, so only the opening hook of the enclosing
        // array or object runs, and nothing at root level. 1 writes the array separator, 2 the
        // field-value separator and 3 the root separator. 5 reports a missing field name, and any
        // other code, 4 included, goes to _throwInternal. No branch checks _cfgPrettyPrinter for
        // null, so callers need a pretty printer set.
        if (status != 0) {
            if (status != 1) {
                if (status != 2) {
                    if (status != 3) {
                        if (status != 5) {
                            _throwInternal();
                            return;
                        } else {
                            reportExpectFieldName(str);
                            return;
                        }
                    }
                    _cfgPrettyPrinter.writeRootValueSeparator(this);
                    return;
                }
                _cfgPrettyPrinter.writeObjectFieldValueSeparator(this);
                return;
            }
            _cfgPrettyPrinter.writeArrayValueSeparator(this);
            return;
        }
        if (this._writeContext.inArray()) {
            _cfgPrettyPrinter.beforeArrayValues(this);
        } else if (this._writeContext.inObject()) {
            _cfgPrettyPrinter.beforeObjectEntries(this);
        }
    }

    @Override
    public JsonGenerator setHighestNonEscapedChar(int i) {
        // Negative values are clamped, so -5 stores 0.
        if (i < 0) {
            i = 0;
        }
        this.maxNonEscapedChar = i;
        return this;
    }

    @Override
    public JsonGenerator setRootValueSeparator(SerializableString separator) {
        this.rootSeparator = separator;
        return this;
    }

    @Override
    public JsonGenerator disable(JsonGenerator.Feature feature) {
        super.disable(feature);
        if (feature == JsonGenerator.Feature.QUOTE_FIELD_NAMES) {
            this.unquotedFieldNames = true;
        }
        return this;
    }

    @Override
    public JsonGenerator enable(JsonGenerator.Feature feature) {
        super.enable(feature);
        if (feature == JsonGenerator.Feature.QUOTE_FIELD_NAMES) {
            this.unquotedFieldNames = false;
        }
        return this;
    }
}
