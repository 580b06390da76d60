// Stand-in for ActiveAndroid's TypeSerializer (not served by any registry): converts a field type to a storable type.
package com.activeandroid.serializer;

public abstract class TypeSerializer {
    public abstract Class<?> getSerializedType();

    public abstract Object serialize(Object data);
}
