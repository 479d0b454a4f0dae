/*
 * A process-wide in-memory store for handing objects between components, using three independent
 * maps keyed by class, by int and by string. Each map is created on its first push to it. pop
 * returns an entry and removes it, while get only reads it. Nothing is persisted, and nothing is
 * cleared except by pop.
 */
package com.bridatro.weather.database;

import java.util.HashMap;
import java.util.Map;

public class DataCache {
    private static DataCache instance;
    private Map<Class<?>, Object> dataMap;
    private Map<Integer, Object> dataListMap;
    private Map<String, Object> stringKeyMap;

    public static DataCache getInstance() {
        if (instance == null) {
            synchronized (DataCache.class) {
                if (instance == null) {
                    instance = new DataCache();
                }
            }
        }
        return instance;
    }

    public Map<String, Object> getStringKeyMap() {
        return stringKeyMap;
    }

    /**
     * Stores the object keyed by its class.
     */
    public <T> void push(T object) {
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        // Keyed by the runtime class, so pushing a second object of the same class replaces the
        // first, and an object is found only by its exact class, not by a superclass.
        dataMap.put(object.getClass(), object);
    }

    public <T> T pop(Class<?> clazz) {
        T t = (T) dataMap.get(clazz);
        dataMap.remove(clazz);
        return t;
    }

    public <T> T get(Class<?> clazz) {
        return (T) dataMap.get(clazz);
    }

    public <T> void push(int key, T object) {
        if (dataListMap == null) {
            dataListMap = new HashMap<>();
        }
        dataListMap.put(key, object);
    }

    public <T> T pop(int key) {
        T object = (T) dataListMap.get(key);
        dataListMap.remove(key);
        return object;
    }

    public <T> T get(int key) {
        return (T) dataListMap.get(key);
    }

    public <T> void push(String key, T object) {
        if (stringKeyMap == null) {
            stringKeyMap = new HashMap<>();
        }
        stringKeyMap.put(key, object);
    }

    public <T> T pop(String key) {
        T object = (T) stringKeyMap.get(key);
        stringKeyMap.remove(key);
        return object;
    }

    public <T> T get(String key) {
        return (T) stringKeyMap.get(key);
    }
}
