package com.lanmedor.sdk.hostapp;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Records the calls made on a callback interface: method name, then the arguments. */
public final class Calls {

    public final List<List<Object>> list = new ArrayList<>();

    public <T> T of(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            List<Object> call = new ArrayList<>();
            call.add(method.getName());
            if (args != null) {
                call.addAll(Arrays.asList(args));
            }
            list.add(call);
            return null;
        }));
    }

    /** The one call made; fails when there were none or more. */
    public List<Object> only(String message) {
        assertEquals(message + ": " + list, 1, list.size());
        return list.get(0);
    }
}
