/*
 * Declares nine lookups that each return one kind of type handler for a Jackson JavaType;
 * implementations decide how each is found, on top of BaseTypeResolver.
 */
package app.core;

import com.fasterxml.jackson.databind.JavaType;

public interface JacksonTypeResolver extends BaseTypeResolver {
    TypeAdapter resolveAdapter(JavaType javaType);

    TypeBinder resolveBinder(JavaType javaType);

    TypeFilter resolveFilter(JavaType javaType);

    TypeFormat resolveFormat(JavaType javaType);

    TypeMapper resolveMapper(JavaType javaType);

    TypeReader resolveReader(JavaType javaType);

    TypeSchema resolveSchema(JavaType javaType);

    TypeVisitor resolveVisitor(JavaType javaType);

    TypeWriter resolveWriter(JavaType javaType);
}
