/*
 * Models an ActionScript value for running without AIR: what the value holds decides which getter
 * succeeds, and only an Object made by the class-name newObject carries properties. Unlike AIR,
 * which runs the named class's constructor with the given arguments, that newObject ignores both
 * and always yields a plain Object.
 */
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the AIR runtime's FREObject: an ActionScript value (String, int, Boolean, null, or an
 * Object with properties). A property that an Object lacks reads as undefined, which no getter converts.
 */
public class FREObject {
    private static final Object UNDEFINED = new Object();
    private static final Object OBJECT = new Object();

    private final Object value;
    private final Map<String, FREObject> properties = new HashMap<String, FREObject>();

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    /** A plain ActionScript Object of the given class, with no properties yet. */
    public static FREObject newObject(String className, FREObject[] constructorArgs) {
        return new FREObject(OBJECT);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value == null || value instanceof String) {
            return (String) value;
        }
        throw new FRETypeMismatchException("not a String");
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        throw new FRETypeMismatchException("not an int");
    }

    public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        throw new FRETypeMismatchException("not a Boolean");
    }

    public FREObject getProperty(String name) throws FRETypeMismatchException, FREInvalidObjectException,
            FREASErrorException, FRENoSuchNameException, FREWrongThreadException {
        if (value != OBJECT) {
            throw new FRENoSuchNameException(name);
        }
        FREObject property = properties.get(name);
        return property != null ? property : new FREObject(UNDEFINED);
    }

    public void setProperty(String name, FREObject property) throws FRETypeMismatchException,
            FREInvalidObjectException, FREASErrorException, FRENoSuchNameException, FREWrongThreadException {
        if (value != OBJECT) {
            throw new FRENoSuchNameException(name);
        }
        properties.put(name, property);
    }
}
