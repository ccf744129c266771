/*
 * Finds server and CraftBukkit classes in the running server's versioned packages and reaches
 * fields and methods of an object wherever they are declared in its class chain. The version
 * segment is read again from the server object's class on every class lookup. getValue and
 * getMethod start at the object's own class and walk up through its superclasses, taking the first
 * matching declaration and making it accessible before use.
 */
package LetterBox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

public class Reflection {

	public static String getVersion() {
		// For a server class in "org.bukkit.craftbukkit.v1_8_R3", splitting on dots gives
		// "v1_8_R3" at index 3; a package with fewer than four parts throws
		// ArrayIndexOutOfBoundsException.
		return Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
	}

	public static Class<?> getClass(String name) throws ClassNotFoundException {
		return Class.forName(name);
	}

	public static Class<?> getNMSClass(String name) throws ClassNotFoundException {
		return getClass("net.minecraft.server." + getVersion() + "." + name);
	}

	public static Class<?> getCraftClass(String name) throws ClassNotFoundException {
		return getClass("org.bukkit.craftbukkit." + getVersion() + "." + name);
	}

	public static Object getValue(Object object, String fieldName) throws Exception {
		// The first class that declares the name wins, so a subclass field hides a superclass
		// field of the same name.
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				return getField(type.getDeclaredField(fieldName)).get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(fieldName);
	}

	public static Method getMethod(Object object, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
		for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
			try {
				// The parameter types must match the declaration exactly; a method declared with a
				// supertype parameter is not found by passing a subtype.
				Method method = type.getDeclaredMethod(name, parameterTypes);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		throw new NoSuchMethodException(name);
	}

	public static Field getField(Field field) {
		field.setAccessible(true);
		return field;
	}
}
