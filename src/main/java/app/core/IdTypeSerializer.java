/*
 * Base for Jackson type serializers that take type ids from a TypeIdResolver and leave the
 * wrapping to the generator. writeTypePrefix fills in the id first and then lets the JsonGenerator
 * write the prefix; writeTypeSuffix only closes it. Subclasses can react through onTypeIdResolved
 * when the resolver yields no id.
 */
package app.core;

import com.fasterxml.jackson.databind.jsontype.TypeIdResolver;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import java.io.IOException;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.type.WritableTypeId;
import com.fasterxml.jackson.databind.BeanProperty;

public abstract class IdTypeSerializer
    extends TypeSerializer
{
    public final TypeIdResolver idResolver;

    public final BeanProperty property;

    public IdTypeSerializer(TypeIdResolver idRes, BeanProperty property)
    {
        idResolver = idRes;
        this.property = property;
    }

    @Override
    public String getPropertyName() { return null; }

    @Override
    public WritableTypeId writeTypePrefix(JsonGenerator g, WritableTypeId typeIdDef) throws IOException {
        // Must run before the generator call, which writes whatever id the definition then holds.
        writeTypeId(typeIdDef);
        return g.writeTypePrefix(typeIdDef);
    }

    @Override
    public WritableTypeId writeTypeSuffix(JsonGenerator g, WritableTypeId typeIdDef) throws IOException {
        return g.writeTypeSuffix(typeIdDef);
    }

    public void writeTypeId(WritableTypeId typeIdDef)
    {
        // Only computes an id when none has been set yet
        if (typeIdDef.id == null) {
            Object value = typeIdDef.forValue;
            Class<?> typeClass = typeIdDef.forValueType;

            // Passes the declared value type to the resolver when one is set, otherwise only the
            // value.
            typeIdDef.id = (typeClass == null)
                ? idFromValue(value)
                : idFromValueAndType(value, typeClass);
        }
    }

    /**
     * Called when no type id could be found for the value; does nothing by default.
     */
    public void onTypeIdResolved(Object value) { }

    public String idFromValue(Object value)
    {
        String id = idResolver.idFromValue(value);
        // The null id is still returned, so writeTypeId stores null after the hook has run.
        if (id == null) {
            onTypeIdResolved(value);
        }
        return id;
    }

    public String idFromValueAndType(Object value, Class<?> type)
    {
        String id = idResolver.idFromValueAndType(value, type);
        if (id == null) {
            onTypeIdResolved(value);
        }
        return id;
    }
}
