package com.facebook.model;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * Part of the Facebook SDK 3.x stand-in: a graph object over a property map, as the SDK makes
 * them. A getter getFirstName() reads the property "first_name"; cast(type) views the same map
 * through another graph object interface.
 */
public final class GraphObjects {

	private GraphObjects() {
	}

	public static <T extends GraphObject> T create(final Map<String, Object> properties, Class<T> type) {
		InvocationHandler handler = new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				String name = method.getName();
				if (name.equals("cast")) {
					return create(properties, (Class<GraphObject>) args[0]);
				} else if (name.startsWith("get") && (args == null || args.length == 0)) {
					return properties.get(name.substring(3).replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase());
				} else if (name.equals("equals")) {
					return proxy == args[0];
				} else if (name.equals("hashCode")) {
					return System.identityHashCode(proxy);
				}
				return properties.toString();
			}
		};
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}
}
